/*
 * Base list screen that keeps the toolbar, status bar, drawer and pull-to-refresh in step with the
 * current selection. A selection exists when the SelectionTracker holds keys or the adapter's
 * selectedItems is non-empty, and isSelectionMode checks both. clearSelection, the back press and
 * onPause empty those stores. updateSelectionUi switches between a grey contextual bar showing a
 * count and the normal titled bar, and calls setNavigationMode to lock or unlock the drawer.
 * Subclasses must assign adapter, selectionTracker and the views; each member checks for null and
 * skips the step when its field is unset.
 */
package app.selection;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppHelper;

import app.R;
import app.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * BASE CLASS FOR list STANDARD ACTIVITY WITH:
 * - DRAWER MENU
 * - CONTEXTBAR  AND MULTI SELECTION
 * */
public abstract class SelectionActivity extends BaseActivity {
    /**
     * Toolbar title outside selection mode. A null or blank value shows the app name instead.
     */
    public String title=null;
    /**
     * Set by SelectableAdapter.attachHost.
     */
    public SelectableAdapter<?, ?> adapter;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle actionBarDrawerToggle;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SelectionTracker<Long> selectionTracker;
    /**
     * Does nothing without a drawer layout. Any exception thrown while opening is printed and
     * ignored.
     */
    public void openDrawer(){
        try {
            if(drawerLayout!=null) drawerLayout.openDrawer(Gravity.START);
        } catch (Exception exc){
            exc.printStackTrace();
        }
    }
    /**
     * Empties both stores but neither redraws rows nor calls updateSelectionUi. When only
     * selectedItems held items, the caller must refresh.
     */
    public void clearSelection() {
        if(selectionTracker!=null)
            selectionTracker.clearSelection();
        if(adapter!=null)
            adapter.selectedItems.clear();
    }
    /**
     * Returns a copy of selectableList without the selected items. It returns null when the list
     * is null or empty, or when nothing is selected. The tracker's selection is used first and is
     * cleared as a side effect; otherwise the adapter's selectedItems are removed and left in
     * place. Example: list [A,B,C] with tracker keys {0,2} over unfiltered items removes
     * items.get(0)=A and items.get(2)=C, giving [B].
     */
    public <T extends Serializable>  List<T> excludeSelected(List<T> selectableList ){
        if(selectableList==null || selectableList.isEmpty() )
            return null;
        else if (selectionTracker!=null && selectionTracker.hasSelection()){
            LinkedHashSet<Long> selection=new LinkedHashSet<>();
            // The tracker keys are copied to a local set before clearSelection(), so the loop
            // below reads only this copy.
            for(Long key:selectionTracker.getSelection()) selection.add(key);
            selectionTracker.clearSelection();
            List<T> copiedList = new ArrayList<>(selectableList);
            for(Long key:selection){
                try {
                    // Keys are positions in the adapter's (possibly filtered) items. remove(Object)
                    // drops the first equal element. A key outside the list throws and is skipped.
                    int index = key.intValue();
                    copiedList.remove(adapter.items.get(index));
                } catch (Exception exc){
                    exc.printStackTrace();
                }
            }
            return copiedList;
        } else if (hasSelectedItems()){
            try {
                if(adapter!=null && adapter.selectedItems!=null && !adapter.selectedItems.isEmpty()){
                    List<T> remainingItems = new ArrayList<>(selectableList);
                    // removeAll drops every element equal to a selected item, so duplicates are
                    // all removed. The tracker branch removes only the first match.
                    remainingItems.removeAll(adapter.selectedItems);
                    return remainingItems;
                }
            } catch (Exception exc){
                exc.printStackTrace();
            }
        }
        return null;
    }
    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, and closes the screen only when nothing is selected.
        if (isSelectionMode()) {
            if(selectionTracker!=null)
                selectionTracker.clearSelection();
            if(adapter!=null)
                adapter.selectedItems.clear();
            if(adapter !=null)  adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onPause() {
        // The adapter's selected items do not survive a pause. The tracker's selection is kept
        // here and saved with the instance state.
        super.onPause();
        if(adapter!=null) {
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
            updateSelectionUi();
        }
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(selectionTracker!=null) {
            // restores the tracker's selection from the selection library's bundle format
            selectionTracker.onRestoreInstanceState(savedInstanceState);
        }
    }
    /**
     * Returns null in this class, so the empty-state handling in updateSelectionUi acts only when
     * a subclass overrides this.
     */
    public View getEmptyStateView(){
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(selectionTracker!=null) {
            // stores the tracker's selection in the selection library's bundle format
            selectionTracker.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }
    /**
     * True when either store holds a selection.
     */
    public boolean isSelectionMode(){
        return (selectionTracker != null && selectionTracker.hasSelection()) || hasSelectedItems();
    }

    public boolean hasSelectedItems(){
        return (adapter!=null && !adapter.selectedItems.isEmpty());
    }

    public void setNavigationMode(boolean isNavigationMode){
        // Does nothing without a toolbar. Navigation mode unlocks the drawer, and the icon opens
        // it, or goes back when not on the root screen. Otherwise the drawer is locked closed and
        // the icon goes back.
        if(toolbar!=null) {
            if(isNavigationMode) {
                if (actionBarDrawerToggle != null) {
                    actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
                    if(getSupportActionBar()!=null) getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    // Redraws the drawer icon so that it matches the drawer's current open state.
                    actionBarDrawerToggle.syncState();
                } else if(getSupportActionBar()!=null) getSupportActionBar().setDisplayHomeAsUpEnabled(!isRootScreen);
                toolbar.setNavigationOnClickListener(v -> {
                    if(drawerLayout!=null) openDrawer();
                    else if(!isRootScreen) onBackPressed();
                });
                try {
                    if(drawerLayout!=null)
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                if (actionBarDrawerToggle != null) {
                    actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
                }
                if(getSupportActionBar()!=null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(        v -> onBackPressed());
                try {
                    if(drawerLayout!=null)
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Called by the selection observer, by row binding and by lifecycle methods. It does nothing
     * until toolbar is set.
     */
    public void updateSelectionUi(){
        if (toolbar != null) {
            if (isSelectionMode()) {
                AppHelper.hideKeyboard(this);
                // Whenever the tracker holds a selection, its set size is shown. Otherwise
                // selectedItems is counted.
                int selectedItemsCount =
                (selectionTracker != null && selectionTracker.hasSelection()) ? selectionTracker.getSelection().size() :
                            ((adapter!=null ) ? adapter.selectedItems.size() :
                        0);
                // Example: 3 selected keys give "3 " followed by the many_selected string, and 1
                // gives the one_selected string.
                String stringValue = selectedItemsCount +" ";
                if(selectedItemsCount>1)
                    stringValue = stringValue + getString(R.string.many_selected);
                else
                    stringValue = stringValue + getString(R.string.one_selected);
                toolbar.setTitle(stringValue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window statusBarWindow =  getWindow();
                    // The status bar color set on the next line takes effect only when this flag
                    // is on.
                    statusBarWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    statusBarWindow.setStatusBarColor(ContextCompat.getColor(this, R.color.greyScuro));
                }
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.grey));
                // Locks the drawer and makes the navigation icon act as back, so tapping it leaves
                // selection mode through onBackPressed.
                setNavigationMode(false);

                if (  (swipeRefreshLayout != null)) {
                    // Stops any running refresh and blocks pull-to-refresh while a selection is
                    // shown, because selection keys are positions.
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
                View emptyStateView = getEmptyStateView();
                if (  (emptyStateView != null)) {
                    emptyStateView.setVisibility(View.VISIBLE);
                    // Also called from a row's bind, inside the list's layout pass, which would
                    // keep the old size of the views shown or hidden here: lay them out again after it.
                    emptyStateView.post(emptyStateView::requestLayout);
                }
            } else {
                if(   (title==null)   || title.trim().isEmpty())
                    toolbar.setTitle(R.string.app_name);
                else
                    toolbar.setTitle(title);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window statusBarWindow =  getWindow();
                    statusBarWindow.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                }
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                // Restores drawer navigation. It is applied again on every call, even when already
                // in that mode.
                setNavigationMode(true);
                if (   (swipeRefreshLayout != null)) {
                    swipeRefreshLayout.setEnabled(true);
                }
                View emptyStateView = getEmptyStateView();
                if (  (emptyStateView != null)) {
                    emptyStateView.setVisibility(View.GONE);
                    emptyStateView.post(emptyStateView::requestLayout);
                }
            }
        }
    }
}
