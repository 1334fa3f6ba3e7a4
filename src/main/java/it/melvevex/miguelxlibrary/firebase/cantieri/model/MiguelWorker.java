/*
 * Models a worker with a name and a daily cost kept as a string. The static helpers turn a list of
 * workers into a cost total, an array of names, joined display text, or a map keyed by position. A
 * null or blank cost counts as DAILY_COST_STANDARD both in getTotal and in getDailyCostNonNull,
 * which is the path the display text takes. compareTo sorts workers by name and falls back to the
 * parent's id order for other query types.
 */
package it.melvevex.miguelxlibrary.firebase.cantieri.model;

import android.content.Context;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import app.resources2.StringRes;
import app.util.MiguelUtils;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class MiguelWorker extends MiguelQuery {
    
    public static final String TABLE_WORKERS_ID = "0";
    public static final String TABLE_WORKERS = "uc_workers";
    @SerializedName("daily_cost")
    public String daily_cost;
    
    /**
     * Fallback for a null or blank daily_cost, so such workers count as zero.
     */
    public static final String DAILY_COST_STANDARD = "0.00";
    
    /**
     * Each cost goes through MiguelUtils.parseRoundedDouble and the results are summed. For
     * example, "10.5", null and " " count as 10.5, 0 and 0. A null or empty list gives 0.
     */
    @Exclude
    public static double getTotal(List<MiguelWorker> workers) {
        double total = 0;
        if (workers != null && !workers.isEmpty()) {
            for (MiguelWorker worker : workers) {
                String workerCostStr = worker.getDaily_cost();
                if (workerCostStr == null || workerCostStr.trim().isEmpty())
                    workerCostStr = DAILY_COST_STANDARD;
                total += MiguelUtils.parseRoundedDouble(workerCostStr);
            }
        }
        return total;
    }
    
    @Exclude
    public static String[] listToArrayName(Context context, List<MiguelWorker> workers) {
        // Returns null, not an empty array, for a null or empty list.
        String[] workerNames = null;
        if (workers != null && !workers.isEmpty()) {
            workerNames = new String[workers.size()];
            for (int i = 0; i < workers.size(); i++)
                workerNames[i] = workers.get(i).toStringForDisplay(context);
        }
        return workerNames;
    }
    
    /**
     * Keys are list positions as strings ("0", "1", ...), so list order survives as map keys. The
     * list must not be null, since size() is called on it unchecked.
     */
    @Exclude
    public static Map<String, Map<String, Object>> listToMapWithId(List<MiguelWorker> workers) {
        HashMap<String, Map<String, Object>> result = new HashMap<>();
        for (int i = 0; i < workers.size(); i++) {
            MiguelWorker worker = workers.get(i);
            result.put(String.valueOf(i), worker.toMapWithId());
        }
        return result;
    }
    
    @Exclude
    public static String listToNames(Context context, List<MiguelWorker> currentWorkers) {
        // Each entry is toStringForDisplay, and entries are joined with ",\n". A null or empty
        // list returns null.
        if (currentWorkers != null && !currentWorkers.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (MiguelWorker worker : currentWorkers) {
                if (stringBuilder.length() > 0)
                    stringBuilder.append(",\n");
                stringBuilder.append(worker.toStringForDisplay(context));
            }
            return stringBuilder.toString();
        } else
            return null;
    }
    
    /**
     * Private; listToMapWithId is its only caller shown.
     */
    @Exclude
    private Map<String, Object> toMapWithId() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("_id", this.get_id());
        result.put("daily_cost", this.daily_cost);
        result.put("name", this.name);
        return result;
    }
    
    @Exclude
    public String getDailyCostForDisplay(Context context) {
        // The amount is prefixed with the euro_symb string resource and a space.
        String dailyCost = getDailyCostNonNull();
        return context.getString(StringRes.euro_symb) + " " + dailyCost;
    }
    
    @Exclude
    public String getDailyCostNonNull() {
        // Blank or null text becomes "0.00", which is then parsed and re-formatted, so display
        // never shows the raw stored string.
        String dailyCost = this.daily_cost != null && !this.daily_cost.trim().isEmpty() ? this.daily_cost :
                DAILY_COST_STANDARD;
        double dailyCostVal = MiguelUtils.parseRoundedDouble(dailyCost);
        return MiguelUtils.formatPrice(dailyCostVal);
    }
    
    public String getDaily_cost() {
        return this.daily_cost;
    }
    
    public void setDaily_cost(String daily_cost) {
        this.daily_cost = daily_cost;
    }
    
    @Override
    @Exclude
    public Map<String, Object> toMap() {
        // Writes only daily_cost and name; _id and the parent's fields are left out.
        HashMap<String, Object> result = new HashMap<>();
        result.put("daily_cost", this.daily_cost);
        result.put("name", this.name);
        return result;
    }
    
    @Exclude
    public String toStringForDisplay(Context context) {
        return this.name + ", " + getDailyCostForDisplay(context);
    }
    
    @Override
    public int compareTo(MiguelQuery o) {
        // Workers order by name ascending and case-sensitively, with a null name treated as "".
        // Any other query type falls back to id order.
        if (o instanceof MiguelWorker) {
            MiguelWorker miguelWorker = (MiguelWorker) o;
            String thisName = this.name != null ? this.name : "";
            String workerName = miguelWorker.getName() != null ? miguelWorker.getName() : "";
            return thisName.compareTo(workerName);
        }
        return super.compareTo(o);
    }
}
