package app.firebase.query;

import com.google.firebase.database.GenericTypeIndicator;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkTask;

// Generic type indicator used to deserialize work tasks
public final class WorkTaskTypeIndicator extends GenericTypeIndicator<MiguelWorkTask> { }
