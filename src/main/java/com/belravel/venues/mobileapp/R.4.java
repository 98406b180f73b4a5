package com.belravel.venues.mobileapp;

public final class R {

    public static final class id {

        public static final int box_score_schedule_item_view = 2131624001;
        public static final int box_score_row_score_full = 2131624002;

        public static final int box_score_row_score_state = 2131624016;
        public static final int box_score_row_score_label_one = 2131624017;
        public static final int box_score_row_score_label_two = 2131624018;
        public static final int box_score_row_score_label_three = 2131624019;
        public static final int box_score_row_score_label_four_frame = 2131624020;
        public static final int box_score_row_score_label_four = 2131624021;
        public static final int box_score_row_score_label_ot_frame = 2131624022;
        public static final int box_score_row_score_label_ot = 2131624023;
        public static final int box_score_row_score_label_total = 2131624024;
        public static final int box_score_row_score_period_one_away = 2131624026;
        public static final int box_score_row_score_period_two_away = 2131624027;
        public static final int box_score_row_score_period_three_away = 2131624028;
        public static final int box_score_row_score_period_four_away_frame = 2131624029;
        public static final int box_score_row_score_period_four_away = 2131624030;
        public static final int box_score_row_score_period_ot_away_frame = 2131624031;
        public static final int box_score_row_score_period_ot_away = 2131624032;
        public static final int box_score_row_score_period_total_away = 2131624033;
        public static final int box_score_row_score_home_team = 2131624034;
        public static final int box_score_row_score_period_one_home = 2131624035;
        public static final int box_score_row_score_period_two_home = 2131624036;
        public static final int box_score_row_score_period_three_home = 2131624037;
        public static final int box_score_row_score_period_four_home_frame = 2131624038;
        public static final int box_score_row_score_period_four_home = 2131624039;
        public static final int box_score_row_score_period_ot_home_frame = 2131624040;
        public static final int box_score_row_score_period_ot_home = 2131624041;
        public static final int box_score_row_score_period_total_home = 2131624042;
        public static final int box_score_row_score_button_left_icon = 2131624044;
        public static final int box_score_row_score_button_right = 2131624045;
        public static final int box_score_row_score_button_right_icon = 2131624046;

        public static final int box_score_row_scoring_rows = 2131624008;

        public static final int box_score_row_stat_away = 2131624061;
        public static final int box_score_row_stat_name = 2131624062;
        public static final int box_score_row_stat_home = 2131624063;
        public static final int button_icon = 2131624066;
        public static final int button_text = 2131624064;

        public static final int browserBackButton = 2131624805;
        public static final int browserForwardButton = 2131624806;
        public static final int browserRefreshButton = 2131624807;
        public static final int browserCloseButton = 2131624808;

        public static final int center = 2131623962;
        public static final int button = 2131623957;
        public static final int button_segmented_left = 2131623998;
        public static final int button_segmented_right = 2131623999;
        public static final int button_segmented_center = 2131624324;

        public static final int button_item_box_icon = 2131624014;
        public static final int button_item_box_text = 2131624015;

        public static final int button_group = 2131624713;

        public static final int button_seg_left = 2131624506;
        public static final int button_seg_right = 2131624507;

        public static final int button_full_text = 2131625044;

        public static final int button_titlebar_text = 2131625052;

        public static final int button_reply = 2131625007;
        public static final int button_reply_text = 2131624204;
        public static final int button_retweet = 2131625008;
        public static final int button_retweet_text = 2131625009;

        public static final int button_quarter_text = 2131625051;

        public static final int button_page_seg2_l_text = 2131625046;
        public static final int button_page_seg2_r_text = 2131625047;

        public static final int button_page_seg4_l_text = 2131625049;
        public static final int button_page_seg4_c_text = 2131625048;
        public static final int button_page_seg4_r_text = 2131625050;

        public static final int buyButton = 2131623946;
        public static final int classic = 2131623953;
        public static final int buy_now = 2131623951;
        public static final int buy_with_google = 2131623952;

        public static final int calendar_calendar = 2131624067;

        public static final int calendar_detail = 2131624070;
        public static final int calendar_detail_vs = 2131624071;
        public static final int calendar_detail_line1 = 2131624072;
        public static final int calendar_detail_time = 2131624073;
        public static final int calendar_detail_extra = 2131624074;
        public static final int calendar_detail_result = 2131624075;
        public static final int calendar_detail_logo = 2131624076;
        public static final int calendar_activity_button_left = 2131624077;
        public static final int calendar_activity_button_left_icon = 2131624078;
        public static final int calendar_activity_button_right = 2131624079;
        public static final int calendar_activity_button_right_icon = 2131624080;

