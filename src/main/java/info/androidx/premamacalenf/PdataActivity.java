/*
 * Shows and edits the stored pregnancy profile: height, weight, blood type, five dates, and
 * hospital, doctor and baby-name text. onCreate fills the widgets from FuncApp's static fields.
 * The number buttons open DialogCalc, which reports back through execCalc. The date buttons open a
 * DatePickerDialog that writes a yyyy-MM-dd string into FuncApp and shows it in the device's date
 * format. save() copies everything into SharedPreferences. It runs on destroy, on a back-key press
 * and before the data is sent as a text share, so every exit path persists the edits.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;

//妊婦データ関係
public class PdataActivity extends Activity implements DialogCalcImple{
    /**
     * Type codes handed to DialogCalc and returned in execCalc's numid, so one callback can tell
     * which button the result belongs to.
     */
    public static final int NUM_PWEIGHT = 1;
    public static final int NUM_HEIGHT = 2;

    /**
     * Static, so it is shared by every instance and replaced on each onCreate.
     */
    private static Display mDisplay;

    private int mviewWidth = 0 ;
    private int mviewHeight = 0 ;

    private SharedPreferences sharedPreferences;

    private Button mBtnHeight;
    private Button mBtnPweight;

    private Button mBtnBirthday;
    private Button mBtnBirthdayClear;
    private Button mBtnPeriods;
    private Button mBtnPeriodsClear;
    private Button mBtnPeriode;
    private Button mBtnPeriodeClear;
    private Button mBtnKnowpregnancy;
    private Button mBtnKnowpregnancyClear;
    private Button mBtnBirthplanday;
    private Button mBtnBirthplandayClear;

    private EditText mEditHospital;
    private EditText mEditDoctor;
    private EditText mEditBabyname;

    private Spinner  mSpnBlood;
    private ArrayAdapter<String> mBloodAdapter;

    private ImageView mImageApp;
    private ImageView mImageHelp;

    private Calendar mTmpcal = Calendar.getInstance();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens, even though three EditTexts are on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //タイトル消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must come before setContentView, because Android rejects
        // window features requested after the content is set.
        setContentView(R.layout.pdata);
        this.setTitle(this.getString(R.string.app_name));

        //サイズを取得する
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        // Passed to FuncApp before any FuncApp.mPdata field or unit name is read below, so the
        // widgets are filled from those fields after this call.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);


        //数値計算をローカライズする
        UtilEtc.setLocalDecimal(this);

        mBtnHeight = (Button) findViewById(R.id.BtnHeight);
        mBtnHeight.setOnClickListener(numberClickListener);
        // The button text is the locale-formatted number followed by the unit name, and save() and
        // numberClickListener strip that unit name off again. Setting the local decimal first lets
        // getCalcLocateString format with it.
        mBtnHeight.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mPdataHeight))+FuncApp.mUnitofheight_name);

        mBtnPweight = (Button) findViewById(R.id.BtnPweight);
        mBtnPweight.setOnClickListener(numberClickListener);
        mBtnPweight.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mPdataPweight))+FuncApp.mUnitofweight_name);

        mBtnBirthday = (Button) findViewById(R.id.BtnBirthday);
        mBtnBirthday.setOnClickListener(hidukeClickListener);
        mBtnBirthdayClear = (Button) findViewById(R.id.BtnBirthdayClear);
        mBtnBirthdayClear.setOnClickListener(hidukeClearClickListener);

        mBtnPeriods = (Button) findViewById(R.id.BtnPeriods);
        mBtnPeriods.setOnClickListener(hidukeClickListener);
        mBtnPeriodsClear = (Button) findViewById(R.id.BtnPeriodsClear);
        mBtnPeriodsClear.setOnClickListener(hidukeClearClickListener);

        mBtnPeriode = (Button) findViewById(R.id.BtnPeriode);
        mBtnPeriode.setOnClickListener(hidukeClickListener);
        mBtnPeriodeClear = (Button) findViewById(R.id.BtnPeriodeClear);
        mBtnPeriodeClear.setOnClickListener(hidukeClearClickListener);

        mBtnKnowpregnancy = (Button) findViewById(R.id.BtnKnowpregnancy);
        mBtnKnowpregnancy.setOnClickListener(hidukeClickListener);
        mBtnKnowpregnancyClear = (Button) findViewById(R.id.BtnKnowpregnancyClear);
        mBtnKnowpregnancyClear.setOnClickListener(hidukeClearClickListener);

        mBtnBirthplanday = (Button) findViewById(R.id.BtnBirthplanday);
        mBtnBirthplanday.setOnClickListener(hidukeClickListener);
        mBtnBirthplandayClear = (Button) findViewById(R.id.BtnBirthplandayClear);
        mBtnBirthplandayClear.setOnClickListener(hidukeClearClickListener);

        mEditHospital = (EditText)findViewById(R.id.EditHospital);
        mEditHospital.setText(FuncApp.mPdataHospital);

        mEditDoctor = (EditText)findViewById(R.id.EditDoctor);
        mEditDoctor.setText(FuncApp.mPdataDoctor);

        mEditBabyname = (EditText)findViewById(R.id.EditBabyname);
        mEditBabyname.setText(FuncApp.mPdataBabyname);

        //画像を設定する
        mImageApp = (ImageView)findViewById(R.id.imageApp);
        mImageHelp = (ImageView)findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

        //---------------------------
        //誕生日などのボタンを設定する
        //---------------------------
        setHideuke(mBtnBirthday, FuncApp.mPdataBirthday);
        setHideuke(mBtnPeriods, FuncApp.mPdataPeriods);
        setHideuke(mBtnPeriode, FuncApp.mPdataPeriode);
        setHideuke(mBtnKnowpregnancy, FuncApp.mPdataKnowpregnancy);
        setHideuke(mBtnBirthplanday, FuncApp.mPdataBirthplanday);

        //---------------------------
        //血液型のスピナーを作成する
        //---------------------------
        mSpnBlood = (Spinner)findViewById(R.id.spnBlood);
        // The order of add() calls fixes the positions 0 to 7, and mPdataBlood stores that
        // position as a string. Reordering this list would change the meaning of saved values.
        mBloodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        mBloodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBloodAdapter.add("A+");	//0
        mBloodAdapter.add("B+");	//1
        mBloodAdapter.add("O+");	//2
        mBloodAdapter.add("AB+");	//3
        mBloodAdapter.add("A-");	//4
        mBloodAdapter.add("B-");	//5
        mBloodAdapter.add("O-");	//6
        mBloodAdapter.add("AB-");	//7
        mSpnBlood.setAdapter(mBloodAdapter);
        // An empty mPdataBlood means no type has been saved, so the spinner keeps its default
        // first entry. Any other value must parse as an integer position.
        if(!FuncApp.mPdataBlood.equals("")){
            mSpnBlood.setSelection(Integer.valueOf(FuncApp.mPdataBlood));
        }

        //スクロールビューを一番上にする
        ScrollView sv = (ScrollView)findViewById(R.id.ScrollView01);
        // Forces the scroll position to the top on each creation.
        sv.scrollTo(0, 0);
    }

    @Override
    public void backCalc(int type) {
    }


    //数値ボタンをクリックした時のリスナー
    private OnClickListener numberClickListener = new OnClickListener(){
        // The unit suffix is removed so the dialog receives only the number. String.replace
        // removes every occurrence, not just the trailing one. Neither branch saves; the new value
        // only reaches preferences when save() later reads the button text.
        public void onClick(View view) {
            UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate);
            String val;
            //--------------------------------
            if(view == mBtnHeight){
                val = ((Button)view).getText().toString().replace(FuncApp.mUnitofheight_name, "");
                DialogCalc dg = new DialogCalc(PdataActivity.this, val, NUM_HEIGHT);
                dg.show();
            }
            //--------------------------------
            if(view == mBtnPweight){
                val = ((Button)view).getText().toString().replace(FuncApp.mUnitofweight_name, "");
                DialogCalc dg = new DialogCalc(PdataActivity.this, val, NUM_PWEIGHT);
                dg.show();
            }
        }
    };


    private OnClickListener hidukeClearClickListener = new OnClickListener() {
        // Clearing empties both the button label and the FuncApp field, so the next save() writes
        // an empty string for that date. Each if is independent, and only the one matching the
        // pressed clear button runs.
        public void onClick(View view) {
            UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate);
            if (view == mBtnBirthdayClear){
                //誕生日
                mBtnBirthday.setText("");
                FuncApp.mPdataBirthday="";
            }
            if (view == mBtnPeriodsClear){
                //最終月経(左)
                mBtnPeriods.setText("");
                FuncApp.mPdataPeriods="";
            }
            if (view == mBtnPeriodeClear){
                //最終月経(右)
                mBtnPeriode.setText("");
                FuncApp.mPdataPeriode="";
            }
            if (view == mBtnKnowpregnancyClear){
                //妊娠に気づいた日
                mBtnKnowpregnancy.setText("");
                FuncApp.mPdataKnowpregnancy="";
            }
            if (view == mBtnBirthplandayClear){
                //出産予定日
                mBtnBirthplanday.setText("");
                FuncApp.mPdataBirthplanday="";
            }
        }
    };

    private OnClickListener imageAppClickListener = new OnClickListener() {
        public void onClick(View view) {
            UtilEtc.exeVibrator(PdataActivity.this.getApplicationContext(), FuncApp.mIsVibrate);
            // Opens the app page URL from string resources with the device's default viewer for
            // ACTION_VIEW.
            Uri uri = Uri.parse(PdataActivity.this.getText(R.string.appurl).toString());
            Intent it  = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    };

    private OnClickListener imageHelpClickListener = new OnClickListener() {
        public void onClick(View view) {
            UtilEtc.exeVibrator(PdataActivity.this.getApplicationContext(), FuncApp.mIsVibrate);
            // Same as the app image, but with the help URL resource.
            Uri uri = Uri.parse(PdataActivity.this.getText(R.string.helpurl).toString());
            Intent it  = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    };


    private OnClickListener hidukeClickListener = new OnClickListener() {
        // seleView is final so the nested date listener can still tell which date button opened
        // the picker. The picker starts at today unless the stored date for that button converts
        // to a Calendar.
        public void onClick(final View seleView) {
            UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate);

            Calendar cal = Calendar.getInstance();
            //------------------------
            try{
                if(seleView == mBtnBirthday){
                    //誕生日
                    cal = UtilString.toCalendar(FuncApp.mPdataBirthday, cal);
                }
                if(seleView == mBtnPeriods){
                    //最終月経(左)
                    cal = UtilString.toCalendar(FuncApp.mPdataPeriods, cal);
                }
                if(seleView == mBtnPeriode){
                    //最終月経(右)
                    cal = UtilString.toCalendar(FuncApp.mPdataPeriode, cal);
                }
                if(seleView == mBtnKnowpregnancy){
                    //妊娠に気づいた日
                    cal = UtilString.toCalendar(FuncApp.mPdataKnowpregnancy, cal);
                }
                if(seleView == mBtnBirthplanday){
                    //出産予定日
                    cal = UtilString.toCalendar(FuncApp.mPdataBirthplanday, cal);
                }
            }catch(Exception ex){
                // Any parse failure falls back to today instead of leaving the picker without a
                // start date.
                Log.e("error -- ", ex.toString(), ex);
                cal = Calendar.getInstance();
            }
            // A null result from toCalendar is handled the same way as an exception, by falling
            // back to today.
            if(cal==null)cal = Calendar.getInstance();
            int mYear  = cal.get(Calendar.YEAR);
            // Calendar months are zero-based, matching what DatePickerDialog expects; onDateSet
            // adds 1 back when building the text.
            int mMonth = cal.get(Calendar.MONTH);
            int mDay   = cal.get(Calendar.DAY_OF_MONTH);
            OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth){
                    //変更された日付をテキストボックスに設定
                    String myear;
                    // Left-pads with zeros and keeps the last 4 characters. For example, year 987
                    // gives "0000987", which becomes "0987". Month index 0 becomes "001" and then
                    // "01", and day 5 becomes "05". The result always has the fixed yyyy-MM-dd
                    // shape.
                    myear = "0000"+String.valueOf(year);
                    myear = myear.substring(myear.length() - 4);
                    String mmon;
                    mmon = "00"+String.valueOf(monthOfYear + 1);
                    mmon = mmon.substring(mmon.length() - 2);
                    String mday;
                    mday = "00"+String.valueOf(dayOfMonth);
                    mday = mday.substring(mday.length() - 2);
                    // This string goes into FuncApp unchanged and is what save() persists. Only
                    // the button shows the localized form.
                    String hidtxt = myear+"-"+mmon+"-"+mday;
                    //---------------------
                    if(seleView == mBtnBirthday){
                        //誕生日
                        FuncApp.mPdataBirthday = hidtxt;
                    }
                    if(seleView == mBtnPeriods){
                        //最終月経(左)
                        FuncApp.mPdataPeriods = hidtxt;
                    }
                    if(seleView == mBtnPeriode){
                        //最終月経(右)
                        FuncApp.mPdataPeriode = hidtxt;
                    }
                    if(seleView == mBtnKnowpregnancy){
                        //妊娠に気づいた日
                        FuncApp.mPdataKnowpregnancy = hidtxt;
                    }
                    if(seleView == mBtnBirthplanday){
                        //出産予定日
                        FuncApp.mPdataBirthplanday = hidtxt;
                    }
                    //---------------------
                    setHideuke(seleView, hidtxt);
                }
            };
            //----------------------------
            DatePickerDialog datePickerDialog = new DatePickerDialog(PdataActivity.this, mDateSetListener, mYear, mMonth, mDay);
            //-------------------------------------
            datePickerDialog.onCreatePanelView(mYear);
            datePickerDialog.onCreatePanelView(mMonth);
            datePickerDialog.onCreatePanelView(mDay);
            //---------------------------------------
            datePickerDialog.show();
            //------------------------
        }
    };


    //
    //日付をボタンにセットする
    //
    private void setHideuke(View vv, String hidvalue) {
        // Parses the stored yyyy-MM-dd string and formats it with the user's locale date format
        // from android.text.format.DateFormat. If parsing or formatting throws, the button is left
        // blank and the error is logged.
        Button btnHiduke;
        btnHiduke = (Button) vv;
        try {
            // Only the converted Calendar is used for formatting; this SimpleDateFormat is never
            // applied.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = UtilString.toCalendar(hidvalue, Calendar.getInstance());
            java.text.DateFormat form = DateFormat.getDateFormat(this);
            java.util.Date mdate = cal.getTime();
            btnHiduke.setText(form.format(mdate)); 
        } catch (Exception ex) {
            btnHiduke.setText("");
            Log.e("error -- ", ex.toString(), ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //SharedPreferencesにすべて保存する
        save();
        // save() must run before super.onDestroy while the widgets still exist, because it reads
        // their text.
        super.onDestroy();
    }

    //
    // ダイアログの結果を表示する
    //
    public void execCalc(String value, String text, int numid) {
        // Called by the calculator dialog with its result. numid is NUM_HEIGHT or NUM_PWEIGHT, as
        // passed to DialogCalc in numberClickListener. Only the button label changes here, with
        // the unit name appended again.
        if(numid==NUM_HEIGHT){
            mBtnHeight.setText(UtilEtc.getCalcLocateString(value)+FuncApp.mUnitofheight_name);
        }

        if(numid==NUM_PWEIGHT){
            mBtnPweight.setText(UtilEtc.getCalcLocateString(value)+FuncApp.mUnitofweight_name);
        }
    }


	/* ***********************************************
	 * データをSharedPreferencesに書き込み
	 * *********************************************** */
    public void save() {
        //SharedPreferencesに書き込み
        Editor editor = sharedPreferences.edit();
        //-------------------------------------
        String se1 = mBtnPweight.getText().toString().replace(FuncApp.mUnitofweight_name, "");
        // Reverses the button format: first the unit name is dropped, then the string is passed
        // through getCalcLocateString and every UtilEtc.SEPARATE_POINT is removed before it is
        // stored under baseweight_key.
        se1 = UtilEtc.getCalcLocateString(se1).replace(UtilEtc.SEPARATE_POINT, "");
        //-------------------------------------
        String he1 = mBtnHeight.getText().toString().replace(FuncApp.mUnitofheight_name, "");
        he1 = UtilEtc.getCalcLocateString(he1).replace(UtilEtc.SEPARATE_POINT, "");
        //--------------------------------
        int workInt = mSpnBlood.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected, so the previous blood value
        // is kept in that case.
        if(workInt>=0)FuncApp.mPdataBlood = String.valueOf(workInt);
        //-----------------------------------
        //体重
        editor.putString("baseweight_key", se1);
        //身長
        editor.putString("baseheight_key", he1);
        editor.putString("mPdataBirthday", FuncApp.mPdataBirthday); //誕生日を保存する
        editor.putString("mPdataBlood", FuncApp.mPdataBlood);
        editor.putString("mPdataPeriods", FuncApp.mPdataPeriods);
        editor.putString("mPdataPeriode", FuncApp.mPdataPeriode);
        editor.putString("mPdataKnowpregnancy", FuncApp.mPdataKnowpregnancy);
        editor.putString("mPdataBirthplanday", FuncApp.mPdataBirthplanday);
        // The three text fields are read straight from the EditTexts, so their edits exist only on
        // screen until a save.
        editor.putString("mPdataHospital", mEditHospital.getText().toString());
        editor.putString("mPdataDoctor", mEditDoctor.getText().toString());
        editor.putString("mPdataBabyname",  mEditBabyname.getText().toString());
        // commit writes synchronously, so the values are stored before FuncApp is handed the
        // preferences again below.
        editor.commit();
        //---------------------------------------------
        FuncApp.getSharedPreferences(sharedPreferences, this);
    }



    /* ***********************************************
     *
     * メニューの設定
     *
     * *********************************************** */
    //----------------
    //メニュー作成時
    //----------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        //------------------
        MenuItem mail = menu.add(0, 2, Menu.NONE, R.string.mail);
        //--------------
        // アイコン指定
        //--------------
        mail.setIcon(android.R.drawable.ic_menu_send);
        // Item id 2 is the only item added, and it is matched by case 2 in onMenuItemSelected.
        return true;
    }
    //----------------
    //メニュー選択時
    //----------------
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Every selection returns true regardless of id, and only id 2 does anything.
        super.onMenuItemSelected(featureId, item);
        //-------------------------------
        switch (item.getItemId()) {
            case 2:
                execMail();
                break;
        }
        return true;
    }


	/* ***********************************************
	 * 妊婦データを送信する
	 * *********************************************** */
    private void execMail() {
        // Saving first means the latest screen edits are stored before getPdataMemo builds the
        // shared text.
        save();
        //-----------------

        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, FuncApp.getPdataMemo(this, false).toString());
        // Sends the text through the system share chooser as plain text, started in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    //---------------------------------------------------------------------------
    // 【キーが押された】
    //---------------------------------------------------------------------------
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Saves on ACTION_DOWN only, so one press of back saves once rather than on both down and
        // up. The event still goes to super, which carries out the normal back behaviour.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {   // 「戻る」ボタン
            if (event.getAction() == KeyEvent.ACTION_DOWN) {   // 押された！
                save();
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
