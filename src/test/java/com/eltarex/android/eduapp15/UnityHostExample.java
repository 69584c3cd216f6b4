package com.eltarex.android.eduapp15;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
		TextView ad = (TextView)((ViewGroup)splash.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("kickSplash showed:   "+(splash.isShowing()?"interstitial "+ad.getText():"nothing"));
		splash.dismiss();

		long now = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_DOWN,10,10,0));
		System.out.println("tap opened:          "+shadowOf(activity).getNextStartedActivity().getDataString());

		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(),window.getHeight(),Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try( FileOutputStream out = new FileOutputStream("target/screen.png") )
		{
			screen.compress(Bitmap.CompressFormat.PNG,100,out);
		}
		System.out.println("screen saved:        target/screen.png");

		controller.pause().stop().destroy();
		server.close();
		System.out.println("activity destroyed");
	}
}
