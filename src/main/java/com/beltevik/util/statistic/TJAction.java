/*
 * Numeric action codes for behavior statistics, grouped by screen, plus classifiers that tell
 * whether a code enters or leaves a screen. Codes are reused across groups: LIVE_ and CHANNEL_
 * share 22 to 30, and every quit constant is 30. The fields are non-final, so reassigning one
 * changes what isEnter and isQuit compare against.
 */
package com.beltevik.util.statistic;

public class TJAction {
	public static int NONE = -1;
	public static int MAIN_recommend_splendid = 1;
	public static int MAIN_recommend_hot = 2;
	public static int MAIN_recommend_near = 3;
	public static int MAIN_subscription_enter = 4;
	public static int MAIN_subscription_add = 5;
	public static int MAIN_found_list = 6;
	public static int MAIN_found_live=31;
	public static int MAIN_found_pay=32;
	public static int MAIN_found_media=33;
	public static int MAIN_found_service=34;
	public static int MAIN_personal_data = 7;
	public static int MAIN_personal_social = 8;
	public static int MAIN_personal_wallet = 9;
	public static int MAIN_personal_setting = 10;
	public static int MAIN_TO_MAP = 11;
	public static int MAIN_START_LIVE = 12;

	public static int MAP_toMain = 13;
	public static int MAP_toGad = 14;
	public static int MAP_toService = 15;
	public static int MAP_personal = 16;
	public static int MAP_wallet = 17;
	public static int MAP_focus = 18;
	public static int MAP_enter_live_media = 19;
	public static int MAP_match = 20;
	public static int MAP_marker = 21;

	public static int LIVE_sub = 22;
	public static int LIVE_contribute = 23;
	public static int LIVE_query_user = 24;
	public static int LIVE_quicktext = 25;
	public static int LIVE_danmnu = 26;
	public static int LIVE_voiceinput = 27;
	public static int LIVE_gift = 28;
	public static int LIVE_lianmai = 29;
	public static int LIVE_quit = 30;
	public static int LIVE_LUBO_quit = 30;

	/**
	 * Only CHANNEL_buy (35) is new here; the other channel codes equal their LIVE_ counterparts,
	 * so the two screens cannot be told apart by code.
	 */
	public static int CHANNEL_sub = 22;
	public static int CHANNEL_contribute = 23;
	public static int CHANNEL_query_user = 24;
	public static int CHANNEL_voiceinput = 27;
	public static int CHANNEL_gift = 28;
	public static int CHANNEL_buy=35;
	public static int CHANNEL_quit = 30;
	
	public static int RADIO_PLAY = 81;
	public static int RADIO_PAUSE = 82;

	public static int CHAT_SERVICE_quit = 30;
	public static int CHAT_SERVICE = 44;

	public static int CHAT_USER_quit = 30;
	/**
	 * Equals SENDCHAT_SERVICE, so isEnter treats CHAT_USER as an enter action too.
	 */
	public static int CHAT_USER = 100;

	public static int SENDCHAT_SERVICE = 100;
	public static int SENDCHAT_USER = 101;

	/**
	 * Same value as MAP_enter_live_media, so isEnter also returns true for it.
	 */
	public static int GAD_enter_live_media = 19;
	public static int GAD_search_result_user = 39;
	public static int GAD_search_result_media = 40;
	public static int GAD_search_result_live = 41;

	public static int DIALOG_HOST_OFFLINE = 42;
	public static int DIALOG_BUG_SUCCESS = 43;

	/**
	 * Compares against fifteen constants; any other code returns false, e.g. isEnter(6) for
	 * MAIN_found_list is false while isEnter(33) is true.
	 */
	public static boolean isEnter(int action) {
		if (action == TJAction.MAIN_recommend_splendid
				|| action == TJAction.MAIN_recommend_hot
				|| action == TJAction.MAIN_recommend_near
				|| action == TJAction.MAIN_subscription_enter
				|| action == TJAction.MAIN_found_live
				|| action == TJAction.MAIN_found_pay
				|| action == TJAction.MAIN_found_media
				|| action == TJAction.MAIN_found_service
				|| action == TJAction.MAP_enter_live_media
				|| action == TJAction.CHAT_SERVICE
				|| action == TJAction.SENDCHAT_SERVICE
				|| action == TJAction.SENDCHAT_USER
				|| action == TJAction.GAD_search_result_media
				|| action == TJAction.GAD_search_result_live
				|| action == TJAction.MAIN_START_LIVE)
			return true;
		return false;
	}

	/**
	 * All five compared constants hold 30, so this is true only for 30 unless one of them is
	 * reassigned at runtime.
	 */
	public static boolean isQuit(int action) {
		if (action == TJAction.CHAT_SERVICE_quit
				|| action == TJAction.CHAT_USER_quit
				|| action == TJAction.LIVE_quit
				|| action == TJAction.CHANNEL_quit
				|| action == LIVE_LUBO_quit)
			return true;
		return false;
	}
}
