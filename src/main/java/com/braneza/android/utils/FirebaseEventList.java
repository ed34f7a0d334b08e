/*
 * Holds string keys grouped by screen or feature under the section comments. The class has no
 * methods and is never instantiated here. Its fields are public static and not final, so each
 * value lives in shared class state and is read as plain literal text.
 */
package com.braneza.android.utils;

public class FirebaseEventList {
    //Admin Fragment
    public static String ADMIN = "cd_admin_view";

    //Faith Community Fragment
    public static String FAITH = "cd_faith_community_view";

    //Lifestyle Community Fragment
    public static String LIFESTYLE = "cd_lifestyle_community_view";

    //Home Fragment
    public static String HOME_PAGE = "cd_home_page_view";
    /**
     * Home-screen keys beyond the page view: pending community requests, sharing the app, and the
     * notification list.
     */
    public static String COMMUNITY_PENDING_REQUEST = "cd_pending_request";
    public static String SHARE_BRANEZA = "cd_share_braneza";
    public static String NOTIFICATION_LIST = "cd_notification_list";

    //Community Overview Fragment
    public static String MY_FAITH_COMMUNITY = "cd_my_faith_community";
    public static String MY_LIFESTYLE_COMMUNITY = "cd_my_lifestyle_community";
    public static String NEARBY_COMMUNITY = "cd_nearby_community";
    public static String SEARCH_COMMUNITY = "cd_search_community";
    public static String REDEEM_MILESTONE_COUPON = "cd_redeem_milestone_coupon";

    //My Communities
    public static String UPCOMING_EVENTS = "cd_upcoming_events";
    public static String MY_COMMUNITIES = "cd_my_communities  ";
    public static String CREATE_FAITH_COMMUNITY = "cd_create_faith_community";
    public static String CREATE_BUSINESS_COMMUNITY = "cd_create_business_community";

    //Deen Utilities
    public static String DEEN_UTILITIES = "cd_deen_utilities";
    /**
     * Prayer-related keys keep the timing view, the calculation convention, manual correction and
     * the widget as separate strings, so each is recorded under its own key.
     */
    public static String PRAYER_TIMINGS = "cd_prayer_timings";
    public static String QIBLA_DIRECTIONS = "cd_qibla_direction";
    public static String PRAYER_TIMING_CONVENTION = "cd_prayer_timing_convention";
    public static String PRAYER_TIMING_MANUAL_CORRECTION = "cd_prayer_timing_manual_correction";
    public static String PRAYER_WIDGET_BRANEZA = "cd_prayer_widget";
    public static String SECT_SELECTION = "cd_sect_selection";

    //Deen Settings
    public static String DEEN_SETTINGS = "cd_deen_settings";
    public static String SETTING_AND_PRIVACY = "cd_setting_and_privacy";
    /**
     * Play and pause are separate keys rather than one toggle key with a state.
     */
    public static String PLAY_QURAN_RADIO = "cd_play_quran_radio";
    public static String PAUSE_QURAN_RADIO = "cd_pause_quran_radio";
    public static String USER_PROFILE = "cd_user_profile";
    /**
     * Account keys keep first creation apart from a later sign-in.
     */
    public static String USER_CREATE = "cd_user_create";
    public static String USER_RELOGIN = "cd_user_relogin";

    //Deen Points
    public static String DEEN_POINTS = "cd_deen_points";

    //Customer Service Help and Support
    public static String CUSTOMER_SERVICE_HELP_AND_SUPPORT = "cd_customer_service_help_and_support";

    //Community Settings
    public static String MY_COMMUNITY_EVENT_LIST = "cd_my_community_event_list";
    /**
     * Event and post keys come in create, edit, detail and share forms. Share keys also exist for
     * communities (SHARE_COMMUNITY) and the app itself (SHARE_BRANEZA).
     */
    public static String CREATE_EVENT = "cd_create_event";
    public static String EDIT_EVENT = "cd_edit_event";
    public static String EVENT_DETAIL = "cd_event_detail";
    public static String SHARE_EVENT = "cd_share_event";
    public static String CREATE_POST = "cd_create_post";
    public static String SHARE_POST = "cd_share_post";
    public static String MY_COMMUNITY_HOME = "cd_my_community_home";
    public static String MY_COMMUNITY_ABOUT = "cd_my_community_about";
    public static String MY_COMMUNITY_SETTINGS = "cd_my_community_settings";
    public static String MY_COMMUNITY_KEY_COMMUNITY_MEMBERS = "cd_my_community_key_community_members";
    public static String MY_COMMUNITY_KEY_PEOPLE = "cd_my_community_key_people";
    public static String MY_COMMUNITY_MEMBERS = "cd_my_community_members";
    public static String SHARE_COMMUNITY = "cd_share_community";

    //Billboard Images
    public static String BILLBOARD_IMAGES = "billboard_image";

    //Events
    public static String EVENT_USER_INTERACTION = "cd_event_user_interaction";

    //IHE Home
    public static String IHE_HOME_BANNER = "cd_ihe_home_banner_banner-name";
    /**
     * IHE values mix hyphens with underscores, for example chat-groups and see-all. They are
     * literal strings and must be matched character for character.
     */
    public static String IHE_HOME_CLICK = "cd_ihe_banner_click";

    /**
     * The five IHE_PRIMARY_CTA_* keys share the cd_ihe_home_ prefix followed by the destination.
     * IHE_HOME_CLICK instead uses cd_ihe_banner_, and the two see-all keys add posts_ or events_
     * before see-all.
     */
    public static String IHE_PRIMARY_CTA_EVENTS = "cd_ihe_home_expo_events";
    public static String IHE_PRIMARY_CTA_SCHEDULE = "cd_ihe_home_expo_schedule";
    public static String IHE_PRIMARY_CTA_CHAT = "cd_ihe_home_chat-groups";
    public static String IHE_PRIMARY_CTA_COUNTRY = "cd_ihe_home_country-pavilion";
    public static String IHE_PRIMARY_CTA_SPONSORS = "cd_ihe_home_partners-sponsors";
    public static String IHE_POST_SEE_ALL = "cd_ihe_home_posts_see-all";
    public static String IHE_EVENT_SEE_ALL = "cd_ihe_home_events_see-all";
    public static String IHE_EXPO_REFER = "cd_ihe_expo_refer";
}
