// Stand-in for Realm (io.realm): its native library is built for Android only. One in-memory
// store per process holds the objects; queries read their fields by name, as Realm's do.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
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

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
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

    static Object value(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
