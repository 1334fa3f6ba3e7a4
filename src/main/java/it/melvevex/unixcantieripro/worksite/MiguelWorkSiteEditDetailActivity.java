package it.melvevex.unixcantieripro.worksite;

import android.os.Bundle;
import android.view.View;

import app.query.edit.EditDetailBaseActivity;
import app.util.MiguelUtils;

import app.util.AppHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.Date;

/**
 * Edit screen for one MiguelWorkSite, saved under the record held in fatherQuery. The dates live
 * only as display text on the two buttons until onSave reads them back.
 */
public class MiguelWorkSiteEditDetailActivity extends EditDetailBaseActivity implements View.OnClickListener {

    public ExtendedFloatingActionButton _startDateButton;
    public ExtendedFloatingActionButton _endDateButton;
    public TextInputLayout _nameLayout;

    public AdView adView;

    @Override
    public MiguelQuery createQuery() {
        // Starts from an empty work site. readIntentExtras replaces it when the intent carries a
        // MiguelWorkSite under QUERY_KEY.
        return new MiguelWorkSite();
    }

    @Override
    public void onSave() {
        // Stays null unless AppHelper.checkRequired accepts the name field, and a null here skips the save entirely.
        MiguelWorkSite workSite = null;
        if (AppHelper.checkRequired(this, _nameLayout)) {
            workSite = (MiguelWorkSite) query;
            // A missing EditText stores a null name instead of throwing.
            workSite.setName(_nameLayout.getEditText() == null ? null : MiguelUtils.capitalizeWords(_nameLayout.getEditText().getText().toString()));
            workSite.setStartDateFromDisplay(_startDateButton.getText().toString());
            workSite.setEndDateFromDisplay(_endDateButton.getText().toString());
        }
        // Nothing is saved, and no progress is shown, unless the parent id is present and not
        // blank.
        if (workSite != null && fatherQuery != null && fatherQuery.get_id() != null && !fatherQuery.get_id().trim().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            // A null or blank id creates a new work site, and any other id updates the stored one.
            if (workSite.get_id() == null || workSite.get_id().trim().isEmpty()) {
                AppHelper.create((FirebaseApplication) getApplication(), fatherQuery.get_id(), workSite, this);
            }
            else {
                AppHelper.update((FirebaseApplication) getApplication(), fatherQuery.get_id(), workSite, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == _startDateButton.getId()) {
            Date selectedDate = AppHelper.parseDisplayDate(_startDateButton.getText().toString());
            AppHelper.showDatePicker(this,selectedDate,(view, year, month, dayOfMonth) -> {
                String newStartDate = AppHelper.formatDisplayDate(dayOfMonth, month, year);
                // feccio il controllo che la data di fine sia antecedente a quella di inizio
                Date selectStartDate = AppHelper.parseDisplayDate(newStartDate);
                // A button text that AppHelper.parseDisplayDate cannot turn into a Date gives null, which skips the
                // adjustment below.
                Date currentEndDate = AppHelper.parseDisplayDate(_endDateButton.getText().toString());
                // A start later than the current end pulls the end forward to the same date, so
                // start never ends up after end.
                if (selectStartDate != null && currentEndDate != null && selectStartDate.compareTo(currentEndDate) > 0) {
                    _endDateButton.setText(newStartDate);
                }
                _startDateButton.setText(newStartDate);
            });
        }
        else if (v.getId() == _endDateButton.getId()) {
            Date selectedDate = AppHelper.parseDisplayDate(_endDateButton.getText().toString());
            AppHelper.showDatePicker(this,selectedDate,(view, year, month, dayOfMonth) -> {
                String newEndDate = AppHelper.formatDisplayDate(dayOfMonth, month, year);
                // feccio il controllo che la data di fine sia antecedente a quella di inizio
                Date selectEndDate = AppHelper.parseDisplayDate(newEndDate);
                Date currentStartDate = AppHelper.parseDisplayDate(_startDateButton.getText().toString());
                // An end earlier than the current start pulls the start back to the same date.
                if (selectEndDate != null && currentStartDate != null && currentStartDate.compareTo(selectEndDate) > 0) {
                    _startDateButton.setText(newEndDate);
                }
                _endDateButton.setText(newEndDate);
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be assigned before super.onCreate, which runs with the value it holds at that
        // moment.
        layoutResId = R.layout.activity_miguel_work_site_edit_detail;
        super.onCreate(savedInstanceState);
        // These lookups come after super.onCreate, once the content layout is in place.
        _startDateButton = findViewById(R.id.efab_start_date);
        _startDateButton.setOnClickListener(this);
        _endDateButton = findViewById(R.id.efab_end_date);
        _endDateButton.setOnClickListener(this);
        _nameLayout = findViewById(R.id.til_name);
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
        if (getIntent() != null) {
            // instanceof is false for a missing extra, so a missing or differently typed extra
            // leaves query as super.readIntentExtras left it.
            if (getIntent().getSerializableExtra("QUERY_KEY") instanceof MiguelWorkSite) {
                query = (MiguelWorkSite) getIntent().getSerializableExtra("QUERY_KEY");
            }
        }
    }

    @Override
    public void setupContent() {
        progressBar.setVisibility(View.GONE);
        // query must be a MiguelWorkSite here, or the cast throws.
        MiguelWorkSite workSite = ((MiguelWorkSite) query);
        String startDate = workSite.getStartDateForDisplay();
        _startDateButton.setText(startDate);
        String endDate = workSite.getEndDateForDisplay();
        _endDateButton.setText(endDate);
        String name = workSite.getName();
        if (_nameLayout.getEditText() != null) {
            _nameLayout.getEditText().setText(name);
        }
    }

}
