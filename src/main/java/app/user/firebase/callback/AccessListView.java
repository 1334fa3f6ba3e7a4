/*
 * Empty marker interface; UserAccessListener casts its holder to MiguelUserActivity.
 */
package app.user.firebase.callback;

public interface AccessListView {
}
