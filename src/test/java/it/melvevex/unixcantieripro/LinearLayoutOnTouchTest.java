/*
 * Feeds DOWN, MOVE and UP MotionEvents to a LinearLayoutOnTouch and counts click-listener calls
 * after each one. The expected table shows that DOWN and UP each fire a click while MOVE does not.
 * dispatchTouchEvent reports the event as consumed only for MOVE.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import it.melvevex.miguelxlibrary.view.migueldish.ui.LinearLayoutOnTouch;

/** LinearLayoutOnTouch: a touch down or up counts as a click, and leaves the event to its parent. */
@RunWith(RobolectricTestRunner.class)
public class LinearLayoutOnTouchTest {

    @Test
    public void aTouchDownOrUpIsAClick() {
        LinearLayoutOnTouch layout = new LinearLayoutOnTouch(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        layout.setOnClickListener(view -> clicks.incrementAndGet());
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // These are running totals: 1 after DOWN, still 1 after MOVE, 2 after UP.
        int[] expected = {1, 1, 2};
        for (int i = 0; i < actions.length; i++) {
            // obtain(downTime 0, eventTime 0, action, x 1, y 1, metaState 0). The expected boolean
            // is true only for MOVE, so DOWN and UP come back not consumed.
            assertEquals(actions[i] == MotionEvent.ACTION_MOVE, layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 1, 1, 0)));
            assertEquals(expected[i], clicks.get());
        }
    }
}
