// Stand-in for Unity's player activity (the engine is not rebuilt): a plain view where the game would draw.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View game = new View(this);
		game.setBackgroundColor(Color.rgb(40,110,60));		//ゲーム画面の代わり
		// Unity's activity shows its UnityPlayer view here instead.
		setContentView(game);
	}
}
