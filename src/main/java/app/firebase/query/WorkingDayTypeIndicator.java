package app.firebase.query;

import com.google.firebase.database.GenericTypeIndicator;

import app.workingdays.model.WorkingDay;

// Generic type indicator used to deserialize working days
public final class WorkingDayTypeIndicator extends GenericTypeIndicator<WorkingDay> { }
