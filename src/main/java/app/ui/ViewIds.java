/*
 * Holds named int constants and nothing else. Each is public static final with a literal value, so
 * the compiler copies the number into every class that uses it, and changing one here means
 * recompiling those classes. The numbers rise with the ASCII order of the names, not with their
 * order in this listing: digits (48 to 57) come before capitals (65 to 90), then underscore (95),
 * then lowercase (97 to 122). So BOTTOM_END gets the lowest value, and listMode sorts ahead of
 * list_item.
 */
package app.ui;

/**
 * Final, with only static members; being compile-time constants, the values can serve as switch
 * case labels, where two equal values would not compile.
 */
public final class ViewIds {
  /**
   * The four capitalised names hold the four lowest values because uppercase letters precede
   * lowercase in ASCII; BOTTOM_END's 2131361793 is the smallest number in the class.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  /**
   * TOP_END jumps to 2131361812 from BOTTOM_START's 2131361794, so no constant here takes the
   * seventeen numbers between them.
   */
  public static final int TOP_END = 2131361812;

  public static final int TOP_START = 2131361813;

  /**
   * Listed before the accessibility names, yet its value 2131361851 sits after
   * accessibility_custom_action_9 (2131361850) and just before action_bar (2131361852). This is
   * because 'c' precedes 't' and '0' precedes '_' in ASCII.
   */
  public static final int action0 = 2131361851;

  /**
   * Takes 2131361818, directly before accessibility_custom_action_0, because "action" sorts ahead
   * of "custom".
   */
  public static final int accessibility_action_clickable_span = 2131361818;

  /**
   * The thirty-two accessibility_custom_action constants, _0 to _31, fill the unbroken run
   * 2131361819 to 2131361850, ordered by the suffix as a string rather than as a number. _1 is
   * 2131361820, _10 is 2131361821 and _19 is 2131361830, so _2 only comes next at 2131361831. A
   * suffix therefore cannot be added to the base: _2 is not 2131361819 + 2.
   */
  public static final int accessibility_custom_action_0 = 2131361819;

  public static final int accessibility_custom_action_1 = 2131361820;

  public static final int accessibility_custom_action_10 = 2131361821;

  public static final int accessibility_custom_action_11 = 2131361822;

  public static final int accessibility_custom_action_12 = 2131361823;

  public static final int accessibility_custom_action_13 = 2131361824;

  public static final int accessibility_custom_action_14 = 2131361825;

  public static final int accessibility_custom_action_15 = 2131361826;

  public static final int accessibility_custom_action_16 = 2131361827;

  public static final int accessibility_custom_action_17 = 2131361828;

  public static final int accessibility_custom_action_18 = 2131361829;

  public static final int accessibility_custom_action_19 = 2131361830;

  /**
   * Follows _19 rather than _1, the same ordering that places _20 to _29 before _3.
   */
  public static final int accessibility_custom_action_2 = 2131361831;

  public static final int accessibility_custom_action_20 = 2131361832;

  public static final int accessibility_custom_action_21 = 2131361833;

  public static final int accessibility_custom_action_22 = 2131361834;

  public static final int accessibility_custom_action_23 = 2131361835;

  public static final int accessibility_custom_action_24 = 2131361836;

  public static final int accessibility_custom_action_25 = 2131361837;

  public static final int accessibility_custom_action_26 = 2131361838;

  public static final int accessibility_custom_action_27 = 2131361839;

  public static final int accessibility_custom_action_28 = 2131361840;

  public static final int accessibility_custom_action_29 = 2131361841;

  /**
   * _3 at 2131361842 follows _29 (2131361841), and _30 and _31 then precede _4 at 2131361845.
   */
  public static final int accessibility_custom_action_3 = 2131361842;

  public static final int accessibility_custom_action_30 = 2131361843;

  public static final int accessibility_custom_action_31 = 2131361844;

  public static final int accessibility_custom_action_4 = 2131361845;

  public static final int accessibility_custom_action_5 = 2131361846;

  public static final int accessibility_custom_action_6 = 2131361847;

  public static final int accessibility_custom_action_7 = 2131361848;

  public static final int accessibility_custom_action_8 = 2131361849;

  public static final int accessibility_custom_action_9 = 2131361850;

  /**
   * From here the action_ names run up one at a time, from 2131361852 to action_settings at
   * 2131361868.
   */
  public static final int action_bar = 2131361852;

