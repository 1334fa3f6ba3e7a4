/*
 * Marker type with no methods, cast by QueryReadListener to the activity that receives a loaded
 * query.
 */
package app.query.sync;

public interface QueryBackEndView {
}
