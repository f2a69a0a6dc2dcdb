/*
 * Drives the settings screen from the main screen's menu to check that two changes reach the
 * calendar: the start of the week becomes Monday and vibration is turned on. Before the change,
 * the first weekday header reads Sunday and a button click does not vibrate. After the result is
 * handed back to the main activity, FuncApp's static fields and the visible calendar must both
 * reflect the new settings.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 設定: メイン画面のメニューから開き、変えた設定を FuncApp が読み直してカレンダーに出る。
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceAppActivityTest {

	@Before
	public void setUp() throws Exception {
		MainActivityTest.freshFileProvider();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("firsttime_key", false).commit();
	}

	// 設定画面の一覧で項目をタップする
	private static void tap(PreferenceAppActivity activity, String key) {
		// The list item is matched by object identity with the Preference found by key. A key that
		// is not listed fails the test with an AssertionError naming the key.
		Preference pref = activity.findPreference(key);
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == pref) {
				list.performItemClick(null, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError(key);
	}

	private static String firstWeekTitle(MainActivity main) {
		// caltitle01 of the flipper's current page is the first weekday column, so its label shows
		// the configured start of the week.
		TextView title = (TextView) ((ViewFlipperExt) main.findViewById(R.id.flipper)).getCurrentView()
				.findViewById(R.id.caltitle01);
		return title.getText().toString();
	}

	@Test
	public void changedStartOfWeekAndVibrationShowOnTheCalendar() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.getString(R.string.week_sun), firstWeekTitle(main));
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		main.findViewById(R.id.BtnGraph).performClick();
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		shadowOf(main).clickMenuItem(3);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(PreferenceAppActivity.class.getName(), open.getComponent().getClassName());
		PreferenceAppActivity settings = Robolectric.buildActivity(PreferenceAppActivity.class, open).setup().get();
		// 週の始まり: 一覧から「月曜日」を選ぶ
		tap(settings, "startweek_key");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Position 1 is the second entry of the start-of-week choice list.
		dialog.getListView().performItemClick(null, 1, 1);
		// 選ぶとダイアログの DecorView.post で閉じるが、Robolectric ではその View が窓に付かず走らない: 同じ dismiss を呼ぶ
		dialog.dismiss();
		// Runs whatever the selection and dismiss posted to the main looper before the next
		// preference is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		// バイブ: チェックを入れる
		tap(settings, "vibrate_key");
		settings.finish();

		// Robolectric does not deliver the result itself, so it is passed to the main activity
		// here. The following asserts rely on that result path re-reading the settings.
		shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(1, FuncApp.mStartweek_key);
		assertTrue(FuncApp.mIsVibrate);
		assertEquals(main.getString(R.string.week_mon), firstWeekTitle(main));
		main.findViewById(R.id.BtnGraph).performClick();
		assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
	}
}
