/*
 * Working-day record stored as a MiguelQuery: a date, a construction site, a work task, a list of
 * workers, and the hours and costs derived from them. Costs are kept as formatted strings.
 * setHourAndCost computes them from the workers' total, and the NonNull and ForDisplay getters
 * fall back to "0.00" and prefix the euro symbol. The list helpers match stored objects by equals.
 * toMap builds the map written to Firebase, with nested objects converted to maps with their ids.
 */
package app.workingdays.model;

import android.content.Context;

import app.util.AppHelper;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;

import app.resources2.StringRes;
import app.util.MiguelUtils;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;
import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;
import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class WorkingDay extends MiguelQuery {
	public static final String TABLE_WORKING_DAY = "uc_working_days";
	public static final String TABLE_WORKING_DAY_ID = "1";

	/**
	 * Fallback for each cost field whenever no valid value can be derived.
	 */
	public static final String DAILY_COST_STANDARD = "0.00";
	/**
	 * Divisor that turns the workers' daily cost into an hourly cost.
	 */
	public static final int DAY_HOURS_STANDARD = 8;

	@Exclude
	public boolean isExpand;

	@SerializedName("construction_site")
	public MiguelWorkSite construction_site;
	@SerializedName("date")
	public String date;
	@SerializedName("day_cost")
	public String day_cost;
	@SerializedName("day_total")
	public String day_total;
	@SerializedName("hourly_cost")
	public String hourly_cost;
	@SerializedName("hours")
	public String hours;
	@SerializedName("work_task")
	public MiguelWorkTask work_task;
	@SerializedName("workers")
	public ArrayList<MiguelWorker> workers;

	public WorkingDay() {
		//Required empty public constructor
	}

	public MiguelWorkSite getConstruction_site() {
		return construction_site;
	}

	public void setConstruction_site(MiguelWorkSite construction_site) {
		this.construction_site = construction_site;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay_cost() {
		return day_cost;
	}

	public void setDay_cost(String day_cost) {
		this.day_cost = day_cost;
	}

	public String getDay_total() {
		return day_total;
	}

	public void setDay_total(String day_total) {
		this.day_total = day_total;
	}

	public String getHourly_cost() {
		return hourly_cost;
	}

	public void setHourly_cost(String hourly_cost) {
		this.hourly_cost = hourly_cost;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public MiguelWorkTask getWork_task() {
		return work_task;
	}

	public void setWork_task(MiguelWorkTask work_task) {
		this.work_task = work_task;
	}

	public ArrayList<MiguelWorker> getWorkers() {
		return workers;
	}

	public void setWorkers(ArrayList<MiguelWorker> workers) {
		this.workers = workers;
	}

	@Exclude
	public String getDayCostNonNull() {
		String cost = day_cost;
		// A null or blank day_cost becomes "0.00" before parsing, so the parse never sees a
		// missing value; the other NonNull getters follow the same rule.
		if (cost == null || cost.trim().isEmpty()) {
			cost = DAILY_COST_STANDARD;
		}
		double roundedCost = MiguelUtils.parseRoundedDouble(cost);

		return MiguelUtils.formatPrice(roundedCost);
	}

	@Exclude
	public String getDayCostForDisplay(Context context) {
		String cost = getDayCostNonNull();

		// The euro symbol and a space come before the amount, giving a string of the form symbol,
		// space, amount.
		return context.getString(StringRes.euro_symb) + " " + cost;
	}

	@Exclude
	public String getHourlyCostNonNull() {
		String cost = hourly_cost;
		if (cost == null || cost.trim().isEmpty()) {
			cost = DAILY_COST_STANDARD;
		}
		double roundedCost = MiguelUtils.parseRoundedDouble(cost);

		return MiguelUtils.formatPrice(roundedCost);
	}

	@Exclude
	public String getHourlyCostForDisplay(Context context) {
		String cost = getHourlyCostNonNull();

		return context.getString(StringRes.euro_symb) + " " + cost;
	}

	@Exclude
	public String getDayTotalNonNull() {
		String total = day_total;
		if (total == null || total.trim().isEmpty()) {
			total = DAILY_COST_STANDARD;
		}
		double roundedTotal = MiguelUtils.parseRoundedDouble(total);

		return MiguelUtils.formatPrice(roundedTotal);
	}

	@Exclude
	public String getDayTotalForDisplay(Context context) {
		String total = getDayTotalNonNull();

		return context.getString(StringRes.euro_symb) + " " + total;
	}

	@Exclude
	public void setDateFromDisplay(String displayDate) {
		date = AppHelper.toStoredDate(displayDate);
	}

	@Exclude
	public String getDateForDisplay() {
		return AppHelper.toDisplayDate(date);
	}

	@Exclude
	public String workersToString(Context context) {
		return MiguelWorker.listToNames(context, workers);
	}

	@Exclude
	public void setHourAndCost(String numberHours) {
		try {
			if (workers == null || workers.isEmpty() || numberHours == null || numberHours.trim().isEmpty()) {
				day_cost = DAILY_COST_STANDARD;
				hourly_cost = DAILY_COST_STANDARD;
				day_total = DAILY_COST_STANDARD;

				return;
			}

			int hourCount = Integer.parseInt(numberHours);
			if (hourCount <= 0) {
				day_cost = DAILY_COST_STANDARD;
				hourly_cost = DAILY_COST_STANDARD;
				day_total = DAILY_COST_STANDARD;

				return;
			}

			// hours is stored only after the count has been checked as a valid positive number.
			hours = numberHours;

			// Example: if the workers total 120 and numberHours is "6", day_cost is formatted from
			// 120, hourly_cost from 120 / 8 = 15, and day_total from 15 × 6 = 90.
			double costWorkers = MiguelWorker.getTotal(workers);
			day_cost = MiguelUtils.formatPrice(costWorkers);
			costWorkers = costWorkers / DAY_HOURS_STANDARD;
			hourly_cost = MiguelUtils.formatPrice(costWorkers);
			costWorkers = costWorkers * hourCount;
			day_total = MiguelUtils.formatPrice(costWorkers);
		} catch (Exception ex) {
			ex.printStackTrace();
			day_cost = DAILY_COST_STANDARD;
			hourly_cost = DAILY_COST_STANDARD;
			day_total = DAILY_COST_STANDARD;
		}
	}

	@Exclude
	public void setWorkTask(List<MiguelWorkTask> miguelWorkTasks, int index) {
		try {
			// Out-of-range indexes leave work_task unchanged. A too-large index fails the size
			// check, and a negative one throws inside get and is caught.
			if (miguelWorkTasks != null && miguelWorkTasks.size() > index) {
				work_task = miguelWorkTasks.get(index);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Exclude
	public int getWorkTaskIndex(List<MiguelWorkTask> miguelWorkTasks) {
		try {
			// indexOf relies on MiguelWorkTask.equals. The result is -1 for a null or empty list,
			// an unset task, or no match.
			if (miguelWorkTasks != null && !miguelWorkTasks.isEmpty() && work_task != null) {
				return miguelWorkTasks.indexOf(work_task);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return -1;
	}

	@Exclude
	public void setConstructionSite(List<MiguelWorkSite> miguelWorkSites, int index) {
		try {
			// Same index rules as setWorkTask, applied to construction sites.
			if (miguelWorkSites != null && miguelWorkSites.size() > index) {
				construction_site = miguelWorkSites.get(index);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Exclude
	public int getConstructionSiteIndex(List<MiguelWorkSite> miguelWorkSites) {
		try {
			// Same lookup as getWorkTaskIndex, using MiguelWorkSite.equals.
			if (miguelWorkSites != null && !miguelWorkSites.isEmpty() && construction_site != null) {
				return miguelWorkSites.indexOf(construction_site);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return -1;
	}

	@Exclude
	public void addWorker(MiguelWorker worker) {
		if (workers == null) {
			workers = new ArrayList<>();
		}

		// contains uses equals, so adding a worker already in the list is ignored.
		if (!workers.contains(worker)) {
			workers.add(worker);
		}
	}

	@Exclude
	public int getWorkerIndex(MiguelWorker worker) {
		if (workers != null && !workers.isEmpty() && worker != null) {
			return workers.indexOf(worker);
		}

		return -1;
	}

	@Exclude
	public List<MiguelWorker> getWorkersWithoutAdded(List<MiguelWorker> workerList) {
		// With nothing to exclude, the caller's own list is returned rather than a copy. Otherwise
		// a new list is built and workerList is left untouched.
		if (workers == null || workers.isEmpty() || workerList == null || workerList.isEmpty()) {
			return workerList;
		}

		List<MiguelWorker> toReturn = new ArrayList<>(workerList);

		// removeAll drops every element equal to any worker already added, including repeated
		// entries.
		toReturn.removeAll(workers);

		return toReturn;
	}

	@Exclude
	public void removeWorker(int position) {
		// A position at or past the end is ignored; position must not be negative, or remove
		// throws.
		if (workers != null && workers.size() > position) {
			workers.remove(position);
		}
	}

	@Exclude
	public boolean isExpand() {
		return isExpand;
	}

	@Exclude
	public void setExpand(boolean expand) {
		isExpand = expand;
	}

	@Override
	@Exclude
	public Map<String, Object> toMap() {
		HashMap<String, Object> result = new HashMap<>();
		// construction_site and work_task must be set before saving, because toMapWithId is called
		// on both.
		result.put("construction_site", construction_site.toMapWithId());
		result.put("date", date);
		result.put("day_cost", day_cost);
		result.put("day_total", day_total);
		result.put("hourly_cost", hourly_cost);
		result.put("hours", hours);
		result.put("work_task", work_task.toMapWithId());
		result.put("workers", MiguelWorker.listToMapWithId(workers));

		return result;
	}
}
