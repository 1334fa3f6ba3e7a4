/*
 * Seven int constants with values 2131951616 through 2131951622, one apart in name order, so each
 * equals the first plus its position counting from zero.
 */
package app.resources2;

public final class StringIds {
	public static final int image_share_filepaths = 2131951616;
	public static final int preferences = 2131951617;
	public static final int standalone_badge = 2131951618;
	public static final int standalone_badge_gravity_bottom_end = 2131951619;
	public static final int standalone_badge_gravity_bottom_start = 2131951620;
	public static final int standalone_badge_gravity_top_start = 2131951621;
	public static final int standalone_badge_offset = 2131951622;
}
