// Stand-in for Realm's io.realm.RealmList: a plain list; the store copies its elements.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
        super();
    }
}
