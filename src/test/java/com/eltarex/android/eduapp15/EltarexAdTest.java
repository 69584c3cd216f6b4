/*
 * Robolectric tests that launch UnityPlayerActivity against an AdNetworkServer on loopback port 80
 * and check the banner's requests, drawing, placement and tap. Each test gets a fresh server, so
 * requests and down start empty, and launch records each activity so @After can call MyDestroy on
 * it. The banner fetches on its own threads, so assertions wait through await, which also runs the
 * main looper, and check what the banner drew by sampling its centre pixel.
 */
package com.eltarex.android.eduapp15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import adnetwork.AdNetworkServer;
import com.google.android.gms.ads.AdView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EltarexAdTest
{
	static final String BANNER = "/and/banner/bnr.php?mp=ea15&lang=en";
	AdNetworkServer server;
	final List<UnityPlayerActivity> launched = new ArrayList<>();

	@Before
	public void startServer() throws Exception
	{
		server = new AdNetworkServer(80);
	}

	@After
	public void stopServer() throws Exception
	{
		server.close();
		for( UnityPlayerActivity activity : launched )
			activity.eltarexAd.MyDestroy();			//answers still on their way must not reach the next test
	}

	ActivityController<UnityPlayerActivity> launch()
	{
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		launched.add(controller.get());
		return controller;
	}

	//########################################
	//fetch threads answer on their own time: run the main looper until cond holds
	static void await(BooleanSupplier cond) throws InterruptedException
	{
		// 400 tries of 25 ms give about 10 s before the closing assert fails the test.
		for( int i=0; i<400 && !cond.getAsBoolean(); i++ )
		{
			Thread.sleep(25);
			// Runs posted main-thread work, such as the Handler that swaps in the AdView.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(cond.getAsBoolean());
	}

	static <T> T find(Activity activity,Class<T> type)
	{
		// Only direct children of the content frame are searched; the first match wins and null
		// means none, which the network-down test relies on.
		ViewGroup content = activity.findViewById(android.R.id.content);
		for( int i=0; i<content.getChildCount(); i++ )
			if( type.isInstance(content.getChildAt(i)) )
				return type.cast(content.getChildAt(i));
		return null;
	}

	static Bitmap drawn(View v)
	{
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(),v.getHeight(),Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	static int colour(View v)
	{
		// An unpainted view reads 0 here, which the destroyed-banner test expects.
		return drawn(v).getPixel(v.getWidth()/2,v.getHeight()/2);
	}

	static void tap(View v)
	{
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; the tap test expects that alone to open the link.
		v.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_DOWN,10,10,0));
	}

	@Test
	public void bannerDrawsAtTheBottomReloadsAndOpensItsLinkOnTap() throws Exception
	{
		UnityPlayerActivity activity = launch().get();
		EltarexAdNetWork banner = find(activity,EltarexAdNetWork.class);
		await(() -> colour(banner)==AdNetworkServer.COMMERCIAL);
		assertEquals(BANNER+"&c=1&t=c",server.requests.get(0));
		View content = activity.findViewById(android.R.id.content);
		assertEquals(content.getWidth(),banner.getWidth());
		assertEquals(content.getHeight(),banner.getBottom());
		assertEquals(50,banner.getHeight());

		// Moves the main-thread clock by 30 s, the X-SECOND value the server sends, after which
		// the test expects a second timed fetch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(() -> server.requests.size()==2);
		assertEquals(BANNER+"&c=2&t=c",server.requests.get(1));

		tap(banner);
		assertEquals("http://bnr.adnetwork.example/and/redirect/redirect.php?mp=ea15&lang=en&c=2&t=c",
			shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletAsksWithItsOwnNumber() throws Exception
	{
		launch();
		await(() -> server.requests.size()==1);
		assertEquals("/and/banner/bnr.php?mp=ea15tab&lang=en&c=1&t=c",server.requests.get(0));
	}

	@Test
	public void failedCommercialAsksTypeAAtOnceAndForTheRestOfTheDay() throws Exception
	{
		// The server answers 503 to t=c, and the test expects the banner to ask again with t=a at
		// once.
		server.down.add("c");
		UnityPlayerActivity activity = launch().get();
		await(() -> colour(find(activity,EltarexAdNetWork.class))==AdNetworkServer.OWN);
		assertEquals(BANNER+"&c=1&t=a",server.requests.get(1));

		server.down.clear();
		// A second launch shares the stored preferences, so the remembered failure makes its first
		// request t=a with c still 1.
		launch();
		await(() -> server.requests.size()==3);
		assertEquals(BANNER+"&c=1&t=a",server.requests.get(2));
	}

	@Test
	public void failureFromAnEarlierDayAsksCommercialAgain() throws Exception
	{
		server.down.add("c");
		UnityPlayerActivity activity = launch().get();
		await(() -> colour(find(activity,EltarexAdNetWork.class))==AdNetworkServer.OWN);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE,-1);
		// Back-dates the stored failure time to yesterday, after which the next timed fetch is
		// expected to ask with t=c again.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("PreferATCADNWccheckTime",yesterday.getTimeInMillis()).commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		await(() -> server.requests.size()>=3);
		assertEquals(BANNER+"&c=2&t=c",server.requests.get(2));
	}

	@Test
	public void networkDownPutsTheAdMobBannerInItsPlace() throws Exception
	{
		server.down.add("c");
		// With both types failing, the test expects two requests, then the English AdMob banner in
		// place of the banner view.
		server.down.add("a");
		UnityPlayerActivity activity = launch().get();
		await(() -> find(activity,AdView.class)!=null);
		assertEquals(EltarexAdDefUnity.Ad_Admob_EN_ID,find(activity,AdView.class).getAdUnitId());
		assertNull(find(activity,EltarexAdNetWork.class));
		assertEquals(2,server.requests.size());
	}

	@Test
	public void destroyedBannerNeitherAsksNorDraws() throws Exception
	{
		ActivityController<UnityPlayerActivity> controller = launch();
		EltarexAdNetWork banner = find(controller.get(),EltarexAdNetWork.class);
		await(() -> colour(banner)==AdNetworkServer.COMMERCIAL);
		controller.pause().stop().destroy();
		// 60 s spans two 30 s periods, and the sleep gives fetch threads time to answer, yet one
		// request and a blank drawing are expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		Thread.sleep(500);
		assertEquals(1,server.requests.size());
		assertEquals(0,colour(banner));
	}
}
