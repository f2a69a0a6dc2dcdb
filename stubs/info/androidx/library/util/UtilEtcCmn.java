/*
 * Stand-in for the maker's library class info.androidx.library.util.UtilEtcCmn (not available),
 * written from its caller (the settings menu): only checkPowerPermission.
 * The manifest needs android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS for the request.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class UtilEtcCmn {

	/**
	 * 電池の最適化の対象外になっていなければ、対象外にするよう求める。
	 */
	public static void checkPowerPermission(Activity act) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;	// 電池の最適化は API 23 から
		}
		PowerManager pm = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
		if (pm.isIgnoringBatteryOptimizations(act.getPackageName())) {
			return;
		}
		Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
		intent.setData(Uri.parse("package:" + act.getPackageName()));
		act.startActivity(intent);
	}
}
