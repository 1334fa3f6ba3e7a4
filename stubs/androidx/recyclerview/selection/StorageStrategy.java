// Stand-in for androidx.recyclerview:recyclerview-selection 1.1.0 (not served).
package androidx.recyclerview.selection;

import android.os.Bundle;

/** Writes a selection into a Bundle and reads it back. */
public abstract class StorageStrategy<K> {

    static final String SELECTION_ENTRIES = "androidx.recyclerview.selection.entries";
    static final String SELECTION_KEY_TYPE = "androidx.recyclerview.selection.type";

    private final Class<K> type;

    public StorageStrategy(Class<K> type) {
        this.type = type;
    }

    /** The selection in the bundle, or null when the bundle holds no selection of this type. */
    public abstract Selection<K> asSelection(Bundle state);

    public abstract Bundle asBundle(Selection<K> selection);

    String getKeyTypeName() {
        return type.getCanonicalName();
    }

    /**
     * Only long keys are offered; the library also has createStringStorage and
     * createParcelableStorage.
     */
    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<Long>(Long.class) {
            @Override
            public Selection<Long> asSelection(Bundle state) {
                long[] entries = state.getLongArray(SELECTION_ENTRIES);
                if (!getKeyTypeName().equals(state.getString(SELECTION_KEY_TYPE)) || entries == null) return null;
                Selection<Long> selection = new Selection<>();
                for (long entry : entries) selection.keys.add(entry);
                return selection;
            }

            @Override
            public Bundle asBundle(Selection<Long> selection) {
                long[] entries = new long[selection.size()];
                int i = 0;
                for (Long key : selection) entries[i++] = key;
                Bundle bundle = new Bundle();
                bundle.putString(SELECTION_KEY_TYPE, getKeyTypeName());
                bundle.putLongArray(SELECTION_ENTRIES, entries);
                return bundle;
            }
        };
    }
}