  public static final int action_bar_activity_content = 2131361853;

  public static final int action_bar_container = 2131361854;

  public static final int action_bar_root = 2131361855;

  public static final int action_bar_spinner = 2131361856;

  public static final int action_bar_subtitle = 2131361857;

  public static final int action_bar_title = 2131361858;

  public static final int action_container = 2131361859;

  public static final int action_context_bar = 2131361860;

  public static final int action_divider = 2131361861;

  public static final int action_image = 2131361862;

  public static final int action_menu_divider = 2131361863;

  public static final int action_menu_presenter = 2131361864;

  public static final int action_mode_bar = 2131361865;

  public static final int action_mode_bar_stub = 2131361866;

  public static final int action_mode_close_button = 2131361867;

  public static final int action_settings = 2131361868;

  /**
   * Skips 2131361869 after action_settings, so neighbouring names do not always hold neighbouring
   * numbers.
   */
  public static final int action_text = 2131361870;

  public static final int actions = 2131361871;

  public static final int activity_chooser_view_content = 2131361872;

  /**
   * Ten above activity_chooser_view_content (2131361872); alertTitle then jumps another 47, to
   * 2131361929.
   */
  public static final int add = 2131361882;

  public static final int alertTitle = 2131361929;

  public static final int async = 2131361955;

  public static final int auto = 2131361956;

  public static final int automatic = 2131361957;

  public static final int blocking = 2131361970;

  public static final int bottom = 2131361971;

  public static final int bottomSheet = 2131361972;

  public static final int buttonPanel = 2131361984;

  public static final int cancel_action = 2131361985;

  public static final int cancel_button = 2131361986;

  public static final int center = 2131361987;

  public static final int checkbox = 2131361991;

  public static final int checked = 2131361992;

  public static final int chip = 2131361993;

  public static final int chip_group = 2131361997;

  public static final int chronometer = 2131361998;

  public static final int clear_text = 2131362000;

  public static final int confirm_button = 2131362006;

  public static final int container = 2131362007;

  public static final int content = 2131362008;

  public static final int contentPanel = 2131362009;

  public static final int coordinator = 2131362010;

  public static final int custom = 2131362013;

  public static final int customPanel = 2131362014;

  public static final int cut = 2131362015;

  public static final int date_picker_actions = 2131362017;

  public static final int decor_content_parent = 2131362019;

  public static final int default_activity_button = 2131362020;

  public static final int design_bottom_sheet = 2131362024;

  public static final int design_menu_item_action_area = 2131362025;

  public static final int design_menu_item_action_area_stub = 2131362026;

  public static final int design_menu_item_text = 2131362027;

  public static final int design_navigation_view = 2131362028;

  public static final int dialog_button = 2131362030;

  public static final int dropdown_menu = 2131362038;

  public static final int edit_query = 2131362040;

  /**
   * end takes 2131362042 and end_padder 2131362043, because a name sorts before any longer name
   * that starts with it; text with text2, and title with its longer variants, follow the same
   * rule.
   */
  public static final int end = 2131362042;

  public static final int end_padder = 2131362043;

  public static final int expand_activities_button = 2131362054;

  public static final int expanded_menu = 2131362055;

  public static final int fade = 2131362058;

  public static final int fill = 2131362059;

  public static final int filled = 2131362062;

  public static final int fixed = 2131362066;

  public static final int forever = 2131362073;

  public static final int fragment_container_view_tag = 2131362074;

  public static final int ghost_view = 2131362076;

  public static final int group_divider = 2131362081;

  public static final int hardware = 2131362087;

  public static final int home = 2131362089;

  public static final int icon = 2131362095;

  public static final int icon_group = 2131362096;

  public static final int image = 2131362099;

  public static final int info = 2131362124;

  public static final int italic = 2131362129;

  public static final int item_touch_helper_previous_elevation = 2131362132;

  public static final int labeled = 2131362133;

  /**
   * Follows labeled (2131362133) because 'b' precedes 'r' as the third letter.
   */
  public static final int largeLabel = 2131362136;

  public static final int left = 2131362140;

  public static final int line1 = 2131362145;

  public static final int line3 = 2131362146;

  /**
   * Sorts ahead of list_item, 2131362149 against 2131362151, because capital M (77) comes before
   * the underscore (95).
   */
  public static final int listMode = 2131362149;

