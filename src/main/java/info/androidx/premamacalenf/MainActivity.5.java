package info.androidx.premamacalenf;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.Iconhistory;
import info.androidx.premamacalenf.db.IconhistoryDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import info.androidx.premamacalenf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar screen. Two calendar views take turns being shown; cells[0] belongs to mViewcal1
 * and cells[1] to mViewcal2.
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple , DialogMarkImple {

	private ImageView btnIconset1;
	private ImageView btnIconset2;
	private ImageView btnWeek1;
	private ImageView btnWeek2;

	private int year;
	private int month;
	private int day;
	private int startDay;
	private int lastDate;

	private boolean mMode;
	private boolean mModeTmp;

	private boolean mBolcalenLong;
	private TextView mSeleCalone;
	private Premama mSelePremama;

	private TextView mTxtother;
	private TextView mTxtsyusu;

	private View mViewNow;
	private View mViewcal1;
	private View mViewcal2;

	private TextView[][][] cells;

	private PremamaDao mPremamaDao;
	private List<Premama> mNextlist;

	private DayMemoDao mDayMemoDao;
	private List<DayMemo> mDayMemolist ;

	private List<Holiday> mHolidayList;

	private IconhistoryDao mIconhistoryDao;

	private FuncApp mFuncApp = new FuncApp();

	private long mPdataStartL = 0L;
	private long mPdataPEndL = 0L;
	private long mPdataEndL = 0L;
	private int mAddWeek = 0;

	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * Stamps the current time on the Iconhistory row for this mark id. The earliest row by hidukei
	 * is reused if present; otherwise a new row keyed by the id is saved.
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
    	Calendar Xcal = Calendar.getInstance();
    	Xcal.setTimeInMillis(System.currentTimeMillis());
    	//■それ以外の項目をセット
    	linkHistry.setHidukei(Xcal.getTimeInMillis());

    	//■Update実行
    	mIconhistoryDao.save(linkHistry);

	}

	/**
	 * Both mark images are cleared first so a reused cell never shows stale marks. A non-empty
	 * markid indexes mThumbIds, otherwise mark itself is parsed as a resource id; either must be
	 * numeric or parsing throws. When mark is empty, markid is ignored.
	 */
	private void setMark(TextView targetTxCell,  DayMemo dayMtmp){
		ImageView mark1Img = (ImageView)((View)targetTxCell.getParent()).findViewById(R.id.calcellimg2);
		ImageView mark2Img = (ImageView)((View)targetTxCell.getParent()).findViewById(R.id.calcellimg3);
		mark1Img.setImageResource(0);
		mark2Img.setImageResource(0);
		if(dayMtmp != null){
			if(!dayMtmp.getMark().equals("")){
				if(!dayMtmp.getMarkid().equals("")){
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

    	tx3.setText("");
		tx2.setText("");
		tx3.setBackgroundColor(0);
		tx2.setBackgroundColor(0);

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
    	// A fresh tag is set before any early return, so no cell keeps a tag from an earlier draw.
    	tx.setTag(tagbean);

    	//日付が無い場合
    	if(strHiduke == null){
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
    		mctoImg.setImageResource(R.drawable.hospital_done);
    	}

		//対象日をセットする
		long longNowDay = UtilString.getJuliusGetL(pyear,pmonth,day);

		//各基準日との日数差を求める
		long blZahyou = UtilString.differenceDays(longNowDay ,mPdataStartL);	//開始日との差分
		long blZahyou2 = UtilString.differenceDays(mPdataPEndL,longNowDay);
		long blZahyou3 = UtilString.differenceDays(mPdataEndL ,longNowDay);		//終了日まで

		//■開始日前と終了日を超えている場合は、処理を抜ける
		if((blZahyou < 0) || (blZahyou3 < 0) ){
			tagbean.setCalen(false);
			tx.setTag(tagbean);
			setToday(tx,strHiduke, pyear, pmonth, day,wday_nu,true);
			return;
	    }

		// The triangle marks days from the start date through mPdataPEndL inclusive.
		if((blZahyou >= 0) && (blZahyou2 >= 0)){
			mapriodImg.setImageResource(R.drawable.triangle);
		}

		// The early return above guarantees blZahyou >= 0 here, so pttmp is always 0..6 and the
		// three arrow branches cover every day.
		int pttmp = (int)(blZahyou % 7);

		if(strHiduke.equals(FuncApp.mPdataBirthplanday)){
			iconImg4.setImageResource(R.drawable.omedeto);
		}else if(pttmp == 0){
    		// The week label appears on the first day of each 7-day block; e.g. blZahyou 14 with
    		// mAddWeek 4 shows 6.
    		tx3.setText(String.valueOf(((int)(blZahyou /7)) + mAddWeek));
    		tx3.setBackgroundResource(R.drawable.maru);
    	}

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
		// The planned birth day keeps the plain oneback background and shows the omedeto image
		// instead of a week label.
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
		setToday(tx,strHiduke, pyear, pmonth, day,wday_nu,true);
    }

    //■日付の変化を捕らえる
    public void onClickText(View textView , boolean longflag){
    	TextView txworkcell = (TextView)textView;

    	if(txworkcell.getText().toString().equals("")){
    		return;
    	}

    	if(mSeleCalone != null){
    		try{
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

    	// The text is a day number here, since empty cells were rejected above.
    	day = Integer.parseInt(mSeleCalone.getText().toString());
    	String secelDay =UtilString.dateformat(year,month , day);
    	mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
    	int wday_nu = 0;
    	try{
    	    wday_nu = mTmpcal.get(Calendar.DAY_OF_WEEK);
    	} catch(Exception e) {
    		Log.v("aaa", e.toString());
    	}
    	//選択されているカレンダーの選択処理を行う
    	selectedTask();

    	setToday(mSeleCalone,secelDay, year, month, day,wday_nu,true);
    	mBolcalenLong = false;
    }
    //■カレンダーのセルを作成する
    private void calcFields(){
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month-1, 1);
		startDay = cal.get(Calendar.DAY_OF_WEEK);

		//^^^^^^　末日の処理　^^^^^^
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DATE, -1);
		lastDate = cal.get(Calendar.DATE);

		//^^^^^^　週の開始曜日に調整 ^^^^^^
		startDay = ((startDay - 1) + (7 - FuncApp.mStartweek_key)) % 7 ;

		// If the kept day cannot be read for this month, it is clamped to the month's last date.
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);

		try{
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch(Exception e) {
			day = lastDate;

		}

		//祝日リストを取得する範囲
		String strDayTarget1st = UtilString.dateformat(year, month, 1);
		cal.set(year, month-1 , 1);
		int lastDay = cal.getActualMaximum(Calendar.DATE);
		String strDayTargetEnd = UtilString.dateformat(year, month, lastDay);


		//祝日リストの取得
		mHolidayList = mFuncApp.getHoliday(this,strDayTarget1st,strDayTargetEnd);


		//■DayMemoリストを作成する。
		String whereDay ="(hiduke >= ? and hiduke <= ?)";
		String strs2[] = { strDayTarget1st , strDayTargetEnd };
		String order_by2 = "hiduke";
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
		List<Premama> mPremamalist = mPremamaDao.list(whereDay , strs4 , order_by2);


		String order_by3 ="nsunscreening,_id";
		whereDay ="(nsunscreening >= ? and nsunscreening <= ?)";
		String strs3[] = { strDayTarget1st , strDayTargetEnd };
		mNextlist = mPremamaDao.list(whereDay , strs3 ,order_by3);

		//幅の余りを列に配分する
		int[] weekendtmp = {0,0,0,0,0,0,0};

		//画面サイズの変更
		int intCafeW = 0;
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
		//ランドスケープ時
			intCafeW = mviewWidth / 2 / 7;
			int intCafeWTmp = mviewWidth / 2 - (intCafeW*7);
			// The remainder is at most 6, so the index stays inside the 7-entry array.
			for(int intcntW = intCafeWTmp ; intcntW >= 0 ; intcntW--){
				weekendtmp[intcntW] = 1;
			}
		}else{
		//ポートレート時
			intCafeW = mviewWidth / 7;
			int intCafeWTmp = mviewWidth - (intCafeW*7);
			for(int intcntW = intCafeWTmp ; intcntW >= 0 ; intcntW--){
				weekendtmp[intcntW] = 1;
			}
		}

		LinearLayout adslayout = (LinearLayout)findViewById(R.id.ads);

		int intCafeH = 0;
		if(mviewHeight <= 720){
			// Rows share 40% of the height left after the ad bar, split over 6 rows.
			intCafeH= (int)((mviewHeight -adslayout.getLayoutParams().height) * 0.4 / 6);
		}else{
			intCafeH=(int)((mviewHeight -adslayout.getLayoutParams().height) * 0.4 / 6);
		}


		LinearLayout linearButton =((LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton));
    	linearButton.getLayoutParams().width = intCafeW;
    	linearButton.getLayoutParams().height = intCafeH;
    	// The week buttons are collapsed to zero size; the layout holding them takes one cell.
    	btnWeek1.getLayoutParams().width = 0;
    	btnWeek2.getLayoutParams().width = 0;

    	btnWeek1.getLayoutParams().height = 0;
    	btnWeek2.getLayoutParams().height =0;

    	btnIconset1.getLayoutParams().width = intCafeW;
    	btnIconset1.getLayoutParams().height = intCafeH;

    	btnIconset2.getLayoutParams().width = intCafeW;
    	btnIconset2.getLayoutParams().height = intCafeH;

		// mSelePremama must be set before the grid is built, or this throws.
		UtilString.toCalendar(mSelePremama.getHiduke(), mTmpcal);
		int mthweek = 0;
		int mdayweekday = 0;

		for (int row = 0; row < mCellsId.length; row++){
			for (int col = 0; col < mCellsId[row].length; col++) {
				mBolOneDayDone = false;
				TextView tx = null;
				int wday_nu = FuncApp.mStartweek_key + col;	//0:日曜日　6:土曜日
				wday_nu = wday_nu % 7;
				// Fill whichever of the two views is current; setData swaps them before calling
				// this.
				if(mViewNow == mViewcal1){
					tx = cells[0][row][col];
				}else{
					tx = cells[1][row][col];
				}
				//■■■■■週のタイトルの設定
				if(row == 0){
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
					caltitle.setWidth(intCafeW+ weekendtmp[col]);
					setTextSize(caltitle);
				}

				RelativeLayout layout = (RelativeLayout)((View)tx.getParent());

				//サイズを一個づつ合わせる幅
				layout.getLayoutParams().width = intCafeW + weekendtmp[col];
				//高さ
				layout.getLayoutParams().height = intCafeH;

				layout.setBackgroundResource(R.drawable.oneback);
				TextView txday = (TextView)((View)tx.getParent()).findViewById(R.id.calday);
				TextView txworkcell = (TextView)((View)tx.getParent()).findViewById(R.id.calcell);

				ImageView mctoImg = (ImageView)((View)tx.getParent()).findViewById(R.id.calcelltm);
				TextView tx2= (TextView)((View)tx.getParent()).findViewById(R.id.calcellrb);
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

				// Cell day number from its linear grid index; with startDay 2, row 0 col 2 gives 0
				// + 2 - 2 + 1 = 1. Only indexes from startDay up to lastDate + startDay - 1 fall
				// inside the month.
				int firstDay = col + (mCellsId[row].length * row) - startDay +1;	//セルの日付を算出
				//前月と次月のセル内を対象外にする
				if( ((col + (mCellsId[row].length * row))- startDay >=0) &&
					( (lastDate + startDay) - (col + (mCellsId[row].length * row)) > 0 )){

					String strNowDay =UtilString.dateformat(year,month , firstDay);
					// Counts the weekday (1..7) and the week within the month as in-month cells
					// are walked, starting from the 1st's values.
					if(mthweek == 0){
						mthweek = cal.get(Calendar.DAY_OF_WEEK);
					}else{
						mthweek++;
						if(mthweek > 7){
							mdayweekday++;
							mthweek = 1;
						}
					}
					if(mdayweekday == 0){
						mdayweekday = cal.get(Calendar.WEEK_OF_MONTH);
					}
					tx.setText(String.valueOf((firstDay)));
					txday.setText(String.valueOf(firstDay));
					txday.setTag(R.string.keyday,String.valueOf(firstDay));

					// The first call paints the plain in-month look; a matching Premama then
					// repaints the cell, and since setCalenColor resets every decoration first,
					// the second call fully replaces the first.
					setCalenColor(tx,strNowDay, null, year, month, firstDay,0,0,0,wday_nu);

					//■当月のリストから対象日のデータを抜く
					List<Premama> mworklist = getListSelecedAllTask(firstDay,false,mPremamalist);
					if(mworklist.size() > 0 ){
						setCalenColor(tx,strNowDay, mworklist.get(0), year, month, firstDay,mthweek,mdayweekday,lastDay,wday_nu);
					}
				}else{
					// Out-of-month cells get the no-date color and an empty day tag, which
					// onClickText treats as not selectable.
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
    	// mMode is forced off while the grid is rebuilt and restored at the end.
    	mModeTmp = mMode;
    	mMode = false;

    	selectedTask();

    	if(action != 9){
	    	if(mViewNow == mViewcal1){
	    		mViewNow = mViewcal2;
	    	}else{
	    		mViewNow = mViewcal1;
	    	}
    	}

		if (action == 0){
			year = year+1;
		}
		if (action == 1){
			year = year-1;
		}
		if (action == 2){
			month = month+1;
			if (month >= 13){
				month = 1;
				year++;
			}
		}
    	if (action == 4){
			month = month-1;
			if (month <= 0){
				month = 12;
				year--;
			}
		}

		TextView txyear = (TextView)findViewById(R.id.txtyear);
        //■表示する年と月を変更
    	mTmpcal = UtilString.toCalendar(year, month , 1 , mTmpcal);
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

    	selectedTask();

    	mMode = mModeTmp;
     }

    /**
     * True only while getListSelecedAllTask checks entries; calcFields resets it for every cell.
     */
    private boolean mBolOneDayDone;						//１件検索中の場合
   	//■Premamaデータを対象年月日で抜くメソッド
   	private List<Premama> getListSelecedAllTask(int selDay7, boolean bolselectedold,List<Premama> mPremamaList){
   		List<Premama> mPremamaListTmp = new ArrayList<Premama>();

   		//■日付の設定を行う
   		String strNowDay =UtilString.dateformat(year,month ,selDay7);
       	mTmpcal = UtilString.toCalendar(year, month, selDay7, mTmpcal);
       	int wdaytmp=0,wdaytmp2=0;
       	try{
       	    wdaytmp = mTmpcal.get(Calendar.DAY_OF_WEEK);
       	    wdaytmp2 = mTmpcal.get(Calendar.WEEK_OF_MONTH);
       	} catch(Exception e) {

    		// Falls back to the month's last day, e.g. 31 in a 30-day month becomes 30.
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
   			String strs[] = { String.valueOf(strNowDay) };
   			String order_by ="hiduke,_id";

   			//Premamaリスト取得
   			mPremamaList = mPremamaDao.list(whereDay , strs , order_by);

   		}

   		//調査日付に対し、カレンダー検証処理を行う
   		mBolOneDayDone = true;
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
}
