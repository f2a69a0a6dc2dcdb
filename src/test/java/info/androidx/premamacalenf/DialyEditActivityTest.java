/*
 * Opens the diary screen by the id of a saved row and checks that the stored diary is loaded into
 * EditDialy. It then checks that leaving the screen writes the edited text back to that same row.
 * Finally, menu item 2 must start an ACTION_SEND intent whose text contains the diary.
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
 * 日記: タブ(KEY_ROWID)から開き、日記を保存・メールする。
 */
@RunWith(RobolectricTestRunner.class)
public class DialyEditActivityTest {

	@Test
	public void savesTheDiaryAndMailsIt() {
		PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());
		Premama p = new Premama();
		p.setHiduke("2024-05-15");
		p.setDialy("前の日記");
		p = dao.save(p);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialyEditActivity.class);
		intent.putExtra("KEY_ROWID", p.getRowid());
		DialyEditActivity a = Robolectric.buildActivity(DialyEditActivity.class, intent).setup().get();
		EditText edit = (EditText) a.findViewById(R.id.EditDialy);
		assertEquals("前の日記", edit.getText().toString());
		edit.setText("胎動を感じた");
		// back() is the helper shared with KensinEditActivityTest; the save happens on leaving, so
		// the row is reloaded only after it.
		back(a);
		assertEquals("胎動を感じた", dao.load(p.getRowid()).getDialy());

		// The shadow still records started activities after back(), so the mail intent sent by
		// menu item 2 can be read from it.
		shadowOf(a).clickMenuItem(2);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("胎動を感じた"));
	}
}
