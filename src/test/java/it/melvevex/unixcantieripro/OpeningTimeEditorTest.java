/*
 * Runs the opening-time editor through AppDriver with a week serialized by Gson into the EDIT_KEY
 * extra, then reads the edited week back from the activity's result intent. Along the way it
 * checks Monday's shown fields including its pause, and that a closing time of 13:00, before the
 * 14:00 pause end, brings up the ordering error. It also checks that Tuesday's hours can be
 * applied to every day, and that marking Friday closed survives the save.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.openingtime.OpeningTimeListType;
import it.melvevex.miguelxlibrary.firebase.openingtime.OpeningTime;
import it.melvevex.miguelxlibrary.view.openingtime.OpeningTimeDayAddEditActivity;

/** The opening-time editor, started by a caller's intent with a week, returns the edited week. */
@RunWith(RobolectricTestRunner.class)
public class OpeningTimeEditorTest {

    @Test
    public void editsTheGivenWeekAndReturnsIt() {
        // A null argument gives a fresh seven-day list, which is filled here with 09:00-17:00 on
        // every day.
        List<OpeningTime> week = OpeningTime.initWeekList(null);
        for (OpeningTime day : week) {
            day.setOpenTime("09:00");
            day.setClosedTime("17:00");
        }
        week.get(0).setPauseTime("12:00");
        week.get(0).setPauseEndTime("14:00");
        AppDriver app = new AppDriver();
        Activity editor = app.open(new Intent(RuntimeEnvironment.getApplication(), OpeningTimeDayAddEditActivity.class)
                .putExtra("EDIT_KEY", new Gson().toJson(week)));
        // In the rendered screen, an unchecked box shows as [ ], and Monday's times appear as
        // open, pause, pause end, close.
        assertTrue(app.screen(), app.screen().contains("Monday\n[ ] Closed\n09:00\n12:00\n14:00\n17:00\n"));
        app.tap("til_closure");
        app.answerPicker("13:00");
        assertTrue(app.screen(), app.screen().contains("The opening time must be earlier than the closing time"));
        // Going back leaves Monday exactly as sent, so the rejected 13:00 was not kept.
        app.back();
        assertTrue(app.screen(), app.screen().contains("Monday\n[ ] Closed\n09:00\n12:00\n14:00\n17:00\n"));

        app.pick("sp_day_of_week", "Tuesday");
        app.tap("til_opening");
        app.answerPicker("07:30");
        assertTrue(app.screen(), app.screen().contains("Tuesday\n[ ] Closed\n07:30\n17:00\n"));
        // Applies Tuesday's 07:30-17:00 to the whole week. Friday then shows no pause, and the
        // final check expects no pause on any day, Monday included.
        app.tap("efab_day_for_all_week");
        app.pick("sp_day_of_week", "Friday");
        assertTrue(app.screen(), app.screen().contains("Friday\n[ ] Closed\n07:30\n17:00\n"));
        app.tap("cb_closed");
        app.menu("menu_action_save");

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // OpeningTimeListType supplies the generic list type that Gson needs to rebuild
        // List<OpeningTime>.
        List<OpeningTime> edited = new Gson().fromJson(shadowOf(editor).getResultIntent().getStringExtra("EDIT_KEY"), new OpeningTimeListType().getType());
        assertEquals(7, edited.size());
        for (OpeningTime day : edited) {
            // With Monday as day 0, Friday is day 4. It is the only closed day, and its toString
            // is empty; every other day reads 07:30 - 17:00.
            assertEquals(day.getDay_of_week() == 4 ? "" : "07:30 - 17:00", day.toString());
            assertEquals(day.getDay_of_week() == 4, day.isClosed());
        }
    }
}
