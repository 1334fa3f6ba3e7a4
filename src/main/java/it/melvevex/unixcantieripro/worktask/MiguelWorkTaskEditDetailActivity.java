/*
 * Edits the name of one work task and saves it under the parent record's id. onCreate sets
 * layoutResId before calling super.onCreate and only then looks up the name field and banner.
 * readIntentExtras lets a task passed by the caller replace query, and setupContent copies that
 * task's name into the field. onSave checks and capitalizes the name, then updates the task or
 * creates it depending on whether it already has an id.
 */
package it.melvevex.unixcantieripro.worktask;

import android.os.Bundle;
import android.view.View;

import app.query.edit.EditDetailBaseActivity;
import app.util.MiguelUtils;

import app.util.AppHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

/**
 * Edit screen for one MiguelWorkTask under fatherQuery. The same screen creates the task when it
 * has no id and updates it when it has one.
 */
public class MiguelWorkTaskEditDetailActivity extends EditDetailBaseActivity {

    public TextInputLayout nameLayout;

    public AdView adView;

    @Override
    public MiguelQuery createQuery() {
        return new MiguelWorkTask();
    }

    @Override
    public void onSave() {
        MiguelWorkTask item = null;
        // Nothing is written unless the name field passes the required check.
        if (AppHelper.checkRequired(this, nameLayout)) {
            item = (MiguelWorkTask) query;
            String name = null;
            if (nameLayout.getEditText() != null) {
                // The typed text is passed through MiguelUtils.capitalizeWords before it is
                // stored. If the layout has no EditText, the name is set to null.
                name = MiguelUtils.capitalizeWords(nameLayout.getEditText().getText().toString());
            }
            item.setName(name);
        }
        // If the required check failed, item is still null and the whole write is skipped. A null
        // or blank parent id also skips it, since the task is saved under that id. In both cases
        // the progress bar stays hidden.
        if (item != null && fatherQuery != null && fatherQuery.get_id() != null && !fatherQuery.get_id().trim().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            // A task opened for editing carries a non-blank id, so it is updated. A new task, with
            // a null or blank id, is created instead.
            if (item.get_id() != null && !item.get_id().trim().isEmpty()) {
                AppHelper.update((FirebaseApplication) getApplication(), fatherQuery.get_id(), item, this);
            } else {
                AppHelper.create((FirebaseApplication) getApplication(), fatherQuery.get_id(), item, this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which receives this layout id; the findViewById calls
        // below rely on that content already being in place.
        layoutResId = R.layout.activity_miguel_work_task_edit_detail;
        super.onCreate(savedInstanceState);

        nameLayout = findViewById(R.id.til_name);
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

        // Only a MiguelWorkTask extra replaces the query.
        if (getIntent() != null && getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelWorkTask) {
            query = (MiguelWorkTask) getIntent().getSerializableExtra("QUERY_KEY");
        }
    }

    @Override
    public void setupContent() {
        progressBar.setVisibility(View.GONE);

        if (nameLayout.getEditText() != null) {
            nameLayout.getEditText().setText(query.getName());
        }
    }

}