        public static final int calendar_day_event_icon = 2131624091;

        public static final int calendar_day_date_in = 2131624082;
        public static final int calendar_day_date_out = 2131624083;
        public static final int calendar_day_date_home = 2131624084;
        public static final int calendar_day_date_away = 2131624085;
        public static final int calendar_day_date_event = 2131624086;
        public static final int calendar_day_opponent_away = 2131624087;
        public static final int calendar_day_result_away = 2131624088;
        public static final int calendar_day_opponent_home = 2131624089;
        public static final int calendar_day_result_home = 2131624090;
        public static final int calendar_day_selected = 2131624092;
        public static final int calendar_day_today = 2131624093;

        public static final int camera_selection_activity_frame = 2131624102;
        public static final int camera_selection_activity_sponsor_logo = 2131624100;

        public static final int camera_selection_row_button_left = 2131624094;
        public static final int camera_selection_row_thumb_left = 2131624095;
        public static final int camera_selection_row_label_left = 2131624096;
        public static final int camera_selection_row_button_right = 2131624097;
        public static final int camera_selection_row_thumb_right = 2131624098;
        public static final int camera_selection_row_label_right = 2131624099;


        public static final int career_bar_stat_view = 2131624559;

        public static final int checkin_activity_past_list_item_event = 2131624104;
        public static final int checkin_activity_past_list_item_location = 2131624105;
        public static final int checkin_activity_past_list_item_logo = 2131624103;
        public static final int checkin_activity_past_list_item_date = 2131624106;
        public static final int checkin_activity_past_list_item_result = 2131624107;
        public static final int checkin_activity_summary_total = 2131624108;
        public static final int checkin_activity_summary_fans = 2131624109;
        public static final int checkin_activity_summary_event = 2131624110;
        public static final int checkin_activity_summary_date = 2131624111;
        public static final int checkin_activity_summary_logo = 2131624112;
        public static final int checkin_activity_summary_button = 2131624113;
        public static final int checkin_activity_summary_button_icon = 2131624114;
        public static final int checkin_activity_summary_text = 2131625025;
        public static final int checkin_post_activity_location = 2131624115;
        public static final int checkin_post_activity_event_text = 2131624116;
        public static final int checkin_post_activity_location_text = 2131624117;
        public static final int checkin_post_activity_date_text = 2131624118;
        public static final int checkin_post_activity_service_text = 2131624119;
        public static final int checkin_image = 2131624120;
        public static final int checkin_successful_text = 2131624121;
        public static final int checkin_post_input_region = 2131624122;
        public static final int checkin_post_input = 2131624123;
        public static final int checkin_post_chars_left = 2131624124;
        public static final int checkins_header = 2131624784;

        public static final int coach_thumb = 2131624126;
        public static final int coach_detail_name = 2131624127;
        public static final int coach_detail_position = 2131624128;
        public static final int coach_activity_bio_label = 2131624129;
        public static final int coach_detail_bio = 2131624130;
        public static final int coach_list_item_thumb = 2131624810;
        public static final int coach_list_item_name = 2131624811;
        public static final int coach_list_item_title = 2131624812;
        public static final int coach_list_item_caret = 2131624813;

        public static final int cameras_item_title = 2131624463;
        public static final int cameras_item_description = 2131624464;

        public static final int com_facebook_button_xout = 2131624151;

        public static final int com_facebook_login_activity_progress_bar = 2131624133;
        public static final int com_facebook_picker_activity_circle = 2131624132;
        public static final int com_facebook_picker_checkbox = 2131624135;
        public static final int com_facebook_picker_checkbox_stub = 2131624139;
        public static final int com_facebook_picker_divider = 2131624143;
        public static final int com_facebook_picker_done_button = 2131624142;
        public static final int com_facebook_picker_image = 2131624136;
        public static final int com_facebook_picker_list_section_header = 2131624140;
        public static final int com_facebook_picker_list_view = 2131624131;
        public static final int com_facebook_picker_profile_pic_stub = 2131624137;
        public static final int com_facebook_picker_row_activity_circle = 2131624134;
        public static final int com_facebook_picker_title = 2131624138;
        public static final int com_facebook_picker_title_bar = 2131624145;
        public static final int com_facebook_picker_title_bar_stub = 2131624144;
        public static final int com_facebook_picker_top_bar = 2131624141;
        public static final int com_facebook_search_bar_view = 2131624147;
        public static final int com_facebook_body_frame = 2131624149;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131624153;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131624150;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131624152;
        public static final int com_facebook_picker_search_text = 2131624148;
        public static final int com_facebook_usersettingsfragment_login_button = 2131624156;
        public static final int com_facebook_usersettingsfragment_logo_image = 2131624154;
        public static final int com_facebook_usersettingsfragment_profile_name = 2131624155;

