package app.firebase.query;

import com.google.firebase.database.GenericTypeIndicator;

import app.workingdays.model.WorkStage;

// Generic type indicator used to deserialize work stages
public final class WorkStageTypeIndicator extends GenericTypeIndicator<WorkStage> { }
