package com.chinaums.umsswipe;

/**
 * 自动生成资源类型.
 */
public final class R {
    private R() {}

    /** 样式资源 */
    public static final class style {

        public static final int CustomTitleBar = 2131820752;

        public static final int CustomWindowTitleBackground = 2131820753;

        private style() {}
    }

    /** 字符串资源 */
    public static final class string {

        public static final int action_settings = 2131755048;

        public static final int app_name = 2131755120;

        public static final int hello_world = 2131755354;

        public static final int none_found = 2131755630;

        public static final int none_paired = 2131755631;

        public static final int select_device = 2131756101;

        public static final int title_activity_ICConsumeOffline = 2131756363;

        public static final int title_activity_ICElectricBalanceInquery = 2131756364;

        public static final int title_activity_ICTransactionDetailActivity = 2131756365;

        public static final int title_activity_ICTransactionOfflineActivity = 2131756366;

        public static final int title_activity_balance_query = 2131756368;

        public static final int title_activity_consume = 2131756369;

        public static final int title_activity_get_pan = 2131756370;

        public static final int title_activity_main = 2131756371;

        private string() {}
    }

    /** 菜单资源 */
    public static final class menu {

        public static final int balance_query = 2131558420;

        public static final int consume = 2131558421;

        public static final int get_pan = 2131558422;

        private menu() {}
    }

    /** layout资源 */
    public static final class layout {

        public static final int activity_apdu = 2131492897;

        public static final int activity_api_function = 2131492898;

        public static final int activity_balance_query = 2131492899;

        public static final int activity_ecash_consume = 2131492903;

        public static final int activity_get_pan = 2131492904;

        public static final int activity_home = 2131492908;

        public static final int activity_ic_balance_query = 2131492909;

        public static final int activity_ic_cancel = 2131492910;

        public static final int activity_ic_consume = 2131492911;

        public static final int activity_ic_consume_offline = 2131492912;

        public static final int activity_ic_electric_balance_query = 2131492913;

        public static final int activity_ic_reversal = 2131492914;

        public static final int activity_ic_transaction_offline_query = 2131492915;

        public static final int activity_mcr_balance_query = 2131492920;

        public static final int activity_mcr_cancel = 2131492921;

        public static final int activity_mcr_consume = 2131492922;

        public static final int activity_mcr_reversal = 2131492923;

        public static final int device_list = 2131492998;

        public static final int device_name = 2131492999;

        public static final int dialog_bindcard = 2131493000;

        public static final int dialog_realname = 2131493002;

        public static final int umsswipe_show_card_number_layout = 2131493341;

        private layout() {}
    }

    /** id资源 */
    public static final class id {

        public static final int LinearLayout1 = 2131296263;

        public static final int action_settings = 2131296306;

        public static final int apdu = 2131296417;

        public static final int apdu_negative = 2131296418;

        public static final int apdu_positive = 2131296419;

        public static final int api_negative = 2131296420;

        public static final int api_positive = 2131296421;

        public static final int balance = 2131296447;

        public static final int bluetoothpair = 2131296471;

        public static final int bookorder = 2131296473;

        public static final int button_scan = 2131296511;

        public static final int cancel = 2131296525;

        public static final int check = 2131296581;

        public static final int confirm = 2131296638;

        public static final int confirmTransaction = 2131296639;

        public static final int deviceAuth = 2131296780;

        public static final int deviceInfo = 2131296781;

        public static final int getApiVersion = 2131296986;

        public static final int getPan = 2131296987;

        public static final int ic_balance_offline = 2131297057;

        public static final int ic_balance_query = 2131297058;

        public static final int ic_cancel = 2131297059;

        public static final int ic_consume = 2131297061;

        public static final int ic_consume_offline = 2131297062;

        public static final int ic_electric_detail = 2131297063;

        public static final int ic_reverse = 2131297064;

        public static final int ic_transaction_query = 2131297069;

        public static final int idnum = 2131297078;

        public static final int importIC = 2131297094;

        public static final int isDevicePresent = 2131297257;

        public static final int ksnInfo = 2131297310;

        public static final int mcr_balance_query = 2131297435;

        public static final int mcr_cancel = 2131297436;

        public static final int mcr_consume = 2131297439;

        public static final int mcr_reverse = 2131297440;

        public static final int name = 2131297523;

        public static final int new_devices = 2131297536;

        public static final int output = 2131297669;

        public static final int pay = 2131297679;

        public static final int powerOff = 2131297768;

        public static final int powerOn = 2131297769;

        public static final int query = 2131297900;

        public static final int removeAID = 2131298026;

        public static final int removeRID = 2131298027;

        public static final int requestPIN = 2131298041;

        public static final int resetUMSSwipe = 2131298046;

        public static final int scrollView = 2131298185;

        public static final int sendApdu = 2131298253;

        public static final int sp_pbocOption = 2131298372;

        public static final int spinner_iccardtype = 2131298374;

        public static final int start = 2131298390;

        public static final int stopBT = 2131298481;

        public static final int testReset = 2131298540;

        public static final int textView2 = 2131298553;

        public static final int title_new_devices = 2131298615;

        public static final int txtOutput = 2131298818;

        public static final int umsswipe_amount = 2131298841;

        public static final int umsswipe_btn_cancle = 2131298842;

        public static final int umsswipe_btn_confirm = 2131298843;

        public static final int umsswipe_cardno = 2131298844;

        public static final int umsswipe_textView1 = 2131298845;

        public static final int umsswipe_view1 = 2131298846;

        public static final int updateAID = 2131298854;

        public static final int updateRID = 2131298855;

        private id() {}
    }

    /** drawable资源 */
    public static final class drawable {

        public static final int ic_launcher = 2131231118;

        public static final int umsmpospi_gray_c6c6c6 = 2131231607;

        public static final int umsmpospi_white = 2131231693;

        public static final int umsswipe_btn_cancel_d = 2131231703;

        public static final int umsswipe_btn_cancel_p = 2131231704;

        public static final int umsswipe_btn_cancle_show_cardno = 2131231705;

        public static final int umsswipe_btn_confirm_d = 2131231706;

        public static final int umsswipe_btn_confirm_p = 2131231707;

        public static final int umsswipe_btn_confirm_show_cardno = 2131231708;

        private drawable() {}
    }

    /** dimen资源 */
    public static final class dimen {

        public static final int activity_horizontal_margin = 2131165259;

        public static final int activity_vertical_margin = 2131165260;

        private dimen() {}
    }
}
