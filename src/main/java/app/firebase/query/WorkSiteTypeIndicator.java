package app.firebase.query;

import com.google.firebase.database.GenericTypeIndicator;

import it.melvevex.miguelxlibrary.firebase.cantieri.model.MiguelWorkSite;

// Generic type indicator used to deserialize work sites
public final class WorkSiteTypeIndicator extends GenericTypeIndicator<MiguelWorkSite> { }
