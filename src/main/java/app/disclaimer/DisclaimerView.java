/*
 * Marker type with no methods; the disclaimer listener casts it to its concrete activity.
 */
package app.disclaimer;

public interface DisclaimerView {
}
