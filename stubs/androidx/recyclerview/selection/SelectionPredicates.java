// Stand-in for androidx.recyclerview:recyclerview-selection 1.1.0 (not served).
package androidx.recyclerview.selection;

public final class SelectionPredicates {

    /**
     * The library also has createSelectSingleAnything, which this stub lacks.
     */
    private SelectionPredicates() {
    }

    /** Any number of items, every one selectable. */
    public static <K> SelectionTracker.SelectionPredicate<K> createSelectAnything() {
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(K key, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSetStateAtPosition(int position, boolean nextState) {
                return true;
            }

            @Override
            public boolean canSelectMultiple() {
                return true;
            }
        };
    }
}
