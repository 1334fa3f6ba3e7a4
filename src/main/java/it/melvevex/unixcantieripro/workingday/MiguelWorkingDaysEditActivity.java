package it.melvevex.unixcantieripro.workingday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.lib.common.data.listener.WorkingDaysListener;
import app.lib.common.data.listener.WorkingDaysValueListener;
import app.lib.common.ui.activity.EditListBaseActivity;
import app.selection.SelectableAdapter;
import app.workingday.list.WorkingDayAdapter;

import b.b.k.n;

import c.e.b.d.e.l.s;
import c.e.b.d.i.a.w92;
import c.e.c.j.h_2;

import com.google.android.gms.ads.AdView;

import it.melvevex.miguelxlibrary.core.FirebaseApplication;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;
import it.melvevex.unixcantieripro.R;

/**
 * Lists the working days under fatherQuery. Every failure before the read goes to
 * onWorkingDaysError with its own message.
 */
public class MiguelWorkingDaysEditActivity extends EditListBaseActivity implements WorkingDaysListener {

    public AdView adView;

    @Override
    public void loadItems() {
        if (fatherQuery != null && fatherQuery.get_id() != null && !fatherQuery.get_id().trim().isEmpty()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
            }
            final FirebaseApplication app = (FirebaseApplication) getApplication();

            // Each missing precondition (connection, logged-in user, table name from the parent
            // id) reports its own error instead of reading. Any exception reports a generic one.
            boolean internetConnection = false;
            try {
                internetConnection = w92.B0(app);
                if (internetConnection) {
                    String userUid = s.r();
                    if (userUid != null && !userUid.trim().isEmpty()) {
                        // The table name is derived from the parent id; a null or blank result
                        // means nothing is read.
                        String dbName = w92.y0(fatherQuery.get_id());
                        if (dbName != null && !dbName.trim().isEmpty()) {
                            // Read the logged user's node in the matched table
                            h_2.a().b()
                                    .c(dbName)
                                    .c(userUid)
                                    .a(new WorkingDaysValueListener(this));
                        } else {
                            onWorkingDaysError("ORION FIREBASE: No table matched");
                        }

                    } else {
                        onWorkingDaysError("ORION FIREBASE: No user login");
                    }
                } else {
                    onWorkingDaysError("ORION FIREBASE: No internet connection");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onWorkingDaysError("ORION FIREBASE: Unkonw error");
            }

        }
    }

    @Override
    public void setupAdapter() {
        WorkingDayAdapter adapter = (WorkingDayAdapter) listAdapter;
        if (adapter != null) {
            adapter.attachHost(this, false);
            adapter.onItemClickListener = (position, item) -> {
                selectedQuery = item;
                openDetail();
            };
        }
    }

    @Override
    public SelectableAdapter<?, MiguelQuery> createAdapter() {
        return new WorkingDayAdapter(queryList);
    }

    @Override
    public void openDetail() {
        Intent intent = new Intent(this, MiguelWorkingDayEditDetailActivity.class);
        if (fatherQuery != null) {
            intent.putExtra("FATHER_QUERY_KEY", fatherQuery);
        }
        if (selectedQuery != null) {
            intent.putExtra("QUERY_KEY", selectedQuery);
        } else {
            intent.putExtra("TITLE_KEY", getString(R.string.working_day_new));
        }
        startActivityForResult(intent, 22);
        // Cleared after launching so a later openDetail with no tap opens a new working day.
        selectedQuery = null;
    }

    public void onWorkingDaysError(String message) {
        super.showLoadError(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        n.l(true);
        layoutId = R.layout.activity_miguel_working_day_edit;
        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate, so any value set during that call is replaced here.
        optionEnabled = false;

        adView = findViewById(R.id.av_ads);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        w92.W0(this, adView);
    }

}
