/*
 * Stand-in for Realm's RealmQuery (see Realm.java): filters on fields read by name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> equalTo = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        equalTo.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null);
    }

    /** Sorts ascending, the only order this app asks for. */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, fieldName);
    }

    /** The stored objects that match, in the order they were stored. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.table(clazz)) {
            boolean matches = true;
            for (Object[] condition : equalTo) {
                // A null field value throws NullPointerException here, whereas Realm simply leaves
                // such an object out of the match.
                matches &= ((Number) read(object, (String) condition[0])).longValue() == (Long) condition[1];
            }
            if (matches) {
                found.add((E) object);
            }
        }
        return found;
    }

    static Object read(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass(), e);
        }
    }
}
