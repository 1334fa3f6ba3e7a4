package it.melvevex.unixcantieripro.workstage;

import android.os.Bundle;
import android.view.View;

import app.workingdays.model.WorkStage;
import app.query.edit.EditDetailBaseActivity;
import app.util.MiguelUtils;

import c.e.b.d.i.a.w92;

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
        WorkStage stage =  new WorkStage();
        return stage;
    }

    @Override
    public void onSave() {
        // Stays null unless w92.p accepts the name field, and then nothing is saved.
        WorkStage stage = null;
        if (w92.p(this, _nameLayout)) {
            stage = (WorkStage) query;
            // A missing EditText stores a null name instead of throwing.
            stage.setName(_nameLayout.getEditText() == null ? null : MiguelUtils.capitalizeWords(_nameLayout.getEditText().getText().toString()));
            stage.setStartDateFromDisplay(_startDateButton.getText().toString());
            stage.setEndDateFromDisplay(_endDateButton.getText().toString());
        }
        // A missing or blank parent id stops the save, and the progress view stays hidden.
        if (stage != null && fatherQuery != null && fatherQuery.get_id() != null && !fatherQuery.get_id().trim().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            // A null or blank id takes the c0 path, and any other id takes i0.
            if (stage.get_id() == null || stage.get_id().trim().isEmpty()) {
                w92.c0((FirebaseApplication) getApplication(), fatherQuery.get_id(), stage, this);
            }
            else {
                w92.i0((FirebaseApplication) getApplication(), fatherQuery.get_id(), stage, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == _startDateButton.getId()) {
            Date selectedDate = w92.t(_startDateButton.getText().toString());
            w92.D1(this,selectedDate,(view, year, month, dayOfMonth) -> {
                String newStartDAte = w92.u(dayOfMonth, month, year);
                // faccio il controllo che la data di fine sia antecedente a quella di inizio
                Date selectStartDate = w92.t(newStartDAte);
                // Text that w92.t cannot turn into a Date gives null and skips the adjustment.
                Date actualEndDate = w92.t(_endDateButton.getText().toString());
                // A start later than the current end moves the end to the same date, so the range
                // never inverts.
                if (selectStartDate != null && actualEndDate != null && selectStartDate.compareTo(actualEndDate) > 0) {
                    _endDateButton.setText(newStartDAte);
                }
                _startDateButton.setText(newStartDAte);
            });
        }
        else if (v.getId() == _endDateButton.getId()) {
            Date selectedDate = w92.t(_endDateButton.getText().toString());
            w92.D1(this,selectedDate,(view, year, month, dayOfMonth) -> {
                String newEndDAte = w92.u(dayOfMonth, month, year);
                // faccio il controllo che la data di fine sia antecedente a quella di inizio
                Date selectEndDate = w92.t(newEndDAte);
                Date actualStartDate = w92.t(_startDateButton.getText().toString());
                // An end earlier than the current start moves the start back to the same date.
                if (selectEndDate != null && actualStartDate != null && actualStartDate.compareTo(selectEndDate) > 0) {
                    _startDateButton.setText(newEndDAte);
                }
                _endDateButton.setText(newEndDAte);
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
        w92.W0(this, adView);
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
        WorkStage builtSite = ((WorkStage) query);
        String startDate = builtSite.getStartDateForDisplay();
        _startDateButton.setText(startDate);
        String endDate = builtSite.getEndDateForDisplay();
        _endDateButton.setText(endDate);
        String name = builtSite.getName();
        if (_nameLayout.getEditText() != null) {
            _nameLayout.getEditText().setText(name);
        }
    }

}
