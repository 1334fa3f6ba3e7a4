package it.melvevex.unixcantieripro.workstage;

import android.os.Bundle;
import android.view.View;

import app.workingdays.model.WorkStage;
import app.query.edit.EditDetailBaseActivity;
import app.util.MiguelUtils;

import app.util.AppHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.Date;

/**
 * Edit screen for one WorkStage, saved under the record held in fatherQuery. The dates live only
 * as button text until onSave reads them.
 */
public class MiguelWorkStageEditDetailActivity extends EditDetailBaseActivity implements View.OnClickListener {

    public ExtendedFloatingActionButton _startDateButton;
    public ExtendedFloatingActionButton _endDateButton;
    public TextInputLayout _nameLayout;

    public AdView adView;

    @Override
    public MiguelQuery createQuery() {
        // Empty stage used when the intent carries no WorkStage under QUERY_KEY.
        return new WorkStage();
    }

    @Override
    public void onSave() {
        // Stays null unless AppHelper.checkRequired accepts the name field, and then nothing is saved.
        WorkStage stage = null;
        if (AppHelper.checkRequired(this, _nameLayout)) {
            stage = (WorkStage) query;
            // A missing EditText stores a null name instead of throwing.
            stage.setName(_nameLayout.getEditText() == null ? null : MiguelUtils.capitalizeWords(_nameLayout.getEditText().getText().toString()));
            stage.setStartDateFromDisplay(_startDateButton.getText().toString());
            stage.setEndDateFromDisplay(_endDateButton.getText().toString());
        }
        // A missing or blank parent id stops the save, and the progress view stays hidden.
        if (stage != null && fatherQuery != null && fatherQuery.get_id() != null && !fatherQuery.get_id().trim().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            // A null or blank id creates a new stage, and any other id updates the stored one.
            if (stage.get_id() == null || stage.get_id().trim().isEmpty()) {
                AppHelper.create((FirebaseApplication) getApplication(), fatherQuery.get_id(), stage, this);
            }
            else {
                AppHelper.update((FirebaseApplication) getApplication(), fatherQuery.get_id(), stage, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == _startDateButton.getId()) {
            Date selectedDate = AppHelper.parseDisplayDate(_startDateButton.getText().toString());
            AppHelper.showDatePicker(this,selectedDate,(view, year, month, dayOfMonth) -> {
                String newStartDate = AppHelper.formatDisplayDate(dayOfMonth, month, year);
                // faccio il controllo che la data di fine sia antecedente a quella di inizio
                Date selectStartDate = AppHelper.parseDisplayDate(newStartDate);
                // Text that AppHelper.parseDisplayDate cannot turn into a Date gives null and skips the adjustment.
                Date currentEndDate = AppHelper.parseDisplayDate(_endDateButton.getText().toString());
                // A start later than the current end moves the end to the same date, so the range
                // never inverts.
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
                // faccio il controllo che la data di fine sia antecedente a quella di inizio
                Date selectEndDate = AppHelper.parseDisplayDate(newEndDate);
                Date currentStartDate = AppHelper.parseDisplayDate(_startDateButton.getText().toString());
                // An end earlier than the current start moves the start back to the same date.
                if (selectEndDate != null && currentStartDate != null && currentStartDate.compareTo(selectEndDate) > 0) {
                    _startDateButton.setText(newEndDate);
                }
                _endDateButton.setText(newEndDate);
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which runs with the value it holds then.
        layoutResId = R.layout.activity_miguel_work_stage_edit_detail;
        super.onCreate(savedInstanceState);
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
            // A missing or non-WorkStage extra fails instanceof and leaves query as
            // super.readIntentExtras left it.
            if (getIntent().getSerializableExtra("QUERY_KEY") instanceof WorkStage) {
                query = (WorkStage) getIntent().getSerializableExtra("QUERY_KEY");
            }
        }
    }

    @Override
    public void setupContent() {
        progressBar.setVisibility(View.GONE);
        // query must be a WorkStage here, or the cast throws.
        WorkStage workStage = ((WorkStage) query);
        String startDate = workStage.getStartDateForDisplay();
        _startDateButton.setText(startDate);
        String endDate = workStage.getEndDateForDisplay();
        _endDateButton.setText(endDate);
        String name = workStage.getName();
        if (_nameLayout.getEditText() != null) {
            _nameLayout.getEditText().setText(name);
        }
    }

}
