/*
 * Opens the mood screen by row id and checks that its checkboxes can be ticked. Moving to the next
 * day must clear them. The row's other columns, here the diary, must stay as saved.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 気分: タブ(KEY_ROWID)から開く。チェックは押せるが記録には書かれず、日を替えると外れる。
 */
@RunWith(RobolectricTestRunner.class)
public class FeelEditActivityTest {

	@Test
	public void checksAreClearedOnADayChangeAndNotStored() {
		PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());
		Premama p = new Premama();
		p.setHiduke("2024-05-15");
		p.setDialy("日記");
		p = dao.save(p);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeelEditActivity.class);
		intent.putExtra("KEY_ROWID", p.getRowid());
		FeelEditActivity a = Robolectric.buildActivity(FeelEditActivity.class, intent).setup().get();
		CheckBox smile = (CheckBox) a.findViewById(R.id.CheckBoxsmile3);
		// The checkbox starts unticked even though the row already has data, since the ticks are
		// not loaded from the record.
		assertFalse(smile.isChecked());
		smile.performClick();
		assertTrue(smile.isChecked());

		a.findViewById(R.id.BtnNextDay).performClick();
		assertFalse(smile.isChecked());
		// Moving to the next day saves nothing over the original row: its diary is still the value
		// written before the screen opened.
		assertEquals("日記", dao.load(p.getRowid()).getDialy());
	}
}
