/*
 * Checks through Robolectric that HcheckEditActivity can be opened by an intent carrying either a
 * saved record's row id or only a date string, and that in both cases it titles itself with the
 * hchecktitle text followed by that date. It also checks that each of its fourteen radio groups
 * accepts a click on its radiobtn11 choice. A Premama row is saved first so that the row-id path
 * has a real row to load.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.RecodeDateTime;
import info.androidx.premamacalenf.util.UtilString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 体調チェック: アプリからは開かれない。ある記録の KEY_ROWID か日付(KEY_HIDUKE)で開き、その日の題と14の問いを出す。
 */
@RunWith(RobolectricTestRunner.class)
public class HcheckEditActivityTest {

	@Test
	public void opensOnARecordAndShowsItsForm() {
		Premama p = new Premama();
		p.setHiduke("2024-05-15");
		// save returns the stored object, and keeping that copy gives the row id the database
		// assigned, which the intent then passes as KEY_ROWID.
		p = new PremamaDao(RuntimeEnvironment.getApplication()).save(p);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HcheckEditActivity.class);
		intent.putExtra(HcheckEditActivity.KEY_ROWID, p.getRowid());
		HcheckEditActivity a = Robolectric.buildActivity(HcheckEditActivity.class, intent).setup().get();

		// The expected date is built independently: the yyyy-MM-dd text is parsed to a Calendar
		// with no time zone argument, then its millis are formatted without a time part.
		String date = RecodeDateTime.toStaticStringNotime(UtilString.toCalendar("2024-05-15", null).getTimeInMillis());
		assertEquals(a.getString(R.string.hchecktitle) + " " + date, ((TextView) a.findViewById(R.id.txttitle)).getText().toString());
		int[] groups = { R.id.radioHcheck1, R.id.radioHcheck2, R.id.radioHcheck3, R.id.radioHcheck4, R.id.radioHcheck5,
				R.id.radioHcheck6, R.id.radioHcheck7, R.id.radioHcheck8, R.id.radioHcheck9, R.id.radioHcheck10,
				R.id.radioHcheck11, R.id.radioHcheck12, R.id.radioHcheck13, R.id.radioHcheck14 };
		for (int id : groups) {
			RadioGroup group = (RadioGroup) a.findViewById(id);
			// The lookup is scoped to the group because every group holds a button with the same
			// radiobtn11 id, and a search over the whole activity would only reach the first
			// group's button.
			RadioButton yes = (RadioButton) group.findViewById(R.id.radiobtn11);
			yes.performClick();
			assertEquals(R.id.radiobtn11, group.getCheckedRadioButtonId());
		}
		// Only the second group's child count is checked, and it must be three.
		assertEquals(3, ((RadioGroup) a.findViewById(R.id.radioHcheck2)).getChildCount());
		assertNotNull(a.findViewById(R.id.BtnKetuatu1));

		// 日付だけで開くと、その日の題を出す
		intent = new Intent(RuntimeEnvironment.getApplication(), HcheckEditActivity.class);
		// No row id is given on this path, so the title can only come from the date extra.
		intent.putExtra(HcheckEditActivity.KEY_HIDUKE, "2024-05-15");
		a = Robolectric.buildActivity(HcheckEditActivity.class, intent).setup().get();
		assertEquals(a.getString(R.string.hchecktitle) + " " + date, ((TextView) a.findViewById(R.id.txttitle)).getText().toString());
	}
}
