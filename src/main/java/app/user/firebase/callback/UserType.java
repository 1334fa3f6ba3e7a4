package app.user.firebase.callback;

import c.e.c.j.j_2;

import it.melvevex.miguelxlibrary.firebase.user.model.MiguelUser;

/**
 * Type token for converting snapshot values into MiguelUser instances.
 */
public final class UserType extends j_2<MiguelUser> {}
