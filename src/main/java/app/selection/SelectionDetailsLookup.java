package app.selection;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.w.d.s;

public class SelectionDetailsLookup extends s<Long> {

    public RecyclerView recyclerView;
    public SelectionDetailsLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    @Override
    public s.a_2<Long> a(MotionEvent e) {
        View view = recyclerView.C(e.getX(), e.getY());
        if (view == null) return null; // Return null if no view is found at the touch location
        RecyclerView.z holder = recyclerView.L(view);
        if (holder instanceof SelectableViewHolder<?>)
            return ((SelectableViewHolder<?>) holder).selectionDetails;
        else
            return null;
    }
}
