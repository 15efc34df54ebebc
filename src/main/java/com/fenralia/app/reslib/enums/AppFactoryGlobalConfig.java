package com.fenralia.app.reslib.enums;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import android.content.Context;

/** The app's configuration as the server sends it (app/config); defaults until it has arrived. */
public class AppFactoryGlobalConfig {
    /**
     * Starts with defaults, so readers never see null before the server's config arrives. A new
     * config replaces this whole; nothing is merged.
     */
    private static ServerAppConfigInfo serverAppConfigInfo = new ServerAppConfigInfo();

    /**
     * context is unused, so callers may pass null, as GlobalSwitch does.
     */
    public static ServerAppConfigInfo getAppServerConfigInfo(Context context) {
        return serverAppConfigInfo;
    }

    public static void setAppServerConfigInfo(ServerAppConfigInfo info) {
        // info must not be null; GlobalSwitch reads its fields without a check.
        serverAppConfigInfo = info;
    }

    /** What an image shows while it loads or when it fails. */
    public static Drawable getDefaultImageLoadDrawable() {
        // A new drawable on each call, so callers can change its bounds or tint without touching
        // others.
        return new ColorDrawable(Color.parseColor("#E0E0E0"));
    }

    public static class ServerAppConfigInfo {
        /** The theme colour as "#RRGGBB", or empty for the app's own. */
        public String main_color = "";
        public boolean round;
        public String content_show_top_color = "";
        public int is_force;

        /**
         * GlobalSwitch treats exactly 1 as on. These defaults show everything.
         */
        public int isopen_list_icon = 1;
        public int list_icon_style;
        public int show_hit_count = 1;
        public int show_interaction_count = 1;
        public int show_publish_date = 1;
        public int show_source = 1;
        public int is_comment = 1;
        /** How list rows of galleries show pictures: "3" several small ones, "4" one big one, else one small one. */
        public String content_list_images = "1";
        /** The list's link-article description setting. */
        public String content_list_link = "";

        public String getContent_list_images() {
            return content_list_images;
        }

        public int getShow_hit_count() {
            return show_hit_count;
        }

        public int getShow_interaction_count() {
            return show_interaction_count;
        }

        public int getShow_publish_date() {
            return show_publish_date;
        }

        public int getShow_source() {
            return show_source;
        }

        public String frame = "1";
        public String navigate_show_selected_type = "1";
        public String navigate_show_unselected_type = "1";
        /**
         * Unlike the other colour fields these start as null, so readers must handle null.
         */
        public String navigate_show_selected_color;
        public String navigate_show_unselected_color;
        public int navigate_show_underline = 1;
        public String navigate_show_underline_color;
        /**
         * Already parsed to an int colour when the config is built.
         */
        public int underLineColor = Color.parseColor("#D32F2F");
        public int navigate_show_size;
        public int navigate_show_spacing;

        public int content_show_hit_count = 1;
        public int show_hit_count_bold;
        public String show_hit_count_color = "#999999";
        public int content_show_disclaimer = 1;
        public int content_show_responsible_editor = 1;
        public int show_responsible_editor_bold;
        public String show_responsible_editor_color = "#999999";
        public int show_weather;
        public int content_show_keyword = 1;
        public int content_show_publish_date = 1;
        public int content_show_source = 1;
        public int show_source_bold;
        public String show_source_color = "#999999";
        public int show_author = 1;
        public int show_author_bold;
        public String show_author_color = "#999999";
        public int show_publish_date_bold;
        public String show_publish_date_color = "#999999";

        /** The theme colour, or -1 when the server sets none. */
        public int getMainColor() {
            // Color.parseColor throws IllegalArgumentException on a string it can't parse, e.g.
            // "FF0000" without '#'. -1 is also the value of opaque white, so "#FFFFFF" reads the
            // same as unset.
            return main_color == null || main_color.isEmpty() ? -1 : Color.parseColor(main_color);
        }

        public boolean isRound() {
            return round;
        }

        public void setRound(boolean round) {
            this.round = round;
        }

        public String getContent_show_top_color() {
            return content_show_top_color;
        }

        public int getIs_force() {
            return is_force;
        }

        /** The buttons of detail screens. */
        public com.fenralia.app.reslib.config.NewsDetailStyleConfig newsDetailConfig = new com.fenralia.app.reslib.config.NewsDetailStyleConfig(
                new java.util.LinkedHashSet<>(java.util.Arrays.asList("good_button", "comment_button")));
        /** "1": detail screens show list-style loading rows. */
        public String content_list = "";
        /**
         * By default the like and comment buttons show, in that order.
         */
        public com.fenralia.app.reslib.config.NewsDetailStyleConfig getNewsDetailConfig() {
            return newsDetailConfig;
        }

        public void setNewsDetailConfig(com.fenralia.app.reslib.config.NewsDetailStyleConfig newsDetailConfig) {
            this.newsDetailConfig = newsDetailConfig;
        }

        /** Layout choices of the article page: "2" centres the title and the source/time row. */
        public static class OtherConfig {
            /**
             * These are static, so every config object shares them. Setting a new server config
             * does not reset them.
             */
            public static String title_align = "1";
            public static String source_time_align = "1";
            /** Whether this is the app's first start today; components with trigger 2 show only then. */
            public static boolean isTodayFirst = true;
            /** 2: small-video cards show the poster as it is, with no blurred background. */
            public static int img_cut;
            /** The key and iv of encrypted CDN audio addresses (none here: plain addresses). */
            public static String vms_cdn_iv = "";
            public static String vms_cdn_key = "";
            /** Whether feedback needs a signed-in user. */
            public static boolean feedbackLogin;
        }

        /** Switches of extra functions. */
        public OtherFunction otherFunction = new OtherFunction();

        public OtherFunction getOtherFunction() {
            return otherFunction;
        }

        /**
         * Never null by default. attention_im 0 leaves IM out of the dot.
         */
        public static class OtherFunction {
            /** 1: unread IM conversations count toward the user centre's unread dot. */
            public int attention_im;
            /** A live can't be booked this many minutes before its start. */
            public int push_appointment_time = 5;

            public int getAttention_im() {
                return attention_im;
            }
        }
    }
}
