/*
 * Type indicator that lets Firebase snapshots deserialize children as MiguelUser objects.
 */
package app.user.firebase.callback;

import com.google.firebase.database.GenericTypeIndicator;

import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;

public final class UserType extends GenericTypeIndicator<MiguelUser> {}
