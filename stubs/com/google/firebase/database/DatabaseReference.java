// Stand-in for firebase-database (not served): a location in the in-process tree; writes change
// the tree at once and report on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps an unmodifiable key list; child copies it and appends the split keys, and every write
 * hands LocalTree a map from full key paths to stored nodes before queuing the completion.
 */
public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(LocalTree tree, List<String> path) {
        super(tree, Collections.unmodifiableList(path));
    }

    /** path may hold several keys separated by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(tree, childPath);
    }

    static List<String> split(String pathString) {
        List<String> keys = new ArrayList<>();
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) continue;
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            keys.add(key);
        }
        return keys;
    }

    /** A child with a new key, later than every key pushed before. */
    public DatabaseReference push() {
        return child(tree.nextPushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(tree, path.subList(0, path.size() - 1));
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, Values.toNode(value)), null);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(Collections.singletonMap(path, Values.toNode(value)), listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(nodes(update), null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        write(nodes(update), listener);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    public void runTransaction(Transaction.Handler handler) {
        tree.runTransaction(path, handler);
    }

    private Map<List<String>, Object> nodes(Map<String, Object> update) {
        Map<List<String>, Object> nodes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            nodes.put(child(entry.getKey()).path, Values.toNode(entry.getValue()));
        }
        return nodes;
    }

    private Task<Void> write(Map<List<String>, Object> nodes, CompletionListener listener) {
        tree.write(nodes);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        LocalTree.post(() -> {
            // The error is always null here, whereas Firebase can report a failed write, such as
            // one refused for lack of permission.
            if (listener != null) listener.onComplete(null, this);
            source.setResult(null);
        });
        return source.getTask();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
