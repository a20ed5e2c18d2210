package com.galrodex.dodobb;


public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int dodlibTranslucent = 0x7f050064;
    }
    public static final class drawable {
        private drawable() {}

        public static final int dodlib_loopin_loading_1 = 0x7f07009d;
        public static final int dodlib_loopin_loading_11 = 0x7f07009e;
        public static final int dodlib_loopin_loading_3 = 0x7f07009f;
        public static final int dodlib_loopin_loading_5 = 0x7f0700a0;
        public static final int dodlib_loopin_loading_7 = 0x7f0700a1;
        public static final int dodlib_loopin_loading_9 = 0x7f0700a2;
        public static final int dodlib_refresh_loading = 0x7f0700a3;
        public static final int notify_panel_notification_icon_bg = 0x7f070134;
    }
    public static final class id {
        private id() {}

        public static final int appIcon = 0x7f08004c;
        public static final int description = 0x7f08008c;
        public static final int notificationLayout = 0x7f080125;
        public static final int pb_loading = 0x7f080135;
        public static final int progress_bar = 0x7f080139;
        public static final int progress_bar_frame = 0x7f08013a;
        public static final int progress_text = 0x7f08013d;
        public static final int time_remaining = 0x7f0801a7;
        public static final int title = 0x7f0801a8;
    }
    public static final class layout {
        private layout() {}

        public static final int dodlib_waiting_progress = 0x7f0b0035;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f0b009a;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0e001d;
        public static final int kilobytes_per_second = 0x7f0e01bd;
        public static final int notification_download_complete = 0x7f0e01c0;
        public static final int notification_download_failed = 0x7f0e01c1;
        public static final int state_completed = 0x7f0e01d7;
        public static final int state_connecting = 0x7f0e01d8;
        public static final int state_downloading = 0x7f0e01d9;
        public static final int state_failed = 0x7f0e01da;
        public static final int state_failed_cancelled = 0x7f0e01db;
        public static final int state_failed_fetching_url = 0x7f0e01dc;
        public static final int state_failed_sdcard_full = 0x7f0e01dd;
        public static final int state_failed_unlicensed = 0x7f0e01de;
        public static final int state_fetching_url = 0x7f0e01df;
        public static final int state_idle = 0x7f0e01e0;
        public static final int state_paused_by_request = 0x7f0e01e1;
        public static final int state_paused_network_setup_failure = 0x7f0e01e2;
        public static final int state_paused_network_unavailable = 0x7f0e01e3;
        public static final int state_paused_roaming = 0x7f0e01e4;
        public static final int state_paused_sdcard_unavailable = 0x7f0e01e5;
        public static final int state_paused_wifi_disabled = 0x7f0e01e6;
        public static final int state_paused_wifi_unavailable = 0x7f0e01e7;
        public static final int state_unknown = 0x7f0e01e8;
        public static final int time_remaining = 0x7f0e01ea;
        public static final int time_remaining_notification = 0x7f0e01eb;
    }
    public static final class style {
        private style() {}

        public static final int ButtonBackground = 0x7f0f00c7;
        public static final int DodLibCustomDialog = 0x7f0f00d1;
        public static final int NotificationText = 0x7f0f00e3;
        public static final int NotificationTextSecondary = 0x7f0f00e4;
        public static final int NotificationTextShadow = 0x7f0f00e5;
        public static final int NotificationTitle = 0x7f0f00e6;
        public static final int dodlibSmallLoadingProgressStyle = 0x7f0f0228;
    }
}
