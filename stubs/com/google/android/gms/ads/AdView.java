// Stand-in for AdMob's banner view (ad services are not rebuilt): it fetches nothing, and once loaded
// it shows a plain solid fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
	private String adUnitId;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize size)
	{
		//大きさはレイアウトが決める
	}

	public void setAdUnitId(String id)
	{
		adUnitId = id;
	}

	public String getAdUnitId()
	{
		return adUnitId;
	}

	public void loadAd(AdRequest request)
	{
		// AdMob fetches an ad here; this stub only paints a fill.
		setBackgroundColor(Color.rgb(250,190,40));
	}
}
