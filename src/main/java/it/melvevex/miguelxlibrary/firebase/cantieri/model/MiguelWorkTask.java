package it.melvevex.miguelxlibrary.firebase.cantieri.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * A work task stored under TABLE_WORK_TASK: only its name.
 */
@IgnoreExtraProperties
public class MiguelWorkTask extends MiguelQuery {
    
    public static final String TABLE_WORK_TASK_ID = "4";
    public static final String TABLE_WORK_TASK = "uc_work_tasks";
    
    @Override
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("name", this.name);
        return result;
    }
    
    /**
     * Same field plus _id, for storing the task inside a working day.
     */
    @Exclude
    public Map<String, Object> toMapWithId() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("_id", this.get_id());
        result.put("name", this.name);
        return result;
    }
    
    /**
     * The name, as the task picker and the working-day rows show it.
     */
    @Override
    public String toString() {
        return this.name;
    }
    
    /**
     * Tasks are ordered by name, with null as empty; any other type falls back to the id ordering.
     */
    @Override
    public int compareTo(MiguelQuery o) {
        if (o instanceof MiguelWorkTask) {
            String thisName = this.name != null ? this.name : "";
            String taskName = o.getName() != null ? o.getName() : "";
            return thisName.compareTo(taskName);
        }
        return super.compareTo(o);
    }
}
