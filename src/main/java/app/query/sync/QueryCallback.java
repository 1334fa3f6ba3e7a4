/*
 * Receives either a non-empty list of loaded queries or an error message from the list listeners.
 */
package app.query.sync;

import it.melvevex.miguelxlibrary.firebase.mlquery.model.MiguelQuery;

import java.util.List;

public interface QueryCallback {
	void onResults(List<MiguelQuery> queries);

	void onError(String err);
}
