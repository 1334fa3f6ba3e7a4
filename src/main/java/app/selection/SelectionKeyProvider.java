/*
 * Maps positions to Long keys one to one. SCOPE_MAPPED lets the library ask for the key of any
 * position, not only of rows on screen.
 */
package app.selection;

import androidx.recyclerview.selection.ItemKeyProvider;

public class SelectionKeyProvider extends ItemKeyProvider<Long> {

    public SelectionKeyProvider() {
        super(ItemKeyProvider.SCOPE_MAPPED);
    }

    /**
     * Keys are positions boxed as Long, matching SelectableAdapter.getItemId().
     */
    @Override
    public Long getKey(int position) {
        return (long) position;
    }

    @Override
    public int getPosition(Long key) {
        return key.intValue();
    }
}
