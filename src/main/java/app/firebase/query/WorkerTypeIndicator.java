package app.firebase.query;

import com.google.firebase.database.GenericTypeIndicator;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;

// Generic type indicator used to deserialize workers
public final class WorkerTypeIndicator extends GenericTypeIndicator<MiguelWorker> { }
