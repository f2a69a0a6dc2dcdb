/*
 * Stand-in for the maker's ad library class info.androidx.libraryads.util.AdsViewCmn (an ad service,
 * not rebuilt). It shows no ads and lets the code around it run: setAds and execFinish do nothing,
 * getEndViewsetAdsStatus (MainActivity.onBackPressed, which never calls super) ends the activity.
 * The app object is typed Object: a library can't know the app's FuncApp class.
 */
package info.androidx.libraryads.util;

import android.app.Activity;

public class AdsViewCmn {

	/** 広告を表示する(この代替では何も表示しない) */
	public static void setAds(Activity act, String free, Object funcApp) {
	}

	/** 終了時の広告の後に画面を閉じる(この代替では広告なしで閉じる) */
	public static void getEndViewsetAdsStatus(Activity act, String free, Object funcApp, boolean isOpenEnd) {
		act.finish();
	}

	/** 広告の後始末(この代替では何もない) */
	public static void execFinish(Activity act) {
	}
}
