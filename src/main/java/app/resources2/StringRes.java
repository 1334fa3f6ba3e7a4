/*
 * Collects string ids from the it.melvevex.unixcantieripro R class so that code in app.* can name
 * them by importing one class. Each value is an int id, not text, and turns into text through
 * Context.getString, as AppHelper.checkRequired does with required_field. Fields are static final
 * and set once when the class loads.
 */
package app.resources2;

import it.melvevex.unixcantieripro.R;

/**
 * The strings that the code names through this class: each field is the R constant of its name.
 */
public final class StringRes {
	/**
	 * Fields run in ASCII order of their names, with underscore before lowercase letters:
	 * ad_mob_publisher_id comes before add_one_parameter, and work_tasks before workers. New
	 * fields go in their place in that order.
	 */
	public static final int ad_mob_publisher_id = R.string.ad_mob_publisher_id;
	public static final int add_one_parameter = R.string.add_one_parameter;
	public static final int add_value = R.string.add_value;
	public static final int admob_consent = R.string.admob_consent;
	public static final int admob_consent_not = R.string.admob_consent_not;
	public static final int admob_consent_summary = R.string.admob_consent_summary;
	public static final int admob_consent_summary_not = R.string.admob_consent_summary_not;
	public static final int closed = R.string.closed;
	public static final int color_2p = R.string.color_2p;
	public static final int construction_sites = R.string.construction_sites;
	public static final int construction_sites_stages = R.string.construction_sites_stages;
	public static final int credits_descr = R.string.credits_descr;
	public static final int default_notification_channel_id = R.string.default_notification_channel_id;
	public static final int default_notification_channel_name = R.string.default_notification_channel_name;
	public static final int delete_dialog = R.string.delete_dialog;
	public static final int descr_bool_parameter_if = R.string.descr_bool_parameter_if;
	public static final int euro_symb = R.string.euro_symb;
	public static final int login_button = R.string.login_button;
	public static final int logout_button = R.string.logout_button;
	public static final int logout_text = R.string.logout_text;
	public static final int menu_privacy = R.string.menu_privacy;
	public static final int mess_toast_exit = R.string.mess_toast_exit;
	public static final int miguel_query_up = R.string.miguel_query_up;
	public static final int navigation_drawer_close = R.string.navigation_drawer_close;
	public static final int navigation_drawer_open = R.string.navigation_drawer_open;
	public static final int no_data = R.string.no_data;
	public static final int no_internet_connection = R.string.no_internet_connection;
	public static final int parameters_function = R.string.parameters_function;
	public static final int parameters_to_display = R.string.parameters_to_display;
	/**
	 * Names keep their R spelling, camelCase included, because each must match an R.string entry
	 * exactly or the class fails to compile.
	 */
	public static final int permissionMessage = R.string.permissionMessage;
	public static final int privacy_url = R.string.privacy_url;
	/**
	 * AppHelper.checkRequired sets this text as the layout's error when the field is blank after
	 * trimming. A field holding three spaces gets it, while a field holding "a" has its error
	 * cleared.
	 */
	public static final int required_field = R.string.required_field;
	public static final int settingUp = R.string.settingUp;
	public static final int sign_in_cancelled = R.string.sign_in_cancelled;
	public static final int size_2p = R.string.size_2p;
	public static final int style_2p = R.string.style_2p;
	public static final int terms_and_cond = R.string.terms_and_cond;
	public static final int terms_url = R.string.terms_url;
	public static final int type_2p = R.string.type_2p;
	public static final int unknown_error = R.string.unknown_error;
	public static final int user_access_admin = R.string.user_access_admin;
	public static final int user_access_enable = R.string.user_access_enable;
	public static final int user_access_login_2p = R.string.user_access_login_2p;
	public static final int user_access_no_login = R.string.user_access_no_login;
	public static final int whatsapp_not_installed = R.string.whatsapp_not_installed;
	public static final int work_tasks = R.string.work_tasks;
	public static final int workers = R.string.workers;
	/**
	 * Deleting a string from the resources while its field stays here breaks the build in this
	 * class rather than at the callers.
	 */
	public static final int working_days = R.string.working_days;
}
