/*
 * Adds a 50 dp banner view along the bottom of the activity's content and loads an interstitial; a
 * Handler swaps the banner for an AdMob AdView when a message carrying an ad unit id arrives. The
 * ad unit ids follow the default locale, and the banner number follows the screen size. MyDestroy
 * must be called on shutdown.
 */
package com.eltarex.android.eduapp15;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Locale;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The ads of UnityPlayerActivity: the ad network's banner at the bottom of the window, an AdMob
 * banner in its place when the network hands its sAd back, and the AdMob interstitial shown through
 * Kicker.kickSplash.
 */
public class EltarexAd
{
	private EltarexAdNetWork adNetWork;				//バナー
	private InterstitialAd interstitial;			//AdMobインタースティシャル

	//########################################
	//コンストラクタ
	public EltarexAd(final Activity activity)
	{
		String lang = Locale.getDefault().getLanguage();
		boolean isJa = lang.equals("ja");

		//------
		//バナー　タブレットは別の番号
		int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Size classes LARGE and XLARGE take the tablet number; SMALL and NORMAL take the phone
		// one.
		String AppNo = (size >= Configuration.SCREENLAYOUT_SIZE_LARGE)?EltarexAdDefUnity.EltarexAdNetworkTablet_NO:EltarexAdDefUnity.EltarexAdNetwork_NO;
		//ネットワーク障害時はsAdが戻ってくるのでAdMobバナーに差し替え
		Handler han = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				AdView adView = new AdView(activity);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId((String)msg.obj);
				ViewGroup parent = (ViewGroup)adNetWork.getParent();
				parent.addView(adView,adNetWork.getLayoutParams());
				parent.removeView(adNetWork);
				adView.loadAd(new AdRequest.Builder().build());
			}
		};
		adNetWork = new EltarexAdNetWork(activity,han,isJa?EltarexAdDefUnity.Ad_Admob_ID:EltarexAdDefUnity.Ad_Admob_EN_ID,AppNo,lang);
		// Converts dp to pixels: a density of 2.0 gives 100 px, and a density of 1 gives 50.
		int height = (int)(50*activity.getResources().getDisplayMetrics().density);
		activity.addContentView(adNetWork,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height,Gravity.BOTTOM));

		//------
		//インタースティシャル
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(isJa?EltarexAdDefUnity.Ad_Admob_Interstitial_ID:EltarexAdDefUnity.Ad_Admob_Interstitial_EN_ID);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	//########################################
	//インタースティシャル表示　表示したら次を読み込む
	public void showAdmobInterstitial()
	{
		if( interstitial.isLoaded() )
		{
			interstitial.show();
			// Reloads right after showing so the next call finds an ad; while nothing is loaded, a
			// call does nothing.
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	//########################################
	//終了時に呼ぶ
	public void MyDestroy()
	{
		adNetWork.MyDestroy();
	}
}
