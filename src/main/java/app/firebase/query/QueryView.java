/*
 * Declares no methods, so any class can implement it as a marker.
 */
package app.firebase.query;

public interface QueryView {
}
