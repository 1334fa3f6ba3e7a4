/*
 * Holds one day's opening hours as HH:mm strings (open, optional pause start and end, close), plus
 * a closed flag and a day index, and turns them into display text, maps and week lists. Instance
 * methods compare the stored times with the clock through MiguelUtils.compareWithNow, so their
 * answers depend on when they are called. The static helpers build or pad week lists indexed 0 to
 * 6, and getCurrentOpeningTime maps today's Calendar day onto that index with Monday at 0.
 * Equality looks only at the day index and the closed flag, and ordering only at the day index.
 */
package it.melvevex.miguelxlibrary.firebase.openingtime;

import android.content.Context;

import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;

import app.resources2.StringRes;
import app.util.MiguelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpeningTime implements Serializable, Comparable<OpeningTime> {

    /**
     * Day index within the week; the helpers here use 0 to 6, with 0 meaning Monday as derived in
     * getCurrentOpeningTime.
     */
    @SerializedName("day_of_week")
    public int day_of_week;
    @SerializedName("closedTime")
    public String closedTime;
    @SerializedName("closed")
    public boolean closed;


    /**
     * Pause end and, below, pause start; toString shows the break and isAfterClosingTime checks it
     * only when both are non-blank.
     */
    @SerializedName("pauseEndTime")
    public String pauseEndTime;

    @SerializedName("pauseTime")
    public String pauseTime;


    @SerializedName("openTime")
    public String openTime;


    @Exclude
    public final static String PATTER_DATE_OPENING_TIME = "HH:mm";


    public OpeningTime() {

    }

    public OpeningTime(int day) {
        this();
        this.day_of_week = day;
    }


    /**
     * Decides from the sign of compareWithNow for each time and ignores the closed flag. It
     * returns false unless openTime and closedTime are both non-blank. A negative result for
     * openTime or a positive one for closedTime returns true at once.
     */
    @Exclude
    public boolean isAfterClosingTime() {

        if (openTime != null && !openTime.trim().isEmpty()) {
            if (closedTime != null && !closedTime.trim().isEmpty()) {
                int startComparison = MiguelUtils.compareWithNow(openTime, PATTER_DATE_OPENING_TIME);
                int endComparison = MiguelUtils.compareWithNow(closedTime, PATTER_DATE_OPENING_TIME);

                if (startComparison < 0) {
                    return true;
                }
                if (endComparison > 0) {
                    return true;
                }
                if (pauseTime != null && !pauseTime.trim().isEmpty()) {
                    if (pauseEndTime != null && !pauseEndTime.trim().isEmpty()) {
                        startComparison = MiguelUtils.compareWithNow(pauseTime, PATTER_DATE_OPENING_TIME);
                        endComparison = MiguelUtils.compareWithNow(pauseEndTime, PATTER_DATE_OPENING_TIME);
                        // The signs tested for the pause are the reverse of the open/close test:
                        // positive for the pause start and negative for its end.
                        if (startComparison > 0 && endComparison < 0) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Returns the pause start while compareWithNow reports it negative, otherwise closedTime. It
     * returns null when closed is true or no usable time is set.
     */
    @Exclude
    public String getClosingTime() {
        if (!closed) {
            if (pauseTime != null && !pauseTime.trim().isEmpty()) {

                int result = MiguelUtils.compareWithNow(pauseTime, PATTER_DATE_OPENING_TIME);
                if (result < 0) {
                    return pauseTime;
                }

            }
            if (closedTime != null && !closedTime.trim().isEmpty()) {
                return closedTime;
            }
        }
        return null;
    }


    /**
     * With times 09:00, 13:00, 15:00 and 19:00 this gives "09:00 - 13:00, 15:00 - 19:00"; without
     * both pause times it gives "09:00 - 19:00". It returns an empty string when closed or when
     * the open or close time is blank.
     */
    @Exclude
    @Override
    public String toString() {
        if (!closed) {
            if (openTime != null && !openTime.trim().isEmpty()) {

                if (closedTime != null && !closedTime.trim().isEmpty()) {
                    String data = openTime;
                    if (pauseTime != null && !pauseTime.trim().isEmpty()) {
                        if (pauseEndTime != null && !pauseEndTime.trim().isEmpty()) {
                            data = data + " - " + pauseTime + ", " + pauseEndTime;
                        }
                    }
                    data = data + " - " + closedTime;
                    return data;
                }
            }
        }
        return "";
    }

    /**
     * Uses context only when closed is true; if the closed label resolves blank it falls back to
     * toString(), which returns "" for a closed day.
     */
    @Exclude
    public String toString(Context context) {
        String closedLabel = null;
        if (closed) {
            closedLabel = context.getString(StringRes.closed);
        }
        return ((closedLabel == null || closedLabel.trim().isEmpty()) ? toString() : closedLabel);
    }


    public String getClosedTime() {
        return closedTime;
    }

    public int getDay_of_week() {
        return day_of_week;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPauseEndTime() {
        return pauseEndTime;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }


    /**
     * Copies the given entries and pads with empty days numbered from the current size up to 6;
     * three entries gain days 3, 4, 5 and 6. A null or empty list yields seven empty days, and a
     * list of seven or more comes back unpadded.
     */
    @Exclude
    public static List<OpeningTime> initWeekList(List<OpeningTime> openingTimeList) {
        List<OpeningTime> weekList = new ArrayList<>();

        int index = 0;
        if (openingTimeList != null && !openingTimeList.isEmpty()) {
            index = openingTimeList.size();
            weekList.addAll(openingTimeList);
        }

        if (weekList.size() != 7) {
            for (int i = index; i < 7; i++) {
                weekList.add(new OpeningTime(i));
            }
        }
        return weekList;
    }

    /**
     * Keys are list positions as strings ("0", "1", ...), not day_of_week. A null or empty list
     * gives null rather than an empty map.
     */
    @Exclude
    public static Map<String, Map<String, Object>> listToMap(List<OpeningTime> openingTimeList) {

        if (openingTimeList != null && !openingTimeList.isEmpty()) {

            Map<String, Map<String, Object>> map = new HashMap<>();
            for (int i = 0; i < openingTimeList.size(); i++) {
                OpeningTime time = openingTimeList.get(i);
                Map<String, Object> openingTimeMap = time.toMap();
                map.put(String.valueOf(i), openingTimeMap);
            }
            return map;
        }
        return null;
    }

    /**
     * Each of days 0 to 6 copies the template's times and closed flag; the template itself must be
     * non-null because the copy constructor reads its getters.
     */
    @Exclude
    public static List<OpeningTime> getEqualWeekList(OpeningTime openingTime) {
        List<OpeningTime> openingTimeList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {

            OpeningTime time = new OpeningTime(i, openingTime);
            openingTimeList.add(time);
        }
        return openingTimeList;
    }

    public void setDay_of_week(int day_of_week) {
        this.day_of_week = day_of_week;
    }

    public void setClosedTime(String closedTime) {
        this.closedTime = closedTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPauseEndTime(String pauseEndTime) {
        this.pauseEndTime = pauseEndTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }


    public OpeningTime(int day, OpeningTime openingTime) {
        this(day);
        this.closedTime = openingTime.getClosedTime();
        this.closed = openingTime.isClosed();
        this.pauseEndTime = openingTime.getPauseEndTime();
        this.pauseTime = openingTime.getPauseTime();
        this.openTime = openingTime.getOpenTime();
    }

    @Exclude
    @Override
    public int compareTo(OpeningTime time) {

        return Integer.valueOf(day_of_week).compareTo(time.getDay_of_week());

    }

    /**
     * Times are ignored. Comparing the string forms of an int and a boolean gives the same outcome
     * as comparing the values directly.
     */
    @Exclude
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OpeningTime) {
            OpeningTime time = (OpeningTime) obj;
            String thisDay_of_week_String = day_of_week + "";
            String thisClosed_String = closed + "";

            String thatDay_of_week_String = time.getDay_of_week() + "";
            String thatClosed_String = time.isClosed() + "";

            if (thisDay_of_week_String.equalsIgnoreCase(thatDay_of_week_String) && thisClosed_String.equalsIgnoreCase(thatClosed_String)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the same two values that equals uses; day 2 open hashes as "2false".
     */
    @Exclude
    @Override
    public int hashCode() {
        String thisDay_of_week_String = day_of_week + "";
        String thisClosed_String = closed + "";
        return (thisDay_of_week_String + thisClosed_String).hashCode();
    }


    /**
     * Returns null when context or the list is null, when today's index is out of range, or when
     * that entry is null.
     */
    @Exclude
    public static String getCurrentOpeningTime(Context context, List<OpeningTime> openingTimes) {
        if (context != null) {
            Calendar cal = Calendar.getInstance();

            int day = cal.get(Calendar.DAY_OF_WEEK);

            // Calendar numbers Sunday 1 to Saturday 7; with the decrement below, Monday 2 becomes
            // 0, Saturday 7 becomes 5 and Sunday 1 becomes 6.
            switch (day) {

                case Calendar.SATURDAY:
                    day = 6;
                    break;
                case Calendar.SUNDAY:
                    day = 7;
                    break;

                default:
                    day--;
                    break;

            }
            day--;

            if (openingTimes != null && openingTimes.size() > day && day >= 0) {
                OpeningTime today = openingTimes.get(day);
                if (today != null) {
                    return today.toString(context);
                }
            }
        }
        return null;

    }


    /**
     * Writes the same six keys as the SerializedName annotations; listToMap builds on this.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("closedTime", closedTime);
        result.put("day_of_week", day_of_week);
        result.put("closed", closed);
        result.put("pauseEndTime", pauseEndTime);
        result.put("pauseTime", pauseTime);
        result.put("openTime", openTime);

        return result;
    }

}
