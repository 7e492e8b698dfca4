package com.obravan.thirdpartysdk;

public final class R {
    public R() {
    }

    public static final class attr {
        public static final int font = 2130771975;
        public static final int fontProviderAuthority = 2130771968;
        public static final int fontProviderCerts = 2130771971;
        public static final int fontProviderFetchStrategy = 2130771972;
        public static final int fontProviderFetchTimeout = 2130771973;
        public static final int fontProviderPackage = 2130771969;
        public static final int fontProviderQuery = 2130771970;
        public static final int fontStyle = 2130771974;
        public static final int fontWeight = 2130771976;

        public attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131230720;

        public bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131361792;
        public static final int notification_icon_bg_color = 2131361793;
        public static final int notification_material_background_media_default_color = 2131361796;
        public static final int primary_text_default_material_dark = 2131361797;
        public static final int ripple_material_light = 2131361794;
        public static final int secondary_text_default_material_dark = 2131361798;
        public static final int secondary_text_default_material_light = 2131361795;
        public static final int translucent_black = 2131361799;

        public color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131296260;
        public static final int compat_button_inset_vertical_material = 2131296261;
        public static final int compat_button_padding_horizontal_material = 2131296262;
        public static final int compat_button_padding_vertical_material = 2131296263;
        public static final int compat_control_corner_material = 2131296264;
        public static final int notification_action_icon_size = 2131296265;
        public static final int notification_action_text_size = 2131296266;
        public static final int notification_big_circle_margin = 2131296267;
        public static final int notification_content_margin_start = 2131296257;
        public static final int notification_large_icon_height = 2131296268;
        public static final int notification_large_icon_width = 2131296269;
        public static final int notification_main_column_padding_top = 2131296258;
        public static final int notification_media_narrow_margin = 2131296259;
        public static final int notification_right_icon_size = 2131296270;
        public static final int notification_right_side_padding_top = 2131296256;
        public static final int notification_small_icon_background_padding = 2131296271;
        public static final int notification_small_icon_size_as_large = 2131296272;
        public static final int notification_subtext_size = 2131296273;
        public static final int notification_top_pad = 2131296274;
        public static final int notification_top_pad_large_text = 2131296275;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int close = 2130837521;
        public static final int notification_action_background = 2130837552;
        public static final int notification_bg = 2130837553;
        public static final int notification_bg_low = 2130837554;
        public static final int notification_bg_low_normal = 2130837555;
        public static final int notification_bg_low_pressed = 2130837556;
        public static final int notification_bg_normal = 2130837557;
        public static final int notification_bg_normal_pressed = 2130837558;
        public static final int notification_icon_background = 2130837559;
        public static final int notification_template_icon_bg = 2130837668;
        public static final int notification_template_icon_low_bg = 2130837669;
        public static final int notification_tile_bg = 2130837560;
        public static final int notify_panel_notification_icon_bg = 2130837561;
        public static final int wonder_button_close_bg_selector = 2130837638;
        public static final int wonder_close_bg_normal = 2130837639;
        public static final int wonder_close_bg_tap = 2130837640;
        public static final int wonder_dialog_bg = 2130837641;
        public static final int wonder_layout_focused = 2130837642;
        public static final int wonder_layout_normal = 2130837643;
        public static final int wonder_layout_selector = 2130837644;
        public static final int wonder_layout_tap = 2130837645;
        public static final int wonder_title_bg = 2130837646;
        public static final int wonder_update_btn_check_off_focused_holo_light = 2130837647;
        public static final int wonder_update_btn_check_off_holo_light = 2130837648;
        public static final int wonder_update_btn_check_off_pressed_holo_light = 2130837649;
        public static final int wonder_update_btn_check_on_focused_holo_light = 2130837650;
        public static final int wonder_update_btn_check_on_holo_light = 2130837651;
        public static final int wonder_update_btn_check_on_pressed_holo_light = 2130837652;
        public static final int wonder_update_button_cancel_bg_focused = 2130837653;
        public static final int wonder_update_button_cancel_bg_normal = 2130837654;
        public static final int wonder_update_button_cancel_bg_selector = 2130837655;
        public static final int wonder_update_button_cancel_bg_tap = 2130837656;
        public static final int wonder_update_button_check_selector = 2130837657;
        public static final int wonder_update_button_close_bg_selector = 2130837658;
        public static final int wonder_update_button_ok_bg_focused = 2130837659;
        public static final int wonder_update_button_ok_bg_normal = 2130837660;
        public static final int wonder_update_button_ok_bg_selector = 2130837661;
        public static final int wonder_update_button_ok_bg_tap = 2130837662;
        public static final int wonder_update_close_bg_normal = 2130837663;
        public static final int wonder_update_close_bg_tap = 2130837664;
        public static final int wonder_update_dialog_bg = 2130837665;
        public static final int wonder_update_title_bg = 2130837666;
        public static final int wonder_update_wifi_disable = 2130837667;

