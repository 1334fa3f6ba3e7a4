// Stand-in for androidx.recyclerview:recyclerview-selection 1.1.0 (not served): a small working
// tracker. A long press selects the item under it, a tap toggles an item while anything is
// selected (a tap beside the items clears the selection), observers hear every change, the
// adapter rebinds the changed items, and the selection is kept in the instance-state Bundle.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectionTracker<K> {

    /** The payload of the adapter's notifyItemChanged when an item's selection changes. */
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    public abstract void addObserver(SelectionObserver<K> observer);

    public abstract boolean hasSelection();

    /** The live selection: it follows later changes. */
    public abstract Selection<K> getSelection();

    public abstract boolean isSelected(K key);

    /** Returns true when anything was selected. */
    public abstract boolean clearSelection();

    /** Returns true when the key was not selected and now is. */
    public abstract boolean select(K key);

    /** Returns true when the key was selected and now is not. */
    public abstract boolean deselect(K key);

    public abstract void onSaveInstanceState(Bundle state);

    /** Selects again the keys saved in state and tells the observers onSelectionRestored. */
    public abstract void onRestoreInstanceState(Bundle state);

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionRefresh() {
        }

        /** After each set of changes, except a restore. */
        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final String selectionId;
        private final RecyclerView recyclerView;
        private final RecyclerView.Adapter<?> adapter;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final StorageStrategy<K> storage;
        private SelectionPredicate<K> selectionPredicate = SelectionPredicates.createSelectAnything();

        /** The RecyclerView must have its adapter already. */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storageStrategy) {
            if (recyclerView.getAdapter() == null) throw new IllegalArgumentException("The RecyclerView has no adapter");
            this.selectionId = selectionId;
            this.recyclerView = recyclerView;
            this.adapter = recyclerView.getAdapter();
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.storage = storageStrategy;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            selectionPredicate = predicate;
            return this;
        }

        /** The tracker, listening to the RecyclerView's touches. */
        public SelectionTracker<K> build() {
            DefaultSelectionTracker<K> tracker =
                    new DefaultSelectionTracker<>(selectionId, selectionPredicate, storage);
            tracker.addObserver(new SelectionObserver<K>() {
                @Override
                public void onItemStateChanged(K key, boolean selected) {
                    int position = keyProvider.getPosition(key);
                    if (position != RecyclerView.NO_POSITION) adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
                }
            });
            GestureDetector gestures = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            ItemDetailsLookup.ItemDetails<K> item = detailsLookup.keyedItemAt(e);
                            if (item != null && !tracker.isSelected(item.getSelectionKey())
                                    && tracker.select(item.getSelectionKey())) {
                                recyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                            }
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            ItemDetailsLookup.ItemDetails<K> item = detailsLookup.keyedItemAt(e);
                            if (item == null) {
                                tracker.clearSelection();
                                return false;
                            }
                            K key = item.getSelectionKey();
                            if (tracker.hasSelection()) {
                                return tracker.isSelected(key) ? tracker.deselect(key) : tracker.select(key);
                            }
                            return item.inSelectionHotspot(e) && tracker.select(key);
                        }
                    });
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    gestures.onTouchEvent(e);
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
            return tracker;
        }
    }
}
