package info.androidx.premamacalenf;

import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.Toast;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.premamacalenf.db.DatabaseOpenHelper;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import info.androidx.premamacalenf.util.UtilCipher;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AbstractBaseActivity implements
		DialogCalcImple, DialogMarkImple {

	private Button mBtnBase0;
	private Button mBtnBaset0;
	private Button mBtnBase1;
	private Button mBtnBase2;
	private Button mBtnBase3;
	private Button mBtnBase4;
	private Button mBtnBaseweek4;
	private Button mBtnBaseday4;
	private Button mBtnBase0Clear;
	private Button mBtnBaset0Clear;
	private Button mBtnBase1Clear;
	private Button mBtnBase2Clear;
	private Button mBtnBase3Clear;
	private Button mBtnBase4Clear;
	private CheckBox mChkBase0;
	private CheckBox mChkBase1;
	private CheckBox mChkBase2;
	private CheckBox mChkBase3;
	private CheckBox mChkBase4;

	private Dialog mDialog;
	
	private boolean mIsErr = false;

	private static boolean bolLogin = false;

	private SharedPreferences sharedPreferences;

	private View.OnClickListener okFirstDialogClickListener;
	private View.OnClickListener numberClickListener;
	private View.OnClickListener hidukeClearClickListener;
	private View.OnClickListener checkBaseClickListener;
	private View.OnClickListener hidukeClickListener;

	@Override
	public void onBackPressed() {
		// In wide mode the back key only runs updownFoot, and the activity stays open.
		if (mBolWide) {
			updownFoot();
			return;
		}
		// bolLogin is static, so this reset applies to every instance. super.onBackPressed is
		// never called; leaving is handed to AdsViewCmn.getEndViewsetAdsStatus.
		bolLogin = false;
		AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE)
				.toString(), new FuncApp(), FuncApp.mIsOpenEnd);
	}

    private boolean mBolWide = false;

	private void baseClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		// FuncApp is reloaded from preferences before PdataActivity opens with request code 5.
		FuncApp.getSharedPreferences(sharedPreferences, this);
		Intent intent = new Intent(this, PdataActivity.class);
		this.startActivityForResult(intent, 5);

	}

	private void firstClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mDialog = new Dialog(this);
		// requestWindowFeature must come before setContentView, or the platform throws.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(R.layout.dialogfirst);
		mDialog.setTitle(getText(R.string.first));

		TableRow mTableRowTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		mChkBase0 = (CheckBox) mDialog.findViewById(R.id.ChkBase0);
		// The listener fields must already be assigned when this runs, because each view keeps the
		// value the field holds now. A null field leaves its views without a click handler.
		mChkBase0.setOnClickListener(checkBaseClickListener);

		mChkBase1 = (CheckBox) mDialog.findViewById(R.id.ChkBase1);
		mChkBase1.setOnClickListener(checkBaseClickListener);

		mChkBase2 = (CheckBox) mDialog.findViewById(R.id.ChkBase2);
		mChkBase2.setOnClickListener(checkBaseClickListener);

		mChkBase3 = (CheckBox) mDialog.findViewById(R.id.ChkBase3);
		mChkBase3.setOnClickListener(checkBaseClickListener);

		mChkBase4 = (CheckBox) mDialog.findViewById(R.id.ChkBase4);
		mChkBase4.setOnClickListener(checkBaseClickListener);

		mBtnBase0 = (Button) mDialog.findViewById(R.id.BtnBase0);
		mBtnBase0.setOnClickListener(hidukeClickListener);
		mBtnBaset0 = (Button) mDialog.findViewById(R.id.BtnBaset0);
		mBtnBaset0.setOnClickListener(hidukeClickListener);
		mBtnBase1 = (Button) mDialog.findViewById(R.id.BtnBase1);
		mBtnBase1.setOnClickListener(hidukeClickListener);
		mBtnBase2 = (Button) mDialog.findViewById(R.id.BtnBase2);
		mBtnBase2.setOnClickListener(hidukeClickListener);
		mBtnBase3 = (Button) mDialog.findViewById(R.id.BtnBase3);
		mBtnBase3.setOnClickListener(hidukeClickListener);
		mBtnBase4 = (Button) mDialog.findViewById(R.id.BtnBase4);
		mBtnBase4.setOnClickListener(hidukeClickListener);
		mBtnBase0Clear = (Button) mDialog.findViewById(R.id.BtnBase0Clear);
		mBtnBase0Clear.setOnClickListener(hidukeClearClickListener);
		mBtnBaset0Clear = (Button) mDialog.findViewById(R.id.BtnBaset0Clear);
		mBtnBaset0Clear.setOnClickListener(hidukeClearClickListener);
		mBtnBase1Clear = (Button) mDialog.findViewById(R.id.BtnBase1Clear);
		mBtnBase1Clear.setOnClickListener(hidukeClearClickListener);
		mBtnBase2Clear = (Button) mDialog.findViewById(R.id.BtnBase2Clear);
		mBtnBase2Clear.setOnClickListener(hidukeClearClickListener);
		mBtnBase3Clear = (Button) mDialog.findViewById(R.id.BtnBase3Clear);
		mBtnBase3Clear.setOnClickListener(hidukeClearClickListener);
		mBtnBase4Clear = (Button) mDialog.findViewById(R.id.BtnBase4Clear);
		mBtnBase4Clear.setOnClickListener(hidukeClearClickListener);

		mBtnBaseweek4 = (Button) mDialog.findViewById(R.id.BtnBaseweek4);
		mBtnBaseweek4.setOnClickListener(numberClickListener);
		mBtnBaseday4 = (Button) mDialog.findViewById(R.id.BtnBaseday4);
		mBtnBaseday4.setOnClickListener(numberClickListener);

		// This must follow the findViewById calls, since outFirst writes to those views.
		outFirst();

		Button clickButton = (Button) mDialog.findViewById(R.id.BtnOk);
		clickButton.setOnClickListener(okFirstDialogClickListener);

		mDialog.show();

	}

	private void outFirst() {
		// All boxes are cleared first, so at most one is checked. A value other than "0" to "4"
		// leaves none checked, and a null mChkBase throws.
		mChkBase0.setChecked(false);
		mChkBase1.setChecked(false);
		mChkBase2.setChecked(false);
		mChkBase3.setChecked(false);
		mChkBase4.setChecked(false);
		if (FuncApp.mChkBase.equals("0")) {
			mChkBase0.setChecked(true);
		} else if (FuncApp.mChkBase.equals("1")) {
			mChkBase1.setChecked(true);
		} else if (FuncApp.mChkBase.equals("2")) {
			mChkBase2.setChecked(true);
		} else if (FuncApp.mChkBase.equals("3")) {
			mChkBase3.setChecked(true);
		} else if (FuncApp.mChkBase.equals("4")) {
			mChkBase4.setChecked(true);
		}
		mBtnBase0.setText(FuncApp.mBasesday0);
		mBtnBaset0.setText(FuncApp.mBasetday0);
		mBtnBase1.setText(FuncApp.mBasesday1);
		mBtnBase2.setText(FuncApp.mBasesday2);
		mBtnBase3.setText(FuncApp.mBasesday3);
		mBtnBase4.setText(FuncApp.mBasesday4);
		mBtnBaseweek4.setText(FuncApp.mBaseweek4);
		mBtnBaseday4.setText(FuncApp.mBaseday4);
	}

	private void setHideuke(View v, String title) {
		Button btn = (Button) v;

		// Any parse failure blanks the button and is logged. Otherwise the date is shown in the
		// device's locale format.
		try {
			Calendar cal = Calendar.getInstance();
			cal = UtilString.toCalendar(title, cal);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			btn.setText(DateFormat.getDateFormat(this).format(cal.getTime()));
		} catch (Exception e) {
			btn.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}

	@Override
	public void onStop() {

		savebackup();
		super.onStop();
	}

	/**
	 * DBトランザクション終了
	 */
	private void savebackup() {
		// When mIsErr is true, no database close, file backup or backup request is made.
		if (!mIsErr) {
			try {
				DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(this);
				// The database is opened and closed before UtilCipher.backupBeforFile runs. If
				// either step throws, requestBackup is skipped and only the toast is shown.
				dbHelper.getReadableDatabase().close();
				dbHelper.close();
				UtilCipher.backupBeforFile(this);
				requestBackup();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"DATABASE Problem... Menu > recover ",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void requestBackup() {
		// dataChanged only schedules a backup pass; it does not run one here.
		BackupManager bm = new BackupManager(this);
		bm.dataChanged();
	}

	public void editPreference() {
	}

	@Override
	public void onDestroy() {
		// savebackup also runs in onStop, so a normal shutdown backs up twice.
		savebackup();
		// Failures in ad teardown or view cleanup are ignored so that super.onDestroy is still
		// reached.
		try {
			AdsViewCmn.execFinish(this);
			UtilEtc.cleanupView(findViewById(R.id.rootview));
		} catch (Exception e) {
		}
		super.onDestroy();
		UtilEtc.doStandby(this, false);
	}

}
