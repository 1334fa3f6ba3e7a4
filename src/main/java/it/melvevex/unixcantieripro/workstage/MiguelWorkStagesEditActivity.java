package it.melvevex.unixcantieripro.workstage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.lib.base.firebase.cantieri.WorkStageListView;
import app.lib.base.firebase.cantieri.WorkStageLoadCallback;
import app.lib.base.ui.activity.EditListBaseActivity;
import app.selection.SelectableAdapter;
import app.lib.views.workstage.list.WorkStagePresenter;

import c.e.b.d.e.l.s;
import c.e.b.d.i.a.w92;
import c.e.c.j.h_2;

import com.google.android.gms.ads.AdView;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

/**
 * activity x l'editing/inserimento delle fasi di cantiere
 */
public class MiguelWorkStagesEditActivity extends EditListBaseActivity implements WorkStageListView {

    public AdView adView;

    @Override
    public void loadData() {
        // No parent id, no load. The refresh indicator is only started once this check passes.
        if (parentQuery != null && parentQuery.get_id() != null && !parentQuery.get_id().trim().isEmpty()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
            }
            FirebaseApplication firebaseApp = (FirebaseApplication) getApplication();
            String queryId = parentQuery.get_id();
            // Checks run in order: w92.B0, then a non-blank user id from s.r, then a non-blank
            // table name. The first failure shows its message and stops there.
            try {
                if (w92.B0(firebaseApp)) {
                    String userId = s.r();
                    if (userId != null && !userId.trim().isEmpty()) {
                        // recupero [tableName] corrispondente a questo id
                        String tableName = w92.y0(queryId);
                        if (tableName != null && !tableName.trim().isEmpty()) {
                            // lettura dei dati dell'utente nella tabella individuata
                            h_2.a()
                                    .b()
                                    .c(tableName)
                                    .c(userId)
                                    .a(new WorkStageLoadCallback(this));
                        }
                        else {
                            // notifica su errore
                            showMessage("MIGUEL FIREBASE: No table matched");
                        }
                    }
                    else {
                        // notifica su utente non loggato
                        showMessage("MIGUEL FIREBASE: No user login");
                    }
                }
                else {
                    // notifica su errore di connessione
                    showMessage("MIGUEL FIREBASE: No internet connection");
                }
            }
            catch (Exception ex) {
                // Any exception in the chain ends in the generic message. The refresh indicator
                // started above is not stopped in this method.
                ex.printStackTrace();
                // notifica su errore
                showMessage("MIGUEL FIREBASE: Unkonw error");
            }
        }
    }

    /**
     * configurazione dell'adapter e del click sull'item
     */
    @Override
    public void setupAdapter() {
        if (adapter != null) {
            ((WorkStagePresenter) adapter).attachHost(this, false);
            // impostazione del callback del click sull'item
            ((WorkStagePresenter) adapter).onItemClickListener = (view, object) -> {
                // Set before openDetail, which reads it to pick edit or insert.
                selectedQuery = object;
                openDetail();
            };
        }
    }

    /**
     * creazione dell'adapter specifico di questa classe derivata
     *
     * @return [SelectableAdapter]
     */
    @Override
    public SelectableAdapter<?, MiguelQuery> createAdapter() {
        return new WorkStagePresenter(this, queryList);
    }

    /**
     * lancio di WorkStageEditDetail per l'editing / inserimento della fase di cantiere
     */
    @Override
    public void openDetail() {
        Intent i = new Intent(this, MiguelWorkStageEditDetailActivity.class);
        if (parentQuery != null)
            i.putExtra("FATHER_QUERY_KEY", parentQuery);
        // Editing sends the selected stage. Inserting sends only a title, so the detail screen
        // starts from createQuery.
        if (selectedQuery != null)
            i.putExtra("QUERY_KEY", selectedQuery);
        else
            i.putExtra("TITLE_KEY", getString(R.string.construction_sites_stage_new));
        // 22 is the request code the detail result returns with.
        startActivityForResult(i, 22);
        // Reset so the next launch with no selection is treated as a new stage.
        selectedQuery = null;
    }

    /**
     * visualizzazione messaggi generati da Firebase
     *
     * @param message testo del messaggio da visualizzare
     */
    public void showMessage(String message) {
        super.displayMessage(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        listLayoutId = R.layout.activity_miguel_work_stage_edit;
        super.onCreate(savedInstanceState);
        adView = findViewById(R.id.av_ads);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        w92.W0(this, adView);
    }

}
