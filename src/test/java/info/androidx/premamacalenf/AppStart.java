/*
 * Runs MainActivity under Robolectric with native graphics on a 360x640 dp xhdpi screen, answers
 * the first-run base-date dialog through its real views, prints the visible texts and the calendar
 * grid, and writes the rendered window to target/screen.png. Nothing is asserted; the output is
 * the result.
 */
package info.androidx.premamacalenf;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * アプリの起動: mvn -B test -Dtest=AppStart
 * 起動画面(MainActivity)を onCreate・onStart・onResume まで動かし、最初の起動の基準日ダイアログに
 * 利用者と同じように答え(最終月経開始日を70日前に)、画面の文字を書き出し、target/screen.png に画面を保存します。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivityTest.freshFileProvider();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work posted to the main looper during start-up, so dialogs it opens exist
		// before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();

		// 最初の起動: 基準日のダイアログ
		Dialog first = ShadowDialog.getLatestDialog();
		System.out.println("first-run dialog shown: " + (first != null && first.isShowing()));
		// When no dialog is showing, or the latest one lacks ChkBase1, the answering is skipped
		// and the run goes straight on to the printing.
		if (first != null && first.isShowing() && first.findViewById(R.id.ChkBase1) != null) {
			first.findViewById(R.id.ChkBase1).performClick();
			first.findViewById(R.id.BtnBase1).performClick();
			// Clicking BtnBase1 opens a date picker, which is now the latest dialog.
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -70);
			// Calendar.MONTH is 0-based like the month of DatePickerDialog, so it is passed
			// without adjustment.
			picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the looper again so the chosen date reaches the dialog's views before they are
			// printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("  base: " + text(first, R.id.ChkBase1) + " " + text(first, R.id.BtnBase1));
			first.findViewById(R.id.BtnOk).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("month: " + text(activity, R.id.txtyear));
		System.out.println("day:   " + text(activity, R.id.txttodotitle));
		System.out.println("week:  " + text(activity, R.id.txtsyusu) + "   left:" + text(activity, R.id.txtother));
		View page = ((ViewFlipperExt) activity.findViewById(R.id.flipper)).getCurrentView();
		StringBuilder sb = new StringBuilder();
		int[] titles = { R.id.caltitle01, R.id.caltitle02, R.id.caltitle03, R.id.caltitle04,
				R.id.caltitle05, R.id.caltitle06, R.id.caltitle07 };
		// Each label is right-aligned to width 3 so the weekday row lines up with the day rows
		// below.
		for (int id : titles) sb.append(String.format("%3s", text(page, id)));
		System.out.println(sb);
		// mCellsId gives the cell ids row by row; the day number is the calday TextView inside
		// each cell of the flipper's current page.
		for (Integer[] row : MainActivity.mCellsId) {
			sb.setLength(0);
			for (Integer id : row) sb.append(String.format("%3s", text(page.findViewById(id), R.id.calday)));
			System.out.println(sb);
		}
		System.out.println("record: " + text(activity, R.id.TextviewDialy));

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup has produced, and NATIVE
		// graphics mode makes draw render real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}

	private static String text(Object parent, int id) {
		// Anything that is neither a View nor a Dialog is cast to MainActivity.
		View v = parent instanceof View ? ((View) parent).findViewById(id)
				: parent instanceof Dialog ? ((Dialog) parent).findViewById(id)
				: ((MainActivity) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
