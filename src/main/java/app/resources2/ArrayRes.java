package app.resources2;

import it.melvevex.unixcantieripro.R;

/**
 * The string arrays that the code names through this class: each field is the R constant of its name.
 */
public final class ArrayRes {
	public static final int miguel_query_funtions = R.array.miguel_query_funtions;
	public static final int miguel_query_hidden_funtion = R.array.miguel_query_hidden_funtion;
	public static final int miguel_types_array = R.array.miguel_types_array;
	public static final int text_color_array = R.array.text_color_array;
	public static final int text_color_exa_array = R.array.text_color_exa_array;
	public static final int text_size_array = R.array.text_size_array;
	public static final int text_style_array = R.array.text_style_array;
}
