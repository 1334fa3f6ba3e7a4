package app.firebase.query;

import app.workingdays.model.WorkStage;

// Generic type indicator used to deserialize work stages
public final class WorkStageTypeIndicator extends c.e.c.j.j_2<WorkStage> { }
