// Stand-in for Firebase's com.google.firebase.database.DatabaseReference: a path in the in-memory tree.
// setValue lets a run or test put data there.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            for (String key : path.subList(0, path.size() - 1)) {
                if (!(node.get(key) instanceof Map)) node.put(key, new LinkedHashMap<String, Object>());
                node = (Map<String, Object>) node.get(key);
            }
            node.put(path.get(path.size() - 1), value);
        }
    }
}
