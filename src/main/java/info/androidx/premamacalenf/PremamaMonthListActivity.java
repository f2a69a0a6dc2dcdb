/*
 * Lists Premama records in an expandable list, with one group per hiduke date and that date's rows
 * as children. By default it shows one month; once a keyword is entered in the options-menu
 * dialog, it shows every record whose content matches. onCreate picks the starting date from the
 * KEY_HIDUKE extra or from today. setList makes one listHidukeGroup call for the group dates, then
 * one list call per date for its rows sorted by title, and installs a new adapter. The arrows move
 * the date one month and rebuild. The open/close button flips mIsOpen, which setOpenclose applies
 * again after every rebuild. The tabs pass the current date to another screen and finish this one.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every list rebuild goes through setList, which reads mNengetu, mSeekWord and mIsOpen, so callers
 * set those fields first.
 */
public class PremamaMonthListActivity extends Activity {

    /**
     * Intent extra holding a date string in UtilString.dateformat form; its first seven characters
     * are used as the month.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    private TextView mBtnKensin;
    private TextView mBtnSyojyo;
    private TextView mBtnNinsin;
    private TextView mBtnEko;
    private TextView mBtnEat;
    private RelativeLayout mBtnKensinr;
    private RelativeLayout mBtnEatr;
    private RelativeLayout mBtnSyojyor;
    private RelativeLayout mBtnNinsinr;
    private RelativeLayout mBtnEkor;
    private ImageView mImageHelp;

    private EditText mEditTextTag;
    /**
     * An empty string means month mode; any other value switches the query to a content search
     * across all dates, ignoring mNengetu.
     */
    private String mSeekWord;

    private ImageView mBtnNextDay;
    private ImageView mBtnPrevDay;
    private ImageView mBtnOpenclose;
    private PremamaDao mLadyDao;
    private PremamaDetailDao mLadyDetailDao;
    private PremamaDetail mLadyDetail;
    private Premama mLady;
    private ExpandableListView mExapandlistView;
    private TextView mTextEmpty;
    private ExpandableListAdapter mExpAdapter;
    private ImageView mImageApp;

    /**
     * カレンダー
     */
    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * The first seven characters of mHiduke, used as the LIKE prefix on hiduke and in the
     * empty-list caption.
     */
    private String mNengetu;
    /**
     * The date passed on to other tabs and the base for month steps; its day part is kept but can
     * shrink when a step lands in a shorter month.
     */
    private String mHiduke;
    /**
     * Scratch values written only by the month-step listeners before they rebuild mHiduke.
     */
    private int year;
    private int month;
    private int day;

    // Selectviewの項目と値の設定
    private ArrayList<String> groupData;
    private static final String KEY1 = "GROUP";
    /**
     * Parallel to groupData: entry i holds the rows whose hiduke equals groupData.get(i), so the
     * two lists must grow together.
     */
    private ArrayList<ArrayList<Premama>> childData;
    private static final String KEY2 = "CHILD";

