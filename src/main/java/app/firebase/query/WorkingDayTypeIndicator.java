package app.firebase.query;

import app.workingdays.model.WorkingDay;

// Generic type indicator used to deserialize working days
public final class WorkingDayTypeIndicator extends c.e.c.j.j_2<WorkingDay> { }
