package app.firebase.query;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorker;

// Generic type indicator used to deserialize workers
public final class WorkerTypeIndicator extends c.e.c.j.j_2<MiguelWorker> { }
