/*
 * Shows users in a selectable, searchable list, with query matches in each name highlighted and
 * the login shown when present. filterItems keeps the users whose name matches the query. Each
 * bind sets the card background, the optional click callback, the selection key and state, and the
 * texts. The selected state comes from the tracker through bindSelectionState.
 */
package app.useredit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.R;
import app.user.rule.RuledUser;
import app.selection.SelectableAdapter;
import app.selection.SelectableViewHolder;
import app.util.MiguelUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends SelectableAdapter<UserListAdapter.UserViewHolder, RuledUser> {
    /**
     * The Activity used to build display names and highlighted text.
     */
    public Activity context;

    public UserListAdapter(Activity context, List<RuledUser> users) {
        super(users);
        this.context = context;
    }
    /**
     * Optional. When it is null, this adapter sets no click listener on the cards.
     */
    public OnUserClickListener itemClickListener;
    public interface OnUserClickListener {
        void onUserClick(int position, RuledUser user);
    }

    @Override
    public List<RuledUser> filterItems(ArrayList<RuledUser> items, String filterText) {
        if (items != null) {
            ArrayList<RuledUser> matches = new ArrayList<>();
            for (RuledUser user : items) {
                if (MiguelUtils.matchesSearch(user.getName(), filterText)) {
                    matches.add(user);
                }
            }
            // No match returns null rather than an empty list, and the base filter then leaves
            // items null, which gives zero rows.
            if (!matches.isEmpty()) {
                return matches;
            }
        }
        return null;
    }
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.miguel_user_adapter, parent, false);
        return new UserViewHolder(view);
    }
    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        if (items != null) {
            // The position argument drives the lookup, the selection key and the click listener.
            RuledUser user = items.get(position);

            if (user != null) {
                setRippleBackground(holder.card);
                if (itemClickListener != null) {
                    holder.card.setOnClickListener(v -> {
                        // item clicks are reported only outside selection mode
                        if (selectionTracker == null || !selectionTracker.hasSelection()) {
                            itemClickListener.onUserClick(position, user);
                        }
                    });
                }
                // The position is used as the key, and the selected state comes only from the
                // tracker. selectedItems is not consulted here.
                bindSelectionState(position, user, (long) position, holder);
                String displayName = user.getNameToDisplay(context);

                // filterText is null while no query is active.
                CharSequence highlightedName = MiguelUtils.highlightMatches(context, filterText, displayName);
                holder.nameView.setText(highlightedName);
                holder.nameView.setVisibility(View.VISIBLE);
                String login = user.getLoginToDisplay();
                // A missing or blank login hides the line so it takes no space.
                if(login==null || login.trim().isEmpty()){
                    holder.loginView.setVisibility(View.GONE);
                } else {
                    holder.loginView.setText(login);
                    holder.loginView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class UserViewHolder extends SelectableViewHolder<RuledUser> {
        public final CardView card;
        public final TextView nameView;
        public final TextView loginView;
        public UserViewHolder(View cell) {
            // false: this row is never a selection hotspot, so a tap alone does not select it.
            super(cell, false);
            card = cell.findViewById(R.id.card_view);

            nameView = cell.findViewById(R.id.tv_value);
            loginView = cell.findViewById(R.id.tv_value_login);
        }
        @Override
        public void bindSelection(int position, boolean isActive, RuledUser user) {
            // Stores the position as the key, so SelectionDetailsLookup reports this row to the
            // tracker by its position.
            selectionDetails.itemKey = position;
            card.setActivated(isActive);
        }
    }
}
