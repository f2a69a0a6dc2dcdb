/*
 * FuncApp keeps the app settings in static fields, which getSharedPreferences(sp, ctx) fills from
 * the given preferences. The first test reads those fields right after a load, first with empty
 * preferences for the defaults and then after writing the keys. The second test checks the text
 * builders for a day record, a checkup and the personal data. Each builder puts a label and value
 * per filled field and leaves out fields that are empty. getPdataMemo reads the static mPdata
 * fields, so setting them directly is enough to drive it.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.androidx.premamacalenf.db.Premama;

@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {

	private Context ctx;
	private SharedPreferences sp;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		sp = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	@Test
	public void settingsAreReadBackAfterWriteAndDefaultsAreUsable() {
		// With nothing stored yet, the defaults come back: a 28-day period, base "0", an empty
		// password, the first-run flag set and red for Sunday.
		FuncApp.getSharedPreferences(sp, ctx);
		assertEquals(28, FuncApp.mPdataPeriod);
		assertEquals("0", FuncApp.mChkBase);
		assertEquals("", FuncApp.mPassword);
		assertTrue(FuncApp.mIsFirstTime);
		assertEquals(Color.RED, FuncApp.mFontSunColor);

		// 設定画面のキー(ListPreference は文字列)とコードが書くキー
		sp.edit().putString("startweek_key", "1").putString("font_suncolor_key", "#123456")
				.putBoolean("vibrate_key", true).putString("unitofweight_key", "lb")
				.putInt("mMarkPos2", 3).putString("password_key", "0012")
				.putString("mChkBase", "3").putString("mPdataBirthplanday", "2025-04-01")
				.putBoolean("firsttime_key", false).commit();
		FuncApp.getSharedPreferences(sp, ctx);
		assertEquals(1, FuncApp.mStartweek_key);
		// The Sunday color is stored as a "#rrggbb" string and converted with Color.parseColor.
		assertEquals(Color.parseColor("#123456"), FuncApp.mFontSunColor);
		assertTrue(FuncApp.mIsVibrate);
		assertEquals("lb", FuncApp.mUnitofweight_name);
		assertEquals(3, FuncApp.mMarkPos2);
		assertEquals("0012", FuncApp.mPassword);
		assertEquals("3", FuncApp.mChkBase);
		assertFalse(FuncApp.mIsFirstTime);
		// 基準3 と基準0の予定日のボタンは出産予定日を表示する
		assertEquals("2025-04-01", FuncApp.mBasesday3);
		assertEquals("2025-04-01", FuncApp.mBasetday0);
	}

	@Test
	public void memoTextsHoldTheRecordsValuesAndSkipEmptyOnes() {
		// Loads the settings first, so the memo builders see the values from the default
		// preferences.
		FuncApp.getSharedPreferences(sp, ctx);
		Premama p = new Premama();
		p.setHiduke("2025-01-15");
		p.setDialy("お散歩した");
		p.setWeight("55.5");
		p.setWeight2("55.8");
		p.setBentu("Y");
		p.setKetuatu1("120");
		p.setKetuatu2("80");
		p.setTuwari("N");
		p.setCondition("2");
		String memo = FuncApp.getConditionMemo(ctx, p, false).toString();
		assertTrue(memo, memo.contains(ctx.getString(R.string.dialy) + ":お散歩した"));
		assertTrue(memo, memo.contains(ctx.getString(R.string.weight) + ":55.5kg 55.8kg"));
		// "Y" prints as the ari string, "N" as the nasi string, and condition "2" as the l_cond2
		// label.
		assertTrue(memo, memo.contains(ctx.getString(R.string.bentu) + ":" + ctx.getString(R.string.ari)));
		// The two blood-pressure values are joined as high/low and end the line.
		assertTrue(memo, memo.contains(ctx.getString(R.string.ketuatu) + ":120/80\n"));
		assertTrue(memo, memo.contains(ctx.getString(R.string.tuwari) + ":" + ctx.getString(R.string.nasi)));
		assertTrue(memo, memo.contains(ctx.getString(R.string.condition) + ":" + ctx.getString(R.string.l_cond2) + "\n"));
		// Sleeping time and meals were never set, so not even their labels appear.
		assertFalse(memo, memo.contains(ctx.getString(R.string.sleepingtime)));
		assertFalse(memo, memo.contains(ctx.getString(R.string.eating)));

		p.setBust("82");
		p.setNsunscreening("2025-02-01");
		p.setYoyakutime("10:30");
		p.setContent2("異常なし");
		String kensin = FuncApp.getKensinMemo(ctx, p, false).toString();
		assertTrue(kensin, kensin.contains(ctx.getString(R.string.bust) + ":82cm"));
		assertTrue(kensin, kensin.contains("10:30"));
		assertTrue(kensin, kensin.contains(ctx.getString(R.string.content) + ":異常なし"));

		FuncApp.mPdataBlood = "3";
		FuncApp.mPdataHospital = "さくら病院";
		FuncApp.mPdataHeight = "160";
		String pdata = FuncApp.getPdataMemo(ctx, false).toString();
		// The test expects blood code "3" to print as "AB+".
		assertTrue(pdata, pdata.contains(ctx.getString(R.string.l_blood) + ":AB+"));
		assertTrue(pdata, pdata.contains(ctx.getString(R.string.l_hospital) + ":さくら病院"));
		assertTrue(pdata, pdata.contains(ctx.getString(R.string.l_height) + ":160cm"));
		// The doctor field was not set, so its label is left out.
		assertFalse(pdata, pdata.contains(ctx.getString(R.string.l_doctor)));
	}
}
