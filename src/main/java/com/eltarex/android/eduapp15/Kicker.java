package com.eltarex.android.eduapp15;

import android.app.Activity;
import android.util.Log;

/**
 * Ad entry points. kickSplash only works when the activity is a UnityPlayerActivity, because the
 * cast runs on the UI thread. It shows nothing while eltarexAd is null.
 */
public class Kicker
{
	/**/////////////////////////////////////////////////////////////////////////////////
	/**/public void kickWall(  final Activity activity ){
	/**/activity.runOnUiThread( new Runnable(){
	/**/	@Override
	/**/	public void run(){
	/**/	}
	/**/});
	/**/}
	/**/public float getUseAdsTime( final Activity activity ){ return 10.0f; }
	/**/
	/**/public void kickSplash( final Activity activity ){
	/**/	Log.d("eduapp","kickSplash");
	/**/	activity.runOnUiThread(new Runnable(){
	/**/		@Override
	/**/		public void run()
	/**/		{
	/**/			UnityPlayerActivity actMy = (UnityPlayerActivity)activity;
	/**/			if (actMy.eltarexAd != null)
	/**/				actMy.eltarexAd.showAdmobInterstitial();
	/**/		}
	/**/	});/**/			
	/**/}
	/**/////////////////////////////////////////////////////////////////////////////////
}
