/*
 * Robolectric test that seeds the Firebase database under user u1 with two workers, a site and a
 * task, then drives the working-days screens through AppDriver. It checks the error for a day with
 * no worker, and the costs as workers are added and removed. It also checks the saved row and its
 * expanded details and the reopened day. Last, it checks that adding is refused once no site is
 * left.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertTrue;

import com.google.android.material.chip.Chip;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Main > Working days, add a day with two workers, its costs, list, reopen; no sites. */
@RunWith(RobolectricTestRunner.class)
public class WorkingDaysTest {
    @BeforeClass
    public static void signedIn() {
        System.setProperty("standin.signin", "u1;anna@example.com;Anna");
        System.setProperty("standin.signedin", "true");
    }

    private final AppDriver app = new AppDriver();

    /**
     * Builds a map from alternating keys and values; an odd count throws at pairs[i + 1].
     */
    private static Map<String, Object> node(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private void see(String... texts) {
        String screen = app.screen();
        for (String text : texts) {
            assertTrue("\"" + text + "\" not on\n" + screen, screen.contains(text));
        }
    }

    /** The picker's list clicks a moment after the touch. */
    private void addWorker(String worker) {
        app.tap("+ Add a worker");
        app.tap(worker);
        app.waitFor(300);
    }

    @Test
    public void addsListsAndReopensAWorkingDay() {
        // Seeded under u1, the id that opens the standin.signin value.
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("uc_workers").child("u1").child("w1").setValue(node("name", "Mario Rossi", "daily_cost", "120"));
        db.child("uc_workers").child("u1").child("w2").setValue(node("name", "Luigi Bianchi", "daily_cost", "80"));
        db.child("uc_sites").child("u1").child("s1").setValue(node("name", "Via Roma", "start_date", "2024-03-01", "end_date", "2024-09-30"));
        db.child("uc_work_tasks").child("u1").child("t1").setValue(node("name", "Plastering"));

        app.start();
        app.tap("Working days");
        app.tap("efab_add");
        app.tap("efab_date");
        app.answerPicker("2024-05-14");
        app.type("til_hour", "6");
        app.menu("menu_action_save");
        see("Add at least one worker");
        app.back();

        addWorker("Mario Rossi, € 120.00");
        addWorker("Luigi Bianchi, € 80.00");
        // The hourly cost is the day cost over 8, and the day total is that times the hours: 200/8
        // = 25, 25 × 6 = 150.
        see("Day cost: 200.00", "Hourly cost: 25.00", "Day total: 150.00");
        ((Chip) app.find("Luigi Bianchi, € 80.00")).performCloseIconClick();
        app.settle();
        // With one worker left: 120/8 = 15, and 15 × 6 = 90.
        see("Day cost: 120.00", "Hourly cost: 15.00", "Day total: 90.00");
        // Added back so that the saved day has both workers.
        addWorker("Luigi Bianchi, € 80.00");
        app.menu("menu_action_save");

        see("Working days", "14/05/2024", "€ 150.00");
        app.tap("iv_expand");
        // The only seeded site and task show, though the test never picked them.
        see("Mario Rossi, € 120.00,\nLuigi Bianchi, € 80.00", "Via Roma", "Plastering", "€ 200.00", "€ 25.00");
        app.waitFor(3000);
        app.tap("14/05/2024");
        see("Mario Rossi, € 120.00", "Luigi Bianchi, € 80.00", "Hours: 6", "Day cost: 200.00", "Day total: 150.00");
        app.back();

        db.child("uc_sites").removeValue();
        app.tap("efab_add");
        // With uc_sites removed, the add button yields this message.
        see("Add your first construction site before creating a working day");
    }
}

