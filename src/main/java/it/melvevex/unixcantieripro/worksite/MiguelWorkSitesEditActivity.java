package it.melvevex.unixcantieripro.worksite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.firebase.query.WorkSiteListView;
import app.query.edit.EditListBaseActivity;
import app.selection.SelectableAdapter;
import app.worksite.list.WorkSiteAdapter;

import app.util.AppHelper;

import com.google.android.gms.ads.AdView;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the work sites belonging to currentQuery. Tapping a row, or opening with no selection,
 * leads to the detail screen.
 */
public class MiguelWorkSitesEditActivity extends EditListBaseActivity implements WorkSiteListView {

    public AdView adView;

    @Override
    public void loadItems() {
        // Without a non-blank parent id nothing is loaded and the refresh indicator is left
        // untouched.
        if (currentQuery != null && currentQuery.get_id() != null && !currentQuery.get_id().trim().isEmpty()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
            }
            // This activity is passed as the listener, so results come back through
            // onWorkSitesLoaded or onWorkSitesError.
            AppHelper.loadWorkSites((FirebaseApplication) getApplication(), currentQuery.get_id(), this);
        }
    }

    /**
     * configurazione dell'adapter e del click sull'item
     */
    @Override
    public void initRecyclerAdapter() {
        // With no adapter yet, rows get no click handler.
        if (listAdapter != null) {
            ((WorkSiteAdapter) listAdapter).attachHost(this, false);
            // impostazione del callback del click sull'item
            ((WorkSiteAdapter) listAdapter).onItemClickListener = (position, item) -> {
                // Must be set before openDetail, which reads it to choose between editing and
                // creating.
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
        return new WorkSiteAdapter(this, items);
    }

    /**
     * lancio di WorkSiteEditDetail per l'editing / inserimento del cantiere
     */
    @Override
    public void openDetail() {
        Intent intent = new Intent(this, MiguelWorkSiteEditDetailActivity.class);
        if (currentQuery != null)
            intent.putExtra("FATHER_QUERY_KEY", currentQuery);
        // A selected row is sent for editing. With no selection only a title is sent, and the
        // detail screen starts from createQuery.
        if (pendingQuery != null)
            intent.putExtra("QUERY_KEY", pendingQuery);
        else
            intent.putExtra("TITLE_KEY", getString(R.string.construction_site_new));
        // 22 is the request code the detail result comes back with.
        startActivityForResult(intent, 22);
        // Cleared after the launch so a later openDetail with no selection opens a new entry, not
        // the previous row.
        pendingQuery = null;
    }

    /**
     * caricamento con successo delle righe in lista
     *
     * @param siteList lista dei cantieri reperiti da Firebase
     */
    @Override
    public void onWorkSitesLoaded(List<MiguelWorkSite> siteList) {
        // The loaded list is copied, so items is never the same instance the caller passed in.
        this.items = new ArrayList<>(siteList);
        // rinizializzazione dell'adapter per l'avvertimento del
        //  cambio delle righe
        updateList();
    }

    /**
     * visualizzazione messaggi generati da Firebase
     *
     * @param message testo del messaggio da visualizzare
     */
    @Override
    public void onWorkSitesError(String message) {
        super.onError(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.activity_miguel_work_site_edit;
        super.onCreate(savedInstanceState);
        adView = findViewById(R.id.av_ads);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppHelper.loadBanner(this, adView);
    }

}
