// Stand-in for Realm's io.realm.RealmResults: a snapshot list of stored objects, in insertion order.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public void deleteAllFromRealm() {
        Realm.delete(objects);
        objects.clear();
    }
}
