/*
 * Shows a month calendar for a pregnancy diary and, below it, the chosen day's Premama record,
 * photos and countdown, with each cell coloured by how far it lies from base dates kept in
 * FuncApp. onCreate moves every storage path under the app files directory, checks that the
 * database opens and wires the views; onResume then calls init, which derives the start and due
 * Julian days from the chosen base mode and redraws through setData(INICAL). setData swaps between
 * the two flipper calendars and moves the year or month, and calcFields fills the 6x7 cells,
 * calling setCalenColor and then setToday for each one. Taps, swipes and the previous/next buttons
 * all end in onClickText, which moves the selection and reloads the detail panel through
 * selectedTask, while mark mode makes setToday write DayMemo marks. The base-date, password, mark
 * and recovery dialogs write SharedPreferences and reload FuncApp before redrawing.
 */
package info.androidx.premamacalenf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.premamacalenf.db.DatabaseOpenHelper;
import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.Iconhistory;
import info.androidx.premamacalenf.db.IconhistoryDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import info.androidx.premamacalenf.util.Kubun;
import info.androidx.premamacalenf.util.RecodeDateTime;
import info.androidx.premamacalenf.util.UtilCipher;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilFile;
import info.androidx.premamacalenf.util.UtilImage;
import info.androidx.premamacalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Main calendar screen. year, month and day hold the displayed date, with month 1-based, and
 * handlers build the KEY_HIDUKE date for other screens from them.
 *
 * Month calendar screen. Two calendar views take turns being shown; cells[0] belongs to mViewcal1
 * and cells[1] to mViewcal2.
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple{


    /**
     * Request codes for startActivityForResult, which onActivityResult uses to tell returns apart.
     * Screens that share a code share its handling: all four list screens and PdataActivity
     * (started with the literal 5) come back through the LIST_ID branch.
     */
    private static final int PREFERENCE_ID = 2;
    private static final int TODO_ID = 1;
    private static final int CALENVIEW_ID = 3;
    private static final int TASKVIEW_ID = 4;
    private static final int LIST_ID = 5;

    /**
     * PHOTO_ID and GALLERY_ID have the same numbers as LIST_IMPORT and LIST_EXPORT, but the two
     * groups never meet. The first pair are request codes, and the second pair are compared only
     * with the import/export choice index.
     */
    private static final int PDATA_ID = 7;
    private static final int PHOTO_ID = 8;
    private static final int GRAPH_ID = 6;
    private static final int GALLERY_ID = 9;


    /**
     * Compared with selectitem, the index chosen in the import/export choice dialog, together with
     * LIST_CLOUD further down.
     */
    private static final int LIST_IMPORT = 8;
    private static final int LIST_EXPORT = 9;

    /**
     * Static, so it outlives this activity instance within the process. passwordInputClick skips
     * the prompt once it is true, execCalc sets it after a matching password, and onBackPressed
     * clears it.
     */
    private static boolean bolLogin = false;

    /**
     * Action codes for setData. PREVCAL and NEXTCAL move one month and PREVCALNUM and NEXTCALNUM
     * move one year. Any of them also swaps mViewNow to the other calendar view, which INICAL does
     * not.
     */
    private static final int PREVCAL = 4;
    private static final int PREVCALNUM = 1;
    private static final int NEXTCAL = 2;
    private static final int NEXTCALNUM = 0;


    /**
     * Holds the two calendar views; the touch handlers pick in/out animations and call showNext or
     * showPrevious after setData has filled the view being swapped in.
     */
    private ViewFlipperExt mFlipper;
    /**
     * Recorded on ACTION_DOWN and compared with the ACTION_UP position in flipperTouchListener to
     * classify a tap or swipe.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Last decoded image, overwritten by the dialog preview, the selectedTask thumbnails and the
     * gallery result in turn.
     */
    private Bitmap mBitmap;
    /**
     * One options object shared by every decode in this class, so inPreferredConfig and
     * inSampleSize set on one path stay in force for later decodes.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    /**
     * Set by the previous/next long-click listeners and cleared on ACTION_UP; while it is true,
     * each ACTION_MOVE on the button steps one more day.
     */
    private boolean mBolTouch;
    private ImageView mImageApp;
    private ImageView mImageHelp;
    //画像サンプル
    private ImageView mImageImage;
    private ImageView mImageMenu;
    /**
     * Mark mode. While it is true, selecting a day makes setToday toggle the active mark on that
     * date; setData turns it off during a redraw and restores it afterwards.
     */
    private boolean mMode;
    private boolean mBolOneDayDone;						//１件検索中の場合
    /**
     * Today's date, captured once in onCreate and compared in setToday to underline today's cell.
     */
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;
    private int selectitem = 0;
    /**
     * Set by onUserLeaveHint so that onResume asks for the password again. onActivityResult clears
     * it, and because it runs before onResume, returning from a screen this activity started does
     * not prompt.
     */
    private boolean mIsHomeBtn = false;
    /**
     * The selected cell's TextView. prevdayClick and nextdayClick find it by matching its day
     * text, and onClickText repaints it as unselected before the selection moves.
     */
    private TextView mSeleCalone;
    private Button mButtonToday;
    // マーク
    private Button mButtonMark;
    private Button mButtonMark2;
    private Button mButtonNew;
    private TextView mTextviewMemo11;
    private TextView mTextviewMemo12;
    private TextView mTextviewMemo21;
    private TextView mTextviewMemo22;
    private TextView mTextviewMemo31;
    private TextView mTextviewMemo32;
    private TextView mTextviewMemo41;
    private TextView mTextviewMemo42;
    private TextView mTextviewMemo51;
    private TextView mTextviewMemo52;
    private TextView mTextviewMemo61;
    private TextView mTextviewMemo62;
    private TextView mTextviewMemo2;
    private TextView mTextviewMemo7;
    private TextView mTextviewMemo6;
    private TextView mTextviewMemo9;
    private TextView mTextviewMemo10;
    private TextView mTextviewDialy;
    private TextView mTxtsyusu;
    private TextView mTxtother;

    /**
     * This reads the first thumbnail each time an instance is built, so
     * SelectMarkAdapter.mThumbIds must not be empty.
     *
     * This starts at the first thumbnail until a mark is chosen.
     */
    private int mMarkId = SelectMarkAdapter.mThumbIds[0];
    /**
     * The positions start at -1 and are only filled from FuncApp when the mark panel opens.
     *
     * mMarkMode 1 means the first mark button is active, and any other value means the second.
     */
    private int mMarkPos = -1;
    /**
     * Remembered positions for the first and second mark buttons. markClickListener copies one of
     * them into mMarkPos, and removeMarkClickListener saves both to preferences.
     */
    private int mMarkPos1 = -1;
    private int mMarkPos2 = -1;
    private int mMarkMode = 1; // 選択マークのモード

    private ImageView mMarkSample;

    // PremamaDao
    private PremamaDao mPremamaDao;
    private PremamaDetailDao mPremamaDetailDao;
    private IconhistoryDao mIconhistoryDao;
    /**
     * Premama rows whose nsunscreening date falls in the shown month; setToday puts the hospital
     * icon on those dates.
     */
    private List<Premama> mNextlist;
    /**
     * Record for the selected day. A null row id means it is not saved yet, which newData and
     * onSaveInstanceState check.
     */
    private Premama mSelePremama;

    private ImageView mImageMama;

    private ImageView mImageEcho;

    /**
     * DAO and month list for day marks. calcFields loads the list for the month and setToday
     * reloads it after a mark changes.
     */
    private DayMemoDao mDayMemoDao;
    private List<DayMemo> mDayMemolist;
    private DayMemo mDayMemo;

    private List<Holiday> mHolidayList;


    // その月の1日がなんの曜日か
    private int startDay;
    // その月の最終日
    private int lastDate;

    /**
     * The displayed date, with month 1-based. Where reading it as a calendar throws, calcFields
     * and getListSelecedAllTask pull day back to the month's last day.
     */
    private int day;
    private int year;
    private int month;

    // 値読み込みのダイアログ
    private LinearLayout mLayoutListFoot1;
    private LinearLayout mLayoutListFoot2;
    /**
     * Radio group of the recovery dialog; okRecoverDialogClickListener reads its checked id to
     * choose which backup to restore.
     */
    private RadioGroup mRadioRecover;

    /**
     * Extra key that edit screens return; onActivityResult reads it as a string and parses it into
     * a row id.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    /**
     * init reads a boolean extra under this same text and, when it is true, moves the calendar to
     * today on every init.
     */
    public static final String ALARM_KEY = "0";

    public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
    public static final int JISSAICOLOR = Color.parseColor("#ff99ff");


    public static final String AIDA = "<br>";
    public static final String SP = "&nbsp;";


/**
 * setData action that redraws the current month in the current view without moving the date or
 * swapping views.
 */
public static final int INICAL=9;

    /**
     * Week and mark buttons, one of each in each calendar view; calcFields shrinks the week
     * buttons to zero size and gives the mark buttons one cell's size.
     */
    private ImageView btnWeek1,btnWeek2, btnIconset1, btnIconset2;

    // dialog
    private Dialog  mDialog;

    /**
     * Background file tasks started from the import/export dialog; onPause cancels any that are
     * still running.
     */
    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;
    /**
     * Started from the prompt shown when the app is opened with a file to restore.
     */
    private NetRecoverTask mTaskNetrecover;

    /**
     * Instance used for getHoliday in calcFields; the other FuncApp members here are reached
     * statically.
     */
    private FuncApp     mFuncApp = new FuncApp();

    private TextView mTextviewMemo,mTextviewMemo8;

    private SharedPreferences sharedPreferences;

    public static String TRIMFILE = "trim.jpg";
    /**
     * JPEG quality passed to savePicture for camera photos; gallery images are written with
     * quality 90 instead.
     */
    public static final int mCompresssize = 80;
    /**
     * This path is read once, when the class loads. The derived paths below copy the string at
     * that moment, so assigning a new APPDIR later does not move SCREENFILE, LOADFILELADY or the
     * other files built from it.
     *
     * The trailing slash lets file names be appended directly to APPDIR.
     */
    public static String APPDIR
            = Environment.getExternalStorageDirectory().getPath()+"/premamacalen/";
    /**
     * Same folder as APPDIR when the class loads; onCreate sets it equal to the new APPDIR.
     */
    public static String LOCALDIR
            = Environment.getExternalStorageDirectory().getPath()+"/premamacalen/";
    /**
     * Parent folder of APPDIR, passed to the backup helpers. A file opened through a content URI
     * is copied here under the name "atache" before it is restored.
     */
    public static String ZIPDIR
            = Environment.getExternalStorageDirectory().getPath()+"/";
    public static String SCREENFILE = APPDIR + "map.jpg";
    /**
     * NEW1FILE and NEW2FILE are used only when FuncApp.mMainphoto_key is set. Otherwise the file
     * names are built per date.
     *
     * These hold a copy of the latest mama or echo picture and are overwritten on every new one.
     */
    public static String NEW1FILE = APPDIR + "new1pic.jpg";
    public static String NEW2FILE = APPDIR + "new2pic.jpg";

    /**
     * Import/export text files, each with a back twin. onCreate rebuilds every one of them after
     * moving APPDIR.
     */
    public static String LOADFILELADY = APPDIR+"premama.txt";
    public static String BACKFILELADY = APPDIR+"premamaback.txt";
    public static String LOADFILELADYDETAIL = APPDIR+"premamadetail.txt";
    public static String BACKFILELADYDETAIL = APPDIR+"premamadetailback.txt";
    public static String LOADFILEHOLIDAY = APPDIR+"holiday.txt";
    public static String BACKFILEHOLIDAY = APPDIR+"holidayback.txt";

    public static String LOADFILEDAYMEMO = APPDIR+"daymemo.txt";
    public static String BACKFILEDAYMEMO = APPDIR+"daymemoback.txt";

    public static String LOADFILEITEM = APPDIR+"item.txt";
    public static String BACKFILEITEM = APPDIR+"itemback.txt";


    public static final String INIFILE = "ini";
    public static final String APPNAME = "premamacalen";
    /**
     * Image files under LOCALDIR and APPDIR, likewise rebuilt in onCreate.
     */
    public static String MAPFILE = LOCALDIR + "map.png";
    public static String PICFILE = LOCALDIR + "pic.png";
    public static String MAPFILES = APPDIR + "maps.png";
    public static String PICFILES = APPDIR + "pics.png";

    public static final int LIST_CLOUD = 0;

    public static final boolean FREE = false;


    /**
     * Resource ids of the 6 rows by 7 columns of day cells. Every loop over the cells uses the
     * lengths of this table, so the seventh row of the 7x7 cell arrays is never touched.
     */
    public static final Integer[][] mCellsId = {
        {R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07,},
        {R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17,},
        {R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27,},
        {R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37,},
        {R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47,},
        {R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57,},
    };

    /**
     * Kind codes passed to DialogCalc and DialogMark. The same code comes back through execCalc,
     * execMark or backCalc to say which field the answer belongs to.
     */
    public static final int NUM_MARK = 0;
    public static final int NUM_PASS = 5;
    public static final int NUM_REPASS = 6;
    public static final int NUM_PASSINPUT = 7;
    public static final int NUM_PERIOD = 8;
    public static final int NUM_NUMBEROFDAYS = 9;
    public static final int NUM_TEMP = 10;
    public static final int NUM_HAIRAN = 11;
    public static final int NUM_BASEWEEK4 = 12;
    public static final int NUM_BASEDAY4 = 13;

    /**
     * Buttons of the graph choice dialog; graphSeleClickListener compares the clicked view with
     * them to pick the graph kind.
     */
    private Button mBtnGraph1;
    private Button mBtnGraph2;
    private Button mBtnGraph3;
    private TextView mTxttodotitle;
    private RelativeLayout mLinearTodotitle;
    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mBtnPeriode;
    private ImageView mBtnUpdown;
    /**
     * Date and option controls of the base-date dialog built in firstClick. Base0 and Base1 show
     * the same date, as do Baset0 and Base3.
     */
    private Button mBtnBase0;
    private Button mBtnBase1;
    private Button mBtnBase3;
    private Button mBtnBase2;
    private Button mBtnBase4;
    private Button mBtnBaset0;
    private Button mBtnBaseweek4;
    private Button mBtnBaseday4;
    private Button mBtnBirthplanday;

    private Button mBtnPicture;
    private Button mBtnImgClear;

    // 妊娠週数を加算する
    private int mAddWeek = 0;
    /**
     * True while the calendar is collapsed and the detail footer enlarged; onBackPressed collapses
     * back first.
     */
    private boolean mBolWide = false;


    private Button mBtnPhoto;

    /**
     * FileProvider URI of work/ini.jpg, which the camera writes into; the PHOTO_ID result reads
     * that file when no usable URI comes back.
     */
    private Uri mImageUri;

    private Button mBtnPeriods;

    private Button mBtnGraph4;


    /**
     * Set by long presses and cleared at the end of onClickText.
     */
    private boolean mBolcalenLong;

    private Button mBtnGraph5;

    /**
     * Saved and restored across recreation, so a photo result that arrives after a rotation is
     * stored in the right slot.
     */
    private boolean mIsMamaImage; // 妊娠中の写真かどうか

    /**
     * The two calendar layouts in the flipper; cell arrays index 0 and 1 belong to them in that
     * order.
     */
    private View mViewcal1;
    private View mViewcal2;
    private Button mBtnNextDay;
    private Button mBtnPrevDay;
    /**
     * Holds mMode while setData runs with mark mode off.
     */
    private boolean mModeTmp;
    /**
     * Set when the database fails to open in onCreate; savebackup then skips the backup copy.
     */
    private boolean mIsErr;

    private Button mBtnBase0Clear;
    private Button mBtnBase2Clear;
    private Button mBtnBase3Clear;
    private Button mBtnBase4Clear;
    private Button mBtnBaset0Clear;
    private Button mBtnBase1Clear;
    private CheckBox mChkBase0;
    private CheckBox mChkBase1;
    private CheckBox mChkBase3;
    private CheckBox mChkBase2;
    private CheckBox mChkBase4;
    private Button mBtnList;

    private Button mBtnList1;
    private Button mBtnList2;
    private Button mBtnList3;
    private Button mBtnList4;
    /**
     * The calendar view currently filled and shown; setData swaps it before calcFields fills it.
     */
    private View mViewNow;
    /**
     * Path of a file passed in through a VIEW intent; empty when there is nothing to restore.
     */
    private String mNextfilename = "";

    /**
     * Julian day numbers of period start, period end and due date, set in init and used by
     * setCalenColor and selectedTask; init sets all three to 0 when parsing a base date fails.
     */
    private long mPdataStartL = 0L;		// 月経開始日の保存
    private long mPdataPEndL = 0L;		// 月経終了日の保存
    private long mPdataEndL = 0L;			// 出産予定日の保存
    /**
     * Set when the camera is launched and cleared on every activity result.
     */
    private boolean mBolPhoto = false;


	private TextView[][][] cells = new TextView[2][7][7];
    // cell数分のframeレイアウト
	private View[][][] calviews = new View[2][7][7];



    // 実際のカレンダー保持用
    private Calendar mTmpcal = Calendar.getInstance();


	public MainActivity() {
	}

	/**
	 * メニュー押下時の処理
	 */
	private OnClickListener imageMenuClickListener = new OnClickListener() {
		// Opens the options menu built in onCreateOptionsMenu.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			openOptionsMenu();
		}
	};

	/**
	 * Toggles between the full calendar and the enlarged footer.
	 */
	private OnClickListener updownClickListener = new OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			updownFoot();
		}
	};

	private OnClickListener imageAppClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// アプリのURLを開く
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			// Opens the app page in whatever app handles ACTION_VIEW for that URI.
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	};

	private OnClickListener imageHelpClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// ヘルプを開く
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			// Opens the help page the same way as the app link.
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	};

	/**
	 * 一覧を表示するを押下時の処理
	 */
	private OnClickListener listClickListener = new OnClickListener() {
		// Opens the checkup list at the displayed date; a date picked there comes back as
		// KEY_HIDUKE and moves the calendar.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaKensinListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, LIST_ID);
		}
	};

	/**
	 * 画像選択ダイアログを表示する
	 */
	private OnClickListener imageClickListener = new OnClickListener() {
		// Builds the photo dialog for whichever image was tapped. mIsMamaImage records the choice,
		// and the clear, camera and gallery paths later use it to pick the file.
		public void onClick(View view) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialogimagesele);

			mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
			mBtnPicture.setOnClickListener(pictureClickListener);
			mBtnPhoto = (Button) mDialog
					.findViewById(R.id.BtnPhoto);
			mBtnPhoto.setOnClickListener(photoClickListener);
			mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnClear);
			mBtnImgClear.setOnClickListener(imgClearClickListener);
			mImageImage = (ImageView) mDialog.findViewById(R.id.imageImage);
			mImageImage.setScaleType(ImageView.ScaleType.FIT_XY);

			// Fixed mode uses the single latest-photo files; otherwise the file is named by the
			// displayed date plus "m" for the mama photo or "e" for the echo photo.
			String spFile = "";
			if (FuncApp.mMainphoto_key) {
				if (view == mImageMama) {
					mIsMamaImage = true;
					spFile = NEW1FILE;
				} else {
					mIsMamaImage = false;
					spFile = NEW2FILE;
				}
			} else {
				if (view == mImageMama) {
					mIsMamaImage = true;
					spFile = APPDIR + UtilString.dateformat(year, month, day) + "m.jpg";
				} else {
					mIsMamaImage = false;
					spFile = APPDIR + UtilString.dateformat(year, month, day) + "e.jpg";
				}
			}
			// 表示中の日付の画像があれば、表示する
			File file = new File(spFile);
			// An existing file is previewed and can be cleared; without one the clear button is
			// disabled and the preview emptied.
			if (file.exists()) {
				try {
					mBtnImgClear.setEnabled(true);
					// Set on the shared options, so later decodes also use RGB_565.
					mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
					// Decoded with sample factor 2 and fitted to 95% of the screen width by
					// setImageViewFromFile1.
					mBitmap = UtilImage.sampleSizeOpenBitmapBai(spFile, 2, mOpts);
					setImageViewFromFile1(mImageImage, mBitmap);
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}

			} else {
				mBtnImgClear.setEnabled(false);
				mImageImage.setImageResource(0);
			}
			mDialog.show();

		}
	};

	/**
	 *写真の選択
	 */
	private OnClickListener pictureClickListener = new OnClickListener() {
		// Lets any image picker return a content URI, handled under GALLERY_ID in
		// onActivityResult.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, GALLERY_ID);
		}
	};

	/**
	 * 画像削除
	 */
	private OnClickListener imgClearClickListener = new OnClickListener() {
		// Asks for confirmation, then deletes the photo file of the current slot and redraws.
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
			alertDlg.setTitle(getText(R.string.delete));
			alertDlg.setMessage(R.string.deleteMsg);
			alertDlg.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Rebuilds the same path as imageClickListener from mIsMamaImage and
							// the displayed date; the assignments to mIsMamaImage leave its value
							// as it was.
							String csPicPath = "";
							String delDate = UtilString.dateformat(year, month, day);

							if (FuncApp.mMainphoto_key) {
								if (mIsMamaImage) {
									mIsMamaImage = true;
									csPicPath = NEW1FILE;
								} else {
									mIsMamaImage = false;
									csPicPath = NEW2FILE;
								}
							} else {
								if (mIsMamaImage) {
									mIsMamaImage = true;
									csPicPath = APPDIR + delDate
											+ "m.jpg";
								} else {
									mIsMamaImage = false;
									csPicPath = APPDIR + delDate
											+ "e.jpg";
								}
							}

							// 表示中の日付の画像が存在する場合ファイルを削除
							File file = new File(csPicPath);
							// Nothing is deleted when the file is already gone, but the screen is
							// still redrawn and the dialog closed.
							if (file.exists()) {
								try {
									// 画像削除
									file.delete();
								} catch (Exception e) {
									Log.e("error -- ", e.toString(), e);
								}

								mImageImage.setImageResource(0);
							}
							// 画面再表示
							init();
							// Closes the photo dialog, which is still the dialog in mDialog.
							mDialog.dismiss();
						}
					});
			alertDlg.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDlg.create().show();
		}
	};

	/**
	 * カメラ
	 */
	private OnClickListener photoClickListener = new OnClickListener() {
		// Starts the camera with mImageUri as its output, so the picture lands in the work file.
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// Flag cleared again as soon as any activity result arrives.
			mBolPhoto = true;
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// 撮影画像の保存先
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, PHOTO_ID);
		}
	};

	/* TouchListeners ********************************************/
	private OnTouchListener nextdayTouchListener = new OnTouchListener() {
		// After a long press has set mBolTouch, every ACTION_MOVE on the button steps one more
		// day; returning false leaves the normal click and long-click handling in place.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 押しっ放しで次へ
			if ( mBolTouch ) {
				if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
					mBolcalenLong = true;
					nextdayClickListener.onClick(v);
				} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					// Releasing the finger ends the repeat.
					mBolTouch = false;
				}
			}
			return false;
		}
	};

	/**
	 * Mirror of nextdayTouchListener, stepping back one day per move event.
	 */
	private OnTouchListener prevdayTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 押しっ放しで前へ
			if ( mBolTouch ) {
				if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
					mBolcalenLong = true;
					prevdayClickListener.onClick(v);
				} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					mBolTouch = false;
				}
			}
			return false;
		}
	};

	/* LongListeners ********************************************/
	private OnLongClickListener prevdayLongClickListener = new OnLongClickListener() {
		// Returning false leaves the long press unconsumed, so the release still fires the click
		// listener and steps one more day.
		@Override
		public boolean onLongClick(View v) {
			// 長押しで連続移動を開始
			mBolTouch = true;
			mBolcalenLong = true;
			return false;
		}
	};

	private OnLongClickListener nextdayLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// 長押しで連続移動を開始
			mBolTouch = true;
			mBolcalenLong = true;
			return false;
		}
	};

	/**
	 * Vibrates and sets mBolcalenLong; onClickText clears it once the cell is selected.
	 */
	private OnLongClickListener calenLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// カレンダー長押で処理
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			mBolcalenLong = true;
			return false;
		}
	};

	/* ClickListeners ********************************************/
	private OnClickListener prevdayClickListener = new OnClickListener() {
		// Both day buttons hand straight to the step methods, which the touch listeners also call
		// during a hold.
		public void onClick(View v) {
			prevdayClick(v);
		}
	};

	private OnClickListener nextdayClickListener = new OnClickListener() {
		public void onClick(View v) {
			nextdayClick(v);
		}
	};

	/**
	 * グラフ表示を押下時の処理
	 */
	private OnClickListener graphClickListener = new OnClickListener() {
		// Shows the graph choice dialog; each of its buttons goes to graphSeleClickListener.
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// グラフ選択ダイアログを表示する
			mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialoggraph);

			mBtnGraph1 = (Button) mDialog.findViewById(R.id.BtnGraph1);
			mBtnGraph1.setOnClickListener( graphSeleClickListener);
			mBtnGraph2 = (Button) mDialog.findViewById(R.id.BtnGraph2);
			mBtnGraph2.setOnClickListener( graphSeleClickListener);
			mBtnGraph3 = (Button) mDialog.findViewById(R.id.BtnGraph3);
			mBtnGraph3.setOnClickListener( graphSeleClickListener);
			mBtnGraph4 = (Button) mDialog.findViewById(R.id.BtnGraph4);
			mBtnGraph4.setOnClickListener( graphSeleClickListener);
			mBtnGraph5 = (Button) mDialog.findViewById(R.id.BtnGraph5);
			mBtnGraph5.setOnClickListener( graphSeleClickListener);

			mDialog.show();
		}
	};

	/**
	 * Measures the status bar from the top of the visible display frame and passes it with the
	 * date and graph kind to the graph screen.
	 */
	private OnClickListener graphSeleClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);

			// ステータスバーの高さを取得する
			Window wd = getWindow(); // アクティビティのWindowオブジェクトを取得
			Rect rect = new Rect();
			wd.getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top; // ステータスバーの高さが取得できる
			// グラフ画面を表示する
			Intent intent;
			// The FuncApp flag chooses between the two graph screens; both receive the same
			// extras.
			if ( FuncApp.mIsNewGraph ) {
				intent = new Intent(
						MainActivity.this,
						Graph2Activity.class);
			} else {
				intent = new Intent(
						MainActivity.this,
						GraphActivity.class);
			}
			String csDate = UtilString.dateformat(year, month, day);

			intent.putExtra("KEY_HIDUKE", csDate);
			intent.putExtra("KEY_STATUS", statusBarHeight);
			// Each button maps to a fixed kind number; a click from any other view sends no kind
			// extra.
			if ( v == mBtnGraph1) {
				intent.putExtra("KEY_SYUBETU", 2);
			} else if ( v == mBtnGraph2) {
				intent.putExtra("KEY_SYUBETU", 3);
			} else if ( v == mBtnGraph3) {
				intent.putExtra("KEY_SYUBETU", 12);
			} else if ( v == mBtnGraph4) {
				intent.putExtra("KEY_SYUBETU", 4);
			} else if ( v == mBtnGraph5) {
				intent.putExtra("KEY_SYUBETU", 5);
			}

			startActivityForResult(intent, GRAPH_ID);
		}
	};

	/**
	 * 月別一覧ボタン
	 */
	private OnClickListener list1ClickListener = new OnClickListener() {
		// Opens the monthly list at the displayed date, then closes whichever dialog mDialog
		// holds.
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaMonthListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, LIST_ID);
			mDialog.dismiss();
		}
	};

	/**
	 * 検診一覧ボタン
	 */
	private OnClickListener list2ClickListener = new OnClickListener() {
		// Opens the checkup list; any date it returns is read in the LIST_ID branch.
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaKensinListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, LIST_ID);
			mDialog.dismiss();
		}
	};

	/**
	 * 画像一覧ボタン
	 */
	private OnClickListener list3ClickListener = new OnClickListener() {
		// Opens the first of the two picture lists at the displayed date.
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaPicMListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, LIST_ID);
			mDialog.dismiss();
		}
	};

	/**
	 * 画像一覧ボタン
	 */
	private OnClickListener list4ClickListener = new OnClickListener() {
		// Opens the second picture list at the displayed date.
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaPicListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, LIST_ID);
			mDialog.dismiss();
		}
	};

	/**
	 * 週表示を押下時の処理
	 */
	private OnClickListener weekClickListener = new OnClickListener() {
		// Opens the week screen without waiting for a result, so nothing is redrawn on return
		// except through onResume.
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 週画面を表示する
			Intent intent = new Intent( MainActivity.this, WeekActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivity(intent);
		}
	};

	/**
	 * Turns mark mode on by adding the daymark panel and opening the mark picker, or off by
	 * running removeMarkClickListener.
	 */
	private OnClickListener iconsetClickListener = new OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			if (!mMode) {
				mMode = true;

				mMarkMode = 1;
				// Both positions come from FuncApp and index SelectMarkAdapter.mThumbIds, so the
				// saved values must be valid indexes.
				mMarkPos = FuncApp.mMarkPos;
				mMarkPos1 = FuncApp.mMarkPos;
				mMarkPos2 = FuncApp.mMarkPos2;
				mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos];

				// レイアウトを取得する
				LinearLayout llayout = (LinearLayout) findViewById(R.id.marklayout);
				// XMLからレイアウトを取得し、動的ビューとして追加する
				LinearLayout lLayout = (LinearLayout) LayoutInflater.from(
						MainActivity.this).inflate(R.layout.daymark, null);

				mMarkSample = (ImageView) lLayout.findViewById(R.id.marksample);

				mButtonMark = (Button) lLayout.findViewById(R.id.BtnMark);
				mButtonMark.setOnClickListener(markClickListener);
				mButtonMark2 = (Button) lLayout.findViewById(R.id.BtnMark2);
				mButtonMark2.setOnClickListener(markClickListener);
				setMarkButtonText();

				Button mButtonMarkClose = (Button) lLayout
						.findViewById(R.id.BtnMarkClose);
				mButtonMarkClose.setOnClickListener(removeMarkClickListener);
				// The panel is added under marklayout; removeMarkClickListener empties that layout
				// to close it.
				llayout.addView(lLayout);
				// Acts as a click on the first mark button, so mark 1 becomes active and its
				// picker opens at once.
				markClickListener.onClick(mButtonMark);
			} else {
				// A second tap saves the positions and closes the panel.
				removeMarkClickListener.onClick(v);

			}

		}
	};

	/**
	 * Opens the daily condition editor for the displayed date; request code 0 makes
	 * onActivityResult read the returned row id.
	 */
	private OnClickListener newClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// *************************
			// ** 今日の体調・天候登録
			// *************************
			Intent intent = new Intent(MainActivity.this,
					ConditionEditActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 0);
		}
	};

	private OnClickListener baseClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// Opens the personal data screen.
			baseClick();
		}
	};

	/**
	 * Opens the checkup editor for the displayed date; it is wired to the new button and returns
	 * through request code 0.
	 */
	private OnClickListener kensinClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// ************************
			// ** 本日の検診情報登録
			// ************************
			Intent intent = new Intent(MainActivity.this,
					KensinEditActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 0);

		}
	};

	/**
	 * Jumps to today with a one-second pulse of the flipper: CycleInterpolator(1) scales it to
	 * half size and back about its centre.
	 */
	private OnClickListener moveClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// Each field reads a fresh Calendar; INICAL then redraws without swapping views.
			year = Calendar.getInstance().get(Calendar.YEAR);
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			// アニメーションを定義する
			ScaleAnimation mScaleAnimation = new ScaleAnimation(1, 0.5f, 1,
					0.5f, mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
			// アニメーションの実行時間を設定する
			mScaleAnimation.setDuration(1000);
			CycleInterpolator interpolater = new CycleInterpolator(1);
			mScaleAnimation.setInterpolator(interpolater);
			mFlipper.setAnimation(mScaleAnimation);

			setData(INICAL);
		}
	};

	/**
	 * Classifies a touch on the flipper or on any cell as a tap or a swipe in one of four
	 * directions.
	 */
	private OnTouchListener flipperTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// Sensitivity 1 to 5 maps to a threshold of 10, 15, 25, 30 or 40 pixels; any other
			// value keeps 25.
			int move_num = 25;
			int mTouchsensitivity2 = FuncApp.mTouchsensitivity;
			if ( mTouchsensitivity2 == 1) { move_num = 10;
			} else if ( mTouchsensitivity2 == 2) { move_num = 15;
			} else if ( mTouchsensitivity2 == 3) { move_num = 25;
			} else if ( mTouchsensitivity2 == 4) { move_num = 30;
			} else if ( mTouchsensitivity2 == 5) { move_num = 40;
			}

			// 0:移動なし 1:上 2:下 3:右 4:左
			int iCommand = 0;

			// Only ACTION_DOWN and ACTION_UP matter; movement in between is ignored.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
				break;

			// Vertical is tested first, then horizontal wins if it also passes the threshold and
			// is the larger move. Example: down at (100,100), up at (160,130), threshold 25 gives
			// vertical code 2, then dx 60 > 25 and 60 > 30 gives 3, a right swipe to the previous
			// month.
			case MotionEvent.ACTION_UP:
				float currentX = ev.getX();
				float currentY = ev.getY();
				// Up方向判定処理
				if (lastTouchY > currentY
						&& lastTouchY - currentY > move_num) {
					iCommand = 1;
				}
				// Down方向判定処理
				else if (lastTouchY < currentY
						&& currentY - lastTouchY > move_num) {
					iCommand = 2;
				}
				// 右スワイプ判定処理
				if (lastTouchX < currentX
						&& currentX - lastTouchX > move_num
						&& (iCommand == 0
						|| Math.abs(currentX - lastTouchX) > Math
							.abs(currentY - lastTouchY))) {
					iCommand = 3;
				}
				// 左スワイプ判定処理
				else if (lastTouchX > currentX
						&& lastTouchX - currentX > move_num
						&& (iCommand == 0
						|| Math.abs(currentX - lastTouchX) > Math
							.abs(currentY - lastTouchY))) {
					iCommand = 4;
				}

				// Code 0 means no move past the threshold; on a cell it counts as a tap and
				// selects that day.
				switch (iCommand) {
				case 0:
					if (v instanceof TextView) {
						onClickText(v, true);
					}
					break;
				// Left swipe moves to the next month. setData fills the other view before showNext
				// brings it in.
				case 4: /* 左スワイプ時 次画面 */
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();
					break;
				case 3: /* 右スワイプ時 前画面 */
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(PREVCAL);
					mFlipper.showPrevious();
					break;
				// Vertical swipes change the year: up for the next year, down for the previous
				// one. Both bring the new view in with showNext.
				case 1:
					mFlipper.setInAnimation(Kubun.inFromBottom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData(NEXTCALNUM);
					mFlipper.showNext();
					break;
				case 2:
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.outToBottom);
					setData(PREVCALNUM);
					mFlipper.showNext();
					break;
				}
				break;
			}
			// Returning false leaves the event unconsumed, so long-click listeners on the cells
			// still run.
			return false;
		}
	};

	/**
	 * Shows a confirmation for the checked restore option and closes the recovery dialog straight
	 * away; the restore runs only on OK.
	 */
	private OnClickListener okRecoverDialogClickListener = new OnClickListener() {
		public void onClick(View v) {

			AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
			alertDlg.setTitle(R.string.recovery);
			alertDlg.setMessage(R.string.execMsg);
			alertDlg.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// リカバリーデータベースの実行
							DatabaseOpenHelper helper = new DatabaseOpenHelper(
									MainActivity.this);
							// Closes any helper connection before the database file is replaced;
							// failures are ignored.
							try {
								// 一旦DBを閉じる
								helper.close();
							} catch (Exception e) {
							}

							// Keeps a copy of the current data before a restore overwrites it.
							UtilCipher.prebackupFile( MainActivity.this);

							// 選択肢ごとの処理を記述
							int checkedId = mRadioRecover
									.getCheckedRadioButtonId();
							// Option 1 restores the last saved copy, and options 2 and 3 restore
							// the copy tagged with the current version code or with one less.
							if (checkedId == R.id.radioRecover1) {
								// 直前復旧
								UtilCipher.recoverBeforFile( MainActivity.this);
							} else if (checkedId == R.id.radioRecover2) {
								// 現バージョンの復旧
								try {
									String PACKAGE_NAME = getPackageName();
									PackageManager pm = getPackageManager();
									PackageInfo info = pm.getPackageInfo(
											PACKAGE_NAME,
											PackageManager.GET_META_DATA);
									// Version code of the installed package, used to pick the
									// backup kept for that version.
									int nVerCode = info.versionCode; // アプリのバージョンコードを取得

									UtilCipher.versionRecoverFile( MainActivity.this,  nVerCode);
								} catch (Exception e) {
									Log.e("err", e.toString(), e);
								}

							} else if (checkedId == R.id.radioRecover3) {
								// 一つ前のバージョンの復旧
								try {
									String PACKAGE_NAME = getPackageName();
									PackageManager pm = getPackageManager();
									PackageInfo info = pm.getPackageInfo(
											PACKAGE_NAME,
											PackageManager.GET_META_DATA);
									// One below the installed version code, selecting the backup
									// kept for the previous version.
									int nVerCode = info.versionCode -1; // アプリのバージョンコードを取得

									UtilCipher.versionRecoverFile(MainActivity.this, nVerCode);
								} catch (Exception e) {
									Log.e("err", e.toString(), e);
								}
							}

							// 画面再表示
							init();
						}
					});
			alertDlg.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDlg.create().show();

			mDialog.dismiss();
		}
	};

	/**
	 * Makes the tapped button the active mark, copies its saved position into mMarkPos and opens
	 * the picker; execMark receives the choice.
	 */
	private OnClickListener markClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			if (v == mButtonMark) {
				mMarkMode = 1;
				mMarkPos = mMarkPos1;
			} else {
				mMarkMode = 2;
				mMarkPos = mMarkPos2;
			}

			// ボタンのテキスト変更
			setMarkButtonText();

			DialogMark dialog = new DialogMark(
					MainActivity.this, mMarkPos, NUM_MARK);
			dialog.show();
		}
	};

	/**
	 * Saves both mark positions as the new defaults, reloads FuncApp from preferences, leaves mark
	 * mode and removes the panel.
	 */
	private OnClickListener removeMarkClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// ＜マーク編集にしたデフォルトアイコンを保存する＞
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("mMarkPos", mMarkPos1);
			editor.putInt("mMarkPos2", mMarkPos2);
			editor.commit();
			// Reloads the statics so FuncApp.mMarkPos and mMarkPos2 match what was just written.
			FuncApp.getSharedPreferences( sharedPreferences, MainActivity.this);

			mMode = false;

			LinearLayout llayout = (LinearLayout) findViewById(R.id.marklayout);
			llayout.removeAllViews();
		}
	};

	/**
	 * Compares the tags, which hold the real entries, rather than the texts, which may show "***".
	 * Only a match is saved and the dialog closed.
	 */
	private OnClickListener okPassSettingDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			// ＜入力値の妥当性判定＞
			if (mBtnPass.getTag().toString()
					.equals(mBtnRepass.getTag().toString())) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("password_key", mBtnPass.getTag().toString());
				editor.commit();
				FuncApp.getSharedPreferences( sharedPreferences, MainActivity.this);
				mDialog.dismiss();
			} else {
				// ＜パスワード不一致を通知（設定ダイアログは閉じない）＞
				AlertDialog.Builder ad = new AlertDialog.Builder( MainActivity.this);
				ad.setTitle(getText(R.string.passwordsettingtitle));
				ad.setMessage(R.string.passwordconfirm);
				ad.create().show();
			}
		}
	};

	/**
	 * Shared cancel for the recovery and password dialogs: redraws and closes mDialog.
	 */
	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		public void onClick(View v) {

			// ＜画面再表示＞
			init();
			mDialog.dismiss();
		}
	};

	/**
	 * Checks that the chosen base mode has its dates, then writes the mode and dates to
	 * preferences, reloads FuncApp and redraws.
	 */
	private OnClickListener okFirstDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 入力値の妥当性チェック
			if (checkFirstData()) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Saves the first-run flag as FuncApp holds it now.
				editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);

				// The first checked box in order 0 to 4 is recorded; with none checked the stored
				// mode stays as it was.
				if (mChkBase0.isChecked()) {
					editor.putString("mChkBase","0");
				} else if (mChkBase1.isChecked()) {
					editor.putString("mChkBase","1");
				} else if (mChkBase2.isChecked()) {
					editor.putString("mChkBase","2");
				} else if (mChkBase3.isChecked()) {
					editor.putString("mChkBase","3");
				} else if (mChkBase4.isChecked()) {
					editor.putString("mChkBase","4");
				}

				// The dates come from FuncApp, where the date pickers and clear buttons keep them
				// as yyyy-MM-dd.
				editor.putString("mPdataPeriods", FuncApp.mPdataPeriods);
				editor.putString("mPdataBirthplanday",	FuncApp.mPdataBirthplanday);

				editor.putString("mPdataPeriods", FuncApp.mPdataPeriods);
				editor.putString("mBasesday1", FuncApp.mBasesday1);
				editor.putString("mBasesday2", FuncApp.mBasesday2);

				// Written after the FuncApp value above; base 3's date is kept as yyyy-MM-dd, not
				// the button's locale text.
				if ( mChkBase3.isChecked() ) {
					editor.putString("mPdataBirthplanday",	FuncApp.mPdataBirthplanday );
				}
				// Week and day counts for mode 4 are taken from the button texts, which execCalc
				// fills.
				editor.putString("mBasesday4", FuncApp.mBasesday4);
				editor.putString("mBaseweek4", mBtnBaseweek4.getText().toString());
				editor.putString("mBaseday4", mBtnBaseday4.getText().toString());

				// ＜パラメータを永続化＞
				editor.commit();
				// Reload before init so the redraw uses the values just saved.
				FuncApp.getSharedPreferences( sharedPreferences, MainActivity.this);

				// ＜画面再表示＞
				init();
				mDialog.dismiss();
			}
		}
	};

	/**
	 * Opens a numeric or password entry dialog for the tapped button; the answer returns through
	 * execCalc with the matching NUM_ code.
	 */
	private OnClickListener numberClickListener = new OnClickListener() {
		public void onClick(View v) {
			boolean bolNewV = DialogCalc.bolNewV;
			if (v == mBtnPass) {
				String oldv = getText( R.string.password).toString();
				DialogCalc dialog = new DialogCalc( MainActivity.this, "", NUM_PASS, false, oldv );
				dialog.setEmpty(true);
				dialog.show();
			}
			if (v == mBtnRepass) {
				String oldv = getText( R.string.password).toString();
				DialogCalc dialog = new DialogCalc( MainActivity.this, "", NUM_REPASS, false, oldv );
				dialog.setEmpty(true);
				dialog.show();
			}
			if (v == mBtnBaseweek4) {
				DialogCalc dialog = new DialogCalc( MainActivity.this, "", NUM_BASEWEEK4);
				dialog.setEmpty(true);
				dialog.show();
			}
			if (v == mBtnBaseday4) {
				DialogCalc dialog = new DialogCalc( MainActivity.this, "", NUM_BASEDAY4);
				dialog.setEmpty(true);
				dialog.show();
			}
		}
	};

	/**
	 * Clears a date pair: Base0 and Base1 share the period start, and Baset0 and Base3 share the
	 * due date.
	 */
	private OnClickListener hidukeClearClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			Button btn = (Button) v;
			btn.setText("");
			if (v == mBtnBase0Clear) {
				mBtnBase0.setText("");
				mBtnBase1.setText("");
			}
			if (v == mBtnBaset0Clear) {
				mBtnBaset0.setText("");
				mBtnBase3.setText("");
			}
			if (v == mBtnBase1Clear) {
				mBtnBase0.setText("");
				mBtnBase1.setText("");
			}
			if (v == mBtnBase2Clear)
				mBtnBase2.setText("");
			if (v == mBtnBase3Clear) {
				mBtnBaset0.setText("");
				mBtnBase3.setText("");
			}
			if (v == mBtnBase4Clear)
				mBtnBase4.setText("");
			// OK saves the dates from FuncApp, so a cleared date is cleared there too.
			if (v == mBtnBase0Clear || v == mBtnBase1Clear) {
				FuncApp.mPdataPeriods = "";
				FuncApp.mBasesday1 = "";
			}
			if (v == mBtnBaset0Clear || v == mBtnBase3Clear) FuncApp.mPdataBirthplanday = "";
			if (v == mBtnBase2Clear) FuncApp.mBasesday2 = "";
			if (v == mBtnBase4Clear) FuncApp.mBasesday4 = "";
		}
	};

	/**
	 * Makes the five boxes act like one radio group. Unchecking the checked box leaves none
	 * checked and FuncApp.mChkBase unchanged.
	 */
	private OnClickListener checkBaseClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			boolean checked = ((CheckBox) v).isChecked();
			if (v == mChkBase0) {
				mChkBase1.setChecked(false);
				mChkBase2.setChecked(false);
				mChkBase3.setChecked(false);
				mChkBase4.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "0";
			}
			if (v == mChkBase1) {
				mChkBase0.setChecked(false);
				mChkBase2.setChecked(false);
				mChkBase3.setChecked(false);
				mChkBase4.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "1";
			}
			if (v == mChkBase2) {
				mChkBase0.setChecked(false);
				mChkBase1.setChecked(false);
				mChkBase3.setChecked(false);
				mChkBase4.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "2";
			}
			if (v == mChkBase3) {
				mChkBase0.setChecked(false);
				mChkBase1.setChecked(false);
				mChkBase2.setChecked(false);
				mChkBase4.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "3";

			}
			if (v == mChkBase4) {
				mChkBase0.setChecked(false);
				mChkBase1.setChecked(false);
				mChkBase2.setChecked(false);
				mChkBase3.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "4";
			}

		}
	};

	/**
	 * Opens a date picker starting from the tapped button's date, or today when that text is empty
	 * or cannot be read, and writes the picked date to FuncApp and the button.
	 */
	private OnClickListener hidukeClickListener = new OnClickListener() {
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 設定日付用 カレンダーインスタンス
			Calendar cal = Calendar.getInstance();
			// Each button's own text is parsed; parse errors fall back to today.
			try {
				if (seleView == mBtnPeriods) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnPeriode) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBirthplanday) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase0) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBaset0) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase1) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase2) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase3) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase4) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
				cal = Calendar.getInstance();
			}
			// A null result from toCalendar also falls back to today.
			if (cal == null)
				cal = Calendar.getInstance();

			// DatePickerDialog用の初期日付
			int year = cal.get(Calendar.YEAR);
			// DatePickerDialog takes a 0-based month; these locals hide the activity's date
			// fields.
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			// Builds a zero-padded yyyy-MM-dd string, then stores it in the FuncApp fields for the
			// tapped button.
			OnDateSetListener onDateSetListener = new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month,	int date) {
					// Pads the year to four digits and month and day to two. Example: year 2024,
					// picker month 2, day 5 gives "2024-03-05".
					String csDate = "0000" + String.valueOf(year);
					csDate = csDate.substring(csDate.length() - 4);
					csDate += "-";
					String csDate2 = "00" + String.valueOf((month + 1));
					csDate2 = csDate2.substring(csDate2.length() - 2);
					csDate += (csDate2 + "-");

					String csDate3 = "00" + String.valueOf(date);
					csDate3 = csDate3.substring(csDate3.length() - 2);
					csDate += csDate3;

					if (seleView == mBtnPeriods) {
						FuncApp.mPdataPeriods = csDate;
					}
					if (seleView == mBtnPeriode) {
						FuncApp.mPdataPeriode = csDate;
					}
					if (seleView == mBtnBirthplanday) {
						FuncApp.mPdataBirthplanday = csDate;
					}
					// Base0 and Base1 both write mPdataPeriods, and Baset0 and Base3 write
					// mPdataBirthplanday.
					if (seleView == mBtnBase0) {
						FuncApp.mPdataPeriods = csDate;
					}
					if (seleView == mBtnBaset0 || seleView == mBtnBase3) {
						FuncApp.mPdataBirthplanday = csDate;
					}
					if (seleView == mBtnBase1) {
						FuncApp.mPdataPeriods = csDate;
						FuncApp.mBasesday1 = csDate;
					}
					if (seleView == mBtnBase2) {
						FuncApp.mBasesday2 = csDate;
					}
					if (seleView == mBtnBase4) {
						FuncApp.mBasesday4 = csDate;
					}

					// The button shows the device date format while FuncApp keeps the yyyy-MM-dd
					// text that okFirstDialogClickListener saves.
					setHideuke(seleView, csDate);

					// Copies the shown text to the paired button, so both views of a shared date
					// agree.
					if (seleView == mBtnBase0) {
						mBtnBase1.setText(mBtnBase0.getText());
					}

					if (seleView == mBtnBase1) {
						mBtnBase0.setText(mBtnBase1.getText());
					}
					if (seleView == mBtnBase3) {
						mBtnBaset0.setText(mBtnBase3.getText());
					}
					if (seleView == mBtnBaset0) {
						mBtnBase3.setText(mBtnBaset0.getText());
					}
				}
			};

			// DatePickerDialog用インスタンス生成
			DatePickerDialog dpDialog = new DatePickerDialog(
					MainActivity.this, onDateSetListener, year, month, day);
			dpDialog.onCreatePanelView(year);
			dpDialog.onCreatePanelView(month);
			dpDialog.onCreatePanelView(day);
			dpDialog.show();// DatePickerDialogを表示
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The preferences load first because the help flag decides the window title, which must be
		// requested before setContentView.
		super.onCreate(savedInstanceState);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		FuncApp.getSharedPreferences(sharedPreferences , this);
		if (FuncApp.mIsHelpdisp) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.main);


		{
			
			// Moves every storage path into the app files directory. The derived paths were built
			// from the old APPDIR when the class loaded, so each one is rebuilt here.
			APPDIR = getFilesDir() + "/premamacalen/";

			ZIPDIR = getFilesDir() + "/"; 
			LOCALDIR= APPDIR;
			SCREENFILE = APPDIR + "map.jpg"; 
			NEW1FILE = APPDIR + "new1pic.jpg";
			NEW2FILE = APPDIR + "new2pic.jpg";

			LOADFILELADY  = APPDIR + "premama.txt";
			BACKFILELADY  = APPDIR + "premamaback.txt";   
			LOADFILELADYDETAIL  = APPDIR + "premamadetail.txt";
			BACKFILELADYDETAIL  = APPDIR + "premamadetailback.txt";
			LOADFILEHOLIDAY  = APPDIR + "holiday.txt";
			BACKFILEHOLIDAY  = APPDIR + "holidayback.txt";
			LOADFILEDAYMEMO  = APPDIR + "daymemo.txt";
			BACKFILEDAYMEMO  = APPDIR + "daymemoback.txt";
			LOADFILEITEM  = APPDIR + "item.txt";
			BACKFILEITEM  = APPDIR + "itemback.txt";

			MAPFILE= LOCALDIR +  "map.png";
			PICFILE= LOCALDIR +  "pic.png";
			MAPFILES= APPDIR +  "maps.png";
			PICFILES= APPDIR +  "pics.png";



			{
				UtilFile.isMountedExSD();
				// Creates the data folder before anything reads or writes files under APPDIR.
				File folder = new File(APPDIR);
				if (!folder.exists())
					folder.mkdirs();

			}
		}


		UtilEtc.setLocalDecimal(this);

		UtilEtc.verupBackup(this);

		// open the database once; if that fails, restore the previous file
		try {
			// Opens and closes the database once as a check; any failure sets mIsErr and restores
			// the last saved database copy.
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			helper.getWritableDatabase().close();
			helper.close();
		} catch (Exception e) {
			mIsErr = true;
			UtilCipher.recoverBeforFile(this);
		}


		
		// Set on the shared decode options used by every bitmap load here.
		mOpts.inPurgeable=true;
		
		new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp()).execute();


		// The work folder must exist before the FileProvider URI is made and before the camera
		// writes ini.jpg into it.
		File workfolder = new File(getFilesDir() + "/work");
		if (!workfolder.exists())
			workfolder.mkdirs();
		File file = new File(getFilesDir() + "/work");
		// The authority must match the provider declared for this package, or getUriForFile
		// throws.
		mImageUri = FileProvider.getUriForFile(this, "info.androidx.premamacalenf.fileprovider", 
    			                        new File(file.toString() + "/ini.jpg"));

		// One DAO per table, used for every query in this activity.
		mPremamaDao = new PremamaDao(MainActivity.this);
		mPremamaDetailDao = new PremamaDetailDao(MainActivity.this);
		mDayMemoDao = new DayMemoDao(MainActivity.this);
		mIconhistoryDao = new IconhistoryDao(MainActivity.this);
	

		// Empty until calcFields loads the month's holidays.
		mHolidayList = new ArrayList<Holiday>();


		
		{
			
			RelativeLayout headtitle = (RelativeLayout) findViewById(R.id.headtitle);	
			// The header with app and help links is shown only when the help display setting is
			// on.
			if (!FuncApp.mIsHelpdisp) 
				headtitle.setVisibility(RelativeLayout.GONE);
			mImageApp = (ImageView)  findViewById(R.id.imageApp);
			mImageHelp = (ImageView)  findViewById(R.id.imageHelp);
			mImageApp.setOnClickListener(imageAppClickListener);
			mImageHelp.setOnClickListener(imageHelpClickListener);

			mImageMenu= (ImageView)  findViewById(R.id.imageMenu);
			mImageMenu.setOnClickListener(imageMenuClickListener);
		}


		{

			// The two calendar layouts of the flipper; the first is filled first.
			mViewcal1 =  (View)   findViewById(R.id.calender1);
			mViewcal2 =  (View)   findViewById(R.id.celender2);
			mViewNow= mViewcal1;
			mFlipper =  (ViewFlipperExt)   findViewById(R.id.flipper);
			// Swipes on the flipper area use the same classifier as the cells.
			mFlipper.setOnTouchListener(flipperTouchListener);

			mLayoutListFoot1 =  (LinearLayout)   findViewById(R.id.LayoutListFoot1);
			mLayoutListFoot2 =  (LinearLayout)   findViewById(R.id.LayoutListFoot2);

			btnWeek1 = (ImageView)   mViewcal1.findViewById(R.id.BtnWeek);
			btnWeek1.setOnClickListener(weekClickListener);
			btnWeek2 = (ImageView)   mViewcal2.findViewById(R.id.BtnWeek);
			btnWeek2.setOnClickListener(weekClickListener);

			btnIconset1 = (ImageView)   mViewcal1.findViewById(R.id.BtnIconset);
			btnIconset1.setOnClickListener(iconsetClickListener);
			btnIconset2 = (ImageView)   mViewcal2.findViewById(R.id.BtnIconset);
			btnIconset2.setOnClickListener(iconsetClickListener);


			// The new button opens the checkup editor.
			mButtonNew = (Button)  findViewById(R.id.BtnNew);
			mButtonNew.setOnClickListener(kensinClickListener);

			mButtonToday= (Button)  findViewById(R.id.BtnToday);
			mButtonToday.setOnClickListener(moveClickListener);

			// Click, long click and touch together give a single step on a tap and repeated steps
			// while the finger moves after a long press.
			mBtnPrevDay= (Button)  findViewById(R.id.BtnPrevDay);
			mBtnPrevDay.setOnClickListener(prevdayClickListener);
			mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
			mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
			mBtnNextDay= (Button)  findViewById(R.id.BtnNextDay);
			mBtnNextDay.setOnClickListener(nextdayClickListener);
			mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
			mBtnNextDay.setOnTouchListener(nextdayTouchListener);

			Button btnGraph = (Button)  findViewById(R.id.BtnGraph);
			btnGraph.setOnClickListener(graphClickListener);


			mBtnList= (Button)  findViewById(R.id.BtnList);
			mBtnList.setOnClickListener(listClickListener);


			mBtnUpdown= (ImageView)  findViewById(R.id.BtnUpdown);
			mBtnUpdown.setOnClickListener(updownClickListener);


			{
				mTxttodotitle= (TextView)  findViewById(R.id.txttodotitle);
				mLinearTodotitle= (RelativeLayout)  findViewById(R.id.linearTodotitle);
				mTxtother= (TextView)  findViewById(R.id.txtother);
				mTxtsyusu= (TextView)  findViewById(R.id.txtsyusu);


				// Most detail texts open the condition editor; the birth plan text opens the
				// personal data screen instead.
				TableLayout tableinfo= (TableLayout)  findViewById(R.id.tableinfo);
				tableinfo.setOnClickListener(newClickListener);
				mTextviewDialy  = (TextView)  findViewById(R.id.TextviewDialy);
				mTextviewDialy.setOnClickListener(newClickListener);
				mTextviewMemo    = (TextView)  findViewById(R.id.TextviewMemo);
				mTextviewMemo.setOnClickListener(newClickListener);
				mTextviewMemo2    = (TextView)  findViewById(R.id.TextviewMemo2);
				mTextviewMemo2.setOnClickListener(baseClickListener);
				mTextviewMemo11    = (TextView)  findViewById(R.id.TextviewMemo11);
				mTextviewMemo11.setOnClickListener(newClickListener);
				mTextviewMemo12    = (TextView)  findViewById(R.id.TextviewMemo12);
				mTextviewMemo12.setOnClickListener(newClickListener);
				mTextviewMemo21    = (TextView)  findViewById(R.id.TextviewMemo21);
				mTextviewMemo21.setOnClickListener(newClickListener);
				mTextviewMemo22    = (TextView)  findViewById(R.id.TextviewMemo22);
				mTextviewMemo22.setOnClickListener(newClickListener);
				mTextviewMemo31    = (TextView)  findViewById(R.id.TextviewMemo31);
				mTextviewMemo31.setOnClickListener(newClickListener);
				mTextviewMemo32    = (TextView)  findViewById(R.id.TextviewMemo32);
				mTextviewMemo32.setOnClickListener(newClickListener);
				mTextviewMemo41    = (TextView)  findViewById(R.id.TextviewMemo41);
				mTextviewMemo41.setOnClickListener(newClickListener);
				mTextviewMemo42    = (TextView)  findViewById(R.id.TextviewMemo42);
				mTextviewMemo42.setOnClickListener(newClickListener);
				mTextviewMemo51    = (TextView)  findViewById(R.id.TextviewMemo51);
				mTextviewMemo51.setOnClickListener(newClickListener);
				mTextviewMemo52    = (TextView)  findViewById(R.id.TextviewMemo52);
				mTextviewMemo52.setOnClickListener(newClickListener);
				mTextviewMemo61    = (TextView)  findViewById(R.id.TextviewMemo61);
				mTextviewMemo61.setOnClickListener(newClickListener);
				mTextviewMemo62    = (TextView)  findViewById(R.id.TextviewMemo62);
				mTextviewMemo62.setOnClickListener(newClickListener);
				mTextviewMemo6 = (TextView)  findViewById(R.id.TextviewMemo6);
				mTextviewMemo6.setOnClickListener(newClickListener);
				mTextviewMemo7 = (TextView)  findViewById(R.id.TextviewMemo7);
				mTextviewMemo7.setOnClickListener(newClickListener);
				mTextviewMemo8 = (TextView)  findViewById(R.id.TextviewMemo8);
				mTextviewMemo8.setOnClickListener(newClickListener);
				mTextviewMemo9 = (TextView)  findViewById(R.id.TextviewMemo9);
				mTextviewMemo9.setOnClickListener(newClickListener);
				mTextviewMemo10 = (TextView)  findViewById(R.id.TextviewMemo10);
				mTextviewMemo10.setOnClickListener(newClickListener);

				mImageMama = (ImageView)  findViewById(R.id.imageMama);
				mImageMama.setOnClickListener(imageClickListener);
				mImageEcho = (ImageView)  findViewById(R.id.imageEcho);
				mImageEcho.setOnClickListener(imageClickListener);

				// Screen width from the base class: each photo gets 2/7 of it and the birth plan
				// text 3/7.
				mImageMama.getLayoutParams().width=mviewWidth*2/7;
				mImageEcho.getLayoutParams().width=mviewWidth*2/7;
				mTextviewMemo2.getLayoutParams().width=mviewWidth*3/7;
				
			}

			// Starts on today, with month 1-based.
			Calendar cl=Calendar.getInstance();
			year=cl.get(Calendar.YEAR);
			month=cl.get(Calendar.MONTH)+1;
			day=cl.get(Calendar.DATE);

			mTodaYear= year;
			mTodaMonth= month;
			mTodaDay= day;

			editPreference();


			// Binds each cell text and its parent for both views, index 0 for the first view and 1
			// for the second, and gives every cell the swipe and long-press listeners.
			for(int i=0;i<2;i++){
				for(int r=0;r<mCellsId.length;r++){
					for(int c=0;c<mCellsId[r].length;c++){
						View viewcal = null;
						if (i==0){
							viewcal = mViewcal1.findViewById(mCellsId[r][c]);
						}else{
							viewcal = mViewcal2.findViewById(mCellsId[r][c]);
						}
						TextView celltext  = (TextView)  viewcal.findViewById(R.id.calcell);

						calviews[i][r][c] = viewcal;
						cells[i][r][c] = celltext;
						cells[i][r][c].setOnTouchListener(flipperTouchListener);
						cells[i][r][c].setOnLongClickListener(calenLongClickListener);
						cells[i][r][c].setText("");


						// In portrait, vertical padding depends on the screen size value from the
						// base class: none at 560 and 3 at 800.
						if ( mConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
							if (intTotal == 560){
								cells[i][r][c].setPadding(cells[i][r][c].getPaddingLeft(), 
										0, 
										cells[i][r][c].getPaddingRight(), 
										0);            	
							}else if (intTotal == 800){
								cells[i][r][c] .setPadding(cells[i][r][c].getPaddingLeft(), 
										3, 
										cells[i][r][c].getPaddingRight(), 
										3);          
							}else if (intTotal == 1280){
							}
						}



					}
				}	
			}

		}

		// Applies the screen-standby setting from preferences.
		UtilEtc.doStandby(MainActivity.this, FuncApp.mStandbyoff_key);


		// Stores the installed version code under oldversioncode_key.
		try {
			String pkgName = getPackageName();
			PackageManager pm = getPackageManager();
			PackageInfo info;
			info = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
			int curVersionCode = info.versionCode;

			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			sharedPreferences.getInt("oldversioncode_key", 0);

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("oldversioncode_key", curVersionCode);
			editor.commit();

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(this.getClass().getName(), "package can not be found");
		}




		// Clears the first-run flag and saves it before any dialog, so later starts skip this
		// block.
		if (FuncApp.mIsFirstTime == true) {
			FuncApp.mIsFirstTime = false;

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key",FuncApp.mIsFirstTime);
			editor.commit();

			FuncApp.getSharedPreferences(sharedPreferences , this);

			// With no database backup in APPDIR yet, copies the backup and preference files from
			// the files directory. If a backup then exists it offers a restore; otherwise it opens
			// base setup.
			if (!UtilFile.existsFile(APPDIR + "PREMAMACALEN.db" + "-" + "BEF" )) {
				UtilFileCmn.copyFile(this.getFilesDir()+ "/" + "PREMAMACALEN.db" + "-" + "BEF", APPDIR + "PREMAMACALEN.db" + "-" + "BEF");
				UtilFileCmn.copyFile(this.getFilesDir()+ "/" + "PREMAMACALEN.db" + "-" + "PREF", APPDIR + "PREMAMACALEN.db" + "-" + "PREF");
				if (!UtilFile.existsFile(APPDIR  + "PREMAMACALEN.db" + "-" + "BEF" )) {
					firstClick();
				}else {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setTitle(R.string.recovery);
					alertDialog.setMessage(R.string.recoveryreinstall);
					alertDialog.setPositiveButton(
							"OK", 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									UtilCipher.recoverBeforFile(MainActivity.this);
									init();
								}});
					alertDialog.setNegativeButton(
							"Cancel", 
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									firstClick();
								}});
					alertDialog.create().show();			
				}

			}else {

				// A backup already in APPDIR on first run leads straight to the restore offer;
				// Cancel opens base setup.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(R.string.recovery);
				alertDialog.setMessage(R.string.recoveryreinstall);
				alertDialog.setPositiveButton(
						"OK", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UtilCipher.recoverBeforFile(MainActivity.this);
								init();
							}});
				alertDialog.setNegativeButton(
						"Cancel", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								firstClick();
							}});
				alertDialog.create().show();
			}


		}



		// When opened to view a file, takes a file URI's path directly or copies a content URI's
		// bytes to ZIPDIR/atache, then offers to restore from it.
		if (getIntent() != null && "android.intent.action.VIEW".equals(getIntent().getAction() ) ) {
			mNextfilename = "";
			if (getIntent().getData()  != null && getIntent().getData().getPath()  != null) {
				Log.v("aaa", getIntent().getData().getScheme()) ;
				if (getIntent().getData().getScheme().equals("file")) {
					mNextfilename=getIntent().getData().getPath();

				} else if (getIntent().getScheme().equals("content")) {

					try {
						mNextfilename = MainActivity.ZIPDIR + "atache";
						UtilFile.deleteFile(mNextfilename);
						
						InputStream inputStream = getContentResolver().openInputStream(getIntent().getData());
						File inputFile = new File(mNextfilename);
				        // Copies in 1 KB chunks until read returns -1.
				        final byte[] buffer = new byte[ 1024 ];
				        OutputStream output = null;
				        try {
				            output = new FileOutputStream( inputFile );
				            while (true) {
				                final int size = inputStream.read(buffer);
				                if ( size < 0 ) {
				                    break;
				                }
				                output.write( buffer, 0, size );        
				            }
				        } finally{
				            // Both streams are closed whether or not the copy finished.
				            inputStream.close();
				            if ( output != null ) {
				                output.close();
				            }
				        }
					} catch (Exception e) {
						// Any failure clears the path so no restore is offered.
						mNextfilename = "";
						Log.e("DEBUGTAG", "Exception", e);
					}
				}
			}

			if (!mNextfilename.equals("")) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(R.string.netrecover);
				alertDialog.setMessage(R.string.msgnetrecover);
				alertDialog.setPositiveButton(
						"OK", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The restore runs in a background task built from the copied or
								// given path.
								mTaskNetrecover = new NetRecoverTask(MainActivity.this, mNextfilename);
								mTaskNetrecover.execute();
							}});
				alertDialog.setNegativeButton(
						"Cancel", 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}});
				alertDialog.create().show();			

			}
		}

		
		{
			// Passes the database name and both folders to the shared backup helper.
			UtilNetCmn.mustBackupCmn(MainActivity.this, "PREMAMACALEN.db", ZIPDIR, APPDIR, "premamacalen", "info.androidx.premamacalenf");
		}

		{
			// Shows the password entry when a password is set and nobody has logged in this
			// process.
			passwordInputClick();
		}
		// TodoReceiver の健診のお知らせは、API 33 から通知の許可がいる
		if (savedInstanceState == null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
				&& checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			// Asked only on a fresh start, so a recreation does not ask again.
			requestPermissions(new String[] { android.Manifest.permission.POST_NOTIFICATIONS }, 0);
		}

		ErrorReporter.bugreport(this);

	}

	@Override
	public void onPause() {
		// Cancels running import or export tasks when the screen leaves the foreground.
		if (mTask != null) {
			if (!mTask.isCancelled()) {
				mTask.cancel(true);
			}
		}
		if (mTaskw != null) {
			if (!mTaskw.isCancelled()) {
				mTaskw.cancel(true);
			}
		}
		super.onPause();
		editPreference();
	}

	@Override
	public void onUserLeaveHint(){
	    super.onUserLeaveHint();
	    // Marks that the user left, so onResume asks for the password again.
	    mIsHomeBtn = true;
	}	

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on every resume, after dates, preferences or records may have changed elsewhere.
		init();
		if(mIsHomeBtn) {
			passwordInputClick();
		}
		mIsHomeBtn = false;
	}

	/*
	 * 詳細切替
	 */
	private void updownFoot() {
		// Toggles the footer. Collapsing plays the shrink animation and hides the flipper when it
		// ends; expanding shows it again with the grow animation.
		if(!mBolWide) {
			mBolWide = true;

			// The flipper is made visible before the shrink animation so the animation can be
			// seen.
			mFlipper.setVisibility(View.VISIBLE);

			Animation a = AnimationUtils.loadAnimation(this, R.anim.move_scale_min);
	        a.setAnimationListener(new Animation.AnimationListener(){
	            public void onAnimationStart(Animation animation) {
	            }
	            public void onAnimationRepeat(Animation animation) {
	            }
	            public void onAnimationEnd(Animation animation) {
		            mFlipper.setVisibility(View.GONE);
	            }
	       });
	       mFlipper.startAnimation(a);

			Animation a2 = AnimationUtils.loadAnimation(this, R.anim.move_rotate_right);
	        a2.setAnimationListener(new Animation.AnimationListener(){
	            public void onAnimationStart(Animation animation) {
	            }
	            public void onAnimationRepeat(Animation animation) {
	            }
	            public void onAnimationEnd(Animation animation) {
	            	mBtnUpdown.setImageResource(R.drawable.zzarrow2);
	            }
	       });
	       ((LinearLayout.LayoutParams)mLayoutListFoot1.getLayoutParams()).weight = 1;
	       ((LinearLayout.LayoutParams)mLayoutListFoot2.getLayoutParams()).weight = 4;
	       // Collapsed, the footer areas are weighted 1:4; expanded they go back to 1:1, and the
	       // arrow image changes when its rotation ends.
	       mBtnUpdown.startAnimation(a2);
	
		} else {
			mBolWide = false;
			mFlipper.setVisibility(View.VISIBLE);

			Animation a = AnimationUtils.loadAnimation(this, R.anim.move_scale_max);
	        a.setAnimationListener(new Animation.AnimationListener(){
	            public void onAnimationStart(Animation animation) {
	            }
	            public void onAnimationRepeat(Animation animation) {
	            }
	            public void onAnimationEnd(Animation animation) {
	            }
	       });
	       mFlipper.startAnimation(a);

			Animation a2 = AnimationUtils.loadAnimation(this, R.anim.move_rotate_left);
	        a2.setAnimationListener(new Animation.AnimationListener(){
	            public void onAnimationStart(Animation animation) {
	            }
	            public void onAnimationRepeat(Animation animation) {
	            }
	            public void onAnimationEnd(Animation animation) {
	            	mBtnUpdown.setImageResource(R.drawable.zzarrow1);
	            }
	       });
	       mBtnUpdown.startAnimation(a2);
	       ((LinearLayout.LayoutParams)mLayoutListFoot1.getLayoutParams()).weight = 1;
	       ((LinearLayout.LayoutParams)mLayoutListFoot2.getLayoutParams()).weight = 1;

		}
	}

	/*
	 * 画面の初期設定
	 */
	public void init() {
        ((LinearLayout)findViewById(R.id.rootview)).setBackgroundColor(FuncApp.mCalenderbackcolor);
        ((LinearLayout)findViewById(R.id.LayoutListView)).setBackgroundColor(FuncApp.mCalenderlistbackcolor);
        
        // Applies colours from FuncApp, then recomputes the base dates and redraws the month.
        mTxttodotitle.setTextColor(FuncApp.mTodayTitle_FontColor);
		setTextSize(mTxttodotitle);
		// selectedTask and calcFields read this record, so it must not be null.
		if(mSelePremama == null)	mSelePremama = new Premama();
		// 引数で判定
		Bundle extras = getIntent().getExtras();
		// The extra stays on the intent, so every init moves back to today while it is true.
		if (extras != null) {
			if(extras.getBoolean("0")) {
				year = Calendar.getInstance().get(Calendar.YEAR);
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				day = Calendar.getInstance().get(Calendar.DATE);
			}
		}
		
        // Julian days of the stored start, period end and due dates; the base mode below may
        // replace start and due.
        mPdataStartL = UtilString.getJuliusGetL(FuncApp.mPdataPeriods); // 月経開始日の保存
        mPdataPEndL = UtilString.getJuliusGetL(FuncApp.mPdataPeriode); // 月経終了日の保存
	    mPdataEndL = UtilString.getJuliusGetL(FuncApp.mPdataBirthplanday); // 出産予定日の保存
		
        
	    try {
		    mAddWeek = 0;
		    Calendar cal = Calendar.getInstance();
        	// Mode 1: start is base date 1 and due is 280 days later. Example: 2024-01-10 gives
        	// 2024-10-16. Dates are read as yyyy-MM-dd by character position.
        	if(FuncApp.mChkBase.equals("1")) {
        		if(!FuncApp.mBasesday1.equals("")) {
		        	mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday1); // 月経開始日
				    cal.set(Integer.parseInt(FuncApp.mBasesday1.substring(0,4)), Integer.parseInt(FuncApp.mBasesday1.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday1.substring(8,10)));
					cal.add(Calendar.DATE, 0+280); // 月経開始日から280日後、出産予定日
					int yy = cal.get( Calendar.YEAR );							// 年
					int mm = cal.get( Calendar.MONTH ) + 1;							// 月
					int dd =  cal.get( Calendar.DATE );						// 日
					// The computed date fills the stored due date only when that is empty, but the
					// colouring always ends at the computed date.
					if(FuncApp.mPdataBirthplanday.equals("")) FuncApp.mPdataBirthplanday = UtilString.dateformat(yy, mm, dd);
				    mPdataEndL = UtilString.getJuliusGetL(UtilString.dateformat(yy, mm, dd)); // 出産予定日
        		}
        	} else if(FuncApp.mChkBase.equals("2")) {
        		if(! FuncApp.mBasesday2.equals("")) {
        			// Mode 2 counts from base date 2 with 2 weeks added to every shown week, and
        			// due is 266 days later. Example: 2024-01-24 gives 2024-10-16.
        			mAddWeek = 2;
		        	mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday2); // 月経開始日
				    cal.set(Integer.parseInt(FuncApp.mBasesday2.substring(0,4)), Integer.parseInt(FuncApp.mBasesday2.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday2.substring(8,10)));
					cal.add(Calendar.DATE, 14+252); // 基準日から14+252日後、予定日
					int yy = cal.get( Calendar.YEAR );							// 年
					int mm = cal.get( Calendar.MONTH ) + 1;							// 月
					int dd =  cal.get( Calendar.DATE );						// 日
					if(FuncApp.mPdataBirthplanday.equals("")) FuncApp.mPdataBirthplanday = UtilString.dateformat(yy, mm, dd);
				    mPdataEndL = UtilString.getJuliusGetL(UtilString.dateformat(yy, mm, dd)); // 出産予定日
        		}
        	} else if(FuncApp.mChkBase.equals("3")) {
        		// Mode 3 takes the due date as given and puts the start 280 days earlier. Example:
        		// 2024-10-16 gives 2024-01-10.
        		if(!FuncApp.mBasesday3.equals("")) {
        			mPdataEndL = UtilString.getJuliusGetL(FuncApp.mPdataBirthplanday); // 出産予定日
		        	cal.set(Integer.parseInt(FuncApp.mBasesday3.substring(0,4)), Integer.parseInt(FuncApp.mBasesday3.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday3.substring(8,10)));
					cal.add(Calendar.DATE, -280); // 出産280日前
					int yy = cal.get( Calendar.YEAR );							// 年
					int mm = cal.get( Calendar.MONTH ) + 1;							// 月
					int dd =  cal.get( Calendar.DATE );						// 日
				    mPdataStartL = UtilString.getJuliusGetL(UtilString.dateformat(yy, mm, dd)); // 月経開始日
        		}
        	} else if(FuncApp.mChkBase.equals("4")) {
        		// Mode 4 needs a date, a week count and a day count, and due is the date plus
        		// weeks times 7 plus days; a count that is not a number throws into the catch.
        		if(!FuncApp.mBasesday4.equals("") && !FuncApp.mBaseweek4.equals("") && !FuncApp.mBaseday4.equals("")) {
		        	mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday4); // 月経開始日
				    cal.set(Integer.parseInt(FuncApp.mBasesday4.substring(0,4)), Integer.parseInt(FuncApp.mBasesday4.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday4.substring(8,10)));
					cal.add(Calendar.DATE, Integer.valueOf(FuncApp.mBaseweek4)*7+Integer.valueOf(FuncApp.mBaseday4)); // 週数・日数を加算、予定日
					int yy = cal.get( Calendar.YEAR );							// 年
					int mm = cal.get( Calendar.MONTH ) + 1;							// 月
					int dd =  cal.get( Calendar.DATE );						// 日
					if(FuncApp.mPdataBirthplanday.equals("")) FuncApp.mPdataBirthplanday = UtilString.dateformat(yy, mm, dd);
				    mPdataEndL = UtilString.getJuliusGetL(UtilString.dateformat(yy, mm, dd)); // 出産予定日
        		}
        	}
	    } catch(Exception e) {
	        // Any parse failure zeroes all three dates before the month is drawn.
	        mPdataStartL = 0; // 月経開始日の保存
	        mPdataPEndL = 0; // 月経終了日の保存
		    mPdataEndL = 0; // 出産予定日の保存
	    }		

	    
		// 広告の設定
        AdsViewCmn.setAds(this,
        		getText(R.string.FREE).toString(), new FuncApp());
        // カレンダ
        setData(INICAL);
        
	}

	/**
	 * Fits a bitmap to 95% of the screen width and never enlarges it. Example: width 1080 gives a
	 * limit of 1026, so a 2000x1500 image becomes 1026x769.
	 */
	private Bitmap setImageViewFromFile1(final ImageView imageView, final Bitmap bitmap) {
		int viewWidth;
		int viewHeight;
		int originalWidth;
		int originalHeight;
		double ratio;
		viewWidth = (int) (mviewWidth * 19.0 / 20.0);

		originalWidth = bitmap.getWidth();
		originalHeight = bitmap.getHeight();

		// Smaller images keep their own size.
		if (viewWidth < originalWidth) {
			ratio = mviewWidth * 19.0 / 20.0 / originalWidth;
			viewHeight = (int) (ratio * originalHeight);
		} else {
			viewWidth = originalWidth;
			viewHeight = originalHeight;
		}
		BitmapResizable bitmapResizable = new BitmapResizable(bitmap);
		bitmapResizable.resize(viewWidth, viewHeight);
		imageView.setImageBitmap(bitmapResizable.getBitmapResize());
		return bitmapResizable.getBitmapResize();
	}

	/**
	 * 前日への移動
	 */
	private void prevdayClick(View v) {
		// Finds the selected cell by its text in the shown view and selects the cell before it;
		// from the first day it moves to the previous month and selects its last day.
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		TextView ret = null;
		boolean bFlag = false;
		
		for(int i=0;i<mCellsId.length;i++) {
			for(int j=0;j<mCellsId[i].length;j++) {
				TextView nv = null;
				if(mViewNow == mViewcal1)
					nv = cells[0][i][j];
				else
					nv = cells[1][i][j];
				// Match by day text; blank cells never match a selected day.
				if(!mSeleCalone.getText().toString().equals(nv.getText().toString())) continue;
				int ni = i;
				// Steps back one cell, wrapping from the first column to the last column of the
				// row above.
				j--;
				if(j<0) {
					ni = i - 1;
					if(ni<0) ni = mCellsId.length - 1;
					j=mCellsId[i].length-1;
				}
				if(mViewNow == mViewcal1)
					ret = cells[0][ni][j];
				else
					ret = cells[1][ni][j];
				// A blank cell means the month starts here. day is set to 1 first so the redraw is
				// valid even when the old day does not exist in the previous month.
				if( ret.getText().equals("") ) { // カレンダーを１ヶ月戻す
					day  = 1;
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(PREVCAL);
					mFlipper.showPrevious();

					// 前月の最終日を探す
					for(int ii=mCellsId.length-1;ii>=0;ii--) {
						for(int jj=mCellsId[ii].length-1;jj>=0;jj--) {
							TextView nv2 = null;
							if(mViewNow == mViewcal1)
								nv2 = cells[0][ii][jj];
							else
								nv2 = cells[1][ii][jj];
							if(nv2.getText().toString().equals("")) continue;
							day  = Integer.valueOf(nv2.getText().toString());
							ret = nv2;
							bFlag = true;
							break;
						}		
						if(bFlag) break;
					}
				} else
					bFlag = true;
				break;
			}		
			if(bFlag) break;
		}
		
		// 移動先の日をクリックしたとみなして処理をする。
		if (ret != null)
			onClickText(ret, false);
	}

	/**
	 * 翌日への移動
	 */
	private void nextdayClick(View v) {
		// Same as prevdayClick in the other direction, moving to the first day of the next month
		// after the last day.
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		TextView ret = null;
		
		boolean bFlag = false;
		
		for(int i=0;i<mCellsId.length;i++) {
			for(int j=0;j<mCellsId[i].length;j++) {
				TextView nv = null;
				if(mViewNow == mViewcal1)
					nv = cells[0][i][j];
				else
					nv = cells[1][i][j];
				if(!mSeleCalone.getText().toString().equals(nv.getText().toString())) continue;
				int ni = i;
				// Steps forward one cell, wrapping from the last column to the first column of the
				// next row.
				j++;
				if(j>=mCellsId[i].length) {
					ni = i + 1;
					if(ni>=mCellsId.length) ni = 0;
					j=0;
				}
				if(mViewNow == mViewcal1)
					ret = cells[0][ni][j];
				else
					ret = cells[1][ni][j];
				// A blank cell after the selected day means the month ends here; day is already 1,
				// the first day of the next month.
				if(ret.getText().equals("")) { // カレンダーを1ヶ月進める
					day = 1;
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();

					// 翌月の最初の日を探す
					for(int ii=0;ii<mCellsId.length;ii++) {
						for(int jj=0;jj<mCellsId[ii].length;jj++) {
							TextView nv2 = null;
							if(mViewNow == mViewcal1)
								nv2 = cells[0][ii][jj];
							else
								nv2 = cells[1][ii][jj];
							if(nv2.getText().toString().equals("")) continue;
							ret = nv2;
							bFlag = true;
							break;
						}		
						if(bFlag) break;
					}
				} else
					bFlag = true;
				break;
			}		
			if(bFlag) break;
		}
		
		// 移動先の日をクリックしたとみなして処理をする。
		if (ret != null)
			onClickText(ret, false);
	}

	/*
	 * データの新規登録
	 */
	private void newData() {
		
		// Creates and saves a blank record for the displayed date only when the selected day has
		// no saved row, so photos can be named by its date.
		if(mSelePremama != null && mSelePremama.getRowid() != null) return;
		String IDate = UtilString.dateformat(year, month, day);
		
		mSelePremama = new Premama();
		mSelePremama.setHiduke(IDate);
	    // save returns the stored record, which carries the new row id.
	    mSelePremama = mPremamaDao.save(mSelePremama);
	}

	/**
	 * 今日オブジェクトの設定
	 */
	public boolean setToday(final TextView tv,final String mIDate,final int year, final int month, 
		final int dom,final int dow,final boolean mwakui) {

		// Styles a cell's day number and icons and returns true when the cell is the selected day.
		// For the selected day it also sets the title and, in mark mode, toggles the mark.
		RelativeLayout parent = (RelativeLayout)(tv.getParent());
         // R.id.cal11のTextViewの親にあるいろんなものを取得しとく
        TextView calDay = (TextView)(((View) tv.getParent()).findViewById(R.id.calday));
		// Reset each call because cells are reused across months and the selected cell is made
		// bold below.
		calDay.setTypeface(Typeface.DEFAULT);
        ImageView calNextSm = (ImageView)(((View) tv.getParent()).findViewById(R.id.calcelltm));

        boolean bToday = false;
        boolean bSelect = false;
		
		// Blank cells get the plain colour and are never selected.
		if(mIDate == null || mIDate.equals("")) {
			calDay.setTextColor(FuncApp.mFontNoColor);
			return false;
		}

		try {
			// 0:日曜 6:土曜
			if(dow == 0)
				calDay.setTextColor(FuncApp.mFontSunColor);
			else if(dow == 6)
				calDay.setTextColor(FuncApp.mFontSatColor);
			else
				calDay.setTextColor(FuncApp.mFontNoColor);
	        
	        // The hospital icon is added only when the icon slot is still empty, so a done icon
	        // set by setCalenColor stays.
	        if(calNextSm.getDrawable() == null && mNextlist != null) {
		        for (Premama premama : mNextlist) {
		        	if(premama.getNsunscreening().equals(mIDate)) {
		        		calNextSm.setImageResource(R.drawable.hospital);
		        		break;
		        	}
		        }
	        }

			// The first DayMemo for this date sets the mark images.
			if(mDayMemolist != null) {
		        for (DayMemo daymemo : mDayMemolist) {
		        	if(daymemo.getHiduke().equals(mIDate)) {
		        		setMark(tv, daymemo);
		        		break;
		        	}
		        }
			}
			

			// Holidays take the Sunday colour over the weekday colour.
			if(mHolidayList != null) {
		        for (Holiday holiday : mHolidayList) {
		        	if(holiday.getHiduke().equals(mIDate)) {
	        			calDay.setTextColor(FuncApp.mFontSunColor);
		        	}
		        }
			}

			// Today is drawn bold and underlined from the day text stored in the tag by
			// calcFields.
			if(mTodaYear == year && mTodaMonth == month && mTodaDay == dom) {
				calDay.setText(Html.fromHtml("<B><U>" + (String)calDay.getTag(R.string.keyday) + "</U></B>"));
				bToday = true;
			}
			
			// Selection compares only the day of month with the day field; callers pass the
			// displayed year and month.
			if(mwakui && dom==day) { // 選択日の場合はタイトルを表示する。
				RecodeDateTime.setFormat(this);
				Calendar cal = UtilString.toCalendar(year, month, dom, mTmpcal);
				mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()));
		        String holiday = Syukujitu.getSyukuName(this, mIDate);
		        if(!holiday.equals(""))
		        	mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " + holiday);
		        
				calDay.setTypeface(Typeface.DEFAULT_BOLD);
		        // カーソル設定
				if(bToday) {
					calDay.setTextColor(FuncApp.mFontTodayNowSeleColor);
				} else {
					calDay.setTextColor(FuncApp.mFontTodayNowColor);
				}
				// Selecting a cell here keeps mSeleCalone in step when a redraw selects the day.
				mSeleCalone = tv;
				bSelect = true;
				
				// Mark mode: tapping a day applies the active mark or removes it. Mark 1 is
				// cleared when the same position is tapped again (or the same image, when no
				// position is stored) and replaced by a different one; mark 2 works on its
				// position alone.
				if(mMode){
					DayMemo ndaymemo = new DayMemo();
					List<DayMemo> rs = mDayMemoDao.list("hiduke = ?", new String[]{mIDate}, "hiduke");
					if(rs.size() > 0) {
						ndaymemo = rs.get(0);
			            if(mMarkMode == 1) {
				            if(ndaymemo.getMark().equals("")) { // まだまったく設定されていない場合
				            	ndaymemo.setMark(String .valueOf(mMarkId));
				            	ndaymemo.setMarkid(String .valueOf(mMarkPos));
				            } else { // すでに設定されている場合
				            	if(ndaymemo.getMarkid().equals("")) { // IDが未設定の場合
				            		if(ndaymemo.getMark().equals(String .valueOf(mMarkId))) { // もしイメージが同じ場合は削除する
				            			ndaymemo.setMark("");
				            			ndaymemo.setMarkid("");
				            		} else {
						            	ndaymemo.setMark(String .valueOf(mMarkId));
						            	ndaymemo.setMarkid(String .valueOf(mMarkPos));
				            		}
				            	} else if(ndaymemo.getMarkid().equals(String .valueOf(mMarkPos))) { // もしIDが同じ場合は削除
					            	ndaymemo.setMark("");
					            	ndaymemo.setMarkid("");
				            	} else {
				            		// 別のマークが設定されている場合は上書きする
					            	ndaymemo.setMark(String .valueOf(mMarkId));
					            	ndaymemo.setMarkid(String .valueOf(mMarkPos));
				            	}
				            }
			            } else {
			            	// Existing rows track mark 2 by mark2id only; new rows below also
			            	// store its image.
			            	if(ndaymemo.getMark2id().equals("")) { // まだまったく設定されていない場合
						            	ndaymemo.setMark2id(String .valueOf(mMarkPos));
			            	} else if(ndaymemo.getMark2id().equals(String .valueOf(mMarkPos))) { // もし同じ場合は削除
						            	ndaymemo.setMark2id("");
			            	} else {
			            		// 別のマークが設定されている場合は上書きする
						            	ndaymemo.setMark2id(String .valueOf(mMarkPos));
			            	}
			            }
			            // A row left with neither mark is deleted. Setting it to null lets setMark
			            // clear both images.
			            if(ndaymemo.getMark().equals("") && ndaymemo.getMark2id().equals("")) {
			            	Log.v("daymemo delete", ndaymemo.getHiduke());
			            	mDayMemoDao.delete(ndaymemo);
			            	ndaymemo = null; //  セットしなおすようにnullをセットする
			            } else {
				            // Any saved change also updates the use history of that mark.
				            ndaymemo = mDayMemoDao.save(ndaymemo);
				            saveHistory(mMarkPos);
			            }
						
					} else {
						ndaymemo.setHiduke(mIDate);
			            if(mMarkMode == 1) {
			            	ndaymemo.setMark(String .valueOf(mMarkId));
			            	ndaymemo.setMarkid(String .valueOf(mMarkPos));
			            } else {
			            	ndaymemo.setMark2(String .valueOf(mMarkId));
			            	ndaymemo.setMark2id(String .valueOf(mMarkPos));
			            }

			            ndaymemo = mDayMemoDao.save(ndaymemo);
			            saveHistory(mMarkPos);
					}
					
		        	// 表示月のメモ・マーク情報
		    		String smIDate = UtilString.dateformat(this.year, this.month, 1);
		    		// Reloads the month's marks so later redraws see the change.
		    		mTmpcal.set(this.year, this.month - 1, 1);
		    		int lastDay = mTmpcal.getActualMaximum(Calendar.DATE);
		    		String emIDate = UtilString.dateformat(this.year, this.month, lastDay);
		    		mDayMemolist = mDayMemoDao.list("(hiduke >= ?"
		    				+ " and hiduke <= ?)",  new String[]{smIDate, emIDate}, "hiduke");
					setMark(tv, ndaymemo);
				}
				return true;
			}
			return false;
		} catch(Exception e) {
			Log.v("aaa",e.toString());
			return bSelect;
		}	
	}

	/**
	 * Upserts one history row per mark position: the first existing row for that id, or a new one,
	 * gets the current time.
	 */
	private void saveHistory(int id){
    	String strNum = String.valueOf(id);

    	Iconhistory linkHistry =  new Iconhistory();

    	List<Iconhistory> linkHistlist;

    	String strs[] = { strNum };
		String order_by = "hidukei";
		String where = "markid = ?";
    	linkHistlist = mIconhistoryDao.list(where , strs , order_by);

    	if(linkHistlist.size() > 0){
    		linkHistry = linkHistlist.get(0);
    	}else{
	    	//■key項目をセット
    		linkHistry.setMarkid(strNum);
    	}
    	// Time in milliseconds, stored as the row's hidukei.
    	Calendar Xcal = Calendar.getInstance();
    	Xcal.setTimeInMillis(System.currentTimeMillis());
    	//■それ以外の項目をセット
    	linkHistry.setHidukei(Xcal.getTimeInMillis());

    	//■Update実行
    	mIconhistoryDao.save(linkHistry);

	}

	/**
	 * Clears both mark images, then shows mark 1 from its position index when set, or from the
	 * stored image id otherwise. Mark 2 is shown only from its position.
	 */
	private void setMark(TextView targetTxCell,  DayMemo dayMtmp){
		ImageView mark1Img = (ImageView)((View)targetTxCell.getParent()).findViewById(R.id.calcellimg2);
		ImageView mark2Img = (ImageView)((View)targetTxCell.getParent()).findViewById(R.id.calcellimg3);
		mark1Img.setImageResource(0);
		mark2Img.setImageResource(0);
		if(dayMtmp != null){
			if(!dayMtmp.getMark().equals("")){
				if(!dayMtmp.getMarkid().equals("")){
					// The stored position indexes SelectMarkAdapter.mThumbIds, so it must be in
					// range.
					mark1Img.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(dayMtmp.getMarkid())]);
				}else{
					mark1Img.setImageResource(Integer.valueOf(dayMtmp.getMark()));
				}
			}
			if(!dayMtmp.getMark2id().equals("")){
				mark2Img.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(dayMtmp.getMark2id())]);
			}
		}

	}

    //■カレンダーの色を設定する
    public void setCalenColor(TextView tx,String strHiduke, Premama premama, int pyear, int pmonth, int day, int dweekday3, int pthweek, int lastday , int wday_nu){
    	// Resets a cell and colours it by where the date falls between start and due. It always
    	// ends in setToday, which handles weekday colours and selection.
    	TagBean tagbean = new TagBean();
    	ImageView mctoImg = (ImageView)((View)tx.getParent()).findViewById(R.id.calcelltm);
    	ImageView mapriodImg = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimgrt);
    	TextView tx2= (TextView)((View)tx.getParent()).findViewById(R.id.calcellrt);
		TextView tx3= (TextView)((View)tx.getParent()).findViewById(R.id.calcellrb);
		ImageView iconImg1 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimg2);
		ImageView iconImg2 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimg3);
		ImageView iconImg3 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimglb);
		ImageView iconImg4 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimgrb1);
		ImageView iconImg5 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimglbl);

		((RelativeLayout)((View)tx.getParent())).setBackgroundResource(R.drawable.oneback);

    	// Clears every label and icon first, since cells are reused across months.
    	tx3.setText("");
		tx2.setText("");
		tx3.setBackgroundColor(Color.TRANSPARENT);
		tx2.setBackgroundColor(Color.TRANSPARENT);

    	mapriodImg.setImageResource(0);

    	//マークのイメージの消去
    	iconImg1.setImageResource(0);
    	iconImg2.setImageResource(0);


    	iconImg3.setImageResource(0);
    	iconImg4.setImageResource(0);
    	iconImg5.setImageResource(0);


    	//選択中イメージの関係
		mctoImg.setImageResource(0);
		tx.setBackgroundResource(0);
    	// A fresh tag for each call, rewritten before each return.
    	tx.setTag(tagbean);

    	//日付が無い場合
    	if(strHiduke == null){
    		// Blank cells get the empty colour and skip everything else.
    		tx.setBackgroundColor(FuncApp.mNoColor);		//なし
    		return;
    	}
		//予定等無し
		tx.setBackgroundColor(FuncApp.mNoTodoColor);

		if(premama != null){
			premama.getRowid();
		}

    	//終診の時はアイコンを表示
    	if(premama != null && premama.getSunscreening().equals("Y")){
    		// A finished checkup shows the done icon; setToday then leaves the slot alone.
    		mctoImg.setImageResource(R.drawable.hospital_done);
    	}

		//対象日をセットする
		long longNowDay = UtilString.getJuliusGetL(pyear,pmonth,day);

		//各基準日との日数差を求める
		long blZahyou = UtilString.differenceDays(longNowDay ,mPdataStartL);	//開始日との差分
		// Days from the cell to the period end; with the cell on or after the start, a
		// non-negative value adds the period triangle.
		long blZahyou2 = UtilString.differenceDays(mPdataPEndL,longNowDay);
		long blZahyou3 = UtilString.differenceDays(mPdataEndL ,longNowDay);		//終了日まで

		//■開始日前と終了日を超えている場合は、処理を抜ける
		if((blZahyou < 0) || (blZahyou3 < 0) ){
			// Dates before the start or after the due date get only the weekday styling.
			tagbean.setCalen(false);
			tx.setTag(tagbean);
			setToday(tx,strHiduke, pyear, pmonth, day,wday_nu,true);
			return;
	    }

		if((blZahyou >= 0) && (blZahyou2 >= 0)){
			mapriodImg.setImageResource(R.drawable.triangle);
		}

		// Day within the pregnancy week. Example: 42 days in gives 0, so the cell shows week 6
		// plus mAddWeek in a circle and the left arrow.
		int pttmp = (int)(blZahyou % 7);

		// The due date gets the celebration icon instead of a week label and keeps the plain
		// background.
		if(strHiduke.equals(FuncApp.mPdataBirthplanday)){
			iconImg4.setImageResource(R.drawable.omedeto);
		}else if(pttmp == 0){
    		tx3.setText(String.valueOf(((int)(blZahyou /7)) + mAddWeek));
    		tx3.setBackgroundResource(R.drawable.maru);
    	}

		// Left arrow on a week's first day, right arrow on its last day and a middle arrow
		// otherwise.
		if(pttmp == 0){
    		//週の初日
    		iconImg3.setImageResource(R.drawable.arrow_left);
    	}else if(pttmp == 6){
    		//週の最終日
    		iconImg3.setImageResource(R.drawable.arrow_right);
    	}else{
    		//週の途中
    		iconImg3.setImageResource(R.drawable.arrow_middle);
    	}

		//期間ごとに背景色を交互に変える
		int day_pinkblue = (int)(((blZahyou)+(mAddWeek*7)) / FuncApp.mPdataPeriod);
		// Colour blocks alternate every mPdataPeriod days: even blocks pink, odd ones blue.
		// Example: period 28, day 30, no added weeks gives block 1, blue.
		if(!strHiduke.equals(FuncApp.mPdataBirthplanday)){
			if(day_pinkblue % 2 == 0){
	    		//ピンク色
	    		((RelativeLayout)((View)tx.getParent())).setBackgroundResource(R.drawable.dateback_pink);
	    	}else{
	    		//青色
	    		((RelativeLayout)((View)tx.getParent())).setBackgroundResource(R.drawable.dateback_blue);
	    	}
		}

		tagbean.setCalen(false);
		tx.setTag(tagbean);
		// setToday runs last so today and selection styling sit on top of the pregnancy colours.
		setToday(tx,strHiduke, pyear, pmonth, day,wday_nu,true);
    }

    //■日付の変化を捕らえる
    public void onClickText(View textView , boolean longflag){
    	// Moves the selection to the tapped cell. It repaints the old cell as unselected, reads
    	// the new day and reloads details before styling the new cell.
    	TextView txworkcell = (TextView)textView;

    	// Blank cells outside the month are ignored.
    	if(txworkcell.getText().toString().equals("")){
    		return;
    	}

    	if(mSeleCalone != null){
    		try{
    			// day is first read from the old cell so it can be repainted without selection;
    			// the new cell sets it again below.
    			day = Integer.parseInt(mSeleCalone.getText().toString());
    			String secelDay =UtilString.dateformat(year,month , day);
    			mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
    			int wday_nu = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
    			setToday(mSeleCalone,secelDay, year, month, day,wday_nu,false);
    		}catch(Exception e){
    			Log.v("aaa", e.toString());
    		}
    	}
    	mSeleCalone = txworkcell;

    	day = Integer.parseInt(mSeleCalone.getText().toString());
    	String secelDay =UtilString.dateformat(year,month , day);
    	mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
    	int wday_nu = 0;
    	try{
    	    wday_nu = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
    	} catch(Exception e) {
    		Log.v("aaa", e.toString());
    	}
    	//選択されているカレンダーの選択処理を行う
    	selectedTask();

    	// Passing true selects the cell, which in mark mode also toggles the mark on it.
    	setToday(mSeleCalone,secelDay, year, month, day,wday_nu,true);
    	mBolcalenLong = false;
    }

    //■カレンダーのセルを作成する
    private void calcFields(){
		// Computes the first-day column and last date of the displayed month, loads its holidays,
		// marks and records, sizes the cells and fills every cell of mViewNow.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month-1, 1);
		startDay = cal.get(Calendar.DAY_OF_WEEK);

		//^^^^^^　末日の処理　^^^^^^
		cal.add(Calendar.MONTH, 1);
		// One month ahead, then one day back, gives the month's last day.
		cal.add(Calendar.DATE, -1);
		lastDate = cal.get(Calendar.DATE);

		//^^^^^^　週の開始曜日に調整 ^^^^^^
		startDay = ((startDay - 1) + (7 - FuncApp.mStartweek_key)) % 7 ;

		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);

		// If reading the day throws, day is set to the month's last date.
		try{
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch(Exception e) {
			day = lastDate;

		}

		//祝日リストを取得する範囲
		String strDayTarget1st = UtilString.dateformat(year, month, 1);
		// Both query bounds are the first and last dates of the displayed month.
		cal.set(year, month-1 , 1);
		int lastDay = cal.getActualMaximum(Calendar.DATE);
		String strDayTargetEnd = UtilString.dateformat(year, month, lastDay);


		//祝日リストの取得
		mHolidayList = mFuncApp.getHoliday(this,strDayTarget1st,strDayTargetEnd);


		//■DayMemoリストを作成する。
		String whereDay ="(hiduke >= ? and hiduke <= ?)";
		String strs2[] = { strDayTarget1st , strDayTargetEnd };
		String order_by2 = "hiduke";
		// Marks of the month for setToday.
		mDayMemolist = mDayMemoDao.list(whereDay , strs2 , order_by2);

		//翌々月の初日
		int next_year = year;
		int next_month = month + 1;

		String next_firstDay;

		next_month++;
		if (next_month >= 13){
			next_month = 1;
			next_year++;
		}

		next_firstDay = UtilString.dateformat(next_year, next_month, 1);

		//■当月のPremamaリストを作成する。
		whereDay ="(hiduke >= ? and hiduke <= ?)";
		String strs4[] = { strDayTarget1st , strDayTargetEnd };
		order_by2 ="hiduke,_id";
		// Records dated in this month, filtered per cell by getListSelecedAllTask.
		List<Premama> mPremamalist = mPremamaDao.list(whereDay , strs4 , order_by2);


		String order_by3 ="nsunscreening,_id";
		whereDay ="(nsunscreening >= ? and nsunscreening <= ?)";
		String strs3[] = { strDayTarget1st , strDayTargetEnd };
		// Records whose next checkup falls in this month, for the hospital icons.
		mNextlist = mPremamaDao.list(whereDay , strs3 ,order_by3);

		//幅の余りを列に配分する
		int[] weekendtmp = {0,0,0,0,0,0,0};

		//画面サイズの変更
		int intCafeW = 0;
		// Each column is one seventh of the width (half the width in landscape), and the leftover
		// pixels go one each to the first columns. Example: width 1080 in portrait gives 154 plus
		// 1 for the first two columns.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
		//ランドスケープ時
			intCafeW = mviewWidth / 2 / 7;
			int intCafeWTmp = mviewWidth / 2 - (intCafeW*7);
			for(int intcntW = intCafeWTmp - 1 ; intcntW >= 0 ; intcntW--){
				weekendtmp[intcntW] = 1;
			}
		}else{
		//ポートレート時
			intCafeW = mviewWidth / 7;
			int intCafeWTmp = mviewWidth - (intCafeW*7);
			for(int intcntW = intCafeWTmp - 1 ; intcntW >= 0 ; intcntW--){
				weekendtmp[intcntW] = 1;
			}
		}

		LinearLayout adslayout = (LinearLayout)findViewById(R.id.ads);

		int intCafeH = 0;
		// Both branches give the same height: 40% of the height left after the ads, split over 6
		// rows. Example: 1920 high with 150 for ads gives 118.
		if(mviewHeight <= 720){
			intCafeH= (int)((mviewHeight -adslayout.getLayoutParams().height) * 0.4 / 6);
		}else{
			intCafeH=(int)((mviewHeight -adslayout.getLayoutParams().height) * 0.4 / 6);
		}


		// The week button is shrunk to nothing, and the mark button takes one cell.
		LinearLayout linearButton =((LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton));
    	linearButton.getLayoutParams().width = intCafeW;
    	linearButton.getLayoutParams().height = intCafeH;
    	btnWeek1.getLayoutParams().width = 0;
    	btnWeek2.getLayoutParams().width = 0;

    	btnWeek1.getLayoutParams().height = 0;
    	btnWeek2.getLayoutParams().height =0;

    	btnIconset1.getLayoutParams().width = intCafeW;
    	btnIconset1.getLayoutParams().height = intCafeH;

    	btnIconset2.getLayoutParams().width = intCafeW;
    	btnIconset2.getLayoutParams().height = intCafeH;

		UtilString.toCalendar(mSelePremama.getHiduke(), mTmpcal);
		// weekday and weekOfMonth count along the month's days from the first day, moving to the
		// next week after day 7.
		int weekday = 0;
		int weekOfMonth = 0;

		for (int row = 0; row < mCellsId.length; row++){
			for (int col = 0; col < mCellsId[row].length; col++) {
				mBolOneDayDone = false;
				TextView tx = null;
				// Weekday shown in this column, 0 for Sunday to 6 for Saturday, shifted by the
				// week start setting.
				int wday_nu = FuncApp.mStartweek_key + col;	//0:日曜日　6:土曜日
				wday_nu = wday_nu % 7;
				if(mViewNow == mViewcal1){
					tx = cells[0][row][col];
				}else{
					tx = cells[1][row][col];
				}
				//■■■■■週のタイトルの設定
				if(row == 0){
					// The header row takes its seven titles from the shown view and colours Sunday
					// and Saturday separately.
					TextView caltitle = new TextView(this);
					switch (col) {
						//※１日目
						case 0: caltitle = (TextView)mViewNow.findViewById(R.id.caltitle01);
							break;
						//※２日目
						case 1: caltitle = (TextView)mViewNow.findViewById(R.id.caltitle02);
							break;
						//※３日目
						case 2: caltitle = (TextView)mViewNow.findViewById(R.id.caltitle03);
							break;
						//※４日目
						case 3: caltitle = (TextView)mViewNow.findViewById(R.id.caltitle04);
							break;
						//※５日目
						case 4: caltitle = (TextView)mViewNow.findViewById(R.id.caltitle05);
							break;
						//※６日目
						case 5: caltitle = (TextView)mViewNow.findViewById(R.id.caltitle06);
							break;
						//※７日目
						case 6: caltitle = (TextView)mViewNow.findViewById(R.id.caltitle07);
							break;
					}
					caltitle.setText(getText(ConstApp.WEEKNANME[wday_nu]));
					if(wday_nu == 0){
						caltitle.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
						caltitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
					}else if(wday_nu == 6){
						caltitle.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
						caltitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
					}else{
						caltitle.setBackgroundColor(FuncApp.mCalendertitlecolor);
						caltitle.setTextColor(FuncApp.mFont_WeekTitleColor);
					}
					// Header width matches the column width below it, including the extra pixel.
					caltitle.setWidth(intCafeW+ weekendtmp[col]);
					setTextSize(caltitle);
				}

				RelativeLayout layout = (RelativeLayout)((View)tx.getParent());

				//サイズを一個づつ合わせる幅
				layout.getLayoutParams().width = intCafeW + weekendtmp[col];
				//高さ
				layout.getLayoutParams().height = intCafeH;

				// Each cell starts from the plain background; setCalenColor may replace it.
				layout.setBackgroundResource(R.drawable.oneback);
				TextView txday = (TextView)((View)tx.getParent()).findViewById(R.id.calday);
				// Same view as tx: its text holds the day number that the previous/next buttons
				// and onClickText read, so it is made transparent below while calday shows the
				// visible number.
				TextView txworkcell = (TextView)((View)tx.getParent()).findViewById(R.id.calcell);

				ImageView mctoImg = (ImageView)((View)tx.getParent()).findViewById(R.id.calcelltm);
				TextView tx2= (TextView)((View)tx.getParent()).findViewById(R.id.calcellrt);
				TextView tx3= (TextView)((View)tx.getParent()).findViewById(R.id.calcellrb);

				tx2.setText("");

				//カレンダーの文字サイズ
				setTextSize(txday);
				setTextSize(tx2);
				setTextSize(tx3);

				//文字の色を透明に
				txworkcell.setTextColor(Color.parseColor("#00000000"));

				//カレンダーの高さを設定
				txworkcell.getLayoutParams().height = intCafeH;

				ImageView mapriodImg = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimgrt);
				ImageView iconImg1 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimg2);
				ImageView iconImg2 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimg3);
				ImageView iconImg3 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimglbl);
				ImageView iconImg4 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimglb);
				ImageView iconImg5 = (ImageView)((View)tx.getParent()).findViewById(R.id.calcellimgrb1);

				//日付サイズを設定
				txday.getLayoutParams().width = ((intCafeW + weekendtmp[col]) *2) / 3;

				//高さ
				mapriodImg.getLayoutParams().height = intCafeH/4;
				// Icon sizes are fractions of the cell height; the left icon at calcellimglbl is
				// given zero size.
				iconImg5.getLayoutParams().height = intCafeH * 2/3;
				iconImg2.getLayoutParams().height = intCafeH/2;
				iconImg1.getLayoutParams().height = intCafeH/2;
				iconImg3.getLayoutParams().height = 0;
				iconImg4.getLayoutParams().height = intCafeH/3;
				mctoImg.getLayoutParams().height = intCafeH/3;
				tx2.getLayoutParams().height = intCafeH/4;
				tx3.getLayoutParams().height = intCafeH/2;
				//幅
				mapriodImg.getLayoutParams().width =intCafeH/4;
				iconImg5.getLayoutParams().width =intCafeH * 2/3;

				iconImg2.getLayoutParams().width =intCafeH/2;

				iconImg1.getLayoutParams().width =intCafeH/2;
				iconImg3.getLayoutParams().width = 0;
				iconImg4.getLayoutParams().width = (intCafeW + weekendtmp[col]);
				mctoImg.getLayoutParams().width = intCafeH/3;
				tx2.getLayoutParams().width = intCafeH/4;
				tx3.getLayoutParams().width = intCafeH/2;

				// Day number for the cell. Example: with the first day in column 3, row 0 column 3
				// gives day 1; with 30 days the last valid cell is row 4 column 4.
				int cellDay = col + (mCellsId[row].length * row) - startDay +1;	//セルの日付を算出
				//前月と次月のセル内を対象外にする
				if( ((col + (mCellsId[row].length * row))- startDay >=0) &&
					( (lastDate + startDay) - (col + (mCellsId[row].length * row)) > 0 )){

					String strNowDay =UtilString.dateformat(year,month , cellDay);
					// The counters start from the first day's weekday and week of the month, read
					// from cal.
					if(weekday == 0){
						weekday = cal.get(Calendar.DAY_OF_WEEK);
					}else{
						weekday++;
						if(weekday > 7){
							weekOfMonth++;
							weekday = 1;
						}
					}
					if(weekOfMonth == 0){
						weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
					}
					tx.setText(String.valueOf((cellDay)));
					txday.setText(String.valueOf(cellDay));
					txday.setTag(R.string.keyday,String.valueOf(cellDay));

					// First pass styles the cell with no record; a matching record then restyles
					// it.
					setCalenColor(tx,strNowDay, null, year, month, cellDay,0,0,0,wday_nu);

					//■当月のリストから対象日のデータを抜く
					List<Premama> mworklist = getListSelecedAllTask(cellDay,false,mPremamalist);
					if(mworklist.size() > 0 ){
						setCalenColor(tx,strNowDay, mworklist.get(0), year, month, cellDay,weekday,weekOfMonth,lastDay,wday_nu);
					}
				}else{
					// Cells outside the month get empty text and tags, which the step methods and
					// setToday treat as blank.
					setCalenColor(tx,null, null, 0, 0, 0,0,0,0,0);
					tx.setText("");
					txday.setText("");
					txday.setTag(R.string.keyday,"");

				}
			}
		}
    }

    //把握部分(前後の月、年を表示する)
    public void setData(int action) {
    	// Mark mode is held off during the redraw, so selecting the day does not toggle a mark; it
    	// is restored at the end.
    	mModeTmp = mMode;
    	mMode = false;

    	// Runs before and after the move, so the detail panel ends on the new date.
    	selectedTask();

    	// Any move fills the other view, ready to be swapped in by the flipper.
    	if(action != INICAL){
	    	if(mViewNow == mViewcal1){
	    		mViewNow = mViewcal2;
	    	}else{
	    		mViewNow = mViewcal1;
	    	}
    	}

		if (action == NEXTCALNUM){
			year = year+1;
		}
		if (action == PREVCALNUM){
			year = year-1;
		}
		// Month moves wrap the year: 12 forward becomes January of the next year, and 1 back
		// becomes December of the year before.
		if (action == NEXTCAL){
			month = month+1;
			if (month >= 13){
				month = 1;
				year++;
			}
		}
    	if (action == PREVCAL){
			month = month-1;
			if (month <= 0){
				month = 12;
				year--;
			}
		}

		TextView txyear = (TextView)findViewById(R.id.txtyear);
        //■表示する年と月を変更
    	mTmpcal = UtilString.toCalendar(year, month , 1 , mTmpcal);
    	// The year and month header uses the date pattern from string resources.
    	SimpleDateFormat sdf =new SimpleDateFormat(getText(R.string.dateformat).toString());
        txyear.setText(sdf.format(mTmpcal.getTime()));
        txyear.setTextColor(FuncApp.mCalendertitle_Fontcolor);

    	//月・日メニューを削除する
        mTxtother.setText("");
    	mTxtsyusu.setText("");

    	//ボタンのフォントサイズ
    	setTextSize(mTxtother);
    	setTextSize(mTxtsyusu);
    	setTextSize(txyear);

    	//■Calendarのセルを作成
    	calcFields();

    	// Loads the detail panel for the day kept after the move.
    	selectedTask();

    	mMode = mModeTmp;
     }

   	//■Premamaデータを対象年月日で抜くメソッド
   	private List<Premama> getListSelecedAllTask(int selDay7, boolean bolselectedold,List<Premama> mPremamaList){
   		// Returns the records in the given list that CalenUtil.chkCalen accepts for that day, or
   		// queries the day itself when the list is null.
   		List<Premama> mPremamaListTmp = new ArrayList<Premama>();

   		//■日付の設定を行う
   		String strNowDay =UtilString.dateformat(year,month ,selDay7);
       	mTmpcal = UtilString.toCalendar(year, month, selDay7, mTmpcal);
       	int wdaytmp=0,wdaytmp2=0;
       	try{
       	    // If the day cannot be read, falls back to the month's last day and writes it to the
       	    // day field.
       	    wdaytmp = mTmpcal.get(Calendar.DAY_OF_WEEK);
       	    wdaytmp2 = mTmpcal.get(Calendar.WEEK_OF_MONTH);
       	} catch(Exception e) {

    		mTmpcal.set(year, month-1 , 1);
    		selDay7 = mTmpcal.getActualMaximum(Calendar.DATE);
    		day = selDay7;
    		strNowDay =UtilString.dateformat(year,month,day);
    		mTmpcal.set(year, month-1 , day);
			wdaytmp = mTmpcal.get(Calendar.DAY_OF_WEEK);
			wdaytmp2 = mTmpcal.get(Calendar.WEEK_OF_MONTH);
    	}

       	mTmpcal = UtilString.toCalendar(year, month, selDay7, mTmpcal);
       	int pyear1 = year;
		int pmonth1 = month;
       	int lastday1 = mTmpcal.getActualMaximum(Calendar.DATE);

   		if(mPremamaList == null){
   			String whereDay ="hiduke = ?";
   			String strs[] = { strNowDay };
   			String order_by ="hiduke,_id";

   			//Premamaリスト取得
   			mPremamaList = mPremamaDao.list(whereDay , strs , order_by);

   		}

   		//調査日付に対し、カレンダー検証処理を行う
   		mBolOneDayDone = true;
   		// Records are kept in list order; callers use the first one.
   		for(int intcnt1=0;intcnt1 < mPremamaList.size();intcnt1++){
   			if(CalenUtil.chkCalen(mPremamaList.get(intcnt1),pyear1,pmonth1,selDay7,wdaytmp,wdaytmp2,lastday1)){
   				//■Premamaの処理を追っ加える
   				Premama targetPremama = mPremamaList.get(intcnt1);
   				mPremamaListTmp.add(targetPremama);
   			}
   		}
   		mBolOneDayDone = false;
   		return mPremamaListTmp;
   	}

    /**
     * 選択した日付のデータを表示する
     */
    public void selectedTask() {
        // Loads the selected day's first record, fills the detail texts, shows the countdown from
        // the base dates and loads that day's photos.
        List<Premama> list = getListSelecedAllTask(day, true, null);

        if (list.size() > 0) {
            mSelePremama = list.get(0);
        } else {
            mSelePremama = new Premama();
        }

        // Default images are restored before any saved photo replaces them.
        mImageMama.setImageResource(R.drawable.mamapic);
        mImageMama.setScaleType(ImageView.ScaleType.CENTER);
        mImageEcho.setImageResource(R.drawable.echopic);
        mImageEcho.setScaleType(ImageView.ScaleType.CENTER);

        mTxtother.setText("");
        mTxtsyusu.setText("");

        // スクロールビューのトップへ戻す
        ((ScrollView) findViewById(R.id.ScrollViewText)).scrollTo(0, 0);

        // An unsaved day shows the new-entry prompt and blanks every detail line.
        if (mSelePremama.getRowid() == null) {
            mTextviewDialy.setText(getText(R.string.newmsg));
            mTextviewMemo11.setText("");
            mTextviewMemo12.setText("");
            mTextviewMemo21.setText("");
            mTextviewMemo22.setText("");
            mTextviewMemo31.setText("");
            mTextviewMemo32.setText("");
            mTextviewMemo41.setText("");
            mTextviewMemo42.setText("");
            mTextviewMemo51.setText("");
            mTextviewMemo52.setText("");
            mTextviewMemo61.setText("");
            mTextviewMemo62.setText("");

            mTextviewMemo6.setText("");
            mTextviewMemo7.setText("");
            mTextviewMemo8.setText("");
            mTextviewMemo9.setText("");
            mTextviewMemo10.setText("");
            mTextviewMemo.setText("");
        } else {
            String memo = "";
            String memoImage = "";

            // 日記
            String mukumi = "";
            // Each line is a dot image plus an escaped label and value; changeHtml turns the img
            // names into drawables.
            memo = UtilString.getHtmlReplaceString(getText(R.string.dialy).toString()) + ":"
                    + UtilString.getHtmlReplaceString(mSelePremama.getDialy());
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewDialy.setText(changeHtml(memoImage));
            mukumi += memoImage;
            mukumi += "<br>";

            // 睡眠時間
            memo = UtilString.getHtmlReplaceString(getText(R.string.sleepingtime).toString()) + ":"
                    + mSelePremama.getSleepingtime();
            memoImage = "<img src=\"blue_dot\">" + memo;
            mTextviewMemo11.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 便通
            memo = UtilString.getHtmlReplaceString(getText(R.string.bentu).toString()) + ":";
            // "Y" shows yes, "N" shows no, and any other value leaves the answer blank.
            if (mSelePremama.getBentu().equals("Y")) {
                memo += getText(R.string.ari).toString();
            } else if (mSelePremama.getBentu().equals("N")) {
                memo += getText(R.string.nasi).toString();
            }
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewMemo12.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 体重
            memo = UtilString.getHtmlReplaceString(getText(R.string.weight).toString()) + ":"
                    + UtilEtc.getCalcLocateString(mSelePremama.getWeight()) + FuncApp.mUnitofweight_name;
            memoImage = "<img src=\"pink_dot\">";
            // A second weight, when present, is appended after two spaces.
            if (!mSelePremama.getWeight2().equals("")) {
                memoImage += memo + "&nbsp;&nbsp;"
                        + UtilEtc.getCalcLocateString(mSelePremama.getWeight2())
                        + FuncApp.mUnitofweight_name;
            } else {
                memoImage += memo;
            }
            mTextviewMemo21.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 体脂肪
            memo = UtilString.getHtmlReplaceString(getText(R.string.bodyfatper).toString()) + ":"
                    + UtilEtc.getCalcLocateString(mSelePremama.getBodyfatper())
                    + FuncApp.mUnitofbodyfatper_name;
            memoImage = "<img src=\"blue_dot\">";
            if (!mSelePremama.getBodyfatper2().equals("")) {
                memoImage += memo + "&nbsp;&nbsp;"
                        + UtilEtc.getCalcLocateString(mSelePremama.getBodyfatper2())
                        + FuncApp.mUnitofbodyfatper_name;
            } else {
                memoImage += memo;
            }
            mTextviewMemo22.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 体温
            memo = UtilString.getHtmlReplaceString(getText(R.string.temperature).toString()) + ":";
            memoImage = "<img src=\"blue_dot\">";
            if (!mSelePremama.getTaion().equals("")) {
                memoImage += memo + UtilEtc.getCalcLocateString(mSelePremama.getTaion());
            } else {
                memoImage += memo;
            }
            mTextviewMemo31.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 血圧
            memo = UtilString.getHtmlReplaceString(getText(R.string.ketuatu).toString()) + ":"
                    + mSelePremama.getKetuatu1() + "/" + mSelePremama.getKetuatu2();
            memoImage = "<img src=\"pink_dot\">";
            if (!mSelePremama.getKetuatu21().equals("")) {
                memoImage += memo + "&nbsp;&nbsp;" + mSelePremama.getKetuatu21() + "/"
                        + mSelePremama.getKetuatu22();
            } else {
                memoImage += memo;
            }
            mTextviewMemo32.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 食事
            memo = UtilString.getHtmlReplaceString(getText(R.string.eating).toString()) + ":";
            if (mSelePremama.getEating().equals("Y")) {
                memo += UtilString.getHtmlReplaceString(getText(R.string.ari).toString());
            } else if (mSelePremama.getEating().equals("N")) {
                memo += UtilString.getHtmlReplaceString(getText(R.string.nasi).toString());
            }
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewMemo41.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 体調
            memo = UtilString.getHtmlReplaceString(getText(R.string.condition).toString())
                    + ":";
            // Condition values 1 to 4 pick a face image; anything else shows only the label.
            if (mSelePremama.getCondition().equals("1")) {
                memo += "<img src=\"face1_on\">";
            } else if (mSelePremama.getCondition().equals("2")) {
                memo += "<img src=\"face2_on\">";
            } else if (mSelePremama.getCondition().equals("3")) {
                memo += "<img src=\"face3_on\">";
            } else if (mSelePremama.getCondition().equals("4")) {
                memo += "<img src=\"face4_on\">";
            }
            memoImage = "<img src=\"blue_dot\">" + memo;
            mTextviewMemo42.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // つわり
            if (mSelePremama.getTuwari().equals("Y")) {
                // Only "Y" shows yes; any other value, empty included, shows no.
                memoImage = "<img src=\"blue_dot\">"
                        + UtilString.getHtmlReplaceString(getText(R.string.tuwari).toString())
                        + ":"
                        + UtilString.getHtmlReplaceString(getText(R.string.ari).toString());
            } else {
                memoImage = "<img src=\"blue_dot\">"
                        + UtilString.getHtmlReplaceString(getText(R.string.tuwari).toString())
                        + ":"
                        + UtilString.getHtmlReplaceString(getText(R.string.nasi).toString());
            }
            mTextviewMemo51.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 胎動
            if (mSelePremama.getTaidou().equals("Y")) {
                memoImage = "<img src=\"pink_dot\">"
                        + UtilString.getHtmlReplaceString(getText(R.string.taidou).toString())
                        + ":"
                        + UtilString.getHtmlReplaceString(getText(R.string.ari).toString());
            } else {
                memoImage = "<img src=\"pink_dot\">"
                        + UtilString.getHtmlReplaceString(getText(R.string.taidou).toString())
                        + ":"
                        + UtilString.getHtmlReplaceString(getText(R.string.nasi).toString());
            }
            mTextviewMemo52.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // お腹の張り
            if (mSelePremama.getOnakahari().equals("Y")) {
                memoImage = "<img src=\"pink_dot\">"
                        + UtilString.getHtmlReplaceString(getText(R.string.onakahari).toString())
                        + ":"
                        + UtilString.getHtmlReplaceString(getText(R.string.ari).toString());
            } else {
                memoImage = "<img src=\"pink_dot\">"
                        + UtilString.getHtmlReplaceString(getText(R.string.onakahari).toString())
                        + ":"
                        + UtilString.getHtmlReplaceString(getText(R.string.nasi).toString());
            }
            mTextviewMemo61.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // むくみ
            if (mSelePremama.getMukumi().equals("Y")) {
                memoImage = "<img src=\"blue_dot\">"
                        + UtilString.getHtmlReplaceString(getText(R.string.mukumi).toString())
                        + ":"
                        + UtilString.getHtmlReplaceString(getText(R.string.ari).toString());
            } else {
                memoImage = "<img src=\"blue_dot\">"
                        + UtilString.getHtmlReplaceString(getText(R.string.mukumi).toString())
                        + ":" + UtilString.getHtmlReplaceString(getText(R.string.nasi).toString());
            }
            mTextviewMemo62.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // meat
            memo = UtilString.getHtmlReplaceString(getText(R.string.meat).toString()) + ":"
                    + UtilString.getHtmlReplaceString(mSelePremama.getMeat());
            memoImage = "<img src=\"blue_dot\">" + memo;
            mTextviewMemo6.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // keat
            memo = UtilString.getHtmlReplaceString(getText(R.string.keat).toString()) + ":"
                    + UtilString.getHtmlReplaceString(mSelePremama.getKeat());
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewMemo7.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // leat
            memo = UtilString.getHtmlReplaceString(getText(R.string.leat).toString()) + ":"
                    + UtilString.getHtmlReplaceString(mSelePremama.getLeat());
            memoImage = "<img src=\"blue_dot\">" + memo;
            mTextviewMemo8.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // keat2
            memo = UtilString.getHtmlReplaceString(getText(R.string.keat).toString()) + ":"
                    + UtilString.getHtmlReplaceString(mSelePremama.getKeat2());
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewMemo9.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // deat
            memo = UtilString.getHtmlReplaceString(getText(R.string.deat).toString()) + ":"
                    + UtilString.getHtmlReplaceString(mSelePremama.getDeat());
            memoImage = "<img src=\"blue_dot\">" + memo;
            mTextviewMemo10.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 内容
            memo = UtilString.getHtmlReplaceString(getText(R.string.content)
                    + ":" + mSelePremama.getContent());
            // Label and content are escaped here as one string.
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewMemo.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            if (mukumi.equals("")) {
                mukumi = UtilString.getHtmlReplaceString(getText(R.string.newmsg).toString());
            }
        }

        // Days since the start and days to the due date. Example: 100 and 180 give 6 months, 1
        // week and 5 days remaining and week 14 plus 2 days.
        long sele_day_l = UtilString.getJuliusGetL(year, month, day);
        int adv_day = UtilString.differenceDays(sele_day_l, mPdataStartL);
        int rem_day = UtilString.differenceDays(mPdataEndL, sele_day_l);

        // The countdown appears only when the selected day is within the pregnancy range.
        if (adv_day >= 0 && rem_day >= 0) {

            // 妊娠週数
            int bentu_week = adv_day / 7;

            // あと〇ヶ月〇週間〇日
            int remweek = (rem_day / 28);
            String remstr = "";
            if (remweek > 0) {
                remstr += String.valueOf(remweek) + getText(R.string.months);
            }
            // １ヶ月未満の日付
            int remWeekAndDay = rem_day % 28;
            int remweeku = remWeekAndDay / 7;
            // １週間未満の日付
            int remday = remWeekAndDay % 7;
            if (remweeku > 0) {
                remstr += " " + remweeku + getText(R.string.weeks);
            }
            if (remday > 0) {
                remstr += " " + remday + getText(R.string.days);
            }
            mTxtother.setText(remstr);

            String bentu_weekstr = "";
            if (bentu_week + mAddWeek > 0) {
                bentu_weekstr += " " + (bentu_week + mAddWeek) + getText(R.string.weeksm);
            }

            // Because 28 is a multiple of 7, this equals the days past the last full week.
            remday = (adv_day % 28) % 7;
            if (remday > 0) {
                bentu_weekstr += " " + remday + getText(R.string.days);
            }
            mTxtsyusu.setText(bentu_weekstr);

        }

        // Due date in local format with the baby name on the line after it.
        String textMamaBaby = getText(R.string.birthplanday).toString() + "\n"
                + UtilString.getLocalHiduke(FuncApp.mPdataBirthplanday, this) + "\n";
        textMamaBaby += FuncApp.mPdataBabyname;
        mTextviewMemo2.setText(textMamaBaby);

        // 固定ファイルの写真を表示するとき
        if (FuncApp.mMainphoto_key) {
            // Set on the shared options, so later decodes also sample by 2.
            mOpts.inSampleSize = 2;

            // Fixed mode always shows the latest saved photos, whatever day is selected.
            File f1 = new File(NEW1FILE);
            if (f1.exists()) {
                try {
                    mImageMama.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mBitmap = UtilImage.sampleSizeOpenBitmap(NEW1FILE, 2, mOpts);
                    setImageViewFromFile(mImageMama, mBitmap);
                } catch (Exception e) {
                    Log.e("error -- ", e.toString(), e);
                }
            }

            File f2 = new File(NEW2FILE);
            if (f2.exists()) {
                try {
                    mImageEcho.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mBitmap = UtilImage.sampleSizeOpenBitmap(NEW2FILE, 2, mOpts);
                    setImageViewFromFile(mImageEcho, mBitmap);
                } catch (Exception e) {
                    Log.e("error -- ", e.toString(), e);
                }
            }// if (f2.exists( ))
        } else {
            // 日付ごとの写真を表示する
            String LOADFILE = UtilString.dateformat(year, month, day);
            // Per-day mode looks for photos named by the selected date.
            String FILENAME1 = APPDIR + LOADFILE + "m.jpg";
            String FILENAME2 = APPDIR + LOADFILE + "e.jpg";

            File f1 = new File(FILENAME1);
            if (f1.exists()) {
                try {
                    mImageMama.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mBitmap = UtilImage.sampleSizeOpenBitmap(
                            FILENAME1, 2, mOpts);
                    setImageViewFromFile(mImageMama, mBitmap);
                } catch (Exception e) {
                    Log.e("error -- ", e.toString(), e);
                }
            }

            File f2 = new File(FILENAME2);
            if (f2.exists()) {
                try {
                    mImageEcho.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mBitmap = UtilImage.sampleSizeOpenBitmap(FILENAME2, 2, mOpts);
                    setImageViewFromFile(mImageEcho, mBitmap);
                } catch (Exception e) {
                    Log.e("error -- ", e.toString(), e);
                }
            }// if (f2.exists( ))
        }
    }

    /**
     * Builds styled text in which each img src names a drawable of this package; every src used
     * must name an existing drawable, because an unknown name gives id 0, which getDrawable
     * rejects.
     */
    private CharSequence changeHtml(String htmltext) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                int id = getResources().getIdentifier(source, "drawable",
                        getPackageName());
                // iconのdrawableを指定
                drawable = getResources().getDrawable(id);
                // Each image is drawn at its own size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };

        return Html.fromHtml(htmltext, imgGetter, null);
    }

    /**
     * ビットマップを画面幅の3/4以下に縮小してイメージビューに設定する。
     *
     * @return 縮小後のビットマップ
     */
    public Bitmap setImageViewFromFile(ImageView imageview, Bitmap bitmap) {
        // イメージのスケーリングをする
        int bmWidth = 0, bmHeight = 0;
        // Fits a bitmap to 3/4 of the screen width, keeping its aspect ratio. Example: width 1080
        // gives a limit of 810, so 1600x1200 becomes 810x607.
        if (mviewWidth * 3.0 / 4.0 < bitmap.getWidth()) {
            bmWidth = (int) (mviewWidth * 3.0 / 4.0);
            bmHeight = (int) (((mviewWidth * 3.0 / 4.0) / bitmap.getWidth()) * bitmap
                    .getHeight());
        } else {
            bmHeight = bitmap.getHeight();
            bmWidth = bitmap.getWidth();
        }
        BitmapResizable b1 = new BitmapResizable(bitmap);
        b1.resize(bmWidth, bmHeight);
        imageview.setImageBitmap(b1.getBitmapResize());
        return b1.getBitmapResize();
    }

    /**
     * 保存動作 アプリケーションが終了したとき、構成が変わったとき（画面の向きの特定）
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // -1 marks an unsaved day, which onRestoreInstanceState turns back into an empty record.
        if (mSelePremama != null && mSelePremama.getRowid() != null) {
            outState.putLong("rowid", mSelePremama.getRowid());
        } else {
            outState.putLong("rowid", -1);
        }

        // 妊娠中の写真かどうか
        outState.putBoolean("ismamaimage", mIsMamaImage);

        super.onSaveInstanceState(outState);
    }

    /**
     * 復帰動作 アプリケーションが終了したとき、構成が変わったとき（画面の向きの特定）
     */
    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        // 妊娠中の写真かどうか
        mIsMamaImage = state.getBoolean("ismamaimage");

        long rowid = state.getLong("rowid");
        // Reloads the saved record by row id.
        if (rowid >= 0) {
            mSelePremama = mPremamaDao.load(rowid);
        } else {
            mSelePremama = new Premama();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Clears the camera flag, and the home flag so this return does not ask for the password.
        super.onActivityResult(requestCode, resultCode, data);
        mBolPhoto = false;
        mIsHomeBtn = false;
        // Image from the returned URI, or from the work file when there is none
        if (resultCode == RESULT_OK && requestCode == PHOTO_ID) {
            // Makes sure a saved record exists, whose date names the photo file.
            newData();
            try {
                Bitmap bitmap2 = null;
                int degrees2 = 0;
                // The camera writes here through mImageUri.
                String work_photo_temp_name = this.getFilesDir() + "/work/ini.jpg";
                if (data != null) {
                    if (data.getData() != null) {
                        // A returned URI is decoded at sample 4; if that gives nothing, the work
                        // file is read along with its rotation.
                        final String photoPath = UtilImage.getMediaPath(data.getData(), MainActivity.this);
                        final Bitmap bp3 = UtilImage.sampleSizeOpenBitmap(photoPath, 4, mOpts);
                        if (bp3 == null) {
                            degrees2 = UtilImage.getDegreesPhoto(work_photo_temp_name);
                            bitmap2 = UtilImage.sampleSizeOpenBitmap(work_photo_temp_name, 4, mOpts);
                        } else {
                            bitmap2 = bp3;
                        }
                    } else {
                        degrees2 = UtilImage.getDegreesPhoto(work_photo_temp_name);
                        bitmap2 = UtilImage.sampleSizeOpenBitmap(work_photo_temp_name, 4, mOpts);
                    }
                } else {
                    degrees2 = UtilImage.getDegreesPhoto(work_photo_temp_name);
                    bitmap2 = UtilImage.sampleSizeOpenBitmap(work_photo_temp_name, 4, mOpts);
                }
                // Only a positive rotation builds a rotated copy.
                if (degrees2 > 0) {
                    Matrix matrix = new Matrix();
                    if (degrees2 != 0) {
                        // 指定された角度だけ回転する行列を作成
                        matrix.preRotate(degrees2);
                    }
                    // 元画像とMatrixオブジェクトを渡して回転画像を作成
                    bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0,
                            bitmap2.getWidth(), bitmap2.getHeight(),
                            matrix, false);
                }
                // Saves the photo under its date and copies it to the matching latest-photo file.
                if (mIsMamaImage) {
                    UtilImage.savePicture(bitmap2, APPDIR + mSelePremama.getHiduke() + "m.jpg", mCompresssize);
                    UtilFile.copyFile(APPDIR + mSelePremama.getHiduke() + "m.jpg", NEW1FILE);
                    mImageMama.setImageBitmap(bitmap2);
                } else {
                    UtilImage.savePicture(bitmap2, APPDIR + mSelePremama.getHiduke() + "e.jpg", mCompresssize);
                    UtilFile.copyFile(APPDIR + mSelePremama.getHiduke() + "e.jpg", NEW2FILE);
                    mImageEcho.setImageBitmap(bitmap2);
                }
                setImageViewFromFile(mImageImage, bitmap2);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }

        // Image picked by content URI
        if (resultCode == RESULT_OK && requestCode == GALLERY_ID) {
            Uri uri;
            try {
                newData();
                uri = data.getData();
                InputStream in = getContentResolver().openInputStream(uri);
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                // Sampled images under 250,000 pixels are decoded again at full size. Example: a
                // 400x300 sample is reloaded at 800x600.
                mBitmap = UtilImage.sampleSizeOpenBitmap(in, 2, mOpts);
                in.close();
                // Reload at full size when the sampled image is small
                if (mBitmap.getWidth() * mBitmap.getHeight() < (500 * 500)) {
                    in = getContentResolver().openInputStream(uri);
                    mBitmap = UtilImage.sampleSizeOpenBitmap(in, 1, mOpts);
                    in.close();
                }

                String image = "";
                if (mIsMamaImage) {
                    image = APPDIR + mSelePremama.getHiduke() + "m.jpg";
                    setImageViewFromFile(mImageMama, mBitmap);
                } else {
                    image = APPDIR + mSelePremama.getHiduke() + "e.jpg";
                    setImageViewFromFile(mImageEcho, mBitmap);
                }
                if (mImageImage != null)
                    setImageViewFromFile(mImageImage, mBitmap);

                // The old file is deleted first so the append-mode stream starts from an empty
                // file.
                UtilFile.deleteFile(image);
                FileOutputStream fileOutputStream = new FileOutputStream(image, true);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.close();
                if (mIsMamaImage) {
                    UtilFile.copyFile(image, NEW1FILE);
                } else
                    UtilFile.copyFile(image, NEW2FILE);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }

        // Returns from these screens redraw the current month.
        if (requestCode == CALENVIEW_ID) {
            this.setData(INICAL);
        }
        if (requestCode == TASKVIEW_ID) {
            this.setData(INICAL);
        }

        // A returned KEY_HIDUKE moves the calendar to that date. With no data, the method returns
        // and the later branches are skipped.
        if (requestCode == LIST_ID) {
            if (data == null) return;
            Bundle extras = data.getExtras();
            if (extras != null) {
                String date = extras.getString("KEY_HIDUKE");
                if (date != null && !date.equals("")) {
                    // The date is read by position as yyyy-MM-dd.
                    year = Integer.parseInt(date.substring(0, 4));
                    month = Integer.parseInt(date.substring(5, 7));
                    day = Integer.parseInt(date.substring(8, 10));
                    this.editPreference();
                    this.setData(INICAL);
                }
            }
        }

        // Edit screens return the saved row id as text; the record is reloaded, stored as
        // calenid_key and the month redrawn.
        if (requestCode == TODO_ID && resultCode == RESULT_OK
                || requestCode == 0 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String rowidStr = extras.getString("KEY_ROWID");
                long rowid = Long.valueOf(rowidStr);
                mSelePremama = mPremamaDao.load(rowid);
                if (mSelePremama != null) {
                    SharedPreferences.Editor editor = this.sharedPreferences.edit();
                    editor.putLong("calenid_key", mSelePremama.getRowid());
                    editor.commit();
                }

                setData(INICAL);
            }
        }
        // Request 2 returns from PreferenceAppActivity with any result code. The preferences are
        // reloaded into FuncApp before standby and the calendar is redrawn with mark mode held off.
        if (requestCode == PREFERENCE_ID) {
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            setData(INICAL);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu ids match the cases in onMenuItemSelected. Case 9 (net backup, also item 0 of
        // the import/export dialog) is handled there but never added here.
        menu.add(0, 0, 0, R.string.basesetting)
                .setIcon(R.drawable.zzkihonsettei);
        menu.add(0, 1, 0, R.string.setbase)
                .setIcon(R.drawable.zzpersonaldata);
        menu.add(0, 2, 0, R.string.mark)
                .setIcon(R.drawable.zzmark);
        menu.add(0, 3, 0, R.string.setting)
                .setIcon(R.drawable.zzsetting);
        menu.add(0, 4, 0, R.string.password)
                .setIcon(R.drawable.zzkey);
        menu.add(0, 5, 0, R.string.cmnimpexp)
                .setIcon(R.drawable.zzbackup);
        menu.add(0, 6, 0, R.string.help)
                .setIcon(R.drawable.zzhelp);
        menu.add(0, 7, 0, R.string.sdcopy)
                .setIcon(R.drawable.zzbackup);
        menu.add(0, 8, 0, R.string.recovery)
                .setIcon(R.drawable.zzrecovery);
        menu.add(0, 15, 0, R.string.battery)
                .setIcon(android.R.drawable.ic_dialog_info);
        return true;
    }

    // Marks the active mark button and shows its mark in the sample view
    private void setMarkButtonText() {
        // The active button gets a dot, and mMarkId is taken from its saved position, which must
        // index mThumbIds.
        if (mMarkMode == 1) {
            mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos1];
            mButtonMark.setText("●" + this.getText(R.string.mark));
            mButtonMark2.setText("" + this.getText(R.string.mark2));
        } else {
            mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos2];
            mButtonMark.setText("" + this.getText(R.string.mark));
            mButtonMark2.setText("●" + this.getText(R.string.mark2));
        }
        mMarkSample.setImageResource(mMarkId);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Runs the chosen menu action; some cases return early and the rest fall to the common
        // true.
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
            case 0:
                firstClick();
                break;
            case 1:
                baseClick();
                break;
            case 2:
                // Opens the mark panel like iconsetClickListener but does not open the picker at
                // once.
                mMode = true;
                mMarkMode = 1;
                // setMarkButtonText replaces this with the saved position's image.
                mMarkId = SelectMarkAdapter.mThumbIds[0];
                mMarkPos = FuncApp.mMarkPos;
                mMarkPos1 = FuncApp.mMarkPos;
                mMarkPos2 = FuncApp.mMarkPos2;
                // The daymark panel replaces any earlier one in marklayout.
                LinearLayout vMark = (LinearLayout) findViewById(R.id.marklayout);
                // An earlier panel is removed first, so only one is ever shown.
                vMark.removeAllViews();
                final LinearLayout daymark = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.daymark, null);
                mMarkSample = (ImageView) daymark.findViewById(R.id.marksample);
                mButtonMark = (Button) daymark.findViewById(R.id.BtnMark);
                mButtonMark.setOnClickListener(markClickListener);
                mButtonMark2 = (Button) daymark.findViewById(R.id.BtnMark2);
                mButtonMark2.setOnClickListener(markClickListener);
                setMarkButtonText();

                Button buttonCancel = (Button) daymark.findViewById(R.id.BtnMarkClose);
                buttonCancel.setOnClickListener(removeMarkClickListener);
                vMark.addView(daymark);
                break;
            case 3:
                Intent intent = new Intent(this, PreferenceAppActivity.class);
                startActivityForResult(intent, PREFERENCE_ID);
                return true;
            case 4:
                this.passwordSettingClick();
                break;
            case 5:
                // Reset to match the first entry checked by default.
                selectitem = 0;
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                dialog.setTitle(R.string.cmnimpexp);
                dialog.setSingleChoiceItems(R.array.impexp_entries, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        selectitem = i;
                    }
                });
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // The chosen index is matched against the list constants; other indexes do
                        // nothing.
                        switch (selectitem) {
                            case LIST_CLOUD://net backup
                            {
                                String password = "premamacalen";
                                // Backs up the database through the shared network helper.
                                UtilNetCmn.netbackupCmn(MainActivity.this, "PREMAMACALEN.db", ZIPDIR, APPDIR, password, "info.androidx.premamacalenf");
                                break;
                            }
                            case LIST_IMPORT:
                                final AlertDialog.Builder impDialog = new AlertDialog.Builder(MainActivity.this);
                                impDialog.setTitle(R.string.imp);
                                impDialog.setMessage(APPDIR + getText(R.string.importmsg));
                                impDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Import runs in a background task that onPause cancels.
                                        mTask = new FileReqTask(MainActivity.this);
                                        mTask.execute();
                                    }
                                });
                                impDialog.create().show();
                                break;
                            case LIST_EXPORT:
                                final AlertDialog.Builder expDialog = new AlertDialog.Builder(MainActivity.this);
                                expDialog.setTitle(R.string.exp);
                                expDialog.setMessage(APPDIR + getText(R.string.exportmsg));
                                expDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Export runs the write task together with a copy to
                                        // outside storage.
                                        mTaskw = new FileWriteReqTask(MainActivity.this);
                                        mTaskw.execute();
                                        new FileSdToOutTask(MainActivity.this, "premamacalen").execute();
                                    }
                                });
                                expDialog.create().show();
                                break;
                        }
                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                dialog.create().show();
                break;
            case 6:
                Intent help = new Intent(MainActivity.this, HelpActivity.class);
                startActivity(help);
                return true;
            case 7:
                this.copytoSdcard();
                return true;
            case 8:
                this.recoverSdcard();
                return true;
            case 9:
                String password = "premamacalen";
                // Same network backup as the first entry of the import/export dialog.
                UtilNetCmn.netbackupCmn(this, "PREMAMACALEN.db", ZIPDIR, APPDIR, password, "info.androidx.premamacalenf");
                return true;
            case 15:
                // Checks the battery optimisation permission through the shared helper.
                UtilEtcCmn.checkPowerPermission(this);
                break;
        }
        return true;
    }

    private void copytoSdcard() {
        // Asks for the direction first and then for confirmation: positive copies out, negative
        // copies back in.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.sdcopy);
        dialog.setMessage(R.string.sdcopysummary);
        dialog.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder confirm = new AlertDialog.Builder(MainActivity.this);
                confirm.setTitle(R.string.sdcopy);
                confirm.setMessage(R.string.sdcopytoout);
                confirm.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileSdToOutTask task = new FileSdToOutTask(MainActivity.this, "premamacalen");
                        task.execute();
                    }
                });
                confirm.create().show();
            }
        });
        dialog.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder confirm = new AlertDialog.Builder(MainActivity.this);
                confirm.setTitle(R.string.sdcopy);
                confirm.setMessage(R.string.sdcopyfromout);
                confirm.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FileSdFromOutTask task = new FileSdFromOutTask(MainActivity.this, "premamacalen");
                        task.execute();
                    }
                });
                confirm.create().show();
            }
        });
        dialog.setCancelable(true);
        dialog.create().show();
    }

    private void recoverSdcard() {
        // Recovery dialog with the first option preselected.
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(this.getText(R.string.recovery));
        mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);
        mRadioRecover.check(R.id.radioRecover1);
        Button buttonOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button buttonCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        buttonOk.setOnClickListener(okRecoverDialogClickListener);
        buttonCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    @Override
    public void execMark(int resId, int position, int mode) {
        // Callback from DialogMark: the mark's image position is saved for the active button,
        // while mMarkId comes from the position the dialog reports.
        if (mode == NUM_MARK) {
            mMarkSample.setImageResource(resId);
            mMarkPos = FuncApp.getImagePos(resId);
            if (mMarkMode == 1) mMarkPos1 = FuncApp.getImagePos(resId);
            else mMarkPos2 = FuncApp.getImagePos(resId);

            mMarkId = SelectMarkAdapter.mThumbIds[position];
        }
    }

    private void passwordInputClick() {
        // Asks for the password only when one is set and no login has happened, or when the user
        // came back after leaving.
        if (!bolLogin || mIsHomeBtn) {
            if (!FuncApp.mPassword.equals("")) {
                UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
                // Reloads the password from preferences before comparing.
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                DialogCalc dc = new DialogCalc(this, "", NUM_PASSINPUT, false, this.getText(R.string.password).toString());
                dc.setEmpty(true);
                dc.show();
            }
        }
    }

    private void passwordSettingClick() {
        // Each button's tag holds the real entry and its text shows "***" when a password exists.
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
        TableRow tableTitle;
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.passset);
        mDialog.setTitle(this.getText(R.string.passwordsettingtitle));
        tableTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
        tableTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
        mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
        mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);
        if (FuncApp.mPassword.equals("")) {
            mBtnPass.setTag("");
            mBtnRepass.setTag("");
            mBtnPass.setText("");
            mBtnRepass.setText("");
        } else {
            mBtnPass.setTag(FuncApp.mPassword);
            mBtnRepass.setTag(FuncApp.mPassword);
            mBtnPass.setText("***");
            mBtnRepass.setText("***");
        }
        Button buttonOk = (Button) mDialog.findViewById(R.id.BtnOk);
        Button buttonCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
        buttonOk.setOnClickListener(okPassSettingDialogClickListener);
        buttonCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    private boolean checkFirstData() {
        // Checks only the first checked mode for its required dates; with none checked, the check
        // passes.
        boolean bolRet = true;
        String sCheck = "";
        if (mChkBase0.isChecked()) {
            // Mode 0 needs both the period date and the due date.
            if (mBtnBase0.getText().equals("") || mBtnBaset0.getText().equals("")) {
                bolRet = false;
                sCheck = this.getText(R.string.base0title).toString();
            }
        } else if (mChkBase1.isChecked()) {
            if (mBtnBase1.getText().equals("")) {
                bolRet = false;
                sCheck = this.getText(R.string.base1title).toString();
            }
        } else if (mChkBase2.isChecked()) {
            if (mBtnBase2.getText().equals("")) {
                bolRet = false;
                sCheck = this.getText(R.string.base2title).toString();
            }
        } else if (mChkBase3.isChecked()) {
            if (mBtnBase3.getText().equals("")) {
                bolRet = false;
                sCheck = this.getText(R.string.base3title).toString();
            }
        } else if (mChkBase4.isChecked()) {
            if (mBtnBase4.getText().equals("") || mBtnBaseweek4.getText().equals("") || mBtnBaseday4.getText().equals("")) {
                bolRet = false;
                sCheck = this.getText(R.string.base4title).toString();
            }
        }
        if (!bolRet) {
            // Names the incomplete mode in the warning.
            Toast.makeText(getApplicationContext(), this.getText(R.string.checkmsgvalue).toString() + "\n" + sCheck, Toast.LENGTH_SHORT).show();
        }
        return bolRet;
    }

    @Override
    public void execCalc(String value, String id_name, int kbn) {
        // Password entries are stored in the tag and shown as entered.
        if (kbn == NUM_PASS) {
            if (id_name.equals("")) id_name = "";
            mBtnPass.setTag(id_name);
            if (id_name.equals("")) mBtnPass.setText("");
            else mBtnPass.setText(id_name);
        }
        if (kbn == NUM_REPASS) {
            if (id_name.equals("")) id_name = "";
            mBtnRepass.setTag(id_name);
            if (id_name.equals("")) mBtnRepass.setText("");
            else mBtnRepass.setText(id_name);
        }
        // Password entry: close the app unless the input matches
        if (kbn == NUM_PASSINPUT) {
            try {
                // Either returned string may match the saved password; a mismatch or any exception
                // closes the activity.
                if (!FuncApp.mPassword.equals(value) && !FuncApp.mPassword.equals(id_name)) {
                    this.finish();
                } else {
                    // Static flag, so the prompt is skipped until back clears it.
                    bolLogin = true;
                }
            } catch (Exception e) {
                this.finish();
            }
        }
        // Week and day counts for base mode 4 are shown on their buttons, which
        // okFirstDialogClickListener then saves.
        if (kbn == NUM_BASEWEEK4) {
            if (value.equals("")) mBtnBaseweek4.setText("");
            else mBtnBaseweek4.setText(value);
        }
        if (kbn == NUM_BASEDAY4) {
            if (value.equals("")) mBtnBaseday4.setText("");
            else mBtnBaseday4.setText(value);
        }
    }

    @Override
    public void backCalc(int kbn) {
        // Cancelling the password entry closes the activity.
        if (kbn == NUM_PASSINPUT) {
            this.finish();
        }
    }

	@Override
	public void onBackPressed() {
		// Back first collapses the enlarged footer.
		if (mBolWide) {
			updownFoot();
			return;
		}
		// Clears the login so the next start asks again, then leaves ending the screen to the ads
		// helper; super.onBackPressed is not called here.
		bolLogin = false;
		AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE)
				.toString(), new FuncApp(), FuncApp.mIsOpenEnd);
	}

	private void baseClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		Intent intent = new Intent(this, PdataActivity.class);
		// Request code 5 equals LIST_ID, so the return goes through that branch and moves to any
		// date returned.
		this.startActivityForResult(intent, 5);

	}

	private void firstClick() {
		// Builds the base-date dialog, wires its boxes and buttons, and fills them from FuncApp
		// through outFirst.
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialog.setContentView(R.layout.dialogfirst);
		mDialog.setTitle(getText(R.string.first));

		TableRow mTableRowTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		mChkBase0 = (CheckBox) mDialog.findViewById(R.id.ChkBase0);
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

		// Values are filled only after every view is found.
		outFirst();

		Button clickButton = (Button) mDialog.findViewById(R.id.BtnOk);
		clickButton.setOnClickListener(okFirstDialogClickListener);

		mDialog.show();

	}

	private void outFirst() {
		// Clears every box, then checks the one matching FuncApp.mChkBase; any other value leaves
		// none checked.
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
		// Stored dates are shown as saved, not in the local format that setHideuke uses.
		mBtnBase0.setText(FuncApp.mBasesday0);
		mBtnBaset0.setText(FuncApp.mBasetday0);
		mBtnBase1.setText(FuncApp.mBasesday1);
		mBtnBase2.setText(FuncApp.mBasesday2);
		mBtnBase3.setText(FuncApp.mBasesday3);
		mBtnBase4.setText(FuncApp.mBasesday4);
		mBtnBaseweek4.setText(FuncApp.mBaseweek4);
		mBtnBaseday4.setText(FuncApp.mBaseday4);
	}

	/**
	 * Shows a yyyy-MM-dd string in the device's short date format; a parse failure blanks the
	 * button.
	 */
	private void setHideuke(View v, String title) {
		Button btn = (Button) v;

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

		// Backs up the database each time the screen stops.
		savebackup();
		super.onStop();
	}

	/**
	 * DBトランザクション終了
	 */
	private void savebackup() {
		// After a failed open in onCreate the copy is skipped; otherwise it opens and closes the
		// database, copies it and notifies the backup service.
		if (!mIsErr) {
			try {
				DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(this);
				dbHelper.getReadableDatabase().close();
				dbHelper.close();
				UtilCipher.backupBeforFile(this);
				requestBackup();
			} catch (Exception e) {
				// Failure only shows a toast pointing to the recovery menu.
				Toast.makeText(getApplicationContext(),
						"DATABASE Problem... Menu > recover ",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void requestBackup() {
		// Tells the system backup service that data changed.
		BackupManager bm = new BackupManager(this);
		bm.dataChanged();
	}

	public void editPreference() {
	}

	@Override
	public void onDestroy() {
		// Backs up again, and errors from the ad and view cleanup are ignored.
		savebackup();
		try {
			AdsViewCmn.execFinish(this);
			UtilEtc.cleanupView(findViewById(R.id.rootview));
		} catch (Exception e) {
		}
		super.onDestroy();
		// Runs after super.onDestroy, calling doStandby with false.
		UtilEtc.doStandby(this, false);
	}
}
