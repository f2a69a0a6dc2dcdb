/*
 * Robolectric tests cover the echo picture list. The first opens it through main, the checkup list
 * and its echo tab, and checks that only the shown month's day is listed. It then picks a gallery
 * image through the dialog's picture button and checks the image is saved under APPDIR as the date
 * plus "e.jpg" and shown in the row. Last it deletes the image through the clear button and its
 * confirmation, leaving the default drawable. The second opens the list with only a KEY_ROWID and
 * checks two menu items: the first edits the record's content as its tag, and the second starts
 * nothing when there are no pictures. The main looper is idled before rows are read so work queued
 * to the main thread has run.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilString;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * エコー写真の一覧: 健診一覧のタブから開き、その月の日ごとに2枚の写真。ギャラリーの写真を足し、見せ、消す。
 */
@RunWith(RobolectricTestRunner.class)
public class PremamaPicListActivityTest {

	@Test
	public void aGalleryPictureIsAddedShownAndDeleted() throws Exception {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.BtnList).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The 5th of the main screen's month, e.g. "2024-05-15" gives "2024-05-05".
		String day = open.intent.getStringExtra("KEY_HIDUKE").substring(0, 7) + "-05";
		Calendar prev = UtilString.toCalendar(day, null);
		// One month back with year rollover, e.g. 2024-01-05 becomes 2023-12-05; that record must
		// stay out of the list.
		prev.add(Calendar.MONTH, -1);
		PremamaDao dao = new PremamaDao(main);
		// Each record holds only its date.
		for (String hiduke : new String[] { day, UtilString.dateformat(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH) + 1, 5) }) {
			Premama premama = new Premama();
			premama.setHiduke(hiduke);
			dao.save(premama);
		}
		PremamaKensinListActivity kensin = Robolectric.buildActivity(PremamaKensinListActivity.class, open.intent).setup().get();
		kensin.findViewById(R.id.BtnEko).performClick();
		PremamaPicListActivity list = Robolectric.buildActivity(PremamaPicListActivity.class,
				shadowOf(kensin).getNextStartedActivity()).setup().get();
		ListView view = (ListView) list.findViewById(R.id.ListView01);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.getAdapter().getCount());	// 前の月の日は出ない

		// The first row's echo image opens the picture dialog; with no picture saved yet the clear
		// button is disabled.
		view.getChildAt(0).findViewById(R.id.imageEcho).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog.findViewById(R.id.BtnClear).isEnabled());
		dialog.findViewById(R.id.BtnPicture).performClick();
		// The picture button asks for content with GET_CONTENT and expects a result.
		IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		// A real 60 by 40 PNG is written to the cache directory so the list has an image to read
		// when the result arrives.
		File png = new File(list.getCacheDir(), "echo.png");
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		// The result carries the file's Uri as its data.
		shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The saved name is APPDIR, the date and "e.jpg", e.g. 2024-05-05e.jpg.
		File saved = new File(MainActivity.APPDIR + day + "e.jpg");
		assertTrue(saved.exists());
		shadowOf(Looper.getMainLooper()).idle();
		ImageView echo = (ImageView) view.getChildAt(0).findViewById(R.id.imageEcho);
		// The row's drawable must be a bitmap decoded from the saved path.
		assertEquals(saved.getPath(), shadowOf(((BitmapDrawable) echo.getDrawable()).getBitmap()).getCreatedFromPath());

		echo.performClick();
		dialog = ShadowDialog.getLatestDialog();
		// Reopening the dialog shows the saved image.
		assertTrue(((ImageView) dialog.findViewById(R.id.imageImage)).getDrawable() instanceof BitmapDrawable);
		dialog.findViewById(R.id.BtnClear).performClick();
		// Confirms the delete through the alert's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting removes the file and closes the dialog.
		assertFalse(saved.exists());
		assertFalse(dialog.isShowing());
		echo = (ImageView) view.getChildAt(0).findViewById(R.id.imageEcho);
		// The row falls back to the ultrasound1 resource.
		assertEquals(R.drawable.ultrasound1, shadowOf(echo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aRowsRecordTakesTheMenusTagAndMailWithoutPicturesSendsNothing() {
		Calendar now = Calendar.getInstance();
		PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());
		Premama premama = new Premama();
		premama.setHiduke(UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
		premama.setContent("old tag");
		// save returns the stored record, whose row id goes into the extra.
		premama = dao.save(premama);
		// 健診一覧・体調の一覧の行は KEY_ROWID だけを渡す
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremamaPicListActivity.class);
		intent.putExtra("KEY_ROWID", premama.getRowid());
		PremamaPicListActivity list = Robolectric.buildActivity(PremamaPicListActivity.class, intent).setup().get();
		// The record's day gives one row.
		assertEquals(1, ((ListView) list.findViewById(R.id.ListView01)).getAdapter().getCount());

		// Menu item 0 opens the tag dialog filled with the record's current content.
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText tag = (EditText) dialog.findViewById(R.id.EditTextTag);
		assertEquals("old tag", tag.getText().toString());
		tag.setText("new tag");
		dialog.findViewById(R.id.BtnRegist).performClick();
		// Registering writes the new tag into the record's content.
		assertEquals("new tag", dao.load(premama.getRowid()).getContent());

		// 写真が無ければメールは何も送らない
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(1));
		// A null next intent means the mail item started nothing.
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
