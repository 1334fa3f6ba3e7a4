/*
 * Plain unit tests of OpeningTime with no Android runtime; the day helper builds a day from its
 * four time strings. They check that initWeekList fills a week up to seven days, and that
 * getEqualWeekList copies one day's hours to all seven. They also cover how toString and
 * getClosingTime render hours, and that equals, hashCode and sorting look only at the day number
 * and the closed flag.
 */
package it.melvevex.unixcantieripro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.melvevex.miguelxlibrary.firebase.openingtime.OpeningTime;

/** OpeningTime's rules: the week list, the copied week, the shown hours, equality and order. */
public class OpeningTimeTest {

    private static OpeningTime day(int day, String open, String pause, String pauseEnd, String close) {
        OpeningTime time = new OpeningTime(day);
        time.setOpenTime(open);
        time.setPauseTime(pause);
        time.setPauseEndTime(pauseEnd);
        time.setClosedTime(close);
        return time;
    }

    @Test
    public void aWeekIsFilledUpToSevenDaysAndCopiedFromOneDay() {
        List<OpeningTime> week = OpeningTime.initWeekList(null);
        assertEquals(7, week.size());
        assertEquals(6, week.get(6).getDay_of_week());
        // A mutable two-day list (days 0 and 1), so initWeekList has to keep both and add days 2
        // to 6.
        List<OpeningTime> two = new ArrayList<>(List.of(day(0, "08:00", null, null, "18:00"), new OpeningTime(1)));
        List<OpeningTime> filled = OpeningTime.initWeekList(two);
        // The input list still has two entries, so initWeekList returns a new list, but one that
        // holds the same day objects.
        assertEquals(2, two.size());
        assertSame(two.get(0), filled.get(0));
        assertEquals(7, filled.size());
        assertEquals(5, filled.get(5).getDay_of_week());

        // Built from Thursday (day 3), yet every copy gets its own day number, with index 6 being
        // day 6.
        List<OpeningTime> copied = OpeningTime.getEqualWeekList(day(3, "08:00", "12:00", "14:00", "18:00"));
        assertEquals(7, copied.size());
        assertEquals(6, copied.get(6).getDay_of_week());
        assertEquals("08:00 - 12:00, 14:00 - 18:00", copied.get(6).toString());
        // listToMap keys each day by its number as a string and maps field names such as
        // closedTime to their values.
        assertEquals("18:00", OpeningTime.listToMap(copied).get("6").get("closedTime"));
    }

    @Test
    public void theHoursShowOnlyForAnOpenDayWithOpeningAndClosing() {
        assertEquals("08:00 - 12:00, 14:00 - 18:00", day(0, "08:00", "12:00", "14:00", "18:00").toString());
        // A blank pause end drops the pause, and the hours show as one span from open to close.
        assertEquals("08:00 - 18:00", day(0, "08:00", "12:00", " ", "18:00").toString());
        // Without a closing time nothing shows, and isAfterClosingTime below is false for the same
        // day.
        assertEquals("", day(0, "08:00", null, null, null).toString());
        OpeningTime closed = day(0, "08:00", null, null, "18:00");
        closed.setClosed(true);
        assertEquals("", closed.toString());
        // A closed day reports no closing time even though 18:00 is set.
        assertNull(closed.getClosingTime());
        assertEquals("18:00", day(0, "08:00", null, null, "18:00").getClosingTime());
        assertFalse(day(0, "08:00", null, null, null).isAfterClosingTime());
    }

    @Test
    public void daysAreEqualByDayAndClosedAndOrderedByDay() {
        OpeningTime monday = day(0, "08:00", null, null, "18:00");
        // Different hours still compare equal, and hash alike, since only the day and the closed
        // flag count.
        assertEquals(monday, day(0, "09:00", null, null, "17:00"));
        assertEquals(monday.hashCode(), day(0, "09:00", null, null, "17:00").hashCode());
        OpeningTime closedMonday = new OpeningTime(0);
        closedMonday.setClosed(true);
        assertNotEquals(monday, closedMonday);
        assertNotEquals(monday, new OpeningTime(1));
        List<OpeningTime> days = new ArrayList<>(List.of(new OpeningTime(5), monday, new OpeningTime(2)));
        Collections.sort(days);
        // Sorting orders by day number, giving 0, 2, 5, with Monday first as the very same object.
        assertTrue(days.get(0) == monday && days.get(2).getDay_of_week() == 5);
    }
}
