// Stand-in for Firebase's com.google.firebase.database.Query: reads a path of the in-memory tree once.
package com.google.firebase.database;

import java.util.ArrayList;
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
        listener.onDataChange(new DataSnapshot(read()));
        return listener;
    }

    private Object read() {
        synchronized (database.root) {
            Object value = database.root;
            for (String key : path) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            if (!(value instanceof Map)) return value;
            List<Map.Entry<String, Object>> entries = new ArrayList<>(new TreeMap<>((Map<String, Object>) value).entrySet());
            if (entries.isEmpty()) return null;
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : entries.subList(limit > 0 ? Math.max(0, entries.size() - limit) : 0, entries.size()))
                result.put(e.getKey(), e.getValue());
            return result;
        }
    }
}
