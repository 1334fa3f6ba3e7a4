/*
 * Models a work site with a name and start and end dates kept as stored strings. The
 * Exclude-marked display getters and setters convert through AppHelper, so Firebase maps only the
 * raw date fields. toMap and toMapWithId differ only in whether _id is written.
 */
package it.melvevex.miguelxlibrary.firebase.cantieri.model;

import app.util.AppHelper;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * A work site stored under TABLE_WORK_SITE, with its dates kept in stored form and converted
 * through AppHelper for display.
 */
@IgnoreExtraProperties
public class MiguelWorkSite extends MiguelQuery {
    
    public static final String TABLE_WORK_SITE_ID = "2";
    public static final String TABLE_WORK_SITE = "uc_sites";
    @SerializedName("end_date")
    public String end_date;
    @SerializedName("start_date")
    public String start_date;
    
    /**
     * Kept out of Firebase mapping, so only the raw end_date is stored or read.
     */
    @Exclude
    public String getEndDateForDisplay() {
        return AppHelper.toDisplayDate(this.end_date);
    }
    
    public String getEnd_date() {
        return this.end_date;
    }
    
    @Exclude
    public String getStartDateForDisplay() {
        return AppHelper.toDisplayDate(this.start_date);
    }
    
    public String getStart_date() {
        return this.start_date;
    }
    
    @Exclude
    public void setEndDateFromDisplay(String dateStr) {
        this.end_date = AppHelper.toStoredDate(dateStr);
    }
    
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
    
    @Exclude
    public void setStartDateFromDisplay(String dateStr) {
        this.start_date = AppHelper.toStoredDate(dateStr);
    }
    
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
    
    @Override
    @Exclude
    public Map<String, Object> toMap() {
        // Writes only end_date, name and start_date. The parent's functions, mappingValues,
        // search_index and url are left out, as is _id, which toMapWithId adds.
        HashMap<String, Object> result = new HashMap<>();
        result.put("end_date", this.end_date);
        result.put("name", this.name);
        result.put("start_date", this.start_date);
        return result;
    }
    
    @Exclude
    public Map<String, Object> toMapWithId() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("_id", this.get_id());
        result.put("end_date", this.end_date);
        result.put("name", this.name);
        result.put("start_date", this.start_date);
        return result;
    }
    
    @Override
    public String toString() {
        // Formats as "<start> - <end>, <name>" using the display dates; a null name prints as
        // "null".
        return getStartDateForDisplay() + " - " + getEndDateForDisplay() + ", " + this.name;
    }
}
