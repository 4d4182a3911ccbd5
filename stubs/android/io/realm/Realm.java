// Stand-in for Realm (io.realm.Realm, Realm Java): a real in-memory object store shared by every instance in the
// process (Realm.init empties it). Objects are kept per class, keyed by the field annotated @PrimaryKey;
// copyToRealmOrUpdate copies an object, and the RealmObjects and RealmList elements it holds, into the store and
// replaces the stored values of an object with the same key (so results handed out earlier see the new values).
// Fields are read and written by reflection; @Ignore, static and transient fields are not copied. After each
// transaction that wrote a class, the change listeners of query results of that class run on the main looper.
// Each getDefaultInstance() is its own instance: close/isClosed are per instance, and a closed instance refuses
// queries and transactions as Realm does.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm implements Closeable {

    static final Object LOCK = new Object();
    /** class -> primary key value (or the object itself for a class without one) -> stored object */
    private static final Map<Class<?>, Map<Object, RealmModel>> STORE = new HashMap<>();
    private static final List<Realm> OPEN = new ArrayList<>();
    /** Grows with every write, so results know when to evaluate their query again. */
    static long version;

    private final List<RealmResults<?>> listened = new ArrayList<>();
    private final Set<Class<?>> written = new HashSet<>();
    private boolean inTransaction;
    private volatile boolean closed;

    private Realm() {
    }

    public static void init(Context context) {
        synchronized (LOCK) {
            STORE.clear();
            OPEN.clear();
            version++;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        Realm realm = new Realm();
        synchronized (LOCK) {
            OPEN.add(realm);
        }
        return realm;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (LOCK) {
            inTransaction = true;
            try {
                transaction.execute(this);
            } finally {
                inTransaction = false;
            }
            if (written.isEmpty()) {
                return;
            }
            for (Realm realm : OPEN) {
                for (RealmResults<?> results : realm.listened) {
                    if (written.contains(results.clazz)) {
                        new Handler(Looper.getMainLooper()).post(results::notifyListeners);
                    }
                }
            }
            written.clear();
        }
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (LOCK) {
            return copy(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
        synchronized (LOCK) {
            OPEN.remove(this);
            listened.clear();
        }
    }

    void listen(RealmResults<?> results) {
        synchronized (LOCK) {
            for (RealmResults<?> known : listened) {
                if (known == results) {
                    return;
                }
            }
            if (!closed) {
                listened.add(results);
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** The stored objects of one class, in insertion order (call under LOCK). */
    static List<RealmModel> stored(Class<?> clazz) {
        Map<Object, RealmModel> objects = STORE.get(clazz);
        return objects == null ? new ArrayList<>() : new ArrayList<>(objects.values());
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, Map<Object, Object> done) {
        Object copied = done.get(object);
        if (copied != null) {
            return (E) copied;
        }
        Class<?> clazz = object.getClass();
        Map<Object, RealmModel> objects = STORE.get(clazz);
        if (objects == null) {
            objects = new LinkedHashMap<>();
            STORE.put(clazz, objects);
        }
        List<Field> fields = fields(clazz);
        Object key = object;
        for (Field field : fields) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = get(field, object);
            }
        }
        E target = (E) objects.get(key);
        if (target == object) {
            return object; // already in the store
        }
        if (target == null) {
            try {
                java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = (E) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create a " + clazz.getName(), e);
            }
            if (key == object) {
                key = target;
            }
        }
        done.put(object, target);
        for (Field field : fields) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = copy((RealmModel) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? copy((RealmModel) element, done) : element);
                }
                value = list;
            }
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        objects.put(key, target);
        written.add(clazz);
        version++;
        return target;
    }

    /** The stored fields of a model class and its model superclasses. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
