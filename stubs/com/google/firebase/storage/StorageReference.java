// Stand-in for firebase-storage (not served): a path in storage, served from the standin.storage
// folder.
package com.google.firebase.storage;

public class StorageReference {

    /** Without leading or trailing '/', "" for the root. */
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** pathString may hold several names separated by '/'. */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder childPath = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (name.isEmpty()) continue;
            if (childPath.length() > 0) childPath.append('/');
            childPath.append(name);
        }
        return new StorageReference(childPath.toString());
    }

    /** The full path, starting with '/'. */
    public String getPath() {
        return "/" + path;
    }

    /** The last name of the path, "" for the root. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
