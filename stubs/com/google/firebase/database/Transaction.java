// Stand-in for firebase-database (not served): transactions over the in-process tree (run by
// LocalTree.runTransaction).
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        /** Called once with the current value; return success(data) to write it, or abort(). */
        Result doTransaction(MutableData currentData);

        /** On the main thread; error is set when doTransaction threw. */
        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        private final boolean success;
        final Object node;

        private Result(boolean success, Object node) {
            this.success = success;
            this.node = node;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(true, resultData.node());
    }

    public static Result abort() {
        return new Result(false, null);
    }
}
