/*
 * Hosts the ads over Unity's player. EltarexAd is built after super.onCreate has set the game
 * view, so the banner lands on top, and its MyDestroy runs before super.onDestroy.
 */
package com.eltarex.android.eduapp15;

import android.os.Bundle;

/**
 * The activity Unity launches: Unity's player with the ads on top. Kicker reaches the ads through
 * eltarexAd.
 */
public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity
{
	public EltarexAd eltarexAd;				//広告

	//########################################
	//生成
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		eltarexAd = new EltarexAd(this);
	}

	//########################################
	//終了
	@Override
	protected void onDestroy()
	{
		eltarexAd.MyDestroy();
		super.onDestroy();
	}
}
