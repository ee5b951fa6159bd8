// Stand-in for Realm (io.realm): its native library is built for Android only. One in-memory
// store per process holds the objects; queries read their fields by name, as Realm's do.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    private static final ReentrantLock writeLock = new ReentrantLock();
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, snapshot(clazz));
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public void beginTransaction() {
        writeLock.lock();
    }

    public void commitTransaction() {
        writeLock.unlock();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field key = primaryKey(object.getClass());
        synchronized (store) {
            List<RealmObject> list = store.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
            if (key != null) {
                Object id = value(key, object);
                list.removeIf(o -> id != null && id.equals(value(key, o)));
            }
            object.managed = true;
            list.add(object);
        }
        return object;
    }

    /**
     * A new object of the class, stored at once. Like Realm's, it refuses classes with a primary
     * key, which must be created with their key.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = newInstance(clazz);
        synchronized (store) {
            object.managed = true;
            store.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
        }
        return object;
    }

    /**
     * Deletes every stored object of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (store) {
            store.remove(clazz);
        }
    }

    /**
     * A detached deep copy of a stored object: linked objects and lists are copied too, so
     * changing the copy leaves the stored object as it is.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        if (!realmObject.managed || !realmObject.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return detach(realmObject, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E detach(E object, Map<RealmObject, RealmObject> copies) {
        RealmObject done = copies.get(object);
        if (done != null) return (E) done;
        E copy = (E) newInstance(object.getClass());
        copies.put(object, copy);
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object v = value(f, object);
                if (v instanceof RealmObject) {
                    v = detach((RealmObject) v, copies);
                } else if (v instanceof RealmList) {
                    RealmList<RealmObject> list = new RealmList<>();
                    for (Object o : (RealmList<?>) v) list.add(detach((RealmObject) o, copies));
                    v = list;
                } else if (v instanceof byte[]) {
                    v = ((byte[]) v).clone();
                }
                try {
                    f.set(copy, v);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return copy;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a constructor without arguments", e);
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /** The one in-memory store is always current, so there is nothing to bring up to date. */
    public void refresh() {
    }

    static <E> List<E> snapshot(Class<E> clazz) {
        synchronized (store) {
            List<E> list = new ArrayList<>();
            for (RealmObject o : store.getOrDefault(clazz, new ArrayList<>())) list.add(clazz.cast(o));
            return list;
        }
    }

    static boolean contains(RealmObject object) {
        synchronized (store) {
            List<RealmObject> list = store.get(object.getClass());
            return list != null && list.contains(object);
        }
    }

    static void remove(RealmObject object) {
        synchronized (store) {
            List<RealmObject> list = store.get(object.getClass());
            if (list != null) list.remove(object);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : clazz.getDeclaredFields()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
