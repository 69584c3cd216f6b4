// Stand-in for AdMob's ad sizes (ad services are not rebuilt): only the banner size is used.
package com.google.android.gms.ads;

public class AdSize
{
	/**
	 * AdMob's BANNER is 320x50 dp; this one holds no size.
	 */
	public static final AdSize BANNER = new AdSize();
}
