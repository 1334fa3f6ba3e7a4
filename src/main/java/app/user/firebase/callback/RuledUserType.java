package app.user.firebase.callback;

import c.e.c.j.j_2;

import app.user.rule.RuledUser;

/**
 * Type token for converting snapshot values into RuledUser instances.
 */
public final class RuledUserType extends j_2<RuledUser> {}
