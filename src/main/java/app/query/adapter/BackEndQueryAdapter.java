/*
 * Shows MiguelQuery items as cards, each with its name, one row per visible mapping value and
 * chips for share functions, and filters the list by the mapping value at one fixed index.
 * onBindViewHolder rebuilds a card's rows on each bind and uses mappingIndex to pick the
 * highlighted value, the same one that filterItems matches against. Phone and address rows get
 * icons whose clicks call dialPhoneNumbers or openAddress. Share chips carry their function in the
 * view tag so the static shareViaWhatsApp can read it back. The item list, filter text and
 * selection state are inherited from SelectableAdapter.
 */
package app.query.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;

import com.google.android.material.chip.Chip;

import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.IdRes;
import app.resources2.LayoutRes;
import app.resources2.StringRes;
import app.selection.SelectableAdapter;
import app.selection.SelectableViewHolder;
import app.util.MiguelUtils;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryFunction;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObject;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQueryObjectTextValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BackEndQueryAdapter extends SelectableAdapter {
    /**
     * Used as the Context for resolving display values, highlighting, dialogs and starting the
     * dial, maps and share intents.
     */
    public Activity activity;
    /**
     * Built once from the activity and reused for every mapping row; the cards themselves are
     * inflated from the parent's context.
     */
    public LayoutInflater inflater;
    public int mappingIndex;

    /**
     * Looks up the card's views once per inflated card so that later binds reuse them.
     */
    public class BackEndViewHolder extends SelectableViewHolder {
        public LinearLayout valuesLayout;
        public LinearLayout remoteValuesLayout;

        public CardView cardView;

        public TextView valueView;
        public ImageView phoneIcon;
        public ImageView addressIcon;

        public BackEndViewHolder(View view) {
            super(view, false);
            valuesLayout = itemView.findViewById(IdRes.ll_values);
            remoteValuesLayout = itemView.findViewById(IdRes.ll_remote_values);

            cardView = itemView.findViewById(IdRes.card_view);

            valueView = itemView.findViewById(IdRes.tv_value);
            phoneIcon = itemView.findViewById(IdRes.iv_phone_number);
            addressIcon = itemView.findViewById(IdRes.iv_address);
        }

        @Override
        public void bindSelection(int position, boolean isActivated, Object object) {
            MiguelQuery query = (MiguelQuery) object;
            // The selection key is the adapter position, so a selection refers to a place in the
            // list rather than to a particular query.
            selectionDetails.itemKey = position;
            cardView.setActivated(isActivated);
        }
    }

    /**
     * mappingIndex indexes each query's mapping values for filterItems and for the highlight in
     * onBindViewHolder.
     */
    public BackEndQueryAdapter(Activity activity, List<MiguelQuery> list, int mappingIndex) {
        super(list);
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.mappingIndex = mappingIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.miguel_query_back_end_adapter, parent, false);
        return new BackEndViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BackEndViewHolder viewHolder = (BackEndViewHolder) holder;
        // Nothing is bound when the inherited list is null, and a null entry leaves the card with
        // whatever its recycled views last held.
        if (items != null) {
            final MiguelQuery query = (MiguelQuery) items.get(position);
            if (query != null) {
                // Rows from an earlier bind are removed first; holders are recycled, so without
                // this a card would collect rows from every item it ever showed.
                viewHolder.remoteValuesLayout.removeAllViewsInLayout();
                viewHolder.remoteValuesLayout.removeAllViews();
                String name = query.getName();
                // A null, empty or blank name hides the title view instead of showing an empty
                // line.
                if (name == null || name.trim().isEmpty()) {
                    viewHolder.valueView.setVisibility(View.GONE);
                } else {
                    viewHolder.valueView.setText(MiguelUtils.highlightMatches(activity, filterText, name));
                    viewHolder.valueView.setVisibility(View.VISIBLE);
                }
                ArrayList<MiguelQueryObject> mappingValues = query.getMappingValues();
                String displayName;
                // With no mapping values the container is hidden, and the function chips are not
                // built either because they sit inside the else branch.
                if (mappingValues == null || mappingValues.isEmpty()) {
                    viewHolder.remoteValuesLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.remoteValuesLayout.setVisibility(View.VISIBLE);
                    // The index i counts every mapping value, including those skipped below, so it
                    // lines up with mappingIndex as used by filterItems; with mappingIndex 1, the
                    // second value is highlighted even if the first is invisible and adds no row.
                    for (int i = 0; i < mappingValues.size(); i++) {
                        MiguelQueryObject queryObject = mappingValues.get(i);
                        String valueForView = queryObject.getValueForView(activity);
                        // A row is added only when the object is not marked invisible and its view
                        // value is neither null nor empty.
                        if (!queryObject.getInvisible()) {
                            if (valueForView != null) {
                                if (!valueForView.isEmpty()) {
                                    displayName = queryObject.getDisplayNameForView();
                                    // Inflated with the container as parent for its layout params
                                    // but not attached; it is added at the end once set up.
                                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(LayoutRes.miguel_query_back_end_adapter_item, viewHolder.remoteValuesLayout, false);
                                    TextView textViewKey = linearLayout.findViewById(IdRes.tv_key);
                                    textViewKey.setText(displayName);
                                    MiguelQueryObjectTextValue displayNameTextValue = queryObject.getDisplay_name_text_view();
                                    if (displayNameTextValue != null) {
                                        displayNameTextValue.setValue(textViewKey);
                                    }
                                    TextView textViewValue = linearLayout.findViewById(IdRes.tv_value);
                                    if (i == mappingIndex) {
                                        textViewValue.setText(MiguelUtils.highlightMatches(activity, filterText, valueForView));
                                    } else {
                                        textViewValue.setText(valueForView);
                                    }
                                    MiguelQueryObjectTextValue valueQueryObject = queryObject.getValueTextViewForType();
                                    if (valueQueryObject != null) {
                                        valueQueryObject.setValue(textViewValue);
                                    }
                                    ImageView phoneIcon = linearLayout.findViewById(IdRes.iv_phone_number);
                                    // Both icons start hidden and at most one becomes visible; an
                                    // object that is both a phone type and an address type gets
                                    // only the phone icon.
                                    phoneIcon.setVisibility(View.GONE);
                                    ImageView addressIcon = linearLayout.findViewById(IdRes.iv_address);
                                    addressIcon.setVisibility(View.GONE);
                                    if (queryObject.isAPhoneType()) {
                                        phoneIcon.setVisibility(View.VISIBLE);
                                        // The click dials the query's whole phone number list, not
                                        // the value shown in this row, so every phone row of a
                                        // query offers the same numbers.
                                        phoneIcon.setOnClickListener(clickedView -> dialPhoneNumbers(query.getPhoneNumbers()));
                                    } else if (queryObject.isAnAdressType()) {
                                        addressIcon.setVisibility(View.VISIBLE);
                                        // The address is read from query.getAndress at click time,
                                        // not from this row's value.
                                        addressIcon.setOnClickListener(clickedView -> openAddress(query, clickedView));
                                    }
                                    viewHolder.remoteValuesLayout.addView(linearLayout);
                                }
                            }
                        }
                    }
                    // Functions are walked in list order: a visible share function adds a chip,
                    // other visible functions add nothing, and a hidden blocking function can end
                    // the bind early.
                    ArrayList<MiguelQueryFunction> functionList = query.getFunctions();
                    if (functionList != null && !functionList.isEmpty()) {
                        for (MiguelQueryFunction function : functionList) {
                            if (!function.isAHiddenFunction()) {
                                if (function.isAShareViaWhatsApp()) {
                                    final Context context = activity;
                                    // Each chip gets its own full-width row with end gravity,
                                    // placed below the value rows already added.
                                    LinearLayout actionsLayout = new LinearLayout(context);
                                    actionsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    actionsLayout.setGravity(Gravity.END);
                                    Chip chip = new Chip(context, null);
                                    chip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    chip.setText(function.getName());
                                    // The function is stored as the chip's tag because
                                    // shareViaWhatsApp is static and reads it back from the
                                    // clicked view.
                                    chip.setTag(function);
                                    if (function.isAShareViaWhatsApp()) {
                                        chip.setChipIconResource(DrawableIds.ic_baseline_share_24px);
                                        chip.setChipIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, ColorRes.colorPrimary)));
                                    }
                                    chip.setOnClickListener(view -> shareViaWhatsApp(context, view));
                                    actionsLayout.addView(chip);
                                    viewHolder.remoteValuesLayout.addView(actionsLayout);
                                }
                            } else if (function.isAFuncQueryObjectTypeAllBlockedKey()) {
                                MiguelQueryObject functionQueryObject = function.getFunc_query_object();
                                if (functionQueryObject != null) {
                                    // indexOf relies on MiguelQueryObject equality to find the
                                    // mapped entry; when none matches, the function is ignored.
                                    int index = mappingValues.indexOf(functionQueryObject);
                                    if (index != -1) {
                                        MiguelQueryObject mappedQueryObject = mappingValues.get(index);
                                        // A blocking hidden function whose value matches the mapped one stops adding function chips
                                        if (functionQueryObject.getValue() == null && mappedQueryObject.getValue() == null
                                                || functionQueryObject.getValue() != null
                                                && functionQueryObject.getValue().equals(mappedQueryObject.getValue())) {
                                            // Returning ends the whole bind: rows and chips
                                            // already added stay, and later functions in the list
                                            // are never looked at.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public List filterItems(ArrayList originalItems, String filterText) {
        if (originalItems == null) {
            return null;
        }
        ArrayList filteredQueries = new ArrayList();
        Iterator it = originalItems.iterator();
        while (it.hasNext()) {
            MiguelQuery query = (MiguelQuery) it.next();
            // The size check keeps get(mappingIndex) in range for shorter lists, and a null entry
            // at that index drops the query.
            if (query.getMappingValues() != null && query.getMappingValues().size() > mappingIndex && query.getMappingValues().get(mappingIndex) != null) {
                MiguelQueryObject mappedQueryObject = query.getMappingValues().get(mappingIndex);
                if (MiguelUtils.matchesSearch(mappedQueryObject.getValue(), filterText)) {
                    filteredQueries.add(query);
                }
            }
        }
        if (filteredQueries.isEmpty()) {
            return null;
        }
        return filteredQueries;
    }

    /**
     * A single number is dialed at once, two or more open a dialog listing them, and a null or
     * empty list does nothing.
     */
    public final void dialPhoneNumbers(List<String> phoneNumbers) {
        if (phoneNumbers != null) {
            String phoneNumber;
            if (phoneNumbers.size() == 1) {
                phoneNumber = phoneNumbers.get(0);
                AppHelper.dial(activity, phoneNumber);
            } else if (!phoneNumbers.isEmpty()) {
                String[] items = phoneNumbers.toArray(new String[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setItems(items, (dialogInterface, which) -> {
                    // The dialog index maps straight into phoneNumbers, as items was built from it in
                    // the same order.
                    String selectedPhoneNumber = phoneNumbers.get(which);
                    AppHelper.dial(activity, selectedPhoneNumber);
                });
                builder.create().show();
            }
        }
    }

    /**
     * Opens the query's address as a geo search, with the address URL-encoded into the q
     * parameter, so "Main St 5" becomes geo:0,0?q=Main%20St%205. A null address or an unresolved
     * intent does nothing and shows no message.
     */
    public void openAddress(MiguelQuery query, View clickedView) {
        String address = query.getAndress();
        if (address != null) {
            try {
                Uri intentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                // Limiting the intent to the Maps package makes resolveActivity return null when
                // that app is not present.
                mapIntent.setPackage("com.google.android.apps.maps");
                if(mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(mapIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the MiguelQueryFunction from the view's tag, and ignores views tagged with anything
     * else and functions that are not share functions.
     */
    public static void shareViaWhatsApp(Context context, View view) {
        if (view.getTag() instanceof MiguelQueryFunction) {
            MiguelQueryFunction function = (MiguelQueryFunction) view.getTag();
            if (function.isAShareViaWhatsApp()) {
                String messageShare = function.getShareMessageForIntent();
                try {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    // The send intent is limited to the WhatsApp package and wrapped in a chooser
                    // titled "Share with".
                    waIntent.setPackage("com.whatsapp");
                    waIntent.putExtra(Intent.EXTRA_TEXT, messageShare);
                    context.startActivity(Intent.createChooser(waIntent, "Share with"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, StringRes.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
