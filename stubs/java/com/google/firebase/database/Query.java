// Stand-in for Firebase's com.google.firebase.database.Query: reads a path of the in-memory tree once, or
// registers a child listener that hears of the children there now and of those set later (DatabaseReference),
// until it is removed.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final int limit;

    Query(FirebaseDatabase database, List<String> path, int limit) {
        this.database = database;
        this.path = path;
        this.limit = limit;
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // Called once, on the calling thread; Firebase calls it asynchronously and again on every
        // change until removed.
        listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), read()));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Map<String, Object> children;
        synchronized (database.root) {
            database.childListeners.put(listener, this);
            children = children();
        }
        for (Map.Entry<String, Object> child : children.entrySet())
            listener.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), null);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        // a value listener hears the data once, when it is added: none stays registered
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (database.root) {
            database.childListeners.remove(listener);
        }
    }

    /** The children within the limit; a map value is copied into a HashMap, as Firebase hands it on. */
    @SuppressWarnings("unchecked")
    Map<String, Object> children() {
        Object value = read();
        Map<String, Object> children = new LinkedHashMap<>();
        if (value instanceof Map)
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) children.put(e.getKey(), copy(e.getValue()));
        return children;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) copy.put(String.valueOf(e.getKey()), copy(e.getValue()));
        return copy;
    }

    private Object read() {
        synchronized (database.root) {
            Object value = database.root;
            for (String key : path) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            if (!(value instanceof Map)) return value;
            // Keys sort as plain strings, "10" before "9"; Firebase sorts integer keys
            // numerically.
            List<Map.Entry<String, Object>> entries = new ArrayList<>(new TreeMap<>((Map<String, Object>) value).entrySet());
            if (entries.isEmpty()) return null;
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : entries.subList(limit > 0 ? Math.max(0, entries.size() - limit) : 0, entries.size()))
                result.put(e.getKey(), e.getValue());
            return result;
        }
    }
}
