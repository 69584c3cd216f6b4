/*
 * Checks through Robolectric's ShadowDialog that each Kicker.kickSplash call opens a new
 * interstitial Dialog with the English ad unit id, and that it shows nothing once the activity's
 * eltarexAd is null.
 */
package com.eltarex.android.eduapp15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KickerTest
{
	//the interstitial stand-in names its ad unit
	static String adShown(Dialog dialog)
	{
		return ((TextView)((ViewGroup)dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void kickSplashShowsTheInterstitialEachTimeAndNothingWithoutAds() throws Exception
	{
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		EltarexAdTest.await(() -> EltarexAdTest.find(activity,AdView.class)!=null);		//no ad server: its fetches end here
		new Kicker().kickSplash(activity);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertEquals(EltarexAdDefUnity.Ad_Admob_Interstitial_EN_ID,adShown(first));

		first.dismiss();
		new Kicker().kickSplash(activity);
		// A new Dialog shows because showAdmobInterstitial reloaded the interstitial right after
		// the first show.
		assertNotSame(first,ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		activity.eltarexAd = null;
		new Kicker().kickSplash(activity);
		// Still two shown dialogs: with eltarexAd null the call must show nothing and not throw.
		assertEquals(2,ShadowDialog.getShownDialogs().size());
	}
}
