/*
 * Gets the outcome of a create or update: success, or an error message.
 */
package app.query.sync;

public interface QueryWriteCallback {
	void onSuccess();

	void onFailure(String err);
}
