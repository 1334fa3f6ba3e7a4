/*
 * Binds a list of workers into selectable cards that show a name, highlighted against the current
 * filter text, and a daily cost. The SelectableAdapter base holds the items, filter text, host and
 * selection. onBindViewHolder either wires click listeners through bindItemListeners, which leads
 * to setItemClickListener, or binds the selection state. A tap toggles selection while any item is
 * selected and otherwise goes to onItemClickListener. filterItems keeps the workers whose name
 * matches the search query.
 */
package app.worker.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import app.selection.SelectableAdapter;
import app.selection.SelectableViewHolder;
import app.util.MiguelUtils;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.ArrayList;
import java.util.List;

public class WorkerAdapter extends SelectableAdapter<WorkerAdapter.WorkerViewHolder, MiguelQuery> {

    /**
     * Context used to build the highlighted name text.
     */
    public Activity activity;

    public WorkerAdapter(Activity activity, List<MiguelQuery> data) {
        super(data);
        this.activity = activity;
    }

    /**
     * Listener for click events on items while nothing is selected
     */
    public OnWorkerClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull WorkerViewHolder holder, int position) {
        // Rows are bound only when the base adapter holds an item list.
        if (this.items != null) {

            // Get the item at the bound position
            int adapterPosition = position;
            // The position argument, which is right even while adapter updates are pending,
            // indexes the items and is passed to the listener and selection binding.
            MiguelWorker data = (MiguelWorker) this.items.get(adapterPosition);

            // Items must be MiguelWorker instances for the cast above; a null entry leaves the
            // recycled row as it was last bound.
            if (data != null) {
                // Set the card background to ripple
                this.setRippleBackground(holder.cardView);

                // Bind item listeners when a host is set, otherwise bind the selection state
                if (this.host != null) {
                    this.bindItemListeners(holder, holder.cardView, adapterPosition, data);
                } else {
                    // The position is also passed as the id, so selection state follows the list
                    // index rather than the worker.
                    this.bindSelectionState(adapterPosition, data, (long) adapterPosition, holder);
                }

                // Bind name
                String name = data.getName();
                // Null, empty or whitespace-only names hide the view instead of showing a blank
                // line.
                if ((name != null) && (!name.trim().isEmpty())) {
                    // Parts of the name matching filterText are highlighted using the activity as
                    // context.
                    CharSequence workerName = MiguelUtils.highlightMatches(this.activity, this.filterText, name);
                    holder.nameText.setText(workerName);
                    holder.nameText.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setVisibility(View.GONE);
                }

                // Bind cost
                String costString = data.getDailyCostForDisplay(holder.costText.getContext());
                // The cost line is always shown; its text is formatted by the model against the
                // view's context.
                holder.costText.setVisibility(View.VISIBLE);
                holder.costText.setText(costString);
            }
        }
    }

    @NonNull
    @Override
    public WorkerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.activity_miguel_worker_edit_adapter, parent, false);
        return new WorkerViewHolder(view);
    }

    public static class WorkerViewHolder extends SelectableViewHolder<MiguelQuery> {

        public CardView cardView;
        public TextView nameText;
        public TextView costText;

        public WorkerViewHolder(View itemView) {
            super(itemView, false);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.nameText = itemView.findViewById(R.id.tv_value);
            this.costText = itemView.findViewById(R.id.tv_value_cost);
        }

        @Override
        public void bindSelection(int position, boolean isActive, MiguelQuery data) {
            // The position becomes the selection key, matching the index used in onBindViewHolder;
            // the card is marked activated while selected.
            this.selectionDetails.itemKey = position;
            this.cardView.setActivated(isActive);
        }
    }

    @Override
    public List filterItems(ArrayList unFilteredItems, String query) {
        // Returns null both for a null input and when nothing matches, never an empty list, so
        // callers get null for "no results".
        if (unFilteredItems != null) {
            List filteredList = new ArrayList();
            for (Object element : unFilteredItems) {

                // Each element is cast to MiguelQuery and matched on its name alone.
                MiguelQuery item = (MiguelQuery) element;
                if (MiguelUtils.matchesSearch(item.getName(), query)) {
                    filteredList.add(item);
                }
            }

            if (!filteredList.isEmpty()) {
                return filteredList;
            }
        }
        return null;
    }

    @Override
    public void setItemClickListener(@NonNull View view, int position, MiguelQuery data) {
        MiguelQuery worker = data;
        // The lambda captures the position and worker from bind time; the next bind replaces it.
        view.setOnClickListener(v -> {
            // While any item is selected a tap adds or removes this worker from the selection;
            // otherwise it goes to the optional listener, and with none set nothing happens.
            if (this.hasSelection()) {
                this.toggleItem(worker);
            } else if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, worker);
            }
        });
    }

    /**
     * Implemented by the hosting screen to react to taps made outside selection mode.
     */
    public interface OnWorkerClickListener {
        /**
         * Called when an item is clicked
         *
         * @param position the index of the clicked item in the adapter
         * @param worker   the clicked worker
         */
        void onItemClick(int position, MiguelQuery worker);
    }
}
