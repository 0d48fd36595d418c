// Stand-in for Firebase's com.google.firebase.database.DatabaseReference: a path in the in-memory tree.
// setValue lets a run or test put data there, and tells the child listeners of the paths it changes.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(pathString);
        return new DatabaseReference(database, childPath);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<ChildEventListener, Query> listeners;
        Map<ChildEventListener, Map<String, Object>> before = new HashMap<>();
        synchronized (database.root) {
            listeners = new LinkedHashMap<>(database.childListeners);
            for (Map.Entry<ChildEventListener, Query> e : listeners.entrySet()) before.put(e.getKey(), e.getValue().children());
            Map<String, Object> node = database.root;
            for (String key : path.subList(0, path.size() - 1)) {
                if (!(node.get(key) instanceof Map)) node.put(key, new LinkedHashMap<String, Object>());
                node = (Map<String, Object>) node.get(key);
            }
            node.put(path.get(path.size() - 1), value);
        }
        for (Map.Entry<ChildEventListener, Query> e : listeners.entrySet()) {
            Map<String, Object> was = before.get(e.getKey());
            for (Map.Entry<String, Object> child : e.getValue().children().entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                // Listeners run synchronously on the calling thread with a null previous-child
                // name, and removed children raise no event; Firebase delivers events on the main
                // thread, passes the preceding sibling's key and calls onChildRemoved.
                if (!was.containsKey(child.getKey())) e.getKey().onChildAdded(snapshot, null);
                else if (!Objects.equals(was.get(child.getKey()), child.getValue())) e.getKey().onChildChanged(snapshot, null);
            }
        }
    }
}