    private SharedPreferences sharedPreferences;
    /**
     * outList builds the list only while this is 0; onCreate resets it to 0.
     */
    private int mListNum = 0;
    private static Display mDisplay;
    private Dialog mDialog;
    /**
     * True when every group should be expanded; it lives outside the adapter so the state survives
     * each setList rebuild.
     */
    private boolean mIsOpen = false;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.handmonthlist);
        mDisplay = getWindowManager().getDefaultDisplay();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences,this);

        mListNum = 0;

        mLadyDao = new PremamaDao(this);
        mLadyDetailDao = new PremamaDetailDao(this);
        mSeekWord = "";

        TextView titlemes = (TextView) findViewById(R.id.gamentitle);
        titlemes.setText(this.getText(R.string.condition));

        LinearLayout main = (LinearLayout) findViewById(R.id.main);
        mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
        // When the adapter has no groups, the list hides and TextviewEmpty shows the caption that
        // setList writes.
        mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));
        mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);

        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);
        mBtnKensin = (TextView) findViewById(R.id.BtnKensin);
        mBtnKensin.setOnClickListener(menutabClickListener);
        mBtnEat = (TextView) findViewById(R.id.BtnEat);
        mBtnEat.setOnClickListener(menutabClickListener);
        mBtnSyojyo = (TextView) findViewById(R.id.BtnSyojyo);
        mBtnSyojyo.setOnClickListener(menutabClickListener);
        mBtnNinsin = (TextView) findViewById(R.id.BtnNinsin);
        mBtnNinsin.setOnClickListener(menutabClickListener);
        mBtnEko = (TextView) findViewById(R.id.BtnEko);
        mBtnEko.setOnClickListener(menutabClickListener);
        mBtnKensinr = (RelativeLayout) findViewById(R.id.BtnKensinr);
        mBtnKensinr.setOnClickListener(menutabClickListener);
        mBtnEatr = (RelativeLayout) findViewById(R.id.BtnEatr);
        mBtnEatr.setOnClickListener(menutabClickListener);
        mBtnSyojyor = (RelativeLayout) findViewById(R.id.BtnSyojyor);
        mBtnSyojyor.setOnClickListener(menutabClickListener);
        mBtnNinsinr = (RelativeLayout) findViewById(R.id.BtnNinsinr);
        mBtnNinsinr.setOnClickListener(menutabClickListener);
        mBtnEkor = (RelativeLayout) findViewById(R.id.BtnEkor);
        mBtnEkor.setOnClickListener(menutabClickListener);

        mBtnOpenclose = (ImageView) findViewById(R.id.BtnFit);
        mBtnOpenclose.setOnClickListener(opencloseClickListener);

        mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevClickListener);
        mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextClickListener);

        // Without the extra the list opens on today's month, and the tabs pass today's date on.
        mHiduke = UtilString.dateformat(mTmpcal.get(Calendar.YEAR), mTmpcal.get(Calendar.MONTH) + 1, mTmpcal.get(Calendar.DAY_OF_MONTH));
        mNengetu = mHiduke.substring(0, 7);
        Bundle extras = getIntent().getExtras();
        // Both an absent bundle and an absent key fall back to today's date.
        if (extras != null && extras.get(KEY_HIDUKE) != null) {
            mHiduke = extras.getString(KEY_HIDUKE);
            // The KEY_HIDUKE value must be at least seven characters long, or substring throws.
            mNengetu = mHiduke.substring(0, 7);
        }

        // Runs after mHiduke, mNengetu and mSeekWord are set, since setList reads all three.
        outList();
    }

    /**
     * Opens the app URL string in whatever handles ACTION_VIEW; with no handler, startActivity
     * throws ActivityNotFoundException.
     */
    private OnClickListener imageAppClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
            String urlstr = getText(R.string.appurl).toString();
            Uri uri = Uri.parse(urlstr);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PremamaMonthListActivity.this.startActivity(intent);
        }
    };
    /**
     * Same pattern as the app image, using the help URL string.
     */
    private OnClickListener imageHelpClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
            String urlstr = getText(R.string.helpurl).toString();
            Uri uri = Uri.parse(urlstr);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            PremamaMonthListActivity.this.startActivity(intent);
        }
    };

    /**
     * Each tab has a text view and a layout, and both route to the same target.
     * FLAG_ACTIVITY_FORWARD_RESULT hands any pending result request on to the new activity, and
     * finish() stops the screens from stacking up.
     */
    private OnClickListener menutabClickListener = new OnClickListener() {
        // メニュータブのタップ
        public void onClick(View v) {
            UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);

            Intent intent = null;
            if (v == mBtnKensin || v == mBtnKensinr) {
                intent = new Intent(getApplicationContext(),
                        PremamaKensinListActivity.class);
                intent.putExtra(PremamaMonthListActivity.KEY_HIDUKE, mHiduke);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                PremamaMonthListActivity.this.finish();
            } else if (v == mBtnSyojyo || v == mBtnSyojyor) {
                intent = new Intent(getApplicationContext(),
                        PremamaMonthListActivity.class);
                intent.putExtra(PremamaMonthListActivity.KEY_HIDUKE, mHiduke);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                PremamaMonthListActivity.this.finish();
            } else if (v == mBtnEat || v == mBtnEatr) {
                intent = new Intent(getApplicationContext(),
                        PremamaMonthListActivity.class);
                intent.putExtra(PremamaMonthListActivity.KEY_HIDUKE, mHiduke);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                PremamaMonthListActivity.this.finish();
            } else if (v == mBtnNinsin || v == mBtnNinsinr) {
                intent = new Intent(getApplicationContext(),
                        PremamaPicMListActivity.class);
                intent.putExtra(PremamaMonthListActivity.KEY_HIDUKE, mHiduke);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                PremamaMonthListActivity.this.finish();
            } else if (v == mBtnEko || v == mBtnEkor) {
                intent = new Intent(getApplicationContext(),
                        PremamaPicListActivity.class);
                intent.putExtra(PremamaMonthListActivity.KEY_HIDUKE, mHiduke);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                PremamaMonthListActivity.this.finish();
            }
        }
    };

    private OnClickListener nextClickListener = new OnClickListener() {
        // 次月
        public void onClick(View v) {
            UtilEtc.exeVibrator(PremamaMonthListActivity.this, FuncApp.mIsVibrate);
            // The step is taken from mHiduke, the date on screen, not from whatever mTmpcal last
            // held.
            mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
            // Calendar.add clamps the day: a 31st moved into a 30-day month becomes the 30th, and
            // stepping back keeps 30.
            mTmpcal.add(Calendar.MONTH, +1);
            year = mTmpcal.get(Calendar.YEAR);
            month = mTmpcal.get(Calendar.MONTH) + 1;
            day = mTmpcal.get(Calendar.DAY_OF_MONTH);
            mHiduke = UtilString.dateformat(year, month, day);
            mNengetu = mHiduke.substring(0, 7);

            // In keyword mode the query ignores mNengetu, so the step only changes the empty-list
            // caption until an empty search is submitted.
            setList();
        }
    };
    private OnClickListener prevClickListener = new OnClickListener() {
        // 前月
        public void onClick(View v) {
            UtilEtc.exeVibrator(PremamaMonthListActivity.this, FuncApp.mIsVibrate);
            mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
            // Mirror of the next-month step, with the same day clamping.
            mTmpcal.add(Calendar.MONTH, -1);
            year = mTmpcal.get(Calendar.YEAR);
            month = mTmpcal.get(Calendar.MONTH) + 1;
            day = mTmpcal.get(Calendar.DAY_OF_MONTH);
            mHiduke = UtilString.dateformat(year, month, day);
            mNengetu = mHiduke.substring(0, 7);

            setList();
        }
    };

    private OnClickListener opencloseClickListener = new OnClickListener() {
        // 開閉ボタンのタップ
        public void onClick(View v) {
            UtilEtc.exeVibrator(PremamaMonthListActivity.this, FuncApp.mIsVibrate);
            mIsOpen = !mIsOpen;
            // Applies the new state to the current adapter's groups right away, without rebuilding
            // the list.
            setOpenclose();
        }
    };

    // 子を選択した時の処理。
    public OnChildClickListener childClickListener = new OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            UtilEtc.exeVibrator(PremamaMonthListActivity.this, FuncApp.mIsVibrate);
            // The positions index childData as passed to the adapter, so the child is the Premama
            // row shown.
            Premama ladytmp = (Premama) mExpAdapter.getChild(
                    groupPosition, childPosition);
            Intent intent = new Intent(PremamaMonthListActivity.this,
                    PremamaPicListActivity.class);
            intent.putExtra("KEY_ROWID", ladytmp
                    .getRowid());
            // Request code 0; the row id under "KEY_ROWID" identifies the record to open.
            startActivityForResult(intent, 0);
            // Returning false reports the click as not consumed by this listener.
            return false;
        }
    };

    public void outList() {
        // mListNumが0の場合だけ一覧を作成する
        if (mListNum != 0) {
            return;
        }
        setList();
    }

    /**
     * Reads mExpAdapter, so it must run only after setList has installed an adapter.
     * isGroupExpanded checks skip groups already in the target state.
     */
    private void setOpenclose() {
        if(mIsOpen){
            // The shrink icon means groups are open and the next tap collapses them; zzexpand
            // means the reverse.
            mBtnOpenclose.setImageResource(R.drawable.zzshrink);
            for(int i=0;i<(mExpAdapter.getGroupCount());i++){
                if(!mExapandlistView.isGroupExpanded(i)){
                    mExapandlistView.expandGroup(i);
                }
            }
        }else{
            mBtnOpenclose.setImageResource(R.drawable.zzexpand);
            for(int i=0;i<(mExpAdapter.getGroupCount());i++){
                if(mExapandlistView.isGroupExpanded(i)){
                    mExapandlistView.collapseGroup(i);
                }
            }
        }
    }
    /**
     * Throws away groupData and childData and queries the database again on every call: once for
     * the dates, then once per date.
     */
    public void setList() {
        // Selectviewの項目と値の設定
        groupData = new ArrayList<String>();
        childData = new ArrayList<ArrayList<Premama>>();

        // 項目リストの作成
        String nengetustr = mNengetu + " "
                + this.getText(R.string.empty).toString();
        // The caption is the month prefix, a space, then the empty string resource; in keyword
        // mode it still names the current month.
        mTextEmpty.setText(nengetustr);

        // SQL文字列リテラル用に引用符をエスケープ
        String seekWord = mSeekWord.replace("'", "''");
        String nengetu = (mNengetu == null) ? null : mNengetu.replace("'", "''");
        String tmpstr = "";
        // A keyword takes precedence, so a search spans every month.
        if(!mSeekWord.equals("")){
            tmpstr = "content like '%"+ seekWord +"%'";
        }else{
            // Prefix match: any hiduke whose first seven characters equal mNengetu falls in this
            // month.
            tmpstr = "hiduke like '" + nengetu + "%'";
        }
        // Grouped rows ordered by hiduke; only getHiduke is read from each, to form the group
        // headers.
        List<Premama> ladytmps = mLadyDao.listHidukeGroup(tmpstr, "hiduke");

        // Selectviewの親、子の項目の設定
        for (int ii = 0; ii < ladytmps.size(); ii++) {
            groupData.add(ladytmps.get(ii).getHiduke());

            String[] args;
            if(!mSeekWord.equals("")){
                // This query binds values through placeholders, so the raw mSeekWord is used
                // without quote doubling. The keyword filter is repeated so only matching rows
                // appear under each date.
                tmpstr = "hiduke = ? AND content like ?";
                args = new String[] {ladytmps.get(ii).getHiduke(), "%" + mSeekWord + "%"};
            }else{
                tmpstr = "hiduke = ?";
                args = new String[] {ladytmps.get(ii).getHiduke()};
            }
            ArrayList<Premama> list;
            List<Premama> ladytmp = mLadyDao.list(tmpstr, args, "title");
            list = new ArrayList<Premama>();
            // Copied into an ArrayList because childData holds ArrayLists.
            for (int i = 0; i < ladytmp.size(); i++) {
                list.add(ladytmp.get(i));
            }
            childData.add(list);
        }

        mExpAdapter = new PremamaMonthListAdapter(this,
                groupData, childData);

        // A new adapter is built on every call, so its groups start collapsed; setOpenclose then
        // opens them again when mIsOpen is set.
        mExapandlistView.setAdapter(mExpAdapter);
        // 親にnaviを設定
        mExapandlistView.setGroupIndicator(this.getResources().getDrawable(
                R.drawable.zzexpandlist));
        // The listener is attached again because a new adapter is installed on each call.
        mExapandlistView.setOnChildClickListener(childClickListener);
        // Expands or collapses the new groups to match mIsOpen.
        setOpenclose();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 0 is the only menu item; onMenuItemSelected checks for that id to open the
        // search dialog.
        menu.add(0, 0, 0, R.string.todosearch);
        return true;
    }
    // メニュー選択時の処理
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        // 検索ダイアログの表示
        if (item.getItemId() == 0) {
            // A new dialog is built each time, and mDialog and mEditTextTag are replaced, so the
            // listeners always act on the latest one.
            mDialog = new Dialog(this);
            mDialog.setContentView(R.layout.dialogtag);
            mDialog.setTitle(R.string.tagtitle);

            TableRow tablerowTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
            // Tints the dialog's title row with the color read from FuncApp.
            tablerowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

            mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
            Button RegistBtn = (Button) mDialog.findViewById(R.id.BtnRegist);
            RegistBtn.setText(R.string.todosearch);
            Button CancelBtn = (Button) mDialog.findViewById(R.id.BtnCancel);

            RegistBtn.setOnClickListener(seekDialogClickListener);
            CancelBtn.setOnClickListener(cancelDialogClickListener);

            mDialog.show();
        }
        return true;
    }

    private OnClickListener seekDialogClickListener = new OnClickListener() {
        public void onClick(View v) {
            // 入力されたキーワードで一覧を再作成
            mSeekWord = mEditTextTag.getText().toString();
            setList();
            // The list is rebuilt before the dialog closes; a query failure would leave the dialog
            // open.
            mDialog.dismiss();
        }
    };
    private OnClickListener cancelDialogClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Closes without touching mSeekWord, so the current list stays as it is.
            mDialog.dismiss();
        }
    };
}
