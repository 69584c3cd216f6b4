/*
 * Runs the whole path once and prints each step. The activity starts against the ad server and the
 * banner's first drawing is awaited. Kicker's three entry points are called and the banner is
 * tapped. The window is saved as a PNG, and the activity is destroyed before the server closes.
 */
package com.eltarex.android.eduapp15;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

import adnetwork.AdNetworkServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the hosts' part. Android (Robolectric) launches UnityPlayerActivity, the ad network
 * stand-in serves the banner, and a Unity script calls Kicker. Run: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void run() throws Exception
	{
		// Started before the launch, so the banner's first fetch finds it listening.
		AdNetworkServer server = new AdNetworkServer(80);
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		UnityPlayerActivity activity = controller.get();
		EltarexAdNetWork banner = EltarexAdTest.find(activity,EltarexAdNetWork.class);
		EltarexAdTest.await(() -> EltarexAdTest.colour(banner)==AdNetworkServer.COMMERCIAL);
		System.out.println("ad server saw:       "+server.requests);

		Kicker kicker = new Kicker();
		System.out.println("getUseAdsTime:       "+kicker.getUseAdsTime(activity));
		kicker.kickWall(activity);
		System.out.println("kickWall:            ran");
		kicker.kickSplash(activity);
		Dialog splash = ShadowDialog.getLatestDialog();
		System.out.println("kickSplash showed:   "+(splash.isShowing()?"interstitial "+KickerTest.adShown(splash):"nothing"));
		splash.dismiss();

		EltarexAdTest.tap(banner);
		System.out.println("tap opened:          "+shadowOf(activity).getNextStartedActivity().getDataString());

		// Drawing the decor view captures the game view and the banner together; the file lands
		// under target, relative to the working directory.
		Bitmap screen = EltarexAdTest.drawn(activity.getWindow().getDecorView());
		try( FileOutputStream out = new FileOutputStream("target/screen.png") )
		{
			screen.compress(Bitmap.CompressFormat.PNG,100,out);
		}
		System.out.println("screen saved:        target/screen.png");

		// Destroy runs MyDestroy before the server closes.
		controller.pause().stop().destroy();
		server.close();
		System.out.println("activity destroyed");
	}
}
