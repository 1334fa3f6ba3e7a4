// Stand-in for firebase-database (not served): the data a transaction works on, a copy of the
// location's value that the transaction's result writes back.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Views one value tree held in a shared holder: each child is only a key path into the same root.
 * Reads walk that path on every call, and setValue replaces the root, so a write through any child
 * shows through its parent.
 */
public class MutableData {

    /** The copy, shared by the MutableData of a location and those of its children. */
    private static final class Holder {
        Object root;
    }

    private final Holder holder;
    private final List<String> base;
    private final List<String> path;

    MutableData(List<String> base, Object value) {
        this(new Holder(), base, new ArrayList<>());
        holder.root = value;
    }

    private MutableData(Holder holder, List<String> base, List<String> path) {
        this.holder = holder;
        this.base = base;
        this.path = path;
    }

    Object node() {
        return Values.get(holder.root, path);
    }

    public MutableData child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(DatabaseReference.split(path));
        return new MutableData(holder, base, childPath);
    }

    public boolean hasChild(String path) {
        return child(path).node() != null;
    }

    public boolean hasChildren() {
        return node() instanceof Map;
    }

    public long getChildrenCount() {
        Object node = node();
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Iterable<MutableData> getChildren() {
        List<MutableData> children = new ArrayList<>();
        Object node = node();
        if (node instanceof Map) {
            for (Object key : new ArrayList<>(((Map<?, ?>) node).keySet())) children.add(child((String) key));
        }
        return children;
    }

    public String getKey() {
        if (!path.isEmpty()) return path.get(path.size() - 1);
        return base.isEmpty() ? null : base.get(base.size() - 1);
    }

    public Object getValue() {
        return Values.export(node());
    }

    public <T> T getValue(Class<T> valueType) {
        return Values.convert(node(), valueType);
    }

    public <T> T getValue(GenericTypeIndicator<T> t) {
        return Values.convert(node(), t.type());
    }

    /** null removes the value. */
    public void setValue(Object value) {
        holder.root = Values.set(holder.root, path, Values.toNode(value));
    }
}
