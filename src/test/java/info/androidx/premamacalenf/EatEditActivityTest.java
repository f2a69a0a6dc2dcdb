/*
 * Opens the meal screen on an empty saved row by its id and fills all six fields. It then leaves
 * the screen and checks that each value went to its column of that row. It also checks that menu
 * item 2 mails a text that contains every value.
 */
package info.androidx.premamacalenf;

import static info.androidx.premamacalenf.KensinEditActivityTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 食事: タブ(KEY_ROWID)から開き、朝・昼・夕・間食2つ・メモを保存・メールする。
 */
@RunWith(RobolectricTestRunner.class)
public class EatEditActivityTest {

	@Test
	public void savesTheMealsAndMailsThem() {
		PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());
		Premama p = new Premama();
		p.setHiduke("2024-05-15");
		p = dao.save(p);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EatEditActivity.class);
		intent.putExtra("KEY_ROWID", p.getRowid());
		EatEditActivity a = Robolectric.buildActivity(EatEditActivity.class, intent).setup().get();
		// Parallel arrays: ids[i] is filled with values[i], and EditMemo is stored in the content
		// column, as the getter list below shows.
		int[] ids = { R.id.EditMeat, R.id.EditLeat, R.id.EditDeat, R.id.EditKeat, R.id.EditKeat2, R.id.EditMemo };
		String[] values = { "パン", "うどん", "魚", "果物", "ヨーグルト", "よく食べた" };
		for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
		back(a);

		p = dao.load(p.getRowid());
		// Joining both sides into one string makes a single failure print all six columns side by
		// side.
		assertEquals(String.join(" ", values), String.join(" ", p.getMeat(), p.getLeat(), p.getDeat(), p.getKeat(), p.getKeat2(), p.getContent()));

		shadowOf(a).clickMenuItem(2);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The whole body is the assert message, so a missing value shows what was sent instead.
		for (String v : values) assertTrue(body, body.contains(v));
	}
}
