// Stand-in for Realm's io.realm.RealmResults: a live list view of a query on the in-memory store (see Realm.java),
// evaluated again after each change; change listeners run on the main looper.
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    final Class<E> clazz;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> snapshot;
    private long seenVersion = -1;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        this.clazz = query.clazz;
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        return current().size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        realm.listen(this);
    }

    void notifyListeners() {
        if (realm.isClosed()) {
            return;
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    /**
     * Reads still work after the Realm is closed, unlike Realm, which throws IllegalStateException
     * when results of a closed instance are used.
     */
    private List<E> current() {
        synchronized (Realm.LOCK) {
            if (seenVersion != Realm.version) {
                snapshot = query.evaluate();
                seenVersion = Realm.version;
            }
            return snapshot;
        }
    }
}
