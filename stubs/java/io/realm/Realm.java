// Stand-in for Realm's io.realm.Realm: a small in-memory object store for the process, not Realm's engine.
// Objects are kept by their @PrimaryKey field in insertion order; one write transaction at a time.
// Each getDefaultInstance() is a handle on that one store; a closed handle refuses further use.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A write lock held per thread marks the transaction, and a shallow copy of the tables taken at
 * its start is what cancelling puts back.
 */
public class Realm {
    private static final ReentrantLock writeLock = new ReentrantLock();
    private static Map<Class<?>, LinkedHashMap<Object, RealmObject>> store = new HashMap<>();
    private static Map<Class<?>, LinkedHashMap<Object, RealmObject>> backup;
    private boolean closed;

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
        closed = true;
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) throw new IllegalStateException("already in a write transaction");
        writeLock.lock();
        synchronized (Realm.class) {
            backup = copy(store);
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        backup = null;
        writeLock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (Realm.class) {
            // Restores only which objects each table holds; field values set on objects during the
            // transaction stay, unlike Realm, which rolls them back too.
            store = backup;
        }
        backup = null;
        writeLock.unlock();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            Field pk = primaryKey(clazz);
            pk.set(object, pk.getType() == String.class ? String.valueOf(primaryKeyValue) : primaryKeyValue);
            synchronized (Realm.class) {
                if (table(clazz).containsKey(pk.get(object)))
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                table(clazz).put(pk.get(object), object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        synchronized (Realm.class) {
            // Stores and returns the given object itself, where Realm returns a managed copy of an
            // unmanaged one.
            table(object.getClass()).put(keyOf(object), object);
        }
        return object;
    }

    static synchronized List<RealmObject> snapshot(Class<?> clazz) {
        return new ArrayList<>(table(clazz).values());
    }

    static void delete(List<? extends RealmObject> objects) {
        checkInTransaction();
        synchronized (Realm.class) {
            for (RealmObject object : objects) table(object.getClass()).remove(keyOf(object), object);
        }
    }

    static Field field(Class<?> clazz, String name) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    private static void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) throw new IllegalStateException("not in a write transaction");
    }

    private static LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    private static Object keyOf(RealmObject object) {
        try {
            return primaryKey(object.getClass()).get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy(Map<Class<?>, LinkedHashMap<Object, RealmObject>> from) {
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> to = new HashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : from.entrySet()) to.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        return to;
    }
}
