package app.openingtime;

import com.google.gson.reflect.TypeToken;

import it.melvevex.miguelxlibrary.firebase.openingtime.OpeningTime;

import java.util.ArrayList;

/**
 * Empty final subclass that fixes the type argument of TypeToken to ArrayList<OpeningTime>.
 */
public final class OpeningTimeListType extends TypeToken<ArrayList<OpeningTime>> {
}
