/*
 * Stand-in for the Realm database (io.realm), whose native engine and Gradle bytecode plugin can't
 * run here. It keeps the objects in memory, saves them by Java serialization to a file under the
 * app's files folder on every commit, and reads that file back when an instance is opened. Only
 * the members this app calls are here.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static File file;

    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    private HashMap<Class<?>, ArrayList<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
    }

    /**
     * Each call builds a separate instance with its own tables loaded from the file, unlike Realm,
     * which hands back one cached instance per thread.
     */
    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        Realm realm = new Realm();
        realm.refresh();
        return realm;
    }

    /** Reads the stored objects back from the file. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Fresh deserialized objects replace the tables, so objects fetched earlier drop out
            // of this store, whereas Realm keeps managed objects live across a refresh.
            tables = (HashMap<Class<?>, ArrayList<RealmObject>>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        for (ArrayList<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.realm = this;
            }
        }
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(tables);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    /**
     * Stores and returns the object passed in, where Realm returns a managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object.realm != this) {
            object.realm = this;
            table(object.getClass()).add(object);
        }
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        for (RealmObject object : table(clazz)) {
            object.realm = null;
        }
        table(clazz).clear();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    void remove(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).remove(object);
        object.realm = null;
    }

    ArrayList<RealmObject> table(Class<?> clazz) {
        ArrayList<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
