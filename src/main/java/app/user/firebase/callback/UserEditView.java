/*
 * Empty marker interface; UserEditCallback casts its holder to MiguelUserEditActivity.
 */
package app.user.firebase.callback;

public interface UserEditView {
}
