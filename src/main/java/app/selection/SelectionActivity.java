package app.selection;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.k.c_2;
import b.w.d.f0;
import b.w.d.n0;
import b.w.d.o0;

import c.e.b.d.i.a.w92;

import app.R;
import app.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * BASE CLASS FOR list STANDARD ACTIVITY WITH:
 * - DRAWER MENU
 * - CONTEXTBAR  AND MULTI SELECTION
 * */
public abstract class SelectionActivity extends BaseActivity {
    public String title=null;
    public SelectableAdapter<?, ?> adapter;
    public DrawerLayout drawerLayout;
    public c_2 actionBarDrawerToggle;
    public SwipeRefreshLayout swipeRefreshLayout;
    public n0<Long> selectionTracker;
    public void closeDrawer(){
        try {
            if(drawerLayout!=null) drawerLayout.t(8388611);
        } catch (Exception exc){
            exc.printStackTrace();
        }
    }
    /**
     * Clears both selection sources without redrawing the rows or the toolbar.
     */
    public void clearSelection() {
        if(selectionTracker!=null)
            selectionTracker.e();
        if(adapter!=null)
            adapter.selectedItems.clear();
    }
    /**
     * Returns a copy of selectableList without the selected items. Returns null for null or empty
     * input, and also when nothing is selected.
     */
    public <T extends Serializable>  List<T> excludeSelected(List<T> selectableList ){
        if(selectableList==null || selectableList.isEmpty() )
            return null;
        else if (selectionTracker!=null && selectionTracker.g()){
            LinkedHashSet<Long> selection=new LinkedHashSet<>();
            LinkedHashSet<Long> previousSelection=new LinkedHashSet<>();
            f0 selection2 = ((b.w.d.h_2)selectionTracker).a_5;
            // The tracker keys are copied to a local set before selectionTracker.e(), so the loop
            // below reads only this copy.
            selection.clear();
            selection.addAll(selection2.c);
            previousSelection.clear();
            previousSelection.addAll(selection2.d);
            selectionTracker.e();
            List<T> copiedList = new ArrayList<>(selectableList);
            for(Long key:selection){
                try {
                    // Keys are positions in selectableList. remove(Object) drops the first equal
                    // element. A key outside the list throws and is skipped.
                    int index = key.intValue();
                    copiedList.remove(selectableList.get(index));
                } catch (Exception exc){
                    exc.printStackTrace();
                }
            }
            return copiedList;
        } else if (hasSelectedItems()){
            try {
                if(adapter!=null && adapter.selectedItems!=null && !adapter.selectedItems.isEmpty()){
                    List<T> adaptedPopulation = new ArrayList<>(selectableList);
                    // removeAll drops every element equal to a selected one, including duplicates.
                    adaptedPopulation.removeAll(adapter.selectedItems);
                    return adaptedPopulation;
                }
            } catch (Exception exc){
                exc.printStackTrace();
            }
        }
        return null;
    }
    @Override
    public void onBackPressed() {
        // Back while selecting clears both sources and redraws, instead of leaving the screen.
        if (isSelectionMode()) {
            if(selectionTracker!=null)
                selectionTracker.e();
            if(adapter!=null)
                adapter.selectedItems.clear();
            RecyclerView.e_2 recyclerAdapter = adapter;
            if(recyclerAdapter !=null)  recyclerAdapter.c_4.b();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Only the adapter's own selection is dropped on pause. The tracker's selection remains
        // for onSaveInstanceState.
        if(adapter!=null) {
            adapter.selectedItems.clear();
            adapter.c_4.b();
            updateSelectionUi();
        }
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(selectionTracker!=null) {
            // restores the tracker's selection from the selection library's bundle format
            b.w.d.h_2 tracker = (b.w.d.h_2) selectionTracker;
            if (savedInstanceState != null) {
                // The key must match the one written in onSaveInstanceState: the prefix plus
                // tracker.i.
                Bundle selectionState = savedInstanceState.getBundle("androidx.recyclerview.selection:" + tracker.i);
                if (selectionState != null) {
                    o0 storage = tracker.e;
                    String type = selectionState.getString("androidx.recyclerview.selection.type", null);
                    long[] entries;
                    f0 restored;
                    // Entries are used only when the saved type name equals storage.a_5's
                    // canonical name; otherwise nothing is restored.
                    if (type != null && type.equals(storage.a_5.getCanonicalName())
                            && (entries = selectionState.getLongArray("androidx.recyclerview.selection.entries")) != null) {
                        restored = new f0<>();
                        for (long entry : entries) {
                            restored.c.add(entry);
                        }
                    } else {
                        restored = null;
                    }
                    if (restored != null && !restored.isEmpty()) {
                        a.a.b.a.a_2.f(true);
                        for (Object key : restored.c) {
                            // A key is added only when tracker.k accepts it and the set did not
                            // already hold it, so q runs once per new key.
                            if (tracker.k(key, true) && tracker.a_5.add(key)) {
                                tracker.q(key, true);
                            }
                        }
                    }
                }
            }
        }
    }
    public View getEmptyStateView(){
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(selectionTracker!=null) {
            // stores the tracker's selection in the selection library's bundle format
            b.w.d.h_2 tracker = (b.w.d.h_2) selectionTracker;
            // Nothing is written for an empty selection, so restore finds no bundle and keeps the
            // current state.
            if (!tracker.a_5.isEmpty()) {
                String key = "androidx.recyclerview.selection:" + tracker.i;
                o0 storage = tracker.e;
                f0 selection = tracker.a_5;
                Bundle selectionState = new Bundle();
                selectionState.putString("androidx.recyclerview.selection.type", storage.a_5.getCanonicalName());
                // Example: a selection of 2 and 5 is stored as entries [2, 5] with the type name.
                // The order follows the set's iterator.
                long[] entries = new long[selection.size()];
                int i = 0;
                Iterator iterator = selection.iterator();
                while (iterator.hasNext()) {
                    entries[i] = (Long) iterator.next();
                    i++;
                }
                selectionState.putLongArray("androidx.recyclerview.selection.entries", entries);
                outState.putBundle(key, selectionState);
            }
        }
        super.onSaveInstanceState(outState);
    }
    public boolean isSelectionMode(){
        // True if either the tracker or the adapter list holds a selection.
        return (selectionTracker != null && selectionTracker.g()) || hasSelectedItems();
    }

    public boolean hasSelectedItems(){
        return (adapter!=null && !adapter.selectedItems.isEmpty());
    }

    public void setNavigationMode(boolean isNavigationMode){
        // Does nothing without a toolbar. Navigation mode unlocks the drawer, and the icon closes
        // it, or goes back when not on the root screen. Otherwise the drawer is locked closed and
        // the icon goes back.
        if(toolbar!=null) {
            if(isNavigationMode) {
                if (actionBarDrawerToggle != null) {
                    actionBarDrawerToggle.f(true);
                    if(a0()!=null) a0().m(false);
                    actionBarDrawerToggle.h();
                } else if(a0()!=null) a0().m(!isRootScreen);
                toolbar.setNavigationOnClickListener(v -> {
                    if(drawerLayout!=null) closeDrawer();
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
                    actionBarDrawerToggle.f(false);
                }
                if(a0()!=null) a0().m(true);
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
    public void updateSelectionUi(){
        if (toolbar != null) {
            if (isSelectionMode()) {
                w92.C0(this);
                // Whenever a tracker exists, its set size is shown. selectedItems is counted only
                // when there is no tracker.
                int selectedItemsCount =
                (selectionTracker != null ) ? ((b.w.d.h_2)selectionTracker).a_5.size() :
                            ((adapter!=null ) ? adapter.selectedItems.size() :
                        0);
                String stringValue = selectedItemsCount +" ";
                // "2 " plus many_selected for counts above 1; 0 and 1 use one_selected.
                if(selectedItemsCount>1)
                    stringValue = stringValue + getString(R.string.many_selected);
                else
                    stringValue = stringValue + getString(R.string.one_selected);
                toolbar.setTitle(stringValue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window statusBarWindow =  getWindow();
                    statusBarWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    statusBarWindow.setStatusBarColor(b.i.f.a_2.c(this, R.color.greyScuro));
                }
                toolbar.setBackgroundColor(b.i.f.a_2.c(this, R.color.grey));
                setNavigationMode(false);

                if (  (swipeRefreshLayout != null)) {
                    // Pull-to-refresh is stopped and disabled while selecting, and enabled again
                    // on exit.
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                }
                View emptyStateView = getEmptyStateView();
                if (  (emptyStateView != null)) {
                    emptyStateView.setVisibility(View.VISIBLE);
                }
            } else {
                // A null or blank title falls back to app_name.
                if(   (title==null)   || title.trim().isEmpty())
                    toolbar.setTitle(R.string.app_name);
                else
                    toolbar.setTitle(title);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window statusBarWindow =  getWindow();
                    statusBarWindow.setStatusBarColor(b.i.f.a_2.c(this, R.color.colorPrimaryDark));
                }
                toolbar.setBackgroundColor(b.i.f.a_2.c(this, R.color.colorPrimary));
                setNavigationMode(true);
                if (   (swipeRefreshLayout != null)) {
                    swipeRefreshLayout.setEnabled(true);
                }
                View emptyStateView = getEmptyStateView();
                if (  (emptyStateView != null)) {
                    emptyStateView.setVisibility(View.GONE);
                }
            }
        }
    }
}
