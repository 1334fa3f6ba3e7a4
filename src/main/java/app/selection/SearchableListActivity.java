/*
 * Adds a search action to a selectable list screen and sends each query to the list adapter's
 * filter. The menu is built only when searchEnabled is set and the system search service is
 * available. The search item starts hidden and is shown only when items holds data.
 * updateSelectionUi hides it while a selection is active and shows it again afterwards if there
 * are items. Subclasses must assign items and listAdapter for search to appear and to act.
 */
package app.selection;

import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import app.R;

import java.util.List;

public class SearchableListActivity<T> extends SelectionActivity implements SearchView.OnQueryTextListener {
    public MenuItem searchMenuItem;
    public List<T> items;
    public SelectableAdapter<?, T> listAdapter;
    /**
     * Read in onCreateOptionsMenu, so it must be set before the options menu is created.
     */
    public boolean searchEnabled=false;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(searchEnabled) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            if (null != searchManager) {
                getMenuInflater().inflate(R.menu.standard_abm_search, menu);


                searchMenuItem = menu.findItem(R.id.menu_action_search);
                if (null != searchMenuItem) {
                    SearchView searchView = (SearchView) searchMenuItem.getActionView();
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                    searchView.setIconifiedByDefault(false);
                    searchView.setOnQueryTextListener(this);

                    searchMenuItem.setVisible(false);
                    if (null != items && !items.isEmpty()) {
                        searchMenuItem.setVisible(true);
                    }

                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void updateSelectionUi() {
        super.updateSelectionUi();
        if(searchMenuItem!=null){
            if(isSelectionMode()){
                    searchMenuItem.setVisible(false);
            } else {
                // Leaving selection mode with no items does not change the item's visibility, so
                // it stays as it was.
                if (
                        items != null && !items.isEmpty()) {
                    searchMenuItem.setVisible(true);
                }
            }
        }
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        if(listAdapter!=null) listAdapter.getFilter().filter(query);
        return true;
    }
    /**
     * Filtering runs on every text change, so submit only repeats the current query. Returning
     * true from either method marks the event as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if(listAdapter!=null) listAdapter.getFilter().filter(newText);
        return true;
    }
}
