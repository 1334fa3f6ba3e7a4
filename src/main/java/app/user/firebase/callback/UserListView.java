/*
 * Empty marker interface; UserListListener casts its holder to MiguelUserActivity.
 */
package app.user.firebase.callback;

public interface UserListView {
}
