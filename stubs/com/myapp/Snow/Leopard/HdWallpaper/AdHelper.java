// Stand-in for the ad service, which is not rebuilt here: it loads no ad.
package com.myapp.Snow.Leopard.HdWallpaper;

public class AdHelper {

	public static void loadContentAd() {
	}
}