        public static final int college = 2131624574;

        public static final int date_widget = 2131624177;
        public static final int date_widget_light = 2131625029;
        public static final int day = 2131624158;

        public static final int detail_dots = 2131624069;
        public static final int detail_flinger = 2131624068;

        public static final int dialog_message = 2131624942;
        public static final int dialog_subtitle = 2131624941;
        public static final int dialog_title = 2131624940;
        public static final int dialog_button_dismiss = 2131624943;
        public static final int dialog_button_launch = 2131624944;

        public static final int divider = 2131624794;

        public static final int division_frame = 2131624816;
        public static final int conference_frame = 2131624817;

        public static final int drive_activity_list_drive_drive_view = 2131624169;
        public static final int drive_activity_list_drive_final_play = 2131624171;

        public static final int drive_activity_list_drive_from = 2131624167;
        public static final int drive_activity_list_drive_result = 2131624170;

        public static final int drive_activity_list_drive_stat_box = 2131624172;
        public static final int drive_activity_list_drive_team = 2131624165;
        public static final int drive_activity_list_drive_time = 2131624166;

        public static final int drive_activity_list_drive_to = 2131624168;
        public static final int drive_activity_list_quarter_label = 2131624173;
        public static final int graph_frame = 2131624007;

        public static final int dob = 2131624575;
        public static final int height = 2131624572;
        public static final int experience = 2131624577;

        public static final int event_item_view = 2131624081;
        public static final int event_item = 2131625026;
        public static final int event_title = 2131625027;
        public static final int event_time = 2131625028;
        public static final int event_info = 2131625030;

        public static final int event_info_group = 2131624176;
        public static final int event_item_image = 2131624174;
        public static final int event_item_thumb_overlay = 2131624175;
        public static final int event_item_date = 2131624179;
        public static final int event_item_title = 2131624178;

        public static final int facebook_header = 2131624773;
        public static final int fanzone_locator_activity_titlebar_segmented_search = 2131624183;
        public static final int fanzone_locator_activity_titlebar_segmented_categories = 2131624182;

        public static final int fanzone_row_description = 2131624722;

        public static final int fanzone_row_title = 2131625076;
        public static final int fanzone_row_thumb = 2131625075;

        public static final int feature_scroll_view = 2131624371;

        public static final int feedback_button_section = 2131624229;
        public static final int feedback_input_comments = 2131624224;
        public static final int feedback_input_email = 2131624222;
        public static final int feedback_input_name = 2131624221;
        public static final int feedback_input_row = 2131624228;
        public static final int feedback_input_seat = 2131624230;
        public static final int feedback_input_section = 2131624227;
        public static final int feedback_type_frame = 2131624225;

        public static final int filter_button = 2131624233;
        public static final int filter_button_frame = 2131624376;
        public static final int filter_button_icon = 2131624234;
        public static final int filter_spinner = 2131624732;
        public static final int game_flow_cursor_view = 2131624236;
        public static final int game_flow_detail_view = 2131624238;
        public static final int game_flow_detail_line_1 = 2131624239;
        public static final int game_flow_detail_line_2 = 2131624240;

        public static final int gamestats_schedule_list_item_vs = 2131624263;
        public static final int game_flow_score_away_team = 2131624241;
        public static final int game_flow_score_away_team_name = 2131624242;
        public static final int game_flow_score_away_team_score = 2131624243;
        public static final int game_flow_score_current_away = 2131624249;
        public static final int game_flow_score_current_home = 2131624251;
        public static final int game_flow_score_current_line = 2131624247;
        public static final int game_flow_score_total_away = 2131624250;
        public static final int game_flow_score_total_home = 2131624252;
        public static final int game_flow_score_total_line = 2131624248;

        public static final int game_flow_score_view = 2131624237;
        public static final int game_flow_view = 2131624235;
        public static final int game_player_activity_list = 2131624255;
        public static final int gamestats_schedule_list_item_date = 2131624262;
        public static final int gametracker_schedule_list_item_week = 2131624708;

