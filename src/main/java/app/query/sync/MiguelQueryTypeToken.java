/*
 * Named type token that lets Firebase read a snapshot into a MiguelQuery through getValue.
 */
package app.query.sync;

import com.google.firebase.database.GenericTypeIndicator;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

public final class MiguelQueryTypeToken extends GenericTypeIndicator<MiguelQuery> {
}
