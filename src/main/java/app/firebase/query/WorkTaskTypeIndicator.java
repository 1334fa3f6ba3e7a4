package app.firebase.query;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;

// Generic type indicator used to deserialize work tasks
public final class WorkTaskTypeIndicator extends c.e.c.j.j_2<MiguelWorkTask> { }
