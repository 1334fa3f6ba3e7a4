/*
 * Edits one MiguelWorker that belongs to a parent record. readIntentExtras takes the worker passed
 * in, and setupContent fills the name and daily cost fields from it. onSave writes the edited
 * fields back into that same query object, then creates or updates it under fatherQuery's id.
 * onCreate binds the views and hooks a DecimalTextWatcher to the cost field, and onPostCreate
 * loads the banner into the ad view that onCreate found.
 */
package it.melvevex.unixcantieripro.worker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.resources2.StringRes;
import app.query.edit.EditDetailBaseActivity;
import app.decimal.DecimalTextWatcher;
import app.util.MiguelUtils;

import app.util.AppHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

public class MiguelWorkerEditDetailActivity extends EditDetailBaseActivity {

    public TextInputLayout nameLayout;
    public TextInputLayout costLayout;

    public AdView adView;

    @Override
    public MiguelQuery createQuery() {
        return new MiguelWorker();
    }

    @Override
    public void onSave() {
        // item stays null when the name check fails, and a null item skips the save below.
        MiguelWorker item = null;
        if (AppHelper.checkRequired(this, nameLayout)) {
            // The fields are written into query itself, so this cast object is the one later
            // passed to update or create.
            item = (MiguelWorker) query;
            String name = null;
            if (nameLayout.getEditText() != null) {
                // capitalizeWords runs on the name only; the cost is stored as the raw text of its
                // field.
                name = MiguelUtils.capitalizeWords(nameLayout.getEditText().getText().toString());
            }
            String cost = null;
            if (costLayout.getEditText() != null) {
                cost = costLayout.getEditText().getText().toString();
            }
            item.setName(name);
            item.setDaily_cost(cost);
        }
        // Nothing is saved without a parent that has a non-blank id. A worker that already has a
        // non-blank id is updated, and any other worker is created under the parent.
        if (item != null && fatherQuery != null && fatherQuery.get_id() != null && !fatherQuery.get_id().trim().isEmpty()) {
            // The progress bar is shown before the call that saves the worker.
            progressBar.setVisibility(View.VISIBLE);
            if (item.get_id() != null && !item.get_id().trim().isEmpty()) {
                AppHelper.update((FirebaseApplication) getApplication(), fatherQuery.get_id(), item, this);
            } else {
                AppHelper.create((FirebaseApplication) getApplication(), fatherQuery.get_id(), item, this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // layoutResId is set before super.onCreate and the views are looked up after it, because the
        // lookups below need this layout in place.
        layoutResId = R.layout.activity_miguel_worker_edit_detail;
        super.onCreate(savedInstanceState);

        nameLayout = findViewById(R.id.til_name);
        costLayout = findViewById(R.id.til_cost);
        // The watcher is built around this EditText and then registered on the same field through
        // its editText member.
        EditText edText = costLayout.getEditText();
        if (edText != null) {
            DecimalTextWatcher watcher = new DecimalTextWatcher(edText);
            watcher.editText.addTextChangedListener(watcher);
        }
        TextView currency = findViewById(R.id.tv_currency);
        currency.setText(StringRes.euro_symb);

        // Kept in a field so onPostCreate can load the banner into it.
        adView = findViewById(R.id.av_ads);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        AppHelper.loadBanner(this, adView);
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();

        // The extra replaces query only when it is a MiguelWorker; a missing or different value
        // leaves the query the base class set up.
        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelWorker) {
            query = (MiguelWorker) getIntent().getSerializableExtra("QUERY_KEY");
        }
    }

    @Override
    public void setupContent() {
        progressBar.setVisibility(View.GONE);

        String name = query.getName();
        // The cost uses a non-null getter, while the name goes to setText as getName returns it.
        String costValue = ((MiguelWorker) query).getDailyCostNonNull();

        if (nameLayout.getEditText() != null) {
            nameLayout.getEditText().setText(name);
        }
        if (costLayout.getEditText() != null) {
            costLayout.getEditText().setText(costValue);
        }
    }

}
