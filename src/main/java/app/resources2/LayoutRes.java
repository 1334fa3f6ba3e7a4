/*
 * Gives code in the app.* packages one place to reach layout ids of the
 * it.melvevex.unixcantieripro R class. Other classes import LayoutRes and read a field, as
 * SplashBaseActivity.onCreate does when it passes splash_activity to setContentView. Each field is
 * static final and set once when the class loads.
 */
package app.resources2;

import it.melvevex.unixcantieripro.R;

/**
 * The layouts that the code names through this class: each field is the R constant of its name.
 */
public final class LayoutRes {
	/**
	 * Fields run in alphabetical order. Each must name an existing R.layout entry or this class
	 * does not compile, so renaming a layout file means renaming its field here too.
	 */
	public static final int firebase_storage_image = R.layout.firebase_storage_image;
	public static final int firebase_ui_login_activity = R.layout.firebase_ui_login_activity;
	public static final int fragment_credential = R.layout.fragment_credential;
	public static final int miguel_credits_activity = R.layout.miguel_credits_activity;
	public static final int miguel_disclaimer_activity = R.layout.miguel_disclaimer_activity;
	public static final int miguel_object_adapter = R.layout.miguel_object_adapter;
	public static final int miguel_query_back_end_adapter = R.layout.miguel_query_back_end_adapter;
	public static final int miguel_query_back_end_adapter_item = R.layout.miguel_query_back_end_adapter_item;
	public static final int miguel_query_back_end_content_activity = R.layout.miguel_query_back_end_content_activity;
	public static final int miguel_query_edit_adapter = R.layout.miguel_query_edit_adapter;
	public static final int miguel_query_edit_detail_functions_activity = R.layout.miguel_query_edit_detail_functions_activity;
	public static final int miguel_query_edit_detail_parameters_activity = R.layout.miguel_query_edit_detail_parameters_activity;
	public static final int miguel_query_edit_function_activity = R.layout.miguel_query_edit_function_activity;
	public static final int miguel_query_edit_functions_adapter = R.layout.miguel_query_edit_functions_adapter;
	public static final int miguel_query_edit_parameter_activity = R.layout.miguel_query_edit_parameter_activity;
	public static final int miguel_query_edit_parameters_adapter = R.layout.miguel_query_edit_parameters_adapter;
	public static final int miguel_settings_activity = R.layout.miguel_settings_activity;
	public static final int miguel_user_activity = R.layout.miguel_user_activity;
	public static final int miguel_user_edit_activity = R.layout.miguel_user_edit_activity;
	public static final int miguel_user_edit_cardview_switch = R.layout.miguel_user_edit_cardview_switch;
	/**
	 * SplashBaseActivity.onCreate reads this id, so removing the field stops that class from
	 * compiling.
	 */
	public static final int splash_activity = R.layout.splash_activity;
}
