package info.androidx.premamacalenf;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.library.date.Syukujitu;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import info.androidx.premamacalenf.util.Kubun;
import info.androidx.premamacalenf.util.RecodeDateTime;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

	private boolean mIsHomeBtn = false;


	private PremamaDao mPremamaDao;
	private DayMemoDao mDayMemoDao;

	private TextView[][][] cells;

	private TextView mSeleCalone;
	
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	private int year;
	private int month;
	private int day;
	
	private TextView mTxttodotitle;
	private ImageView mBtnUpdown;
	private boolean mMode;
	
	private View mViewNow;
	private View mViewcal1;
	
	private ViewFlipperExt mFlipper;
	
	private LinearLayout mLayoutListFoot1;
	private LinearLayout mLayoutListFoot2;
	

    private int mMarkId = SelectMarkAdapter.mThumbIds[0];
	private int mMarkPos = -1;
    private int mMarkMode = 1;
	
	private List<Holiday> mHolidayList;
	private List<Premama> mNextlist;
	private List<DayMemo> mDayMemolist;
	
	private Premama mSelePremama;

	private long mPdataStartL = 0;		// 月経開始日の保存
	private long mPdataPEndL = 0;		// 月経終了日の保存
	private long mPdataEndL = 0;			// 出産予定日の保存
	private int mAddWeek = 0;
	
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;
	
	private boolean mBolWide = false;
	
	private Calendar mTmpcal = Calendar.getInstance();
	
	@Override
	public void onPause() {
		// Running file tasks are cancelled before pausing, and preferences are written after
		// super.onPause.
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
	    // Set when the user sends the activity to the background; onResume then asks for the
	    // password once and clears the flag.
	    mIsHomeBtn = true;
	}	

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so that colours, preferences and base dates changed elsewhere are
		// applied.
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
		// Collapsing shrinks the flipper, hides it when the animation ends and sets the foot
		// weights to 1:4; expanding restores 1:1.
		if(!mBolWide) {
			mBolWide = true;

			// Made visible first so the shrink animation can be seen.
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
        
        mTxttodotitle.setTextColor(FuncApp.mTodayTitle_FontColor);
		setTextSize(mTxttodotitle);
		if(mSelePremama == null)	mSelePremama = new Premama();
		// 引数で判定
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Extra "0" set to true moves the calendar to today's date.
			if(Boolean.valueOf(extras.getBoolean("0"))) {
				year = Calendar.getInstance().get(Calendar.YEAR);
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				day = Calendar.getInstance().get(Calendar.DATE);
			}
		}
		
        // These preference values are the defaults; the base mode chosen below may overwrite them.
        mPdataStartL = UtilString.getJuliusGetL(FuncApp.mPdataPeriods); // 月経開始日の保存
        mPdataPEndL = UtilString.getJuliusGetL(FuncApp.mPdataPeriode); // 月経終了日の保存
	    mPdataEndL = UtilString.getJuliusGetL(FuncApp.mPdataBirthplanday); // 出産予定日の保存
		
        
	    try {
		    // Reset first so that only base mode 2 leaves a nonzero week offset.
		    mAddWeek = 0;
		    Calendar cal = Calendar.getInstance();
        	if(FuncApp.mChkBase.equals("1")) {
        		if(!FuncApp.mBasesday1.equals("")) {
		        	mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday1); // 月経開始日
				    // Base dates are read by position: a 4-digit year at 0-3, the month at 5-6 and
				    // the day at 8-9. A shorter or non-numeric string throws, and the catch below
				    // zeroes all three dates.
				    cal.set(Integer.parseInt(FuncApp.mBasesday1.substring(0,4)), Integer.parseInt(FuncApp.mBasesday1.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday1.substring(8,10)));
					// The due date is the period start plus 280 days, that is 40 weeks.
					cal.add(Calendar.DATE, 0+280); // 月経開始日から280日後、出産予定日
					int yy = cal.get( Calendar.YEAR );							// 年
					int mm = cal.get( Calendar.MONTH ) + 1;							// 月
					int dd =  cal.get( Calendar.DATE );						// 日
					if(FuncApp.mPdataBirthplanday == "") FuncApp.mPdataBirthplanday = UtilString.dateformat(yy, mm, dd);
				    mPdataEndL = UtilString.getJuliusGetL(UtilString.dateformat(yy, mm, dd)); // 出産予定日
        		}
        	} else if(FuncApp.mChkBase.equals("2")) {
        		if(! FuncApp.mBasesday2.equals("")) {
        			mAddWeek = 2;
		        	mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday2); // 月経開始日
				    cal.set(Integer.parseInt(FuncApp.mBasesday2.substring(0,4)), Integer.parseInt(FuncApp.mBasesday2.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday2.substring(8,10)));
					// 14+252 is 266 days, two weeks short of 280, so this base date counts as two
					// weeks after the period start; mAddWeek records those two weeks.
					cal.add(Calendar.DATE, 14+252); // 基準日から14+252日後、予定日
					int yy = cal.get( Calendar.YEAR );							// 年
					int mm = cal.get( Calendar.MONTH ) + 1;							// 月
					int dd =  cal.get( Calendar.DATE );						// 日
					if(FuncApp.mPdataBirthplanday == "") FuncApp.mPdataBirthplanday = UtilString.dateformat(yy, mm, dd);
				    mPdataEndL = UtilString.getJuliusGetL(UtilString.dateformat(yy, mm, dd)); // 出産予定日
        		}
        	} else if(FuncApp.mChkBase.equals("3")) {
        		if(!FuncApp.mBasesday3.equals("")) {
        			mPdataEndL = UtilString.getJuliusGetL(FuncApp.mPdataBirthplanday); // 出産予定日
		        	cal.set(Integer.parseInt(FuncApp.mBasesday3.substring(0,4)), Integer.parseInt(FuncApp.mBasesday3.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday3.substring(8,10)));
					// Here the period start is derived backwards, 280 days before the base date.
					cal.add(Calendar.DATE, -280); // 出産280日前
					int yy = cal.get( Calendar.YEAR );							// 年
					int mm = cal.get( Calendar.MONTH ) + 1;							// 月
					int dd =  cal.get( Calendar.DATE );						// 日
				    mPdataStartL = UtilString.getJuliusGetL(UtilString.dateformat(yy, mm, dd)); // 月経開始日
        		}
        	} else if(FuncApp.mChkBase.equals("4")) {
        		if(!FuncApp.mBasesday4.equals("") && !FuncApp.mBaseweek4.equals("") && !FuncApp.mBaseday4.equals("")) {
		        	mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday4); // 月経開始日
				    cal.set(Integer.parseInt(FuncApp.mBasesday4.substring(0,4)), Integer.parseInt(FuncApp.mBasesday4.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday4.substring(8,10)));
					// Adds the entered weeks and days, e.g. 10 weeks 3 days adds 73 days.
					cal.add(Calendar.DATE, Integer.valueOf(FuncApp.mBaseweek4)*7+Integer.valueOf(FuncApp.mBaseday4)); // 週数・日数を加算、予定日
					int yy = cal.get( Calendar.YEAR );							// 年
					int mm = cal.get( Calendar.MONTH ) + 1;							// 月
					int dd =  cal.get( Calendar.DATE );						// 日
					if(FuncApp.mPdataBirthplanday == "") FuncApp.mPdataBirthplanday = UtilString.dateformat(yy, mm, dd);
				    mPdataEndL = UtilString.getJuliusGetL(UtilString.dateformat(yy, mm, dd)); // 出産予定日
        		}
        	}
	    } catch(Exception e) {
	        // Any parse failure leaves all three dates at 0 instead of a partial mix.
	        mPdataStartL = 0; // 月経開始日の保存
	        mPdataPEndL = 0; // 月経終了日の保存
		    mPdataEndL = 0; // 出産予定日の保存
	    }		

	    
		// 広告の設定
        AdsViewCmn.setAds(this,
        		getText(R.string.FREE).toString(), new FuncApp());
        // カレンダ
        setData(9);
        
	}

	private Bitmap setImageViewFromFile1(final ImageView imageView, final Bitmap bitmap) {
		Bitmap initMap;
		int viewWidth;
		int viewHeight;
		int originalWidth;
		int originalHeight;
		double ratio;
		viewWidth = (int) (mviewWidth * 19.0 / 20.0);

		originalWidth = bitmap.getWidth();
		originalHeight = bitmap.getHeight();

		// Only wider bitmaps are scaled, to 19/20 of mviewWidth with the aspect ratio kept, e.g.
		// 1200x800 with mviewWidth 1000 gives 950x633; smaller ones keep their size.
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
		initMap = bitmapResizable.getBitmapResize();
		return initMap;
	}



	
	/**
	 * 前日への移動
	 */
	private void prevdayClick(View v) {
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
				// Cells are matched by their text, so the selected day is found by its day number;
				// blank cells hold no date.
				if(!mSeleCalone.getText().toString().equals(nv.getText().toString())) continue;
				int ni = i;
				j--;
				if(j<0) {
					ni = i - 1;
					// Before the first column the search wraps to the last column of the previous
					// row, and from the first row to the last row.
					if(ni<0) ni = mCellsId.length - 1;
					j=mCellsId[i].length-1;
				}
				if(mViewNow == mViewcal1)
					ret = cells[0][ni][j];
				else
					ret = cells[1][ni][j];
				// An empty neighbour means the selected day was the first of the month, so the
				// view moves one month back.
				if( ret.getText().equals("") ) { // カレンダーを１ヶ月戻す
					// Day 1 exists in every month, so setData draws the previous month without an
					// out-of-range day; it is then replaced by the last day found below.
					day  = 1;
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(4);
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
							day  = Integer.valueOf((String)nv2.getText().toString());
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
				// An empty neighbour means the last day of the month was selected, so the view
				// moves one month forward.
				if(ret.getText().equals("")) { // カレンダーを1ヶ月進める
					// Day 1 exists in every month and matches the first non-empty cell found
					// below.
					day = 1;
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(2);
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
		
		// Does nothing when the selected record already has a row id, so a day is saved only once.
		if(mSelePremama != null && mSelePremama.getRowid() != null) return;
		String IDate = UtilString.dateformat(year, month, day);
		
		mSelePremama = new Premama();
		mSelePremama.setHiduke(IDate);
	    mSelePremama = mPremamaDao.save(mSelePremama);
	}

	/**
	 * 今日オブジェクトの設定
	 */
	public boolean setToday(final TextView tv,final String mIDate,final int year, final int month, 
		final int dom,final int dow,final boolean mwakui) {

		// Colours one calendar cell for the given date and returns true only for the selected day,
		// which also becomes mSeleCalone.
		RelativeLayout parent = (RelativeLayout)(tv.getParent());
         // R.id.cal11のTextViewの親にあるいろんなものを取得しとく
        TextView calDay = (TextView)(((View) tv.getParent()).findViewById(R.id.calday));
		// Reset to plain first; only the selected cell is made bold below.
		calDay.setTypeface(Typeface.DEFAULT);
        ImageView calNextSm = (ImageView)(((View) tv.getParent()).findViewById(R.id.calcelltm));

        boolean bToday = false;
        boolean bSelect = false;
		
		// A blank cell gets the plain colour and is never selected.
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
	        
	        // The hospital icon is set only when the cell has none yet, and the first match ends
	        // the search.
	        if(calNextSm.getDrawable() == null && mNextlist != null) {
		        for (Premama premama : mNextlist) {
		        	if(premama.getNsunscreening().equals(mIDate)) {
		        		calNextSm.setImageResource(R.drawable.hospital);
		        		break;
		        	}
		        }
	        }

			if(mDayMemolist != null) {
		        for (DayMemo daymemo : mDayMemolist) {
		        	if(daymemo.getHiduke().equals(mIDate)) {
		        		setMark(tv, daymemo);
		        		break;
		        	}
		        }
			}
			

			if(mHolidayList != null) {
		        for (Holiday holiday : mHolidayList) {
		        	// Holidays get the Sunday colour, overriding the weekday colour set above.
		        	if(holiday.getHiduke().equals(mIDate)) {
	        			calDay.setTextColor(FuncApp.mFontSunColor);
		        	}
		        }
			}

			if(mTodaYear == year && mTodaMonth == month && mTodaDay == dom) {
				calDay.setText(Html.fromHtml("<B><U>" + (String)calDay.getTag(R.string.keyday) + "</U></B>"));
				bToday = true;
			}
			
			// year and month are the parameters but day is the field, so a cell is the selected
			// one when its day of month equals the current selection.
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
				mSeleCalone = tv;
				bSelect = true;
				
				// In mark mode, tapping the selected day toggles a mark: the same mark removes it,
				// a different one replaces it.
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
			            	if(ndaymemo.getMark2id().equals("")) { // まだまったく設定されていない場合
						            	ndaymemo.setMark2id(String .valueOf(mMarkPos));
			            	} else if(ndaymemo.getMark2id().equals(String .valueOf(mMarkPos))) { // もし同じ場合は削除
						            	ndaymemo.setMark2id("");
			            	} else {
			            		// 別のマークが設定されている場合は上書きする
						            	ndaymemo.setMark2id(String .valueOf(mMarkPos));
			            	}
			            }
			            // A memo with neither mark left is deleted instead of being saved empty.
			            if(ndaymemo.getMark().equals("") && ndaymemo.getMark2id().equals("")) {
			            	Log.v("daymemo delete", ndaymemo.getHiduke());
			            	mDayMemoDao.delete(ndaymemo);
			            	ndaymemo = null; //  セットしなおすようにnullをセットする
			            } else {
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
		    		// Calendar months are zero-based; lastDay is e.g. 29 for February of a leap
		    		// year.
		    		mTmpcal.set(this.year, this.month - 1, 1);
		    		int lastDay = mTmpcal.getActualMaximum(Calendar.DATE);
		    		String emIDate = UtilString.dateformat(this.year, this.month, lastDay);
		    		// Reloads the displayed month's memos, using the fields this.year and
		    		// this.month, so that later cells show the changed mark.
		    		mDayMemolist = mDayMemoDao.list("(hiduke >= ?"
		    				+ " and hiduke <= ?)",  new String[]{smIDate, emIDate}, "hiduke");
					setMark(tv, ndaymemo);
				}
				return true;
			}
			return false;
		} catch(Exception e) {
			Log.v("aaa",e.toString());
			// On an error this still reports whether the cell had already been taken as selected.
			return bSelect;
		}	
	}

	


}
