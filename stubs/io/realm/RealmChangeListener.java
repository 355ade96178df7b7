/*
 * Stand-in for Realm's RealmChangeListener (see Realm.java): told after every commit.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
