// Stand-in for Realm's io.realm.RealmQuery: conditions on fields of the in-memory store (see Realm.java).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                fields.add(field);
                values.add(value);
                return this;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + clazz.getSimpleName());
    }

    /** The first matching object, or null. */
    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Live results; their change listeners run once the results are loaded and after each change. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(realm, this);
        // Realm runs an async query on a background thread and its results read as empty until
        // loaded; here the list is evaluated on the first read, and this post only fires the
        // listeners once.
        new Handler(Looper.getMainLooper()).post(results::notifyListeners);
        return results;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (RealmModel object : Realm.stored(clazz)) {
                boolean matches = true;
                for (int i = 0; i < fields.size() && matches; i++) {
                    Object value = Realm.get(fields.get(i), object);
                    matches = value == null ? values.get(i) == null : value.equals(values.get(i));
                }
                if (matches) {
                    found.add((E) object);
                }
            }
        }
        return found;
    }
}
