// Stand-in for Realm's io.realm.RealmQuery: equality filters over a snapshot of the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Collects field and value pairs, then keeps the stored objects whose fields equal every pair;
 * results are fixed when findAll runs, unlike Realm's live results, which follow later changes.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public long count() {
        return findAll().size();
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        try {
            for (RealmObject object : Realm.snapshot(clazz)) {
                boolean match = true;
                for (int i = 0; i < fieldNames.size() && match; i++)
                    match = Objects.equals(Realm.field(clazz, fieldNames.get(i)).get(object), values.get(i));
                if (match) matches.add((E) object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return new RealmResults<>(matches);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }
}
