package com.eltarex.android.eduapp15;

public class EltarexAdDefUnity
{
//########################################################
	public static final boolean isTestAD = false;					//広告テスト表示
	public static final boolean isTestFLAG = false;					//EltarexAdNetworkに対して送信ＯＮ）
	public static final boolean isLogAANW = false;					//広告表示(EltarexAdNetwork)Log
	public static final boolean isLogAAD = false;					//広告Hiding制御(AAD_Ad)の表示log


	/**
	 * The placeholders are filled in as AppNo, Lang, count and Type, in that order. The third one
	 * is %d, so count must stay an int, e.g. "...mp=ea15&lang=...&c=1&t=c".
	 */
	public static final String EltarexAdNetwork_URL = "http://bnr.adnetwork.example/and/banner/bnr.php?mp=%s&lang=%s&c=%d&t=%s";
	/**
	 * The redirect URL takes the same four values in the same order. It is opened on touch, so it
	 * reports the same count and type as the banner request.
	 */
	public static final String EltarexAdNetwork_URLRD = "http://bnr.adnetwork.example/and/redirect/redirect.php?mp=%s&lang=%s&c=%d&t=%s";
	public static final String AdFlag_URL = "http://adnetwork.example/apps_settings/and/ad/EduApp15";


//########################################################

	//バナーのリンク先URL

	public static final String EltarexAdBannerUrlE = "http://adnetwork.example/?utm_source=app&utm_campaign=bnr&utm_medium=ea15and";
	public static final String EltarexAdBannerUrlJ = "http://adnetwork.example/?utm_source=app&utm_campaign=bnr&utm_medium=ea15and";

	//AdMobの広告パス

	public static final String Ad_Admob_ID = "ADMOB_BANNER_ID";
	public static final String Ad_Admob_EN_ID = "ADMOB_BANNER_EN_ID";
	public static final String Ad_Admob_Interstitial_ID = "ADMOB_INTERSTITIAL_ID";
	public static final String Ad_Admob_Interstitial_EN_ID = "ADMOB_INTERSTITIAL_EN_ID";

	public static final String Ad_Surupass_ID = "SURUPASS_APP_ID";
	public static final int Ad_Surupass_BANNER_LOCATION_ID = 1209;
	public static final int Ad_Surupass_Interstitial_LOCATION_ID = 1210;


	//アプリ毎に異なるモノ

	public static final String EltarexAdNetwork_NO = "ea15";
	/**
	 * This is a separate number from EltarexAdNetwork_NO. Pick the one that matches the device
	 * form.
	 */
	public static final String EltarexAdNetworkTablet_NO = "ea15tab";

}
