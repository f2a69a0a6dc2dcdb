package info.androidx.premamacalenf;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilImage;
import info.androidx.premamacalenf.util.UtilString;

import java.io.File;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

    /**
     * The trailing slash lets file names be appended directly to APPDIR.
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath()
            + "/premamacalen/";
    /**
     * NEW1FILE and NEW2FILE are used only when FuncApp.mMainphoto_key is set. Otherwise the file
     * names are built per date.
     */
    public static String NEW1FILE = APPDIR + "new1pic.jpg";
    public static String NEW2FILE = APPDIR + "new2pic.jpg";

    private int year;
    private int month;
    private int day;

    private PremamaDao mPremamaDao;

    private TextView mTextviewDialy;
    private TextView mTextviewMemo2;
    private TextView mTextviewMemo;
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

    private TextView mTextviewMemo6;
    private TextView mTextviewMemo7;
    private TextView mTextviewMemo8;
    private TextView mTextviewMemo9;
    private TextView mTextviewMemo10;

    private TextView mTxtother;
    private TextView mTxtsyusu;

    private ImageView mImageMama;
    private ImageView mImageEcho;

    private Bitmap mBitmap;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    private long mPdataStartL = 0L;
    private long mPdataEndL = 0L;

    // 妊娠週数を加算する
    private int mAddWeek = 0;

    /**
     * Saved and restored across configuration changes together with the selected record's rowid.
     */
    private boolean mIsMamaImage; // 妊娠中の写真かどうか

    private Premama mSelePremama;

    /**
     * 選択した日付のデータを表示する
     */
    public void selectedTask() {
        // Only the first record for the selected day is shown. If there is none, an empty Premama
        // takes the rowid-null branch below and blanks every field.
        List<Premama> list = getListSelecedAllTask(day, true, null);

        if (list.size() > 0) {
            mSelePremama = list.get(0);
        } else {
            mSelePremama = new Premama();
        }

        // Images and summary labels are reset first, so a date with no photo or no record never
        // shows the previous date's content.
        mImageMama.setImageResource(R.drawable.mamapic);
        mImageMama.setScaleType(ImageView.ScaleType.CENTER);
        mImageEcho.setImageResource(R.drawable.echopic);
        mImageEcho.setScaleType(ImageView.ScaleType.CENTER);

        mTxtother.setText("");
        mTxtsyusu.setText("");

        // スクロールビューのトップへ戻す
        ((ScrollView) findViewById(R.id.ScrollViewText)).scrollTo(0, 0);

        // A null rowid means no stored record for this date.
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
            // The label and the user's diary text both pass through getHtmlReplaceString before
            // they are placed into the HTML given to changeHtml.
            memo = UtilString.getHtmlReplaceString(getText(R.string.dialy).toString()) + ":"
                    + UtilString.getHtmlReplaceString(mSelePremama.getDialy());
            // Each line's text is also appended to mukumi, followed by a line break.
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
            // Only "Y" or "N" add a value. Any other stored value leaves the label with just a
            // colon.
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
            // The second weight is appended only when weight2 is non-empty.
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
            if (!mSelePremama.getWeight2().equals("")) {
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
            // An empty temperature shows the label alone.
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
            // The second reading, ketuatu21/ketuatu22, is shown only when ketuatu21 is non-empty.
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
            // The values "1" to "4" map to face icons. Any other value shows no icon.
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
                // Unlike bentu and eating, any value other than "Y" is shown as nasi, including an
                // empty value.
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
                    + mSelePremama.getMeat();
            memoImage = "<img src=\"blue_dot\">" + memo;
            mTextviewMemo6.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // keat
            memo = UtilString.getHtmlReplaceString(getText(R.string.keat).toString()) + ":"
                    + mSelePremama.getKeat();
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewMemo7.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // leat
            memo = UtilString.getHtmlReplaceString(getText(R.string.leat).toString()) + ":"
                    + mSelePremama.getLeat();
            memoImage = "<img src=\"blue_dot\">" + memo;
            mTextviewMemo8.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // keat2
            memo = UtilString.getHtmlReplaceString(getText(R.string.keat).toString()) + ":"
                    + mSelePremama.getKeat2();
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewMemo9.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // deat
            memo = UtilString.getHtmlReplaceString(getText(R.string.deat).toString()) + ":"
                    + mSelePremama.getDeat();
            memoImage = "<img src=\"blue_dot\">" + memo;
            mTextviewMemo10.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            // 内容
            memo = UtilString.getHtmlReplaceString(getText(R.string.content)
                    + ":" + mSelePremama.getContent());
            memoImage = "<img src=\"pink_dot\">" + memo;
            mTextviewMemo.setText(changeHtml(memoImage));

            mukumi += memoImage;
            mukumi += "<br>";

            if (mukumi.equals("")) {
                mukumi = UtilString.getHtmlReplaceString(getText(R.string.newmsg).toString());
            }
        }

        // Both dates are compared as values from UtilString.getJuliusGetL, so mPdataStartL and
        // mPdataEndL must hold that same form. adv_day counts days since the start and rem_day
        // counts days left to the end.
        long sele_day_l = UtilString.getJuliusGetL(year, month, day);
        int adv_day = UtilString.differenceDays(sele_day_l, mPdataStartL);
        int rem_day = UtilString.differenceDays(mPdataEndL, sele_day_l);

        // Both counts are non-negative only when the selected date lies between start and end,
        // inclusive. Outside that range the two labels stay empty, as cleared above.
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
            // Zero parts are left out, so rem_day 0 leaves remstr empty and mTxtother blank.
            if (remweeku > 0) {
                remstr += " " + remweeku + getText(R.string.weeks);
            }
            if (remday > 0) {
                remstr += " " + remday + getText(R.string.days);
            }
            mTxtother.setText(remstr);

            String bentu_weekstr = "";
            // mAddWeek shifts only the week count, not the day remainder. If the adjusted week
            // count is 0 or less, the week part is omitted.
            if (bentu_week + mAddWeek > 0) {
                bentu_weekstr += " " + (bentu_week + mAddWeek) + getText(R.string.weeksm);
            }

            // Because 28 is a multiple of 7, this equals adv_day % 7. For example, adv_day 45
            // gives 6 weeks and 3 days, plus mAddWeek weeks.
            remday = (adv_day % 28) % 7;
            if (remday > 0) {
                bentu_weekstr += " " + remday + getText(R.string.days);
            }
            mTxtsyusu.setText(bentu_weekstr);

        }

        String textMamaBaby = getText(R.string.birthplanday).toString() + "\n"
                + UtilString.getLocalHiduke(FuncApp.mPdataBirthplanday, this) + "\n";
        textMamaBaby += FuncApp.mPdataBabyname;
        mTextviewMemo2.setText(textMamaBaby);

        // 固定ファイルの写真を表示するとき
        if (FuncApp.mMainphoto_key) {
            // mOpts is shared by every decode, and inSampleSize is assigned only in this
            // fixed-file branch.
            mOpts.inSampleSize = 2;

            File f1 = new File(NEW1FILE);
            // When a file is missing, the placeholder drawable set above stays in the view.
            if (f1.exists()) {
                try {
                    mImageMama.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // mBitmap keeps only the most recently decoded image. The echo image replaces
                    // the mama image here.
                    mBitmap = UtilImage.sampleSizeOpenBitmap(NEW1FILE, 2, mOpts);
                    setImageViewFromFile(mImageMama, mBitmap);
                } catch (Exception e) {
                    // A failed decode is logged and does not stop the rest of the display.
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
            // The date string is followed by "m" for the mama image and "e" for the echo image, so
            // each date has at most one image of each kind.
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

    private CharSequence changeHtml(String htmltext) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                int id = getResources().getIdentifier(source, "drawable",
                        getPackageName());
                // iconのdrawableを指定
                drawable = getResources().getDrawable(id);
                // Html only draws an ImageGetter drawable that has bounds, so each icon is given
                // its intrinsic size here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            }
        };

        // With no TagHandler, tags that Html does not know are dropped.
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
        // The image is capped at three quarters of mviewWidth while keeping its aspect ratio. For
        // example, mviewWidth 800 gives a cap of 600, so a 1200x900 bitmap becomes 600x450.
        // Narrower bitmaps keep their own size and are never enlarged.
        if (mviewWidth * 3.0 / 4.0 < bitmap.getWidth()) {
            bmWidth = (int) (mviewWidth * 3.0 / 4.0);
            bmHeight = (int) (((mviewWidth * 3.0 / 4.0) / bitmap.getWidth()) * bitmap
                    .getHeight());
        } else {
            bmHeight = bitmap.getHeight();
            bmWidth = bitmap.getWidth();
        }
        // The returned bitmap is the same resized one that is placed in imageview.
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
        // -1 marks "no saved record", because a record's rowid is only restored when it is zero or
        // greater.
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
        // The saved rowid is read back after super restores the view state. A stored record is
        // then reloaded through mPremamaDao, or an empty Premama is used instead.
        super.onRestoreInstanceState(state);

        // 妊娠中の写真かどうか
        mIsMamaImage = state.getBoolean("ismamaimage");

        long rowid = state.getLong("rowid");
        if (rowid >= 0) {
            // This relies on mPremamaDao already being set, since onRestoreInstanceState runs
            // after onCreate.
            mSelePremama = mPremamaDao.load(rowid);
        } else {
            mSelePremama = new Premama();
        }
    }

}
