package com.eltarex.android.eduapp15;

import android.app.Activity;

import java.util.Locale;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The ads of UnityPlayerActivity. The AdMob interstitial is loaded here and shown through
 * Kicker.kickSplash.
 */
public class EltarexAd
{
	private InterstitialAd interstitial;			//AdMobインタースティシャル

	//########################################
	//コンストラクタ
	public EltarexAd(Activity activity)
	{
		boolean isJa = Locale.getDefault().getLanguage().equals("ja");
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
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}
}
