/*
 * Binds work sites into selectable cards showing a name, highlighted against the current filter
 * text, plus start and end dates. The SelectableAdapter base holds the items, filter text, host
 * and selection. onBindViewHolder either wires click listeners through bindItemListeners, which
 * leads to setItemClickListener, or binds the selection state. A tap toggles selection while any
 * item is selected and otherwise reaches onItemClickListener. filterItems narrows the list to the
 * sites whose name matches the query.
 */
package app.worksite.list;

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

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.ArrayList;
import java.util.List;

public class WorkSiteAdapter extends SelectableAdapter<WorkSiteAdapter.WorkSiteViewHolder, MiguelQuery> {

    /**
     * Context used to build the highlighted name text.
     */
    public Activity activity;

    public WorkSiteAdapter(Activity activity, List<MiguelQuery> data) {
        super(data);
        this.activity = activity;
    }

    /**
     * Listener for click events on items while nothing is selected
     */
    public OnWorkSiteClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull WorkSiteViewHolder holder, int position) {
        // Rows are bound only when the base adapter holds an item list.
        if (this.items != null) {

            // Get the item at the bound position
            int adapterPosition = position;
            // The position argument, which is right even while adapter updates are pending,
            // indexes the items and is passed to the listener and selection binding.
            MiguelWorkSite data = (MiguelWorkSite) this.items.get(adapterPosition);

            // Items must be MiguelWorkSite instances for the cast above; a null entry leaves the
            // recycled row as it was last bound.
            if (data != null) {
                // Set the card background to ripple
                this.setRippleBackground(holder.cardView);

                // Bind item listeners when a host is set, otherwise bind the selection state
                if (this.host != null) {
                    this.bindItemListeners(holder, holder.cardView, adapterPosition, data);
                } else {
                    // The position is also passed as the id, so selection state follows the list
                    // index rather than the site.
                    this.bindSelectionState(adapterPosition, data, (long) adapterPosition, holder);
                }

                // Bind name
                String name = data.getName();
                // Null, empty or whitespace-only names hide the view instead of showing a blank
                // line.
                if ((name != null) && (!name.trim().isEmpty())) {
                    // Parts of the name matching filterText are highlighted using the activity as
                    // context.
                    CharSequence workSiteName = MiguelUtils.highlightMatches(this.activity, this.filterText, name);
                    holder.nameText.setText(workSiteName);
                    holder.nameText.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setVisibility(View.GONE);
                }

                // Start and end dates are always shown, with their display text supplied by the
                // model.
                String startDateString = data.getStartDateForDisplay();
                holder.startDateText.setVisibility(View.VISIBLE);
                holder.startDateText.setText(startDateString);

                String endDateString = data.getEndDateForDisplay();
                holder.endDateText.setVisibility(View.VISIBLE);
                holder.endDateText.setText(endDateString);
            }
        }
    }

    @NonNull
    @Override
    public WorkSiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.activity_miguel_work_site_edit_adapter, parent, false);
        return new WorkSiteViewHolder(view);
    }

    public static class WorkSiteViewHolder extends SelectableViewHolder<MiguelQuery> {
        public CardView cardView;
        public TextView nameText;
        public TextView startDateText;
        public TextView endDateText;

        public WorkSiteViewHolder(View itemView) {
            super(itemView, false);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.nameText = itemView.findViewById(R.id.tv_value);
            this.startDateText = itemView.findViewById(R.id.tv_start_date);
            this.endDateText = itemView.findViewById(R.id.tv_end_date);
        }

        @Override
        public void bindSelection(int position, boolean isActive, MiguelQuery data) {
            // The position becomes the selection key, matching the index used while binding; the
            // card is marked activated while selected.
            this.selectionDetails.itemKey = position;
            this.cardView.setActivated(isActive);
        }
    }

    @Override
    public List filterItems(ArrayList unFilteredItems, String query) {
        // Returns null for a null input and when nothing matches; for example a query matching
        // none of three sites yields null, not an empty list.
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
        MiguelQuery workSite = data;
        // The lambda captures the position and site from bind time; the next bind replaces it.
        view.setOnClickListener(v -> {
            // While any item is selected a tap adds or removes this site from the selection;
            // otherwise it goes to the optional listener, and with none set nothing happens.
            if (this.hasSelection()) {
                this.toggleItem(workSite);
            } else if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, workSite);
            }
        });
    }

    /**
     * Implemented by the hosting screen to react to taps made outside selection mode.
     */
    public interface OnWorkSiteClickListener {
        /**
         * Called when an item is clicked
         *
         * @param position the index of the clicked item in the adapter
         * @param workSite the clicked work site
         */
        void onItemClick(int position, MiguelQuery workSite);
    }
}
