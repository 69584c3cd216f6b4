// Stand-in for AdMob's interstitial (ad services are not rebuilt): it fetches nothing; show() opens a
// plain full-screen Dialog that names its ad unit.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd
{
	private final Context con;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
		con = context;
	}

	public void setAdUnitId(String id)
	{
		adUnitId = id;
	}

	public void loadAd(AdRequest request)
	{
		// Loaded at once here; AdMob's isLoaded stays false until a background fetch returns an
		// ad.
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		if( !loaded )
			return;
		loaded = false;
		TextView tv = new TextView(con);
		tv.setText(adUnitId);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.rgb(90,40,140));
		tv.setGravity(Gravity.CENTER);
		Dialog dialog = new Dialog(con,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(tv);
		dialog.show();
	}
}