        public static final int google_maps_locator_map = 2131624268;
        public static final int hybrid = 2131623936;
        public static final int grayscale = 2131623954;
        public static final int holo_dark = 2131623941;
        public static final int holo_light = 2131623942;
        public static final int game_flow_score_home_team = 2131624244;
        public static final int game_flow_score_home_team_name = 2131624245;
        public static final int game_flow_score_home_team_score = 2131624246;
        public static final int game_player_activity_button_away = 2131624253;
        public static final int game_player_activity_button_home = 2131624254;
        public static final int game_player_activity_root = 2131624256;
        public static final int game_player_activity_scrolling_frame = 2131624257;
        public static final int gamestats_activity_titlebar_segmented_center = 2131624259;
        public static final int gamestats_activity_titlebar_segmented_left = 2131624258;
        public static final int gamestats_activity_titlebar_segmented_right = 2131624260;
        public static final int gamestats_schedule_list_item_game_thumb = 2131624261;
        public static final int gamestats_schedule_list_item_team = 2131624264;
        public static final int gamestats_schedule_list_item_final_result = 2131624265;
        public static final int gamestats_schedule_list_item_scheduled_time = 2131624266;
        public static final int gamestats_schedule_list_item_scheduled_network = 2131624267;
        public static final int header_in_page_text = 2131624269;
        public static final int header_in_page_text_left = 2131624270;
        public static final int header_in_page_text_right = 2131624271;
        public static final int header_value_cell_ascend = 2131624902;
        public static final int header_value_cell_descend = 2131624903;
        public static final int header_value_text = 2131624904;
        public static final int headline_away_leader = 2131624297;
        public static final int headline_away_leader_name = 2131624298;
        public static final int headline_away_leader_stat = 2131624299;
        public static final int headline_boxscore_center = 2131624372;
        public static final int headline_boxscore_left = 2131624314;
        public static final int headline_boxscore_right = 2131624318;
        public static final int headline_draft_view = 2131624309;
        public static final int headline_home_leader = 2131624300;
        public static final int headline_home_leader_name = 2131624301;
        public static final int headline_home_leader_stat = 2131624302;
        public static final int headline_photo_group_image_back = 2131624366;
        public static final int headline_photo_group_image_blurred_back = 2131624365;
        public static final int headline_photo_group_image_blurred_front = 2131624368;
        public static final int headline_photo_group_image_front = 2131624369;
        public static final int headline_score_bar_center_group = 2131624283;
        public static final int headline_score_bar_description = 2131624284;
        public static final int headline_score_bar_line = 2131624286;
        public static final int headline_score_bar_logo_away = 2131624276;
        public static final int headline_score_bar_logo_home = 2131624293;
        public static final int headline_score_bar_matchup = 2131624285;
        public static final int headline_score_bar_score_away = 2131624279;
        public static final int headline_score_bar_score_away_group = 2131624277;
        public static final int headline_score_bar_score_away_view = 2131624278;
        public static final int headline_score_bar_score_home_group = 2131624287;
        public static final int headline_score_bar_score_home_view = 2131624288;
        public static final int headline_score_bar_to_away = 2131624280;
        public static final int headline_score_bar_to_dots_away = 2131624282;
        public static final int headline_score_bar_to_dots_home = 2131624292;
        public static final int headline_score_bar_to_home = 2131624290;
        public static final int headline_score_bar_to_label_away = 2131624281;
        public static final int headline_score_bar_to_label_home = 2131624291;
        public static final int headline_scroll_edge = 2131624310;
        public static final int headline_stat_picker_left = 2131624294;
        public static final int headline_stat_picker_center = 2131624295;
        public static final int headline_stat_picker_right = 2131624296;
        public static final int highlight_activity_sponsor_logo = 2131624322;
        public static final int highlight_activity_tab_frame = 2131624323;
        public static final int highlight_icon = 2131624326;
        public static final int highlight_item_line_1 = 2131624327;
        public static final int highlight_item_line_2 = 2131624328;
        public static final int highlight_item_line_3 = 2131624329;
        public static final int highlight_row_thumb = 2131624330;
        public static final int highlight_row_title = 2131624331;
        public static final int highlight_row_description = 2131624332;
        public static final int headline_score_bar_score_home = 2131624289;
        public static final int home_draft_view_scroll_view = 2131624311;
        public static final int home_draft_view_scroll_frame = 2131624312;
        public static final int home_score_view_left = 2131624315;
        public static final int home_score_view_right = 2131624317;
        public static final int home_activity_checkin_prompt = 2131624334;
        public static final int home_activity_checkin_prompt_close = 2131624335;
        public static final int home_activity_checkin_prompt_text = 2131624336;
        public static final int home_activity_checkin_prompt_checkin = 2131624337;
        public static final int home_activity_view_in_season = 2131624338;
        public static final int home_activity_score_bar = 2131624339;
        public static final int home_activity_stat_box = 2131624340;
        public static final int home_activity_button_left = 2131624341;
        public static final int home_activity_button_right = 2131624342;
        public static final int home_activity_view_off_season = 2131624343;
        public static final int home_activity_offseason_name_0 = 2131624344;
        public static final int home_activity_offseason_date_0 = 2131624345;
        public static final int home_activity_offseason_name_1 = 2131624346;
        public static final int home_activity_offseason_date_1 = 2131624347;
        public static final int home_activity_offseason_name_2 = 2131624348;
        public static final int home_activity_offseason_date_2 = 2131624349;
        public static final int home_activity_offseason_name_3 = 2131624350;
        public static final int home_activity_offseason_date_3 = 2131624351;
        public static final int home_activity_logo_bar = 2131624352;
        public static final int home_activity_away_logo = 2131624353;
        public static final int home_activity_away_label = 2131624354;
        public static final int home_activity_home_label = 2131624355;
        public static final int home_activity_home_logo = 2131624356;
        public static final int home_activity_list_item_media_thumb = 2131624357;
        public static final int home_activity_list_item_media_icon = 2131624358;
        public static final int home_activity_list_item_media_date = 2131624359;
        public static final int home_activity_list_item_media_title = 2131624360;
        public static final int home_activity_list_item_caret = 2131624361;
        public static final int home_activity_list_item_verizon = 2131624362;
        public static final int home_feature_frame = 2131624363;
        public static final int home_feature_image_frame_back = 2131624364;
        public static final int home_feature_image_frame_front = 2131624367;
        public static final int home_feature_overlay = 2131624370;
        public static final int home_draft_board_view = 2131624373;
        public static final int home_alert_view = 2131624374;
        public static final int home_activity_titlebar = 2131624375;
        public static final int home_filter_button = 2131624377;
        public static final int home_filter_button_icon = 2131624378;
        public static final int home_filter_button_text = 2131624379;
        public static final int home_highlight_row_thumb = 2131624380;
        public static final int home_highlight_row_description = 2131624381;
        public static final int home_highlight_row_title = 2131624382;
        public static final int home_row_twitter_user = 2131624383;
        public static final int home_row_twitter_time = 2131624384;
        public static final int home_row_twitter_content = 2131624385;
        public static final int home_stats_frame = 2131623996;
        public static final int icetracker_button_away = 2131624390;
        public static final int icetracker_button_first = 2131624392;
        public static final int icetracker_button_home = 2131624391;
        public static final int icetracker_button_ot = 2131624395;
        public static final int icetracker_button_second = 2131624393;
        public static final int icetracker_button_third = 2131624394;
        public static final int icetracker_rink = 2131624396;
        public static final int icetracker_shot_stats = 2131624397;
        public static final int icetracker_counter = 2131624398;
        public static final int icetracker_button_shots = 2131624399;
        public static final int icetracker_button_hits = 2131624400;
        public static final int icetracker_button_penalties = 2131624401;
        public static final int icetracker_counter_team_away = 2131624402;
        public static final int icetracker_counter_selection_away = 2131624403;
        public static final int icetracker_counter_count_away = 2131624404;
        public static final int icetracker_counter_period_switch_one = 2131624405;
        public static final int icetracker_counter_period_switch_two = 2131624406;
        public static final int icetracker_counter_period_switch_ot = 2131624408;
        public static final int icetracker_counter_period_switch_three = 2131624407;
        public static final int icetracker_counter_count_home = 2131624409;
        public static final int icetracker_counter_team_home = 2131624410;
        public static final int icetracker_counter_selection_home = 2131624411;

        public static final int icetracker_table_header_ot = 2131624412;
        public static final int icetracker_table_hits_1_away = 2131624421;
        public static final int icetracker_table_hits_1_home = 2131624422;
        public static final int icetracker_table_hits_2_away = 2131624423;
        public static final int icetracker_table_hits_2_home = 2131624424;
        public static final int icetracker_table_hits_3_away = 2131624425;
        public static final int icetracker_table_hits_3_home = 2131624426;
        public static final int icetracker_table_hits_ot_away = 2131624427;
        public static final int icetracker_table_hits_ot_home = 2131624428;
    }
}
