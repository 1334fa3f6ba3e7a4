/*
 * Work-stage record stored as a MiguelQuery, with a name plus start and end dates kept as strings.
 * Firebase maps the getters and setters that lack @Exclude. The @Exclude helpers convert between
 * the stored and displayed date formats through AppHelper and stay out of serialization.
 */
package app.workingdays.model;

import app.util.AppHelper;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class WorkStage extends MiguelQuery {
	public static final String TABLE_WORK_STAGE = "uc_stages";
	public static final String TABLE_WORK_STAGE_ID = "3";

	/**
	 * Each SerializedName matches the key toMap writes, so Gson and Firebase use the same field
	 * names.
	 */
	@SerializedName("end_date")
	public String end_date;
	@SerializedName("start_date")
	public String start_date;

	public WorkStage() {
		//Required empty public constructor
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	@Exclude
	public String getStartDateForDisplay() {
		return AppHelper.toDisplayDate(start_date);
	}

	@Exclude
	public String getEndDateForDisplay() {
		return AppHelper.toDisplayDate(end_date);
	}

	/**
	 * The display string is converted back to the stored format before it is kept, so start_date
	 * stays in the form toStartDateForDisplay reads.
	 */
	@Exclude
	public void setStartDateFromDisplay(String displayDate) {
		start_date = AppHelper.toStoredDate(displayDate);
	}

	@Exclude
	public void setEndDateFromDisplay(String displayDate) {
		end_date = AppHelper.toStoredDate(displayDate);
	}

	@Override
	@Exclude
	public Map<String, Object> toMap() {
		// Only these three keys are written and no id is included, so setValue with this map
		// replaces the node with just them.
		HashMap<String, Object> result = new HashMap<>();
		result.put("end_date", end_date);
		result.put("name", name);
		result.put("start_date", start_date);

		return result;
	}
}