  public static final int list_item = 2131362151;

  public static final int lottie_layer_name = 2131362169;

  public static final int masked = 2131362176;

  /**
   * Lies 177 above masked (2131362176), the largest step between consecutive values in this class.
   */
  public static final int media_actions = 2131362353;

  public static final int message = 2131362354;

  public static final int mini = 2131362357;

  public static final int month_grid = 2131362358;

  public static final int month_navigation_bar = 2131362359;

  public static final int month_navigation_fragment_toggle = 2131362360;

  public static final int month_navigation_next = 2131362361;

  public static final int month_navigation_previous = 2131362362;

  public static final int month_title = 2131362363;

  public static final int mtrl_calendar_day_selector_frame = 2131362367;

  public static final int mtrl_calendar_days_of_week = 2131362368;

  public static final int mtrl_calendar_frame = 2131362369;

  public static final int mtrl_calendar_selection_frame = 2131362372;

  public static final int mtrl_calendar_text_input_frame = 2131362373;

  public static final int mtrl_calendar_year_selector_frame = 2131362374;

  public static final int mtrl_card_checked_layer_id = 2131362375;

  public static final int mtrl_child_content_container = 2131362376;

  public static final int mtrl_internal_children_alpha_tag = 2131362377;

  public static final int mtrl_picker_fullscreen = 2131362379;

  public static final int mtrl_picker_header = 2131362380;

  public static final int mtrl_picker_header_selection_text = 2131362381;

  public static final int mtrl_picker_header_title_and_selection = 2131362382;

  public static final int mtrl_picker_header_toggle = 2131362383;

  public static final int mtrl_picker_text_input_date = 2131362384;

  public static final int mtrl_picker_text_input_range_end = 2131362385;

  public static final int mtrl_picker_text_input_range_start = 2131362386;

  public static final int mtrl_picker_title_text = 2131362387;

  /**
   * Follows the mtrl_ run because 't' precedes 'u'. That run spans 2131362367 to 2131362387, with
   * no constant at 2131362370, 2131362371 or 2131362378.
   */
  public static final int multiply = 2131362388;

  public static final int navigation_header_container = 2131362404;

  public static final int none = 2131362409;

  public static final int normal = 2131362410;

  public static final int notification_background = 2131362412;

  public static final int notification_main_column = 2131362413;

  public static final int notification_main_column_container = 2131362414;

  public static final int off = 2131362415;

  public static final int on = 2131362416;

  public static final int outline = 2131362418;

  public static final int parallax = 2131362421;

  public static final int parentPanel = 2131362423;

  public static final int parent_matrix = 2131362424;

  public static final int password_toggle = 2131362425;

  public static final int pin = 2131362428;

  public static final int progress_circular = 2131362440;

  public static final int progress_horizontal = 2131362441;

  public static final int radio = 2131362443;

  /**
   * These five names hold 2131362445, 2131362446, 2131362448, 2131362449 and 2131362450. After
   * "rate", capital N (78) sorts before '_' (95), which sorts before 'u' (117); no constant takes
   * 2131362447.
   */
  public static final int rateNowBtn = 2131362445;

  public static final int rate_title = 2131362446;

  public static final int rateus = 2131362448;

  public static final int ratingBar = 2131362449;

  public static final int ratingImg = 2131362450;

  public static final int restart = 2131362461;

  public static final int reverse = 2131362462;

  public static final int right = 2131362467;

  public static final int right_icon = 2131362468;

  public static final int right_side = 2131362469;

  public static final int rounded = 2131362473;

  public static final int save_non_transition_alpha = 2131362476;

  public static final int scale = 2131362478;

  public static final int screen = 2131362479;

  public static final int scrollIndicatorDown = 2131362481;

  public static final int scrollIndicatorUp = 2131362482;

  public static final int scrollView = 2131362483;

  public static final int scrollable = 2131362484;

  /**
   * The ten search_ constants fill 2131362485 to 2131362494 without a gap, continuing straight on
   * from scrollable.
   */
  public static final int search_badge = 2131362485;

  public static final int search_bar = 2131362486;

  public static final int search_button = 2131362487;

  public static final int search_close_btn = 2131362488;

  public static final int search_edit_frame = 2131362489;

  public static final int search_go_btn = 2131362490;

  public static final int search_mag_icon = 2131362491;

  public static final int search_plate = 2131362492;

