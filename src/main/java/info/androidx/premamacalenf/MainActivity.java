package info.androidx.premamacalenf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.IconhistoryDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple{


    private static final int PREFERENCE_ID = 2;
    private static final int TODO_ID = 1;
    private static final int CALENVIEW_ID = 3;
    private static final int TASKVIEW_ID = 4;
    private static final int LIST_ID = 5;

    private static final int PDATA_ID = 7;
    private static final int PHOTO_ID = 8;
    private static final int GRAPH_ID = 6;
    private static final int GALLERY_ID = 9;


    /**
     * These share the values 8 and 9 with PHOTO_ID and GALLERY_ID, so they must be kept to a
     * different id space from those.
     */
    private static final int LIST_IMPORT = 8;
    private static final int LIST_EXPORT = 9;

    /**
     * Because this is static, it lives as long as the process, not the activity. It survives when
     * the activity is recreated and goes back to false only when the class is loaded again.
     */
    private static boolean bolLogin = false;

    private static final int PREVCAL = 4;
    private static final int PREVCALNUM = 1;
    private static final int NEXTCAL = 2;
    private static final int NEXTCALNUM = 0;


    private ViewFlipperExt mFlipper;
    private float lastTouchX;
    private float lastTouchY;
    private Bitmap mBitmap;
    /**
     * One options object per activity instance, reused for every decode.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private boolean mBolTouch;
    private ImageView mImageApp;
    private ImageView mImageHelp;
    private ImageView mImageImage;
    private ImageView mImageMenu;
    private boolean mMode;
    private boolean mBolOneDayDone;
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;
    private int selectitem = 0;
    private boolean mIsHomeBtn = false;
    private TextView mSeleCalone;
    private Button mButtonToday;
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
     */
    private int mMarkId = SelectMarkAdapter.mThumbIds[0];
    /**
     * The three positions start at -1, a value no list index can take, so they can be told apart
     * from any real selection.
     */
    private int mMarkPos = -1;
    private int mMarkPos1 = -1;
    private int mMarkPos2 = -1;
    private int mMarkMode = 1;

    private ImageView mMarkSample;

    private PremamaDao mPremamaDao;
    private PremamaDetailDao mPremamaDetailDao;
    private IconhistoryDao mIconhistoryDao;
    private List<Premama> mNextlist;
    private Premama mSelePremama;

    private ImageView mImageMama;

    private ImageView mImageEcho;

    private DayMemoDao mDayMemoDao;
    private List<DayMemo> mDayMemolist;
    private DayMemo mDayMemo;

    private List<Holiday> mHolidayList;


    // その月の1日がなんの曜日か
    private int startDay;
    // その月の最終日
    private int lastDate;

    private int day;
    private int year;
    private int month;

    // 値読み込みのダイアログ
    private LinearLayout mLayoutListFoot1;
    private LinearLayout mLayoutListFoot2;
    private RadioGroup mRadioRecover;

    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final String ALARM_KEY = "0";

    /**
     * parseColor runs during class initialisation, and a malformed string would make the class
     * fail to load. A six-digit value is treated as fully opaque.
     */
    public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
    public static final int JISSAICOLOR = Color.parseColor("#ff99ff");


    /**
     * These are HTML fragments. Text joined with them shows as a line break and a space only when
     * it is rendered as HTML. Plain text shows the tags literally.
     */
    public static final String AIDA = "<br>";
    public static final String SP = "&nbsp;";


public static final int INICAL=9;

    private ImageView btnWeek1,btnWeek2, btnIconset1, btnIconset2;

    private Dialog  mDialog;

    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;
    private NetRecoverTask mTaskNetrecover;

    private FuncApp     mFuncApp = new FuncApp();

    private TextView mTextviewMemo,mTextviewMemo8;

    private SharedPreferences sharedPreferences;

    public static String TRIMFILE = "trim.jpg";
    public static final int mCompresssize = 80;
    /**
     * This path is read once, when the class loads. The derived paths below copy the string at
     * that moment, so assigning a new APPDIR later does not move SCREENFILE, LOADFILELADY or the
     * other files built from it.
     */
    public static String APPDIR
            = Environment.getExternalStorageDirectory().getPath()+"/premamacalen/";
    /**
     * This resolves to the same directory as APPDIR. MAPFILE and PICFILE are built from it and are
     * fixed at class load in the same way.
     */
    public static String LOCALDIR
            = Environment.getExternalStorageDirectory().getPath()+"/premamacalen/";
    public static String ZIPDIR
            = Environment.getExternalStorageDirectory().getPath()+"/";
    public static String SCREENFILE = APPDIR + "map.jpg";
    public static String NEW1FILE = APPDIR + "new1pic.jpg";
    public static String NEW2FILE = APPDIR + "new2pic.jpg";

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
    public static String MAPFILE = LOCALDIR + "map.png";
    public static String PICFILE = LOCALDIR + "pic.png";
    public static String MAPFILES = APPDIR + "maps.png";
    public static String PICFILES = APPDIR + "pics.png";

    public static final int LIST_CLOUD = 0;

    /**
     * Java inlines a static final boolean into every class that reads it, so classes compiled
     * against an older value keep that value until they are recompiled.
     */
    public static final boolean FREE = false;


    /**
     * Six rows of seven cells give 42 slots, which covers the worst month: a 31-day month whose
     * first day falls in the last column fills 1 + 30 = 31 cells over 6 rows. Any lookup by row
     * and column must stay within 0–5 and 0–6.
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
     * Every NUM_ value must stay unique, because each one names a different kind of entry.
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

    private Button mBtnGraph1;
    private Button mBtnGraph2;
    private Button mBtnGraph3;
    private TextView mTxttodotitle;
    private RelativeLayout mLinearTodotitle;
    private Button mBtnPass;
    private Button mBtnRepass;
    private Button mBtnPeriode;
    private ImageView mBtnUpdown;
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

    private int mAddWeek = 0;
    private boolean mBolWide = false;


    private Button mBtnPhoto;

    private Uri mImageUri;

    private Button mBtnPeriods;

    private Button mBtnGraph4;


    private boolean mBolcalenLong;

    private Button mBtnGraph5;

    private boolean mIsMamaImage;

    private View mViewcal1;
    private View mViewcal2;
    private Button mBtnNextDay;
    private Button mBtnPrevDay;
    private boolean mModeTmp;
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
    private View mViewNow;
    private String mNextfilename = "";

    private long mPdataStartL = 0L;
    private long mPdataPEndL = 0L;
    private long mPdataEndL = 0L;
    private boolean mBolPhoto = false;


    private TextView[][][] cells;
    // cell数分のframeレイアウト
    private View[][][] calviews;



    // 実際のカレンダー保持用
    private Calendar mTmpcal = Calendar.getInstance();

    private View.OnClickListener imageMenuClickListener;
    private View.OnClickListener updownClickListener;
    private View.OnClickListener imageAppClickListener;
    private View.OnClickListener imageHelpClickListener;
    private View.OnClickListener listClickListener;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener pictureClickListener;
    private View.OnClickListener imgClearClickListener;
    private View.OnClickListener photoClickListener;
    private View.OnTouchListener nextdayTouchListener;
    private View.OnTouchListener prevdayTouchListener;
    private View.OnLongClickListener prevdayLongClickListener;
    private View.OnLongClickListener nextdayLongClickListener;
    private View.OnLongClickListener calenLongClickListener;
    private View.OnClickListener prevdayClickListener;
    private View.OnClickListener nextdayClickListener;
    private View.OnClickListener graphClickListener;
    private View.OnClickListener graphSeleClickListener;
    private View.OnClickListener list1ClickListener;
    private View.OnClickListener list2ClickListener;
    private View.OnClickListener list3ClickListener;
    private View.OnClickListener list4ClickListener;
    private View.OnClickListener weekClickListener;
    private View.OnClickListener iconsetClickListener;
    private View.OnClickListener newClickListener;
    private View.OnClickListener baseClickListener;
    private View.OnClickListener kensinClickListener;
    private View.OnClickListener moveClickListener;
    private View.OnTouchListener flipperTouchListener;
    private View.OnClickListener okRecoverDialogClickListener;
    private View.OnClickListener markClickListener;
    private View.OnClickListener removeMarkClickListener;
    private View.OnClickListener okPassSettingDialogClickListener;
    private View.OnClickListener cancelDialogClickListener;
    private View.OnClickListener okFirstDialogClickListener;
    private View.OnClickListener numberClickListener;
    private View.OnClickListener hidukeClearClickListener;
    private View.OnClickListener checkBaseClickListener;
    private View.OnClickListener hidukeClickListener;

}
