package com.google.android.gms.appindexing;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130968721, 2130968881, 2130968882};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968684, 2130968744, 2130969075};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131755130;
        public static final int auth_google_play_services_client_google_display_name = 2131755131;
        public static final int common_google_play_services_api_unavailable_text = 2131755197;
        public static final int common_google_play_services_enable_button = 2131755198;
        public static final int common_google_play_services_enable_text = 2131755199;
        public static final int common_google_play_services_enable_title = 2131755200;
        public static final int common_google_play_services_install_button = 2131755201;
        public static final int common_google_play_services_install_text_phone = 2131755202;
        public static final int common_google_play_services_install_text_tablet = 2131755203;
        public static final int common_google_play_services_install_title = 2131755204;
        public static final int common_google_play_services_invalid_account_text = 2131755205;
        public static final int common_google_play_services_invalid_account_title = 2131755206;
        public static final int common_google_play_services_network_error_text = 2131755207;
        public static final int common_google_play_services_network_error_title = 2131755208;
        public static final int common_google_play_services_notification_ticker = 2131755209;
        public static final int common_google_play_services_restricted_profile_text = 2131755210;
        public static final int common_google_play_services_restricted_profile_title = 2131755211;
        public static final int common_google_play_services_sign_in_failed_text = 2131755212;
        public static final int common_google_play_services_sign_in_failed_title = 2131755213;
        public static final int common_google_play_services_unknown_issue = 2131755214;
        public static final int common_google_play_services_unsupported_text = 2131755215;
        public static final int common_google_play_services_unsupported_title = 2131755216;
        public static final int common_google_play_services_update_button = 2131755217;
        public static final int common_google_play_services_update_text = 2131755218;
        public static final int common_google_play_services_update_title = 2131755219;
        public static final int common_google_play_services_updating_text = 2131755220;
        public static final int common_google_play_services_updating_title = 2131755221;
        public static final int common_google_play_services_wear_update_text = 2131755222;
        public static final int common_open_on_phone = 2131755224;
        public static final int common_signin_button_text = 2131755225;
        public static final int common_signin_button_text_long = 2131755226;

        private string() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361801;

        private integer() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131296338;
        public static final int adjust_width = 2131296339;
        public static final int auto = 2131296434;
        public static final int dark = 2131296738;
        public static final int icon_only = 2131297072;
        public static final int light = 2131297331;
        public static final int none = 2131297572;
        public static final int normal = 2131297573;
        public static final int standard = 2131298381;
        public static final int wide = 2131298910;
        public static final int wrap_content = 2131298915;

        private id() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230968;
        public static final int common_google_signin_btn_icon_dark = 2131230969;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131230970;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230971;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230972;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131230973;
        public static final int common_google_signin_btn_icon_light = 2131230974;
        public static final int common_google_signin_btn_icon_light_disabled = 2131230975;
        public static final int common_google_signin_btn_icon_light_focused = 2131230976;
        public static final int common_google_signin_btn_icon_light_normal = 2131230977;
        public static final int common_google_signin_btn_icon_light_pressed = 2131230978;
        public static final int common_google_signin_btn_text_dark = 2131230979;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230980;
        public static final int common_google_signin_btn_text_dark_focused = 2131230981;
        public static final int common_google_signin_btn_text_dark_normal = 2131230982;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230983;
        public static final int common_google_signin_btn_text_light = 2131230984;
        public static final int common_google_signin_btn_text_light_disabled = 2131230985;
        public static final int common_google_signin_btn_text_light_focused = 2131230986;
        public static final int common_google_signin_btn_text_light_normal = 2131230987;
        public static final int common_google_signin_btn_text_light_pressed = 2131230988;
        public static final int common_ic_googleplayservices = 2131230989;
        public static final int common_plus_signin_btn_icon_dark = 2131230990;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131230991;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131230992;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131230993;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131230994;
        public static final int common_plus_signin_btn_icon_light = 2131230995;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131230996;
        public static final int common_plus_signin_btn_icon_light_focused = 2131230997;
        public static final int common_plus_signin_btn_icon_light_normal = 2131230998;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131230999;
        public static final int common_plus_signin_btn_text_dark = 2131231000;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131231001;
        public static final int common_plus_signin_btn_text_dark_focused = 2131231002;
        public static final int common_plus_signin_btn_text_dark_normal = 2131231003;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131231004;
        public static final int common_plus_signin_btn_text_light = 2131231005;
        public static final int common_plus_signin_btn_text_light_disabled = 2131231006;
        public static final int common_plus_signin_btn_text_light_focused = 2131231007;
        public static final int common_plus_signin_btn_text_light_normal = 2131231008;
        public static final int common_plus_signin_btn_text_light_pressed = 2131231009;

        private drawable() {
        }
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099749;
        public static final int common_google_signin_btn_text_dark = 2131099750;
        public static final int common_google_signin_btn_text_dark_default = 2131099751;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099752;
        public static final int common_google_signin_btn_text_dark_focused = 2131099753;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099754;
        public static final int common_google_signin_btn_text_light = 2131099755;
        public static final int common_google_signin_btn_text_light_default = 2131099756;
        public static final int common_google_signin_btn_text_light_disabled = 2131099757;
        public static final int common_google_signin_btn_text_light_focused = 2131099758;
        public static final int common_google_signin_btn_text_light_pressed = 2131099759;
        public static final int common_plus_signin_btn_text_dark = 2131099760;
        public static final int common_plus_signin_btn_text_dark_default = 2131099761;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131099762;
        public static final int common_plus_signin_btn_text_dark_focused = 2131099763;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131099764;
        public static final int common_plus_signin_btn_text_light = 2131099765;
        public static final int common_plus_signin_btn_text_light_default = 2131099766;
        public static final int common_plus_signin_btn_text_light_disabled = 2131099767;
        public static final int common_plus_signin_btn_text_light_focused = 2131099768;
        public static final int common_plus_signin_btn_text_light_pressed = 2131099769;

        private color() {
        }
    }

    public static final class attr {
        public static final int buttonSize = 2130968684;
        public static final int circleCrop = 2130968721;
        public static final int colorScheme = 2130968744;
        public static final int imageAspectRatio = 2130968881;
        public static final int imageAspectRatioAdjust = 2130968882;
        public static final int scopeUris = 2130969075;

        private attr() {
        }
    }

}
