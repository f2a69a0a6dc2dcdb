/*
 * A Robolectric test covers the belly picture list, opened through main, the checkup list and its
 * BtnNinsin tab. A row's second picture slot opens a dialog whose photo button asks the camera to
 * write APPDIR/ini.jpg through a FileProvider Uri. After RESULT_OK the picture is saved as the
 * date plus "m2.jpg" and shown in the row, then deleted through clear and confirmation, leaving
 * the pregnant2 drawable. The test writes ini.jpg itself and delivers the result with no data
 * intent, so the list must take the picture from that file.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * おなかの写真の一覧: 健診一覧のタブから開き、カメラで撮った写真を足し、見せ、消す。
 */
@RunWith(RobolectricTestRunner.class)
public class PremamaPicMListActivityTest {

	@Test
	public void aCameraPictureIsAddedShownAndDeleted() throws Exception {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.BtnList).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The 7th of the main screen's month, e.g. "2024-05-15" gives "2024-05-07".
		String day = open.intent.getStringExtra("KEY_HIDUKE").substring(0, 7) + "-07";
		Premama premama = new Premama();
		premama.setHiduke(day);
		new PremamaDao(main).save(premama);
		PremamaKensinListActivity kensin = Robolectric.buildActivity(PremamaKensinListActivity.class, open.intent).setup().get();
		kensin.findViewById(R.id.BtnNinsin).performClick();
		PremamaPicMListActivity list = Robolectric.buildActivity(PremamaPicMListActivity.class,
				shadowOf(kensin).getNextStartedActivity()).setup().get();
		ListView view = (ListView) list.findViewById(R.id.ListView01);
		shadowOf(Looper.getMainLooper()).idle();
		// The one saved day gives one row.
		assertEquals(1, view.getAdapter().getCount());

		// imagePic2 is the row's second slot, which matches the "m2" in the saved name.
		view.getChildAt(0).findViewById(R.id.imagePic2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.BtnPhoto).performClick();
		IntentForResult shot = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// カメラはFileProviderのUri（file:// は今の端末では渡せない）の先、APPDIR/ini.jpg に書く
		File shotFile = new File(MainActivity.APPDIR + "ini.jpg");
		// The expected Uri is built with the same authority the list uses, so the two compare
		// equal.
		assertEquals(FileProvider.getUriForFile(list, "info.androidx.premamacalenf.fileprovider", shotFile),
				shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// An 80 by 60 JPEG is written where the camera would write.
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", shotFile);
		// No data intent: the picture comes only from ini.jpg.
		shadowOf(list).receiveResult(shot.intent, Activity.RESULT_OK, null);
		File saved = new File(MainActivity.APPDIR + day + "m2.jpg");
		// e.g. APPDIR/2024-05-07m2.jpg.
		assertTrue(saved.exists());
		shadowOf(Looper.getMainLooper()).idle();
		ImageView pic = (ImageView) view.getChildAt(0).findViewById(R.id.imagePic2);
		assertEquals(saved.getPath(), shadowOf(((BitmapDrawable) pic.getDrawable()).getBitmap()).getCreatedFromPath());

		pic.performClick();
		dialog = ShadowDialog.getLatestDialog();
		// With a picture saved, the dialog's clear button is enabled.
		assertTrue(dialog.findViewById(R.id.BtnClear).isEnabled());
		dialog.findViewById(R.id.BtnClear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(saved.exists());
		pic = (ImageView) view.getChildAt(0).findViewById(R.id.imagePic2);
		// After deletion the slot shows the pregnant2 resource.
		assertEquals(R.drawable.pregnant2, shadowOf(pic.getDrawable()).getCreatedFromResId());
	}
}
