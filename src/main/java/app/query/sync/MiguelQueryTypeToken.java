package app.query.sync;

import c.e.c.j.GenericTypeIndicator;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

/**
 * The named subclass keeps MiguelQuery as the type argument at runtime, which GenericTypeIndicator
 * relies on.
 */
public final class MiguelQueryTypeToken extends GenericTypeIndicator<MiguelQuery> {
}
