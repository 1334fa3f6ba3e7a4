/*
 * Marker type with no methods, cast by QueryDeleteHandler to the activity that reports deletions.
 */
package app.query.sync;

public interface QueryEditView {
}
