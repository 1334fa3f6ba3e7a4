/*
 * Six int constants with consecutive values 2131558401 to 2131558406, none overlapping the values
 * in DrawableIds or StringIds.
 */
package app.resources2;

public final class StandardIds {
	public static final int standard_abm_do = 2131558401;
	public static final int standard_abm_info = 2131558402;
	public static final int standard_abm_save = 2131558403;
	public static final int standard_abm_search = 2131558404;
	public static final int standard_abm_send = 2131558405;
	public static final int standard_list_view_change = 2131558406;
}
