/*
 * Holds named int constants, mixing inline compile-time constants with blank finals set in the
 * static block, in the same scheme as Drawables. Values run without a break from 2131427328 to
 * 2131427355 in declaration order, then jump upward.
 */
package app.res;

public final class Layouts {

	/**
	 * Blank final that the static block sets to 2131427328; it opens the run, and the inline
	 * 2131427329 of abc_action_bar_up_container follows it.
	 */
	public final static int abc_action_bar_title_item;
	public final static int abc_action_bar_up_container = 2131427329;
	public final static int abc_action_menu_item_layout;
	public final static int abc_action_menu_layout;
	public final static int abc_action_mode_bar = 2131427332;
	public final static int abc_action_mode_close_item_material;
	public final static int abc_activity_chooser_view = 2131427334;
	public final static int abc_activity_chooser_view_list_item = 2131427335;
	public final static int abc_alert_dialog_button_bar_material = 2131427336;
	public final static int abc_alert_dialog_material = 2131427337;
	public final static int abc_alert_dialog_title_material = 2131427338;
	public final static int abc_cascading_menu_item_layout;
	public final static int abc_dialog_title_material;
	public final static int abc_expanded_menu_layout;
	public final static int abc_list_menu_item_checkbox;
	public final static int abc_list_menu_item_icon;
	public final static int abc_list_menu_item_layout;
	public final static int abc_list_menu_item_radio;
	public final static int abc_popup_menu_header_item_layout;
	public final static int abc_popup_menu_item_layout;
	public final static int abc_screen_content_include = 2131427348;
	public final static int abc_screen_simple;
	public final static int abc_screen_simple_overlay_action_mode;
	public final static int abc_screen_toolbar;
	public final static int abc_search_dropdown_item_icons_2line;
	public final static int abc_search_view;
	public final static int abc_select_dialog_material = 2131427354;
	public final static int abc_tooltip;
	/**
	 * The values jump here, to 2131427371 and then 2131427425, and keep rising in declaration
	 * order from there.
	 */
	public final static int custom_dialog = 2131427371;
	public final static int notification_action = 2131427425;
	public final static int notification_action_tombstone = 2131427426;
	public final static int notification_template_custom_big = 2131427433;
	public final static int notification_template_icon_group = 2131427434;
	public final static int notification_template_part_chronometer = 2131427438;
	public final static int notification_template_part_time = 2131427439;
	public final static int select_dialog_item_material = 2131427447;
	public final static int select_dialog_multichoice_material = 2131427448;
	public final static int select_dialog_singlechoice_material = 2131427449;
	/**
	 * Though it comes last, its block-assigned 2131427450 continues directly from the inline
	 * 2131427449 of select_dialog_singlechoice_material.
	 */
	public final static int support_simple_spinner_dropdown_item;

	static {
		// Runs once at class initialization. The assignments are independent literals, so their
		// order here has no effect, but each blank final must be assigned exactly once or
		// compilation fails.
		abc_action_bar_title_item = 2131427328;
		abc_action_menu_item_layout = 2131427330;
		abc_action_menu_layout = 2131427331;
		abc_action_mode_close_item_material = 2131427333;
		abc_cascading_menu_item_layout = 2131427339;
		abc_dialog_title_material = 2131427340;
		abc_expanded_menu_layout = 2131427341;
		abc_list_menu_item_checkbox = 2131427342;
		abc_list_menu_item_icon = 2131427343;
		abc_list_menu_item_layout = 2131427344;
		abc_list_menu_item_radio = 2131427345;
		abc_popup_menu_header_item_layout = 2131427346;
		abc_popup_menu_item_layout = 2131427347;
		abc_screen_simple = 2131427349;
		abc_screen_simple_overlay_action_mode = 2131427350;
		abc_screen_toolbar = 2131427351;
		abc_search_dropdown_item_icons_2line = 2131427352;
		abc_search_view = 2131427353;
		abc_tooltip = 2131427355;
		support_simple_spinner_dropdown_item = 2131427450;
	}
}
