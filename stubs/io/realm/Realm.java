// Stand-in for the Realm database (io.realm.Realm), which needs native Android libraries and can't
// load here. It keeps the objects of each model class in memory for the life of the process; only the
// members the app calls are here. Objects handed out by queries are the stored ("managed") ones, so
// setters called on them inside a transaction change the stored data; copyFromRealm gives a detached copy.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static Context applicationContext;
    private static final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    /**
     * One instance for every thread, unlike Realm, which gives each thread its own instance and
     * throws when one is used from another thread.
     */
    private static Realm defaultInstance;

    private int openCount;
    private boolean inTransaction;

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
        defaultInstance.openCount++;
        return defaultInstance;
    }

    public void close() {
        synchronized (Realm.class) {
            if (openCount > 0) {
                openCount--;
            }
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already in progress");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("No transaction in progress");
        }
        inTransaction = false;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Objects can only be created inside a write transaction");
        }
        // A plain instance of the model class, not a generated proxy, so its setters also work
        // outside a transaction, where Realm would throw.
        E object = newInstance(clazz);
        synchronized (tables) {
            table(clazz).add(object);
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        List<E> rows;
        synchronized (tables) {
            // A snapshot taken now: rows created later don't appear in this query or its results,
            // unlike Realm's live results.
            rows = new ArrayList<>(table(clazz));
        }
        return new RealmQuery<>(rows);
    }

    /** A detached copy: a new instance of the same class with every field copied. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        Class<E> clazz = (Class<E>) realmObject.getClass();
        E copy = newInstance(clazz);
        try {
            for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(realmObject));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> List<E> table(Class<E> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return (List<E>) rows;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No no-argument constructor in " + clazz.getName(), e);
        }
    }

    private void checkOpen() {
        if (openCount == 0) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }
}
