// Stand-in for firebase-database (not served): the listener side of a location.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final LocalTree tree;
    final List<String> path;

    Query(LocalTree tree, List<String> path) {
        this.tree = tree;
        this.path = path;
    }

    /** The listener hears the value now and after every change of it, on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.addListener(path, listener, false);
        return listener;
    }

    /** The listener hears the current value once, on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        tree.addListener(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.removeListener(path, listener);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(tree, path);
    }
}
