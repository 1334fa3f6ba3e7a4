package it.melvevex.unixcantieripro.workstage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.firebase.query.WorkStageListView;
import app.firebase.query.WorkStageLoadCallback;
import app.query.edit.EditListBaseActivity;
import app.selection.SelectableAdapter;
import app.workstage.list.WorkStagePresenter;

import app.util.AppHelper;
import app.util.SessionHelper;
import com.google.firebase.database.FirebaseDatabase;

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
    public void loadItems() {
        // No parent id, no load. The refresh indicator is only started once this check passes.
        if (currentQuery != null && currentQuery.get_id() != null && !currentQuery.get_id().trim().isEmpty()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
            }
            FirebaseApplication firebaseApp = (FirebaseApplication) getApplication();
            String queryId = currentQuery.get_id();
            // Checks run in order: AppHelper.isNetworkAvailable, then a non-blank user id from SessionHelper.currentUid, then a non-blank
            // table name. The first failure shows its message and stops there.
            try {
                if (AppHelper.isNetworkAvailable(firebaseApp)) {
                    String userId = SessionHelper.currentUid();
                    if (userId != null && !userId.trim().isEmpty()) {
                        // recupero [tableName] corrispondente a questo id
                        String tableName = AppHelper.tableName(queryId);
                        if (tableName != null && !tableName.trim().isEmpty()) {
                            // lettura dei dati dell'utente nella tabella individuata
                            FirebaseDatabase.getInstance()
                                    .getReference()
                                    .child(tableName)
                                    .child(userId)
                                    .addListenerForSingleValueEvent(new WorkStageLoadCallback(this));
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
    public void initRecyclerAdapter() {
        if (listAdapter != null) {
            ((WorkStagePresenter) listAdapter).attachHost(this, false);
            // impostazione del callback del click sull'item
            ((WorkStagePresenter) listAdapter).onItemClickListener = (position, item) -> {
                // Set before openDetail, which reads it to pick edit or insert.
                pendingQuery = item;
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
        return new WorkStagePresenter(this, items);
    }

    /**
     * lancio di WorkStageEditDetail per l'editing / inserimento della fase di cantiere
     */
    @Override
    public void openDetail() {
        Intent intent = new Intent(this, MiguelWorkStageEditDetailActivity.class);
        if (currentQuery != null)
            intent.putExtra("FATHER_QUERY_KEY", currentQuery);
        // Editing sends the selected stage. Inserting sends only a title, so the detail screen
        // starts from createQuery.
        if (pendingQuery != null)
            intent.putExtra("QUERY_KEY", pendingQuery);
        else
            intent.putExtra("TITLE_KEY", getString(R.string.construction_sites_stage_new));
        // 22 is the request code the detail result returns with.
        startActivityForResult(intent, 22);
        // Reset so the next launch with no selection is treated as a new stage.
        pendingQuery = null;
    }

    /**
     * visualizzazione messaggi generati da Firebase
     *
     * @param message testo del messaggio da visualizzare
     */
    public void showMessage(String message) {
        super.onError(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.activity_miguel_work_stage_edit;
        super.onCreate(savedInstanceState);
        adView = findViewById(R.id.av_ads);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppHelper.loadBanner(this, adView);
    }

}
