/*
 * Type indicator that lets Firebase snapshots deserialize children as RuledUser objects.
 */
package app.user.firebase.callback;

import com.google.firebase.database.GenericTypeIndicator;

import app.user.rule.RuledUser;

public final class RuledUserType extends GenericTypeIndicator<RuledUser> {}
