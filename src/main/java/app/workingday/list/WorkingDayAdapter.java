/*
 * Binds working days into selectable cards showing a date and day total, with workers, site, task,
 * hours, day cost and hourly cost in a section that opens and closes. The SelectableAdapter base
 * holds the items, host and selection. onBindViewHolder either wires click listeners through
 * bindItemListeners, which leads to setItemClickListener, or binds the selection state. Each day
 * carries its own expand flag: the arrow flips it and asks for a full rebind, and binding then
 * picks the arrow icon and section visibility from the flag.
 */
package app.workingday.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.workingdays.model.WorkingDay;
import app.selection.SelectableAdapter;
import app.selection.SelectableViewHolder;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.List;

public class WorkingDayAdapter extends SelectableAdapter<WorkingDayAdapter.WorkingDayViewHolder, MiguelQuery> {

    /**
     * Listener for click events on items while nothing is selected
     */
    public OnWorkingDayClickListener onItemClickListener;

    public WorkingDayAdapter(List<MiguelQuery> data) {
        super(data);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkingDayViewHolder holder, int position) {
        // Rows are bound only when the base adapter holds an item list.
        if (this.items != null) {

            // Get the item at the bound position
            int adapterPosition = position;
            // The position argument, which is right even while adapter updates are pending,
            // indexes the items and is passed to the listener and selection binding.
            WorkingDay data = (WorkingDay) this.items.get(adapterPosition);

            // Items must be WorkingDay instances for the cast above; a null entry leaves the
            // recycled row as it was last bound.
            if (data != null) {
                // Set the card background to ripple
                this.setRippleBackground(holder.cardView);

                // Bind item listeners when a host is set, otherwise bind the selection state
                if (this.host != null) {
                    this.bindItemListeners(holder, holder.cardView, adapterPosition, data);
                } else {
                    // The position is also passed as the id, so selection state follows the list
                    // index rather than the day.
                    this.bindSelectionState(adapterPosition, data, (long) adapterPosition, holder);
                }

                // Bind date
                String dateString = data.getDateForDisplay();
                // Every text field in this method is made visible whatever text the model returns;
                // none is hidden when empty.
                holder.dateText.setText(dateString);
                holder.dateText.setVisibility(View.VISIBLE);

                // Bind day total
                String dayTotalString = data.getDayTotalForDisplay(holder.dayTotalText.getContext());
                // Day total is formatted by the model against the view's context, so display
                // formatting stays in WorkingDay.
                holder.dayTotalText.setText(dayTotalString);
                holder.dayTotalText.setVisibility(View.VISIBLE);

                // Bind workers
                String workers = data.workersToString(holder.workersText.getContext());
                // The model joins the day's workers into one display string.
                holder.workersText.setText(workers);
                holder.workersText.setVisibility(View.VISIBLE);

                // Bind site
                String site = data.getConstruction_site().toString();
                // Site and task are shown through their toString output.
                holder.siteText.setText(site);
                holder.siteText.setVisibility(View.VISIBLE);

                // Bind task
                String task = data.getWork_task().toString();
                holder.taskText.setText(task);
                holder.taskText.setVisibility(View.VISIBLE);

                //Bind hours
                String hours = data.getHours();
                // Hours are shown as the raw string the model holds, with no formatting here.
                holder.hoursText.setText(hours);
                holder.hoursText.setVisibility(View.VISIBLE);


                // Bind day cost
                String workingDayCostString = data.getDayCostForDisplay(holder.dayCostText.getContext());
                // Day cost and the hourly cost below are each formatted by the model against their
                // own view's context.
                holder.dayCostText.setText(workingDayCostString);
                holder.dayCostText.setVisibility(View.VISIBLE);

                // Bind hourly cost
                String hourlyWorkingDayCostString = data.getHourlyCostForDisplay(holder.hourlyCostText.getContext());
                holder.hourlyCostText.setText(hourlyWorkingDayCostString);
                holder.hourlyCostText.setVisibility(View.VISIBLE);

                // Show layout according to expansion state
                if (data.isExpand()) {
                    // Expanded days get the collapse arrow and a visible detail section; collapsed
                    // days get the expand arrow and the section set to GONE so it takes no space.
                    holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(holder.expandIcon.getContext(), R.drawable.ic_baseline_expand_less_24px));
                    holder.expandLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(holder.expandIcon.getContext(), R.drawable.ic_baseline_expand_more_24px));
                    holder.expandLayout.setVisibility(View.GONE);
                }

                // Bind the click on the expansion arrow
                holder.expandIcon.setOnClickListener(v -> {
                    // The flag is stored on the model, not the holder, so it survives scrolling
                    // and view recycling.
                    data.setExpand(!data.isExpand());
                    // A full rebind runs onBindViewHolder again, where the branch above applies
                    // the new flag to the arrow and the section.
                    WorkingDayAdapter.this.notifyDataSetChanged();
                });
            }
        }
    }

    @NonNull
    @Override
    public WorkingDayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.activity_miguel_working_day_edit_adapter, parent, false);
        return new WorkingDayViewHolder(view);
    }

    public static class WorkingDayViewHolder extends SelectableViewHolder<MiguelQuery> {

        public CardView cardView;
        public TextView dateText;
        public TextView dayTotalText;
        /**
         * Arrow that flips the day's expand flag when tapped.
         */
        public ImageView expandIcon;
        /**
         * Section holding the detail fields that the expand flag shows or hides.
         */
        public LinearLayout expandLayout;
        public TextView workersText;
        public TextView siteText;
        public TextView taskText;
        public TextView hoursText;
        public TextView dayCostText;
        public TextView hourlyCostText;

        public WorkingDayViewHolder(View itemView) {
            super(itemView, false);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.dateText = itemView.findViewById(R.id.tv_date);
            this.dayTotalText = itemView.findViewById(R.id.tv_day_total);
            this.expandIcon = itemView.findViewById(R.id.iv_expand);
            this.expandLayout = itemView.findViewById(R.id.ll_expand);
            this.workersText = itemView.findViewById(R.id.worker_s);
            this.siteText = itemView.findViewById(R.id.tv_construction_site);
            this.taskText = itemView.findViewById(R.id.tv_work_task);
            this.hoursText = itemView.findViewById(R.id.tv_hours);
            this.dayCostText = itemView.findViewById(R.id.tv_day_cost);
            this.hourlyCostText = itemView.findViewById(R.id.tv_hourly_cost);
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
    public void setItemClickListener(@NonNull View view, int position, MiguelQuery data) {
        MiguelQuery day = data;
        // The lambda captures the position and day from bind time; the next bind replaces it.
        view.setOnClickListener(v -> {
            // While any day is selected a tap adds or removes it from the selection; otherwise it
            // goes to the optional listener, and with none set nothing happens.
            if (this.hasSelection()) {
                this.toggleItem(day);
            } else if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, day);
            }
        });
    }

    /**
     * Implemented by the hosting screen to react to taps made outside selection mode.
     */
    public interface OnWorkingDayClickListener {
        /**
         * Called when an item is clicked
         *
         * @param position   the index of the clicked item in the adapter
         * @param workingDay the clicked working day
         */
        void onItemClick(int position, MiguelQuery workingDay);
    }
}
