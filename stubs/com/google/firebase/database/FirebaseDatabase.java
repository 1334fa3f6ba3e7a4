// Stand-in for firebase-database (not served): FirebaseDatabase over the in-process tree of
// LocalTree (setting: system property standin.database, see there).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final LocalTree tree;

    private FirebaseDatabase(LocalTree tree) {
        this.tree = tree;
    }

    /** The tree is seeded from the standin.database file, if any, at the first call. */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase(new LocalTree(System.getProperty("standin.database")));
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(tree, java.util.Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
