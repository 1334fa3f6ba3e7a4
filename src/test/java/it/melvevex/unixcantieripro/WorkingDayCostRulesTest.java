package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;

import app.workingdays.model.WorkingDay;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;

import org.junit.Test;

import java.util.Locale;

/** The cost rules of WorkingDay.setHourAndCost where they reset the amounts (the normal path is in WorkingDaysTest). */
public class WorkingDayCostRulesTest {
    static {
        Locale.setDefault(Locale.US); // formatPrice writes the amounts in the default locale
    }

    /** A day with workers of the given daily costs, already worked out for 6 hours. */
    private static WorkingDay dayOf(String... dailyCosts) {
        WorkingDay day = new WorkingDay();
        for (String cost : dailyCosts) {
            MiguelWorker worker = new MiguelWorker();
            worker._id = "w" + cost;
            worker.daily_cost = cost;
            day.addWorker(worker);
        }
        day.setHourAndCost("6");
        return day;
    }

    private static String amounts(WorkingDay day) {
        return day.day_cost + " " + day.hourly_cost + " " + day.day_total + " hours " + day.hours;
    }

    @Test
    public void noWorkersNoHoursOrZeroHoursResetTheAmountsAndKeepTheHours() {
        WorkingDay day = dayOf("120", "80");
        assertEquals("200.00 25.00 150.00 hours 6", amounts(day));
        day.setHourAndCost("0");
        assertEquals("0.00 0.00 0.00 hours 6", amounts(day));
        day = dayOf("120", "80");
        day.setHourAndCost(" ");
        assertEquals("0.00 0.00 0.00 hours 6", amounts(day));
        day = dayOf("120", "80");
        day.removeWorker(1);
        day.removeWorker(0);
        day.setHourAndCost("6");
        assertEquals("0.00 0.00 0.00 hours 6", amounts(day));
    }

    @Test
    public void hoursThatAreNotAWholeNumberResetTheAmounts() {
        for (String hours : new String[] {"6.5", "six", " 6"}) {
            WorkingDay day = dayOf("120", "80");
            day.setHourAndCost(hours);
            assertEquals(hours, "0.00 0.00 0.00 hours 6", amounts(day));
        }
    }
}
