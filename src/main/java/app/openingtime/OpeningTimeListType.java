package app.openingtime;

import c.e.d.t.a_2;

import it.melvevex.miguelxlibrary.firebase.openingtime.OpeningTime;

import java.util.ArrayList;

/**
 * Empty final subclass that fixes the type argument of a_2 to ArrayList<OpeningTime>.
 */
public final class OpeningTimeListType extends a_2<ArrayList<OpeningTime>> {
}
