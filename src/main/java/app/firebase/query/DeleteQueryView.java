/*
 * Declares no methods; it types the callback given to DeleteQueriesTransaction.
 */
package app.firebase.query;

public interface DeleteQueryView {
}
