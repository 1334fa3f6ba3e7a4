/*
 * Base RecyclerView adapter that adds single or multiple selection and text filtering over a list.
 * Selection is kept in two places: an optional SelectionTracker keyed by position, and the
 * selectedItems list. selectedItems is toggled by long clicks, and by taps while a selection
 * exists; hasSelection counts either place. attachHost links the adapter and its SelectionActivity
 * in both directions, so binding a row can refresh the host's toolbar. Filtering keeps allItems as
 * the full list and replaces items with each result. Subclasses supply the match rule through
 * filterItems.
 */
package app.selection;

import android.os.Build;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<T extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<T> implements Filterable {
    public List<E> items;
    /**
     * The full list passed to the constructor. The filter reads from it and replaces items with
     * each result, while this reference stays the same. Both fields start out pointing to the same
     * list.
     */
    public List<E> allItems;
    public SelectionTracker<Long> selectionTracker;
    /**
     * Filled by toggleItem and checked with contains and remove, which compare by equals. Two
     * equal items therefore show as selected together.
     */
    public List<E> selectedItems = new ArrayList<>();

    /**
     * The last non-empty query, set during filtering and null after an empty one. Subclasses use
     * it to highlight matches.
     */
    public String filterText;

    public boolean multiSelect;
    public SelectionActivity host;



    public void setRippleBackground(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackgroundResource(R.drawable.selector_list_multimode_white_ripple);
        } else {
            view.setBackgroundResource(R.drawable.selector_list_multimode_white);
        }
    }

    /**
     * Must be called before the host's selection helpers can see this adapter's selectedItems.
     */
    public void attachHost(SelectionActivity host,      boolean multiSelect ){
        host.adapter = this;
        this.host = host;
        this.multiSelect = multiSelect;
    }

    public void bindSelectionState(
            int position,
            E item,
            Long key,
            SelectableViewHolder<E> viewHolder
    ) {
        boolean selected =
                selectionTracker != null && selectionTracker.isSelected(key);

        viewHolder.bindSelection(
                position,
                selected,
                item
        );
    }
    /**
     * Calls host.updateSelectionUi on every bind, so the toolbar follows selectedItems as rows are
     * drawn.
     */
    public void bindItemListeners(SelectableViewHolder<E> holder, View view, int position, E item) {
        holder.bindSelection(position, selectedItems.contains(item), item);
        if (host != null) {
            host.updateSelectionUi();
        }
        view.setOnLongClickListener(v -> {
            toggleItem(item);
            return true;
        });
        setItemClickListener(view, position, item);
    }


    public void setItemClickListener(View view, int position, E item) {

        view.setOnClickListener(v -> {
            if (hasSelection()) {
                toggleItem(item);
            }
        });
    }

    /**
     * Example with multiSelect false: from [A], toggling B clears the list and gives [B]; toggling
     * B again gives []. Every row is then redrawn.
     */
    public void toggleItem(E item) {

        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            if (!multiSelect) {
                selectedItems.clear();
            }
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    public SelectableAdapter(List<E> items) {
        setHasStableIds(true);
        this.items = items;
        this.allItems = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
    /**
     * After filtering, an id is the row's position in the filtered items, not in allItems.
     */
    @Override
    public long getItemId(int position) {
        // Use item position as stable key for Selection library
        return position;
    }
    public Filter filter;

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    // No matches by default; subclasses provide the actual filtering
    public List<E> filterItems(ArrayList<E> originalItems, String filterText) {
        return new ArrayList<>();
    }

    public boolean hasSelection() {
        // && binds tighter than ||, so this is true when the tracker has a selection or when
        // selectedItems is non-empty.
        return selectionTracker != null && selectionTracker.hasSelection() || !selectedItems.isEmpty();
    }

    public class ItemFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty query restores the allItems list itself, not a copy.
            if (constraint == null || constraint.length() == 0) {
                results.values = allItems;
                results.count = allItems != null ? allItems.size() : 0;
                filterText = null;
            } else {
                filterText = constraint.toString();
                // filterItems receives a copy, so it can change its list without affecting
                // allItems.
                ArrayList<E> itemsCopy = allItems != null ? new ArrayList<>(allItems) : null;
                List<E> filteredItems = filterItems(itemsCopy, filterText);
                results.values = filteredItems;
                results.count = filteredItems != null ? filteredItems.size() : 0;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                // A null result from filterItems leaves items null, and getItemCount() then reports zero
                // rows.
                items = (List<E>) results.values;
            } else {
                items = null;
            }
            notifyDataSetChanged();
        }
    }
}
