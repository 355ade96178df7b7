/*
 * Stand-in for Realm's RealmResults (see Realm.java): a live list that runs its query again on
 * every read, so it always shows the store as it is now.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;

    RealmResults(RealmQuery<E> query, String sortField) {
        this.query = query;
        this.sortField = sortField;
    }

    private List<E> now() {
        List<E> found = query.run();
        if (sortField != null) {
            Collections.sort(found, new Comparator<E>() {
                @SuppressWarnings("unchecked")
                @Override
                public int compare(E a, E b) {
                    return ((Comparable<Object>) RealmQuery.read(a, sortField))
                            .compareTo(RealmQuery.read(b, sortField));
                }
            });
        }
        return found;
    }

    @Override
    public E get(int location) {
        return now().get(location);
    }

    @Override
    public int size() {
        return now().size();
    }

    @Override
    public int indexOf(Object object) {
        return now().indexOf(object);
    }
}
