package app.firebase.query;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;

// Generic type indicator used to deserialize work sites
public final class WorkSiteTypeIndicator extends c.e.c.j.j_2<MiguelWorkSite> { }
