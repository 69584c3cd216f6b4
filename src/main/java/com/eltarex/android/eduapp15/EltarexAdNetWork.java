/*
 * Shows a banner from the ad network as a custom View, fetching it in the background and drawing
 * it stretched to the view's size. The constructor calls networkaccess, which picks the request
 * type from a saved timestamp and passes the URL to NetWorkAccess2. NetWorkAccess2 downloads on a
 * new thread and posts the bitmap and seconds back to AfterNetwork2. On success AfterNetwork2
 * stores the bitmap, requests a redraw through hanInv and schedules the next request through
 * hanReload. On failure it either retries once in non-commercial mode or hands sAd to the caller's
 * handler and stops. The shared isEnd flag, set by MyDestroy, halts every later step.
 */
package com.eltarex.android.eduapp15;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EltarexAdNetWork extends View
{
/**////////////////////////////////////////////////////////////////
/**/	private boolean isEnd;										//終わりフラグ　
/**/	private Context con;										//コンテキスト
/**/	private String sAd;											//表示広告の文字列
/**/	private Handler han;										//Handler
/**/	private String AppNo;										//広告ネットワークでのアプリ番号(mp)
/**/	private String Lang;										//言語コード(lang)
/**/	boolean isCommercial;										//コマーシャルフラグ
/**/	private String Type;		
/**/	private int W;												//ビューの横幅
/**/	private int H;												//ビューの高さ
/**/	private boolean isSizeOk;									//サイズ確認フラグ
/**/	private Bitmap bAdBmp = null;								//bmp
/**/	private int count;
/**///////////////////////////////////////////////////////////////
/**///////////////////////////////////////////////////////////////
/**/	//========================
/**/	//コンストラクタ
/**/	public EltarexAdNetWork(Context _con,Handler _han,String _sAd,String _AppNo,String _Lang)
/**/	{
/**/		super(_con);			//親使用
/**/		MyLog("[cons] start");
/**/		
/**/		//------
/**/		//変数設定
/**/		con = _con;				//コンテキスト保存
/**/		han = _han;				//保存	
/**/		sAd = _sAd;				//保存
/**/		AppNo = _AppNo;			//広告ネットワークの引数１
/**/		Lang = _Lang;			//広告ネットワークの引数２
/**/		isEnd = false;			//初期OFF
/**/		isCommercial = true;	//コマーシャルフラグ デフォルト(初回)
/**/		W = 0;					//ビューの横幅
/**/		H = 0;					//ビューの高さ
/**/		isSizeOk = false;		//初期OFF
/**/		count = 1;				//アクセス回数　初期1回から
/**/		
/**/		//------
/**/		//hanReload用ハンドラの設定
/**/		hanReload = new Handler()
/**/		{
/**/			@Override
/**/			public void dispatchMessage(Message msg)
/**/			{
/**/				super.dispatchMessage(msg);
/**/				if( isEnd == false )
/**/				{
/**/					count++;													//リトライ数を増やす
/**/					MyLog("[hanReload] OK! count="+count);
/**/					networkaccess();										//再問い合わせGO!
/**/				}
/**/			}
/**/		};
/**/		//hanInv用ハンドラの設定
/**/		hanInv = new Handler()
/**/		{
/**/			@Override
/**/			public void dispatchMessage(Message msg)
/**/			{
/**/				super.dispatchMessage(msg);
/**/				if( isEnd == false )
/**/				{
/**/					MyLog("[hanInv] OK!");
/**/					invalidate();
/**/				}
/**/			}
/**/		};
/**/		
/**/		//------
/**/		//初期アクセス開始です
/**/		networkaccess();
/**/	}
/**///////////////////////////////////////////////////////////////

	//########################################
	//終了フラグを立てる　終了時に呼ぶ
	public void MyDestroy()
	{
		// Once this is set, networkaccess, AfterNetwork2, inv, onDraw and both handler callbacks
		// return early, so pending reloads and late download replies are ignored rather than
		// cancelled.
		isEnd = true;
	}

	//########################################
	//タッチが起きた場合の処理
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		MyLog("[OnTouchEvent] Touch!");
		
		// Only ACTION_DOWN opens the redirect. It uses the current count and Type, so it matches
		// the last banner request, e.g. count 2 with Type "a".
		switch(event.getAction()){
			case( MotionEvent.ACTION_DOWN ):
				Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format(EltarexAdDefUnity.EltarexAdNetwork_URLRD,AppNo,Lang,count,Type)));
				con.startActivity(it);
				break;
			case( MotionEvent.ACTION_UP ):
				break;
			case( MotionEvent.ACTION_MOVE ):
				break;
		}
		
		// Returning true consumes the gesture, so the rest of its events also come to this view.
		return true;
	}

	//########################################
	//ログ表示（何も出力しない）
	static public void MyLog(String str)
	{
	}

	//########################################
	//インターネットアクセス
	public void networkaccess()
	{
		if( isEnd )
			return;

		// Only AfterNetwork2 writes this value, when a commercial request fails; 0 means no
		// failure has been recorded yet.
		long la = getPreference(con,"PreferATCADNWccheckTime",0);
		if( la==0 )
		{
			//----------
			//初回
			
			// デフォルトアクセスのコマーシャル利用
			isCommercial = true;
			MyLog("[networkaccess] Preference is 0!");
		}
		else
		{
			//----------
			//前回アクセス時間の所得
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(new Date(la));
	
			//----------
			//現在時間所得
			Calendar cal2 = Calendar.getInstance();
			// A match on local year, month and day turns commercial off. A different day turns it
			// back on, so a failure from an earlier day no longer counts.
			MyLog("[networkaccess] YMD check! now=("+cal2.get(Calendar.YEAR)+"/"+(cal2.get(Calendar.MONTH)+1)+"/"+cal2.get(Calendar.DATE)+")");
			MyLog("[networkaccess] YMD check! pre=("+cal1.get(Calendar.YEAR)+"/"+(cal1.get(Calendar.MONTH)+1)+"/"+cal1.get(Calendar.DATE)+")");
	
			//----------
			//同じか確認
			if( (cal1.get(Calendar.YEAR)		==		cal2.get(Calendar.YEAR))&&
				(cal1.get(Calendar.MONTH)		==		cal2.get(Calendar.MONTH))&&
				(cal1.get(Calendar.DATE)		==		cal2.get(Calendar.DATE))
			  ){
				//一致!
				isCommercial = false;
				MyLog("[networkaccess] EQUAL!");
			}
			else
			{
				//不一致!
				isCommercial = true;
				MyLog("[networkaccess] Not EQUAL!");
			}
		}
	
		//----------
		//コマーシャルかそのじゃ無いかの確認
		Type = isCommercial?"c":"a";							//コマーシャル時は[c]そうじゃないときは[a]
		MyLog("[networkaccess] start URL="+String.format(EltarexAdDefUnity.EltarexAdNetwork_URL,AppNo,Lang,count,Type));
		// This Handler binds to the looper of the thread calling networkaccess, so AfterNetwork2
		// runs there rather than on the download thread. msg.obj holds the bitmap or null, and
		// msg.what holds the seconds or -1.
		NetWorkAccess2(String.format(EltarexAdDefUnity.EltarexAdNetwork_URL,AppNo,Lang,count,Type),new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				AfterNetwork2((Bitmap)msg.obj,msg.what);
			}
		});
	}
	
	//########################################
	//ネットワーク後の処理
	public void AfterNetwork2(Bitmap bmp,int sec)
	{
		if(isEnd)						//終わりの場合神速で返す
			return;

		MyLog("[AfterNetwork2] start bmp="+bmp+", sec="+sec);
		// sec stays -1 when the status is not 200, when an exception is thrown, or when no
		// X-SECOND header came. A 200 with X-SECOND but without X-BMPON still fails here because
		// bmp is null.
		if( (bmp==null)||(sec==-1) ){
			//Network障害時
			if( isCommercial )
			{
				//コマーシャルであった場合...
				//次回コマーシャルである場合への判断のため書き込む
				putPreference(con,"PreferATCADNWccheckTime",System.currentTimeMillis());
				// hanReload increments count before it calls networkaccess, so resetting it to 0
				// makes the retry go out with c=1. The timestamp just saved is from today, so that
				// retry is sent with t=a.
				count = 0;
				hanReload.sendEmptyMessage(0);		//すぐさま！次を！
			}
			else
			{
				// A failure in non-commercial mode gives up: sAd goes to the caller's handler and
				// isEnd stops this view for good.
				Message msg = new Message();
				msg.obj = sAd;
				han.sendMessage(msg);
				isEnd = true;
			}
		}
		else
		{
			//上手くいった
			if( bAdBmp!=null ){
				// The previous bitmap is recycled before the new one replaces it, and inv(0) then
				// redraws with the new one.
				bAdBmp.recycle();
				bAdBmp = null;
			}
			bAdBmp = bmp;
			inv(0);
			// A sec of 0 ends the reload cycle. Otherwise, for example, X-SECOND 30 reloads after
			// 30000 ms with count one higher.
			if( sec != 0 )
				hanReload.sendEmptyMessageDelayed(0,sec*1000);		//sec秒後に次
		}
	}

	//########################################
	//タイマー用のタイムラグを持ったinvalidate
	//ハンドラ自体
	private Handler hanInv;
	
	//ハンドラ処理脳内登録
	public void inv(long ms)
	{
		if( isEnd )
			return;
		
		MyLog("[inv] start ms="+ms);
		// The actual invalidate happens in hanInv, and only if isEnd is still false when the
		// message arrives.
		if( ms==0 )
			hanInv.sendEmptyMessage(0);
		else
			hanInv.sendEmptyMessageDelayed(0,ms);		//ms後にinvalidate
	}

	//########################################
	//リロードハンドラ
	private Handler hanReload;

	//########################################
	//サイズ変更
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh)
	{
		MyLog("[onSizeChanged] w,h=("+w+","+h+")");
		super.onSizeChanged(w,h,oldw,oldh);
		W = w;
		H = h;
		// W and H stay 0 until the first layout, and onDraw will not draw the bitmap until this
		// flag is set.
		isSizeOk = true;
	}

	//########################################
	//描画処理
	@Override
	protected void onDraw(Canvas c)
	{
		MyLog("[onDraw] start");
		super.onDraw(c);				//基本呼出
		
		if( isEnd )
			return;

		//--------
		c.drawColor(Color.WHITE);			//初期白色
		if( bAdBmp == null )
		{
			MyLog("[onDraw] bmp is null");
		}
		else
		{
			if( isSizeOk == false )
			{
				MyLog("[onDraw] size get before...");
				// Until a size is known, onDraw reschedules itself every 3 seconds instead of
				// drawing into a zero-sized rectangle.
				inv(3000);				//3000ms後に再チャレンジ
			}
			else
				c.drawBitmap(bAdBmp,new Rect(0,0,bAdBmp.getWidth(),bAdBmp.getHeight()),new Rect(0,0,W,H),null);
		}
	}

	//########################################
	//ネットワークアクセスその２
	public void NetWorkAccess2(final String _url,final Handler _hand)
	{
		// Every path through run that throws an Exception still falls through to the cleanup and
		// sends exactly one message to _hand.
		Thread th = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpClient cli = null;			//URLクライアント
				HttpGet method;					//HTTPメソッド権
				HttpResponse res = null;		//戻り値
				HttpParams cliparam;			//パラメータ
				InputStream stream = null;		//ストリーム
				boolean isBmpOn = false;		//画像ファイル存在フラグ
				int sec = -1;					//戻り値
				Bitmap bmp = null;				//取得画像
				
				try
				{
					//--------
					//Client生成
					cli = new DefaultHttpClient();
		
					//--------
					//パラメータ生成
					cliparam = cli.getParams();
					// Connecting and each socket read each time out after 10 seconds; a timeout
					// surfaces as an exception and so as a failure.
					HttpConnectionParams.setConnectionTimeout( cliparam,10000 );
					HttpConnectionParams.setSoTimeout( cliparam,10000 );
		
					//--------
					//アクセスURL設定
					method = new HttpGet(_url);
					method.setHeader( "Connection", "Keep-Alive" );
		
					//--------
					//取得
					res = cli.execute( method );
		
					//なんか戻ってきた！
					MyLog("Response code="+res.getStatusLine().getStatusCode());
		
					//--------
					//ヘッダを確認
					switch( res.getStatusLine().getStatusCode() ){
						case HttpStatus.SC_OK:		//200が欲しい
							MyLog("Response header　__________");
							Header header[] = res.getAllHeaders();
							for(int i=0;i<header.length;i++)
							{
								MyLog("  "+header[i].getName()+":"+header[i].getValue());
								// Header names are compared case-sensitively. A non-numeric
								// X-SECOND throws NumberFormatException, which ends the loop,
								// leaves sec as it was and skips the bitmap decode.
								if( header[i].getName().equals("X-SECOND") )
								{
									//秒指定
									sec = Integer.parseInt(header[i].getValue());
									MyLog("  Seek! sec="+sec);
								}
								if( header[i].getName().equals("X-BMPON") )
								{
									//画像存在
									isBmpOn = true;
								}
							}
							MyLog("  Content Length="+res.getEntity().getContentLength()+", isBmpOn="+isBmpOn);		//とりあえず中身を見てみたり
							if( isBmpOn )
							{
								//画像がある
								stream = res.getEntity().getContent();
								// decodeStream returns null when the body is not a decodable
								// image, and AfterNetwork2 treats that as a failure.
								bmp = BitmapFactory.decodeStream(stream);				//Bitmap格納
							}
							break;
						default:
		                    //その他の場合例外発生
		                    throw new Exception("StatusCode!=200");
					}
		
				}
				catch (Exception e)
				{
					//例外発生
					MyLog("*** Response Exception! err="+e.toString());
					e.printStackTrace();
				}
				// The connection manager is shut down after both success and failure, before the
				// result is posted.
				if( cli != null )
				{
					//接続を閉じる
					cli.getConnectionManager().shutdown();
				}
				Message msg = new Message();
				msg.obj = bmp;
				msg.what = sec;
				_hand.sendMessage(msg);
			}
		});
		th.start();
	}

	//#############################################
	//設定読み込み
	public long getPreference(Context con,String name,long Def)
	{
		// The default shared preferences of the application context are read, so the stored time
		// is shared by every instance in the app.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( con.getApplicationContext() );
		return pref.getLong(name,Def);
	}

	//#############################################
	//設定書き込み
	public void putPreference( Context con,String name,long val )
	{
	    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( con.getApplicationContext() );
	    // commit writes synchronously, so the saved time is already visible when hanReload calls
	    // networkaccess straight after.
	    pref.edit().putLong(name,val).commit();
	}
}