  public static final int search_src_text = 2131362493;

  public static final int search_voice_btn = 2131362494;

  public static final int select_dialog_listview = 2131362497;

  public static final int selected = 2131362498;

  public static final int shortcut = 2131362503;

  public static final int slide = 2131362512;

  public static final int smallLabel = 2131362513;

  public static final int snackbar_action = 2131362514;

  public static final int snackbar_text = 2131362515;

  public static final int software = 2131362518;

  public static final int spacer = 2131362520;

  public static final int special_effects_controller_view_tag = 2131362521;

  public static final int split_action_bar = 2131362524;

  public static final int src_atop = 2131362528;

  public static final int src_in = 2131362529;

  public static final int src_over = 2131362530;

  public static final int start = 2131362532;

  public static final int status_bar_latest_event_content = 2131362534;

  public static final int stretch = 2131362536;

  public static final int submenuarrow = 2131362537;

  public static final int submit_area = 2131362538;

  public static final int subtitle = 2131362539;

  public static final int suggestion = 2131362540;

  public static final int tabMode = 2131362542;

  /**
   * Thirteen tag_ names fill 2131362543 to 2131362555 with no gap, right after tabMode at
   * 2131362542.
   */
  public static final int tag_accessibility_actions = 2131362543;

  public static final int tag_accessibility_clickable_spans = 2131362544;

  public static final int tag_accessibility_heading = 2131362545;

  public static final int tag_accessibility_pane_title = 2131362546;

  public static final int tag_on_apply_window_listener = 2131362547;

  public static final int tag_on_receive_content_listener = 2131362548;

  public static final int tag_on_receive_content_mime_types = 2131362549;

  public static final int tag_screen_reader_focusable = 2131362550;

  public static final int tag_state_description = 2131362551;

  public static final int tag_transition_group = 2131362552;

  public static final int tag_unhandled_key_event_manager = 2131362553;

  public static final int tag_unhandled_key_listeners = 2131362554;

  public static final int tag_window_insets_animation_callback = 2131362555;

  /**
   * text (2131362563) and text2 (2131362564) come first, then the capital-S names at 2131362566
   * and 2131362567. Next come text_content and the text_input_ pair at 2131362571 to 2131362573,
   * and the lowercase textinput_ names last, from 2131362575.
   */
  public static final int text = 2131362563;

  public static final int text2 = 2131362564;

  public static final int textSpacerNoButtons = 2131362566;

  public static final int textSpacerNoTitle = 2131362567;

  public static final int text_content = 2131362571;

  public static final int text_input_end_icon = 2131362572;

  public static final int text_input_start_icon = 2131362573;

  public static final int textinput_counter = 2131362575;

  public static final int textinput_error = 2131362576;

  public static final int textinput_helper_text = 2131362577;

  public static final int time = 2131362586;

  /**
   * title, titleDividerNoCustom and title_template hold 2131362587 to 2131362589: the bare prefix
   * first, then capital D, then underscore.
   */
  public static final int title = 2131362587;

  public static final int titleDividerNoCustom = 2131362588;

  public static final int title_template = 2131362589;

  public static final int top = 2131362592;

  public static final int topPanel = 2131362594;

  public static final int touch_outside = 2131362596;

  public static final int transition_current_scene = 2131362597;

  public static final int transition_layout_save = 2131362598;

  public static final int transition_position = 2131362599;

  public static final int transition_scene_layoutid_cache = 2131362600;

  public static final int transition_transform = 2131362601;

  /**
   * Sits 35 above transition_transform (2131362601).
   */
  public static final int unchecked = 2131362636;

  public static final int uniform = 2131362637;

  public static final int unlabeled = 2131362639;

  public static final int up = 2131362640;

  public static final int view_offset_helper = 2131362645;

  /**
   * The next owner name takes 2131362648, so 2131362647 has no name in this class.
   */
  public static final int view_tree_lifecycle_owner = 2131362646;

  public static final int view_tree_saved_state_registry_owner = 2131362648;

  public static final int view_tree_view_model_store_owner = 2131362649;

  public static final int visible = 2131362650;

  public static final int visible_removing_fragment_view_tag = 2131362651;

  /**
   * Holds the highest value, 871 above BOTTOM_END, and still below Integer.MAX_VALUE (2147483647),
   * so no literal here overflows int.
   */
  public static final int wrap_content = 2131362664;
}
