/*
 * A LinearLayout that fires performClick both when a touch goes down and when it goes up. For
 * those two events it returns false, so it does not consume them. All other actions get the
 * default LinearLayout handling.
 */
package it.melvevex.miguelxlibrary.view.migueldish.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutOnTouch extends LinearLayout {

    public LinearLayoutOnTouch(Context context) {
        super(context);
    }

    public LinearLayoutOnTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutOnTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutOnTouch(Context context, AttributeSet attrs, int defStyle,
                               int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Reports the click as handled whether or not a click listener is set.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            // both down and up are reported as a click
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                performClick();
                return false;
            default:
                return super.onTouchEvent(e);
        }
    }
}
