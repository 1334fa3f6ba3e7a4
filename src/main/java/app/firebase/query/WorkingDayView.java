/*
 * Declares no methods; WorkingDayQueryListener casts it to the working-days edit activity.
 */
package app.firebase.query;

public interface WorkingDayView {
}
