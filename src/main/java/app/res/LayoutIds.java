/*
 * Names 39 distinct int compile-time constants, which javac inlines into each class that reads
 * them, so a changed value reaches callers only after they are recompiled. Alphabetical name order
 * matches ascending value order. The abc_ names fill 2131427328 to 2131427355 without a gap, and
 * the rest are spread from 2131427375 to 2131427456.
 */
package app.res;

public final class LayoutIds {
    /**
     * This is declared first but is not the smallest value: 2131427351 falls between
     * abc_screen_simple_overlay_action_mode at 2131427350 and abc_search_dropdown_item_icons_2line
     * at 2131427352.
     */
    public static final int abc_screen_toolbar = 2131427351;
    public static final int abc_alert_dialog_button_bar_material = 2131427336;
    public static final int abc_popup_menu_item_layout = 2131427347;
    public static final int abc_activity_chooser_view_list_item = 2131427335;
    public static final int select_dialog_item_material = 2131427453;
    /**
     * custom_dialog, at 2131427375, is the only value between the abc_ block and the notification_
     * entries that start at 2131427432.
     */
    public static final int custom_dialog = 2131427375;
    public static final int abc_action_menu_item_layout = 2131427330;
    public static final int abc_alert_dialog_material = 2131427337;
    public static final int support_simple_spinner_dropdown_item = 2131427456;
    public static final int abc_action_bar_title_item = 2131427328;
    public static final int abc_expanded_menu_layout = 2131427341;
    public static final int abc_screen_content_include = 2131427348;
    public static final int abc_activity_chooser_view = 2131427334;
    public static final int abc_search_dropdown_item_icons_2line = 2131427352;
    public static final int abc_action_mode_bar = 2131427332;
    public static final int abc_screen_simple_overlay_action_mode = 2131427350;
    public static final int abc_list_menu_item_checkbox = 2131427342;
    public static final int abc_popup_menu_header_item_layout = 2131427346;
    public static final int abc_action_menu_layout = 2131427331;
    public static final int abc_cascading_menu_item_layout = 2131427339;
    public static final int abc_search_view = 2131427353;
    public static final int abc_alert_dialog_title_material = 2131427338;
    public static final int abc_select_dialog_material = 2131427354;
    public static final int abc_action_bar_up_container = 2131427329;
    public static final int select_dialog_multichoice_material = 2131427454;
    public static final int abc_screen_simple = 2131427349;
    public static final int abc_list_menu_item_layout = 2131427344;
    public static final int select_dialog_singlechoice_material = 2131427455;
    public static final int notification_template_part_chronometer = 2131427445;
    public static final int abc_tooltip = 2131427355;
    public static final int abc_list_menu_item_icon = 2131427343;
    /**
     * notification_action (2131427432) and notification_action_tombstone (2131427433) are adjacent
     * because one name is a prefix of the other.
     */
    public static final int notification_action = 2131427432;
    public static final int notification_action_tombstone = 2131427433;
    public static final int abc_dialog_title_material = 2131427340;
    public static final int notification_template_custom_big = 2131427440;
    public static final int abc_action_mode_close_item_material = 2131427333;
    public static final int abc_list_menu_item_radio = 2131427345;
    public static final int notification_template_icon_group = 2131427441;
    /**
     * At 2131427446 this follows notification_template_part_chronometer at 2131427445; the three
     * select_dialog_ entries then take 2131427453 to 2131427455.
     */
    public static final int notification_template_part_time = 2131427446;
}
