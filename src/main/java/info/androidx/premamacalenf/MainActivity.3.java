package info.androidx.premamacalenf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.premamacalenf.db.DatabaseOpenHelper;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.IconhistoryDao;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import info.androidx.premamacalenf.util.UtilCipher;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple{

	public static final boolean FREE=false;	


	public static String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/premamacalen/";

	public static String LOCALDIR= Environment.getExternalStorageDirectory().getPath()+"/premamacalen/";

	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath()+"/"; 
	
	public static String SCREENFILE = APPDIR + "map.jpg"; 
	public static String NEW1FILE = APPDIR + "new1pic.jpg";
	public static String NEW2FILE = APPDIR + "new2pic.jpg";



	public static String LOADFILELADY  = APPDIR + "premama.txt";
	public static String BACKFILELADY  = APPDIR + "premamaback.txt";   
	public static String LOADFILELADYDETAIL  = APPDIR + "premamadetail.txt";
	public static String BACKFILELADYDETAIL  = APPDIR + "premamadetailback.txt";
	public static String LOADFILEHOLIDAY  = APPDIR + "holiday.txt";
	public static String BACKFILEHOLIDAY  = APPDIR + "holidayback.txt";
	public static String LOADFILEDAYMEMO  = APPDIR + "daymemo.txt";
	public static String BACKFILEDAYMEMO  = APPDIR + "daymemoback.txt";
	public static String LOADFILEITEM  = APPDIR + "item.txt";
	public static String BACKFILEITEM  = APPDIR + "itemback.txt";


	public static String MAPFILE= LOCALDIR +  "map.png";
	public static String PICFILE= LOCALDIR +  "pic.png";
	public static String MAPFILES= APPDIR +  "maps.png";
	public static String PICFILES= APPDIR +  "pics.png";

	private TextView[][][] cells;
	private View[][][] calviews;


	private int year,month,day;
	private int mTodaYear,mTodaMonth,mTodaDay;

	private View mViewcal1,mViewcal2,mViewNow;
	private Button mButtonNew,mButtonToday;

	private Button mBtnPrevDay,mBtnNextDay,mBtnList;
	private ImageView mImageMenu;
	private ImageView mImageApp,mImageHelp;

	private ImageView mImageMama,mImageEcho;

	private TextView mTxttodotitle,mTxtsyusu,mTxtother;
	private RelativeLayout mLinearTodotitle;

	private ImageView btnWeek1,btnIconset1,btnWeek2,btnIconset2;

	private BitmapFactory.Options mOpts=new BitmapFactory.Options();


	private ImageView mBtnUpdown;

	private SharedPreferences sharedPreferences;

	private PremamaDao mPremamaDao;
	private PremamaDetailDao mPremamaDetailDao;
	private DayMemoDao mDayMemoDao;
	private IconhistoryDao mIconhistoryDao ;

	private TextView mTextviewDialy,mTextviewMemo,mTextviewMemo2,   mTextviewMemo11,mTextviewMemo12,mTextviewMemo21,mTextviewMemo22,
	mTextviewMemo31,mTextviewMemo32,mTextviewMemo41,mTextviewMemo42,mTextviewMemo51,mTextviewMemo52,mTextviewMemo61,mTextviewMemo62,
	mTextviewMemo6,mTextviewMemo7,mTextviewMemo8,mTextviewMemo9,mTextviewMemo10;

	private LinearLayout mLayoutListFoot1,mLayoutListFoot2;

	private List<Holiday> mHolidayList;


	private ViewFlipperExt mFlipper;

	private Uri mImageUri;

	private NetRecoverTask mTaskNetrecover;	

	private String mNextfilename="";

	private boolean mIsErr;

	private View.OnClickListener imageMenuClickListener;
	private View.OnClickListener updownClickListener;
	private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnClickListener listClickListener;
	private View.OnClickListener imageClickListener;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnLongClickListener calenLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener graphClickListener;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		FuncApp.getSharedPreferences(sharedPreferences , this);
		if (FuncApp.mIsHelpdisp) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(R.layout.main);


		{
			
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
				File folder = new File(APPDIR);
				if (!folder.exists())
					folder.mkdirs();

			}
		}


		UtilEtc.setLocalDecimal(this);

		UtilEtc.verupBackup(this);

		// open the database once; if that fails, restore the previous file
		try {
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			helper.getWritableDatabase().close();
			helper.close();
		} catch (Exception e) {
			mIsErr = true;
			UtilCipher.recoverBeforFile(this);
		}


		
		mOpts.inPurgeable=true;
		
		new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp()).execute();


		File workfolder = new File(getFilesDir() + "/work");
		if (!workfolder.exists())
			workfolder.mkdirs();
		File file = new File(getFilesDir() + "/work");
		mImageUri = FileProvider.getUriForFile(this, "info.androidx.premamacalenf.fileprovider", 
    			                        new File(file.toString() + "/ini.jpg"));

		mPremamaDao = new PremamaDao(MainActivity.this);
		mPremamaDetailDao = new PremamaDetailDao(MainActivity.this);
		mDayMemoDao = new DayMemoDao(MainActivity.this);
		mIconhistoryDao = new IconhistoryDao(MainActivity.this);
	

		mHolidayList = new ArrayList<Holiday>();


		
		{
			
			RelativeLayout headtitle = (RelativeLayout) findViewById(R.id.headtitle);	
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

			mViewcal1 =  (View)   findViewById(R.id.calender1);
			mViewcal2 =  (View)   findViewById(R.id.celender2);
			mViewNow= mViewcal1;
			mFlipper =  (ViewFlipperExt)   findViewById(R.id.flipper);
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


			mButtonNew = (Button)  findViewById(R.id.BtnNew);
			mButtonNew.setOnClickListener(kensinClickListener);

			mButtonToday= (Button)  findViewById(R.id.BtnToday);
			mButtonToday.setOnClickListener(moveClickListener);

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

				mImageMama.getLayoutParams().width=mviewWidth*2/7;
				mImageEcho.getLayoutParams().width=mviewWidth*2/7;
				mTextviewMemo2.getLayoutParams().width=mviewWidth*3/7;
				
			}

			Calendar cl=Calendar.getInstance();
			year=cl.get(Calendar.YEAR);
			month=cl.get(Calendar.MONTH)+1;
			day=cl.get(Calendar.DATE);

			mTodaYear= year;
			mTodaMonth= month;
			mTodaDay= day;

			editPreference();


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

		UtilEtc.doStandby(MainActivity.this, FuncApp.mStandbyoff_key);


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




		if (FuncApp.mIsFirstTime == true) {
			FuncApp.mIsFirstTime = false;

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key",FuncApp.mIsFirstTime);
			editor.commit();

			FuncApp.getSharedPreferences(sharedPreferences , this);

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
				            if ( output != null ) {
				                output.close();
				            }
				        }
					} catch (Exception e) {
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
			UtilNetCmn.mustBackupCmn(MainActivity.this, "PREMAMACALEN.db", ZIPDIR, APPDIR, "premamacalen", "info.androidx.premamacalenf");
		}

		{
			passwordInputClick();
		}
		

		ErrorReporter.bugreport(this);

	}
	
}
