// Stand-in for androidx.recyclerview:recyclerview-selection 1.1.0 (not served): the tracker that
// SelectionTracker.Builder builds.
package androidx.recyclerview.selection;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

final class DefaultSelectionTracker<K> extends SelectionTracker<K> {

    private static final String STATE_KEY_PREFIX = "androidx.recyclerview.selection:";

    private final String selectionId;
    private final SelectionPredicate<K> predicate;
    private final StorageStrategy<K> storage;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    DefaultSelectionTracker(String selectionId, SelectionPredicate<K> predicate, StorageStrategy<K> storage) {
        this.selectionId = selectionId;
        this.predicate = predicate;
        this.storage = storage;
    }

    @Override
    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    @Override
    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    @Override
    public Selection<K> getSelection() {
        return selection;
    }

    @Override
    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    @Override
    public boolean clearSelection() {
        if (!hasSelection()) return false;
        List<K> cleared = new ArrayList<>(selection.keys);
        selection.keys.clear();
        for (K key : cleared) itemStateChanged(key, false);
        selectionChanged();
        return true;
    }

    @Override
    public boolean select(K key) {
        // Any allowed key is added even when the predicate's canSelectMultiple is false. The
        // library's tracker enforces single selection by clearing the earlier key first.
        if (selection.contains(key) || !predicate.canSetStateForKey(key, true)) return false;
        selection.keys.add(key);
        itemStateChanged(key, true);
        selectionChanged();
        return true;
    }

    @Override
    public boolean deselect(K key) {
        if (!selection.contains(key) || !predicate.canSetStateForKey(key, false)) return false;
        selection.keys.remove(key);
        itemStateChanged(key, false);
        selectionChanged();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        if (!selection.isEmpty()) state.putBundle(STATE_KEY_PREFIX + selectionId, storage.asBundle(selection));
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        Bundle saved = state == null ? null : state.getBundle(STATE_KEY_PREFIX + selectionId);
        Selection<K> restored = saved == null ? null : storage.asSelection(saved);
        if (restored == null || restored.isEmpty()) return;
        for (K key : restored) {
            if (predicate.canSetStateForKey(key, true) && selection.keys.add(key)) itemStateChanged(key, true);
        }
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) observer.onSelectionRestored();
    }

    private void itemStateChanged(K key, boolean selected) {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) observer.onItemStateChanged(key, selected);
    }

    private void selectionChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) observer.onSelectionChanged();
    }
}
