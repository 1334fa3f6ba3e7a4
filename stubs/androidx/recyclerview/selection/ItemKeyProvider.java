// Stand-in for androidx.recyclerview:recyclerview-selection 1.1.0 (not served).
package androidx.recyclerview.selection;

/** Maps adapter positions to selection keys and back. */
public abstract class ItemKeyProvider<K> {

    /** Every key can be mapped to a position at any time. */
    public static final int SCOPE_MAPPED = 0;
    /** Only the keys of items on screen can be mapped. */
    public static final int SCOPE_CACHED = 1;

    /** Both scopes are served alike: the tracker asks only for keys of items it is shown. */
    protected ItemKeyProvider(int scope) {
    }

    /** The key of the item at position, or null. */
    public abstract K getKey(int position);

    /** The position of the item with key, or RecyclerView.NO_POSITION. */
    public abstract int getPosition(K key);
}
