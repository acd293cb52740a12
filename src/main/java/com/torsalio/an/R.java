package com.torsalio.an;

public final class R {
    private R() {
    }
    public static final class string {
        private string() {
        }

        public static int app_name = 2131755044;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755067;
        public static int default_web_client_id = 2131755112;
        public static int game_view_content_description = 2131755146;
        public static int gcm_defaultSenderId = 2131755147;
        public static int google_api_key = 2131755151;
        public static int google_app_id = 2131755152;
        public static int google_crash_reporting_api_key = 2131755153;
        public static int google_storage_bucket = 2131755155;
        public static int project_id = 2131755220;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int app_icon = 2131623936;
        public static int app_icon_round = 2131623937;
    }
}
