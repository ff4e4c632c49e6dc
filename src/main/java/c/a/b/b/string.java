/*
 * Maps string names to integer identifiers held as public static final int fields. The fields from
 * the top through status_bar_notification_info_overflow have constant initializers, with values in
 * ascending order. The twelve fields after them have no values where they are declared and are set
 * in the static block. Their numbers fall into gaps in the ascending run above, not after its end,
 * and no two fields in the class share a value.
 */
package c.a.b.b;

/**
 * This final class has no methods or instance data. Readers of the initialized fields get the
 * numbers compiled into their own code, so any renumbering here also needs those readers rebuilt.
 */
public final class string {
	/**
	 * First of 27 consecutive values, running from 2131689475 to 2131689501 at
	 * abc_toolbar_collapse_description.
	 */
	public static final int abc_action_bar_home_description = 2131689475;
	public static final int abc_action_bar_up_description = 2131689476;
	public static final int abc_action_menu_overflow_description = 2131689477;
	public static final int abc_action_mode_done = 2131689478;
	public static final int abc_activity_chooser_view_see_all = 2131689479;
	public static final int abc_activitychooserview_choose_application = 2131689480;
	public static final int abc_capital_off = 2131689481;
	public static final int abc_capital_on = 2131689482;
	public static final int abc_menu_alt_shortcut_label = 2131689483;
	public static final int abc_menu_ctrl_shortcut_label = 2131689484;
	public static final int abc_menu_delete_shortcut_label = 2131689485;
	public static final int abc_menu_enter_shortcut_label = 2131689486;
	public static final int abc_menu_function_shortcut_label = 2131689487;
	public static final int abc_menu_meta_shortcut_label = 2131689488;
	public static final int abc_menu_shift_shortcut_label = 2131689489;
	public static final int abc_menu_space_shortcut_label = 2131689490;
	public static final int abc_menu_sym_shortcut_label = 2131689491;
	public static final int abc_prepend_shortcut_label = 2131689492;
	public static final int abc_search_hint = 2131689493;
	public static final int abc_searchview_description_clear = 2131689494;
	public static final int abc_searchview_description_query = 2131689495;
	public static final int abc_searchview_description_search = 2131689496;
	public static final int abc_searchview_description_submit = 2131689497;
	public static final int abc_searchview_description_voice = 2131689498;
	public static final int abc_shareactionprovider_share_with = 2131689499;
	public static final int abc_shareactionprovider_share_with_application = 2131689500;
	public static final int abc_toolbar_collapse_description = 2131689501;
	/**
	 * Jumps from 2131689501 to 2131689506, leaving 2131689502 to 2131689505 unused in this class.
	 */
	public static final int appbar_scrolling_view_behavior = 2131689506;
	public static final int bottom_sheet_behavior = 2131689507;
	/**
	 * 2131689509, 2131689510 and 2131689511 fall between 2131689507 and this value, and the static
	 * block gives them to the three character_counter fields. That leaves only 2131689508 unused
	 * in this stretch.
	 */
	public static final int chip_text = 2131689512;
	/**
	 * The static block assigns 2131689513, 2131689515 and 2131689516 between 2131689512 and this
	 * value; 2131689514 and 2131689517 are not used.
	 */
	public static final int fab_transformation_scrim_behavior = 2131689518;
	public static final int fab_transformation_sheet_behavior = 2131689519;
	public static final int hide_bottom_view_on_scroll_behavior = 2131689520;
	public static final int icon_content_description = 2131689521;
	public static final int item_view_role_description = 2131689522;
	public static final int mtrl_badge_numberless_content_description = 2131689523;
	/**
	 * 2131689524, the one value between 2131689523 and this field, is given to
	 * mtrl_chip_close_icon_content_description in the static block.
	 */
	public static final int mtrl_exceed_max_badge_number_content_description = 2131689525;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131689526;
	public static final int mtrl_picker_a11y_next_month = 2131689527;
	public static final int mtrl_picker_a11y_prev_month = 2131689528;
	public static final int mtrl_picker_announce_current_selection = 2131689529;
	public static final int mtrl_picker_cancel = 2131689530;
	public static final int mtrl_picker_confirm = 2131689531;
	public static final int mtrl_picker_date_header_selected = 2131689532;
	public static final int mtrl_picker_date_header_title = 2131689533;
	public static final int mtrl_picker_date_header_unselected = 2131689534;
	/**
	 * 2131689535 is given to mtrl_picker_day_of_week_column_header in the static block.
	 */
	public static final int mtrl_picker_invalid_format = 2131689536;
	public static final int mtrl_picker_invalid_format_example = 2131689537;
	public static final int mtrl_picker_invalid_format_use = 2131689538;
	public static final int mtrl_picker_invalid_range = 2131689539;
	/**
	 * 2131689540 is given to mtrl_picker_navigate_to_year_description in the static block.
	 */
	public static final int mtrl_picker_out_of_range = 2131689541;
	public static final int mtrl_picker_range_header_only_end_selected = 2131689542;
	public static final int mtrl_picker_range_header_only_start_selected = 2131689543;
	public static final int mtrl_picker_range_header_selected = 2131689544;
	public static final int mtrl_picker_range_header_title = 2131689545;
	public static final int mtrl_picker_range_header_unselected = 2131689546;
	public static final int mtrl_picker_save = 2131689547;
	public static final int mtrl_picker_text_input_date_hint = 2131689548;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131689549;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131689550;
	public static final int mtrl_picker_text_input_day_abbr = 2131689551;
	public static final int mtrl_picker_text_input_month_abbr = 2131689552;
	public static final int mtrl_picker_text_input_year_abbr = 2131689553;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689554;
	/**
	 * 2131689555 and 2131689557, on either side of this value, are given to the two blank toggle
	 * fields in the static block.
	 */
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131689556;
	public static final int mtrl_slider_range_content_description = 2131689558;
	/**
	 * 2131689569 is given to password_toggle_content_description; 2131689559 to 2131689568 are not
	 * used.
	 */
	public static final int path_password_eye = 2131689570;
	public static final int path_password_eye_mask_strike_through = 2131689571;
	public static final int path_password_eye_mask_visible = 2131689572;
	public static final int path_password_strike_through = 2131689573;
	/**
	 * Values 2131689574 to 2131689582, and 2131689584 before the last field, are not used in this
	 * class.
	 */
	public static final int search_menu_title = 2131689583;
	public static final int status_bar_notification_info_overflow = 2131689585;
	/**
	 * None of the twelve fields from here on is a constant variable. Each read therefore goes
	 * through the field at run time, and the first read runs the static block.
	 */
	public static final int character_counter_content_description;
	public static final int character_counter_overflowed_content_description;
	public static final int character_counter_pattern;
	public static final int clear_text_end_icon_content_description;
	public static final int error_icon_content_description;
	public static final int exposed_dropdown_menu_content_description;
	public static final int mtrl_chip_close_icon_content_description;
	public static final int mtrl_picker_day_of_week_column_header;
	public static final int mtrl_picker_navigate_to_year_description;
	public static final int mtrl_picker_toggle_to_day_selection;
	public static final int mtrl_picker_toggle_to_year_selection;
	public static final int password_toggle_content_description;
	
	static {
		// Each blank field is assigned exactly once, as Java requires of a final field. None of
		// these statements reads another field, so reordering them changes nothing.
		character_counter_content_description = 2131689509;
		character_counter_overflowed_content_description = 2131689510;
		character_counter_pattern = 2131689511;
		clear_text_end_icon_content_description = 2131689513;
		error_icon_content_description = 2131689515;
		exposed_dropdown_menu_content_description = 2131689516;
		mtrl_chip_close_icon_content_description = 2131689524;
		mtrl_picker_day_of_week_column_header = 2131689535;
		mtrl_picker_navigate_to_year_description = 2131689540;
		mtrl_picker_toggle_to_day_selection = 2131689555;
		mtrl_picker_toggle_to_year_selection = 2131689557;
		password_toggle_content_description = 2131689569;
	}
}