        public drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131492975;
        public static final int action_container = 2131492972;
        public static final int action_divider = 2131492978;
        public static final int action_image = 2131492973;
        public static final int action_text = 2131492974;
        public static final int actions = 2131492987;
        public static final int async = 2131492869;
        public static final int blocking = 2131492870;
        public static final int cancel_action = 2131492976;
        public static final int chronometer = 2131492983;
        public static final int end_padder = 2131492989;
        public static final int forever = 2131492871;
        public static final int icon = 2131492911;
        public static final int icon_group = 2131492988;
        public static final int info = 2131492984;
        public static final int italic = 2131492872;
        public static final int line1 = 2131492864;
        public static final int line3 = 2131492865;
        public static final int media_actions = 2131492977;
        public static final int normal = 2131492873;
        public static final int notification_background = 2131492986;
        public static final int notification_main_column = 2131492980;
        public static final int notification_main_column_container = 2131492979;
        public static final int right_icon = 2131492985;
        public static final int right_side = 2131492981;
        public static final int status_bar_latest_event_content = 2131492910;
        public static final int text = 2131492866;
        public static final int text2 = 2131492867;
        public static final int time = 2131492982;
        public static final int title = 2131492868;
        public static final int wonder_realname_button_layout = 2131493096;
        public static final int wonder_realname_close = 2131493088;
        public static final int wonder_realname_confirm_button = 2131493097;
        public static final int wonder_realname_desc_text = 2131493089;
        public static final int wonder_realname_frame = 2131493087;
        public static final int wonder_realname_idno_edit = 2131493095;
        public static final int wonder_realname_idno_label = 2131493094;
        public static final int wonder_realname_idno_layout = 2131493093;
        public static final int wonder_realname_name_edit = 2131493092;
        public static final int wonder_realname_name_label = 2131493091;
        public static final int wonder_realname_name_layout = 2131493090;
        public static final int wonder_update_content = 2131493101;
        public static final int wonder_update_frame = 2131493098;
        public static final int wonder_update_id_cancel = 2131493104;
        public static final int wonder_update_id_check = 2131493102;
        public static final int wonder_update_id_close = 2131493100;
        public static final int wonder_update_id_ok = 2131493105;
        public static final int wonder_update_progress_bar = 2131493103;
        public static final int wonder_update_wifi_indicator = 2131493099;

        public id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558401;
        public static final int status_bar_notification_info_maxnum = 2131558400;

        public integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2130903059;
        public static final int notification_action_tombstone = 2130903060;
        public static final int notification_media_action = 2130903061;
        public static final int notification_media_cancel_action = 2130903062;
        public static final int notification_template_big_media = 2130903063;
        public static final int notification_template_big_media_custom = 2130903064;
        public static final int notification_template_big_media_narrow = 2130903065;
        public static final int notification_template_big_media_narrow_custom = 2130903066;
        public static final int notification_template_custom_big = 2130903067;
        public static final int notification_template_icon_group = 2130903068;
        public static final int notification_template_lines_media = 2130903069;
        public static final int notification_template_media = 2130903070;
        public static final int notification_template_media_custom = 2130903071;
        public static final int notification_template_part_chronometer = 2130903072;
        public static final int notification_template_part_time = 2130903073;
        public static final int wonder_realname_dialog = 2130903090;
        public static final int wonder_update_dialog = 2130903091;

        public layout() {
        }
    }

    public static final class string {
        public static final int WUAppUpdate = 2131165199;
        public static final int WUBreak_Network = 2131165191;
        public static final int WUDialog_InstallAPK = 2131165203;
        public static final int WUGprsCondition = 2131165197;
        public static final int WUIgnore = 2131165201;
        public static final int WUNewVersion = 2131165193;
        public static final int WUNotNow = 2131165200;
        public static final int WUTargetSize = 2131165196;
        public static final int WUToast_IsUpdating = 2131165202;
        public static final int WUUpdateContent = 2131165194;
        public static final int WUUpdateNow = 2131165198;
        public static final int WUUpdateSize = 2131165195;
        public static final int WUUpdateTitle = 2131165192;
        public static final int app_name = 2131165185;
        public static final int status_bar_notification_info_overflow = 2131165184;
        public static final int wonder_realname_button_title = 2131165190;
        public static final int wonder_realname_desc = 2131165187;
        public static final int wonder_realname_idno_title = 2131165189;
        public static final int wonder_realname_name_title = 2131165188;
        public static final int wonder_realname_title = 2131165186;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427340;
        public static final int AppTheme = 2131427341;
        public static final int TextAppearance_Compat_Notification = 2131427328;
        public static final int TextAppearance_Compat_Notification_Info = 2131427329;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427335;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427334;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427339;
        public static final int TextAppearance_Compat_Notification_Media = 2131427336;
        public static final int TextAppearance_Compat_Notification_Time = 2131427330;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427337;
        public static final int TextAppearance_Compat_Notification_Title = 2131427331;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427338;
        public static final int Transparent = 2131427342;
        public static final int Widget_Compat_NotificationActionContainer = 2131427332;
        public static final int Widget_Compat_NotificationActionText = 2131427333;
        public static final int progressbar_horizontal_light = 2131427343;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{2130771974, 2130771975, 2130771976};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;

        public styleable() {
        }
    }

    public static final class xml {
        public static final int obravan_provider_paths = 2131034114;

        public xml() {
        }
    }
}
