/*
 * Stand-in for Realm's RealmObject (see Realm.java): the base of the stored models. An object
 * belongs to a Realm once copyToRealm has stored it, until it is deleted.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        realm.remove(this);
    }
}
