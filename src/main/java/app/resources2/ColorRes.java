package app.resources2;

import it.melvevex.unixcantieripro.R;

/**
 * The colours that the code names through this class: each field is the R constant of its name.
 */
public final class ColorRes {
	public static final int blue = R.color.blue;
	public static final int colorPrimary = R.color.colorPrimary;
}
