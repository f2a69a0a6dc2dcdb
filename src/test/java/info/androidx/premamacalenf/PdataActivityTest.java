/*
 * Exercises the personal-data screen end to end under Robolectric, opened from the main screen's
 * menu and driven by clicking its calculator and date-picker dialogs and filling its spinner and
 * text fields. The mail menu item is expected to send an ACTION_SEND intent whose text holds the
 * entered values. After the back key and teardown, the stored preferences are re-read through
 * FuncApp's static fields. The main screen's memo and a freshly built PdataActivity must both show
 * the same saved values.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import info.androidx.premamacalenf.util.UtilString;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 個人データ: メイン画面のメニューから開き、設定に保存して FuncApp が読み、カレンダーに出る。メールで送る。
 */
@RunWith(RobolectricTestRunner.class)
public class PdataActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		MainActivityTest.freshFileProvider();
		app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so firsttime_key is already false when each test builds
		// its first activity.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firsttime_key", false).commit();
	}

	/**
	 * Opens the number dialog behind a button and types on keys found by their tags. "C" is
	 * pressed first so any earlier value is cleared before the keys are added. For 1, 5, 8, ".", 5
	 * the button then reads "158.5cm".
	 */
	private static void calc(PdataActivity activity, int button, String... keys) {
		activity.findViewById(button).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		dialog.findViewWithTag("C").performClick();
		for (String key : keys) dialog.findViewWithTag(key).performClick();
		dialog.findViewWithTag("OK").performClick();
	}

	/**
	 * month0 is zero-based as in DatePickerDialog, so (2027, 2, 14) gives 2027-03-14. The looper
	 * is idled so that work posted by the positive-button click has run before the caller reads
	 * the button's label.
	 */
	private static void date(PdataActivity activity, int button, int year, int month0, int day) {
		activity.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month0, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void savedDataIsReadByFuncAppShownOnTheCalendarAndMailed() {
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		shadowOf(main).clickMenuItem(1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(PdataActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<PdataActivity> controller = Robolectric.buildActivity(PdataActivity.class, open).setup();
		PdataActivity pdata = controller.get();

		calc(pdata, R.id.BtnHeight, "1", "5", "8", ".", "5");
		calc(pdata, R.id.BtnPweight, "5", "2");
		assertEquals("158.5cm", text(pdata, R.id.BtnHeight));
		date(pdata, R.id.BtnBirthplanday, 2027, 2, 14);
		assertEquals(UtilString.getLocalHiduke("2027-03-14", pdata), text(pdata, R.id.BtnBirthplanday));
		date(pdata, R.id.BtnPeriods, 2026, 5, 7);
		// クリアで日付が消え、クリアボタンの字は残る
		String clearLabel = text(pdata, R.id.BtnPeriodsClear);
		pdata.findViewById(R.id.BtnPeriodsClear).performClick();
		assertEquals("", text(pdata, R.id.BtnPeriods));
		assertEquals(clearLabel, text(pdata, R.id.BtnPeriodsClear));
		((Spinner) pdata.findViewById(R.id.spnBlood)).setSelection(3);
		((EditText) pdata.findViewById(R.id.EditHospital)).setText("Sakura Clinic");
		((EditText) pdata.findViewById(R.id.EditDoctor)).setText("Dr. Mori");
		((EditText) pdata.findViewById(R.id.EditBabyname)).setText("Hana");

		// メール: 保存してから本文
		shadowOf(pdata).clickMenuItem(2);
		Intent mail = shadowOf(pdata).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Selecting spinner position 3 is expected to appear in the mail as "AB+", while the
		// stored value is the index string "3".
		for (String s : new String[] { "158.5cm", "52kg", "AB+", UtilString.getLocalHiduke("2027-03-14", pdata),
				"Sakura Clinic", "Dr. Mori", "Hana" }) {
			assertTrue(body, body.contains(s));
		}
		assertTrue(body, !body.contains(UtilString.getLocalHiduke("2026-06-07", pdata)));

		// 戻るで保存して閉じる
		pdata.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Runs the rest of the lifecycle after the back key so nothing of this activity stays
		// alive while the preferences are re-read.
		controller.pause().stop().destroy();

		// FuncApp が設定から読み直す
		FuncApp.mPdataBirthplanday = FuncApp.mPdataBabyname = FuncApp.mPdataHeight = null;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
		// Three fields were nulled just above, so these asserts can pass only if
		// getSharedPreferences refills them from the stored preferences rather than leaving values
		// from the run.
		FuncApp.getSharedPreferences(sp, app);
		assertEquals("2027-03-14", FuncApp.mPdataBirthplanday);
		assertEquals("", FuncApp.mPdataPeriods);
		assertEquals("158.5", FuncApp.mPdataHeight);
		assertEquals("52", FuncApp.mPdataPweight);
		assertEquals("3", FuncApp.mPdataBlood);
		assertEquals("Sakura Clinic", FuncApp.mPdataHospital);
		assertEquals("Hana", FuncApp.mPdataBabyname);

		// メイン画面に戻ると出産予定日と赤ちゃんの名前
		shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
		// Cycles the main activity through pause and resume so its memo is read after the resume
		// handling has run again with the reloaded values.
		mainController.pause().resume();
		String memo = text(main, R.id.TextviewMemo2);
		assertTrue(memo, memo.contains(UtilString.getLocalHiduke("2027-03-14", main)) && memo.contains("Hana"));

		// 開き直すと保存した値
		pdata = Robolectric.buildActivity(PdataActivity.class, open).setup().get();
		// Rebuilding with the same intent starts from the stored values, so the restored weight
		// label, spinner index and doctor text prove the save.
		assertEquals("52kg", text(pdata, R.id.BtnPweight));
		assertEquals(3, ((Spinner) pdata.findViewById(R.id.spnBlood)).getSelectedItemPosition());
		assertEquals("Dr. Mori", text(pdata, R.id.EditDoctor));
	}
}
