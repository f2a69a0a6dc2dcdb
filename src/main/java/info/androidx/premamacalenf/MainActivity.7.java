package info.androidx.premamacalenf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.Toast;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilFile;
import info.androidx.premamacalenf.util.UtilImage;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

    /**
     * These paths are fixed once, when the class loads. Every picture path is built from APPDIR,
     * which ends in "/".
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/premamacalen/";
    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

    /**
     * These hold a copy of the latest mama or echo picture and are overwritten on every new one.
     */
    public static String NEW1FILE = APPDIR + "new1pic.jpg";
    public static String NEW2FILE = APPDIR + "new2pic.jpg";

    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    // PremamaDao
    private PremamaDao mPremamaDao;

    private Premama mSelePremama;

    private int year;
    private int month;
    private int day;

    private Bitmap mBitmap;

    /**
     * This flag is static, so a successful login holds for the whole process and survives this
     * activity being recreated. Only mIsHomeBtn brings the prompt back.
     */
    private static boolean bolLogin = false;

    private SharedPreferences sharedPreferences;

    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;

    private int selectitem = 0;
    private boolean mIsMamaImage;
    private boolean mIsHomeBtn = false;

    // dialog
    private Dialog mDialog;
    private ImageView mImageMama;
    private ImageView mImageEcho;
    //画像サンプル
    private ImageView mImageImage;

    private boolean mMode;
    /**
     * This starts at the first thumbnail until a mark is chosen.
     */
    private int mMarkId = SelectMarkAdapter.mThumbIds[0];
    private ImageView mMarkSample;
    private Button mButtonMark, mButtonMark2;
    /**
     * These stay -1 until menu item 2 loads the saved positions. mMarkMode 1 means the first mark
     * button is active, and any other value means the second.
     */
    private int mMarkPos = -1;
    private int mMarkPos1 = -1;
    private int mMarkPos2 = -1;
    private int mMarkMode = 1;

    private Button mBtnBase0;
    private Button mBtnBase1;
    private Button mBtnBase2;
    private Button mBtnBase3;
    private Button mBtnBase4;
    private Button mBtnBaset0;
    private Button mBtnBaseweek4;
    private Button mBtnBaseday4;
    private CheckBox mChkBase0;
    private CheckBox mChkBase1;
    private CheckBox mChkBase2;
    private CheckBox mChkBase3;
    private CheckBox mChkBase4;

    private boolean mBolPhoto = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both flags are reset on every result, so coming back from any started activity does not
        // trigger the password prompt again.
        mBolPhoto = false;
        mIsHomeBtn = false;
        // Image from the returned URI, or from the work file when there is none
        if (resultCode == RESULT_OK && requestCode == 8) {
            newData();
            try {
                Bitmap bitmap2 = null;
                int degrees2 = 0;
                String work_photo_temp_name = this.getFilesDir() + "/work/ini.jpg";
                if (data != null) {
                    if (data.getData() != null) {
                        final String photoPath = UtilImage.getMediaPath(data.getData(), MainActivity.this);
                        final Bitmap bp3 = UtilImage.sampleSizeOpenBitmap(photoPath, 4, mOpts);
                        // If the returned URI cannot be decoded, the picture is read from the work
                        // file ini.jpg instead.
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
                // Rotation happens only on the work-file path. A picture decoded from the returned
                // URI keeps degrees2 = 0. At 90 degrees, a 1000x750 bitmap becomes 750x1000.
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
                // The file name is mSelePremama.getHiduke() plus "m.jpg" for the mama picture or
                // "e.jpg" otherwise, saved at quality 80. A copy then overwrites NEW1FILE or
                // NEW2FILE. A null mSelePremama throws into the catch below, and nothing is saved.
                if (mIsMamaImage) {
                    UtilImage.savePicture(bitmap2, APPDIR + mSelePremama.getHiduke() + "m.jpg", 80);
                    UtilFile.copyFile(APPDIR + mSelePremama.getHiduke() + "m.jpg", NEW1FILE);
                    mImageMama.setImageBitmap(bitmap2);
                } else {
                    UtilImage.savePicture(bitmap2, APPDIR + mSelePremama.getHiduke() + "e.jpg", 80);
                    UtilFile.copyFile(APPDIR + mSelePremama.getHiduke() + "e.jpg", NEW2FILE);
                    mImageEcho.setImageBitmap(bitmap2);
                }
                setImageViewFromFile(mImageImage, bitmap2);
            } catch (Exception e) {
                // Failures are only logged, so some files or views may already have been updated
                // when this runs.
                Log.e("error -- ", e.toString(), e);
            }
        }

        // Image picked by content URI
        if (resultCode == RESULT_OK && requestCode == 9) {
            Uri uri;
            try {
                newData();
                uri = data.getData();
                InputStream in = getContentResolver().openInputStream(uri);
                // This changes the shared mOpts, so RGB_565 stays in effect for every later decode
                // that uses mOpts, including the request 8 path.
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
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

                // The output stream below opens in append mode, so the old file must be deleted
                // first. Otherwise the new JPEG would be written after the old bytes in the same
                // file.
                UtilFile.deleteFile(image);
                FileOutputStream fileOutputStream = new FileOutputStream(image, true);
                // Here the picture is saved at quality 90, while request 8 saves at 80.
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

        // Requests 3 and 4 reload the data whatever the result code.
        if (requestCode == 3) {
            this.setData(9);
        }
        if (requestCode == 4) {
            this.setData(9);
        }

        if (requestCode == 5) {
            // A null result for request 5 ends the method, so none of the checks after this one
            // run.
            if (data == null) return;
            Bundle extras = data.getExtras();
            if (extras != null) {
                String date = extras.getString("KEY_HIDUKE");
                if (date != null && !date.equals("")) {
                    // The date must be at least 10 characters, with the year at index 0-3, the
                    // month at 5-6 and the day at 8-9. A shorter or non-numeric value throws, and
                    // nothing in this method catches it.
                    year = Integer.parseInt(date.substring(0, 4));
                    month = Integer.parseInt(date.substring(5, 7));
                    day = Integer.parseInt(date.substring(8, 10));
                    this.editPreference();
                    this.setData(9);
                }
            }
        }

        // && binds tighter than ||, so this runs for request 0 or 1, each only with RESULT_OK.
        // data and KEY_ROWID must be non-null, and KEY_ROWID must be numeric, or Long.valueOf
        // throws.
        if (requestCode == 1 && resultCode == RESULT_OK
                || requestCode == 0 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String rowidStr = extras.getString("KEY_ROWID");
                long rowid = Long.valueOf(rowidStr);
                mSelePremama = mPremamaDao.load(rowid);
                // The row id is stored under "calenid_key" only when the row loads. setData(9)
                // runs either way.
                if (mSelePremama != null) {
                    SharedPreferences.Editor editor = this.sharedPreferences.edit();
                    editor.putLong("calenid_key", mSelePremama.getRowid());
                    editor.commit();
                }

                setData(9);
            }
        }
        // Request 2 returns from PreferenceAppActivity with any result code. The preferences are
        // reloaded into FuncApp before standby and the fields are recomputed.
        if (requestCode == 2) {
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            calcFields();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu ids match the cases in onMenuItemSelected. Cases 7 and 9 are handled there but
        // never added here.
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
        menu.add(0, 8, 0, R.string.recovery)
                .setIcon(R.drawable.zzrecovery);
        menu.add(0, 15, 0, R.string.battery)
                .setIcon(android.R.drawable.ic_dialog_info);
        return true;
    }

    // Marks the active mark button and shows its mark in the sample view
    private void setMarkButtonText() {
        // mMarkPos1 and mMarkPos2 index mThumbIds and must not be -1 here. Menu item 2 copies them
        // from FuncApp before this is called. The ● marks the button that is active.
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
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
            case 0:
                firstClick();
                break;
            case 1:
                baseClick();
                break;
            case 2:
                mMode = true;
                mMarkMode = 1;
                mMarkId = SelectMarkAdapter.mThumbIds[0];
                mMarkPos = FuncApp.mMarkPos;
                mMarkPos1 = FuncApp.mMarkPos;
                mMarkPos2 = FuncApp.mMarkPos2;
                // Each time this menu item is selected, another daymark panel is added to
                // marklayout.
                LinearLayout vMark = (LinearLayout) findViewById(R.id.marklayout);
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
                startActivityForResult(intent, 2);
                return true;
            case 4:
                this.passwordSettingClick();
                break;
            case 5:
                // This is reset to 0 so it matches the item checked by default when the dialog
                // opens.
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

                        // Only positions 0, 8 and 9 act. Any other choice closes the dialog and
                        // does nothing.
                        switch (selectitem) {
                            case 0://net backup
                            {
                                String password = "premamacalen";
                                UtilNetCmn.netbackupCmn(MainActivity.this, "PREMAMACALEN.db", ZIPDIR, APPDIR, password, "info.androidx.premamacalenf");
                                break;
                            }
                            case 8:
                                final AlertDialog.Builder impDialog = new AlertDialog.Builder(MainActivity.this);
                                impDialog.setTitle(R.string.imp);
                                impDialog.setMessage(APPDIR + getText(R.string.importmsg));
                                impDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    // Import starts only after this second confirmation.
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        mTask = new FileReqTask(MainActivity.this);
                                        mTask.execute();
                                    }
                                });
                                impDialog.create().show();
                                break;
                            case 9:
                                final AlertDialog.Builder expDialog = new AlertDialog.Builder(MainActivity.this);
                                expDialog.setTitle(R.string.exp);
                                expDialog.setMessage(APPDIR + getText(R.string.exportmsg));
                                expDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    // Export starts FileWriteReqTask and FileSdToOutTask one right
                                    // after the other, without waiting between them.
                                    public void onClick(DialogInterface dialogInterface, int i) {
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
                UtilNetCmn.netbackupCmn(this, "PREMAMACALEN.db", ZIPDIR, APPDIR, password, "info.androidx.premamacalenf");
                return true;
            case 15:
                UtilEtcCmn.checkPowerPermission(this);
                break;
        }
        return true;
    }

    /**
     * The positive button copies to external storage and the negative button copies back from it.
     * Each one asks for a second confirmation before its task runs.
     */
    private void copytoSdcard() {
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

    private RadioGroup mRadioRecover;

    private void recoverSdcard() {
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(this.getText(R.string.recovery));
        mRadioRecover = (RadioGroup) mDialog.findViewById(R.id.radioRecover);
        // The first recovery option is checked by default.
        mRadioRecover.check(R.id.radioRecover1);
        // The names are swapped: buttonCancel holds BtnOk and gets the OK listener, and buttonOk
        // holds BtnCancel.
        Button buttonCancel = (Button) mDialog.findViewById(R.id.BtnOk);
        Button buttonOk = (Button) mDialog.findViewById(R.id.BtnCancel);
        buttonCancel.setOnClickListener(okRecoverDialogClickListener);
        buttonOk.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    @Override
    public void execMark(int resId, int position, int mode) {
        if (mode == 0) {
            mMarkSample.setImageResource(resId);
            mMarkPos = FuncApp.getImagePos(resId);
            if (mMarkMode == 1) mMarkPos1 = FuncApp.getImagePos(resId);
            else mMarkPos2 = FuncApp.getImagePos(resId);

            mMarkId = SelectMarkAdapter.mThumbIds[position];
        }
    }

    /**
     * The prompt appears only when a password is set, and either no login has happened in this
     * process or mIsHomeBtn is set. The answer comes back through execCalc or backCalc with kbn 7.
     */
    private void passwordInputClick() {
        if (!bolLogin || mIsHomeBtn) {
            if (!FuncApp.mPassword.equals("")) {
                UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                DialogCalc dc = new DialogCalc(this, "", 7, false, this.getText(R.string.password).toString());
                dc.setEmpty(true);
                dc.show();
            }
        }
    }

    private Button mBtnPass;
    private Button mBtnRepass;
    private View.OnClickListener numberClickListener;

    private void passwordSettingClick() {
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
        // The tags hold the real password, and the buttons show "***" whenever one is set.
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
        // Same swap as in recoverSdcard: buttonCancel is BtnOk with the OK listener.
        Button buttonCancel = (Button) mDialog.findViewById(R.id.BtnOk);
        Button buttonOk = (Button) mDialog.findViewById(R.id.BtnCancel);
        buttonCancel.setOnClickListener(okPassSettingDialogClickListener);
        buttonOk.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    /**
     * Only the first checked box, in order 0 to 4, is validated. When no box is checked, this
     * returns true.
     */
    private boolean checkFirstData() {
        boolean bolRet = true;
        String sCheck = "";
        if (mChkBase0.isChecked()) {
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
            // Base 4 needs all three of its fields filled in.
            if (mBtnBase4.getText().equals("") || mBtnBaseweek4.getText().equals("") || mBtnBaseday4.getText().equals("")) {
                bolRet = false;
                sCheck = this.getText(R.string.base4title).toString();
            }
        }
        if (!bolRet) {
            Toast.makeText(getApplicationContext(), this.getText(R.string.checkmsgvalue).toString() + "\n" + sCheck, Toast.LENGTH_SHORT).show();
        }
        return bolRet;
    }


    private View.OnClickListener okPassSettingDialogClickListener;

    private View.OnClickListener cancelDialogClickListener;

    /**
     * kbn 5 and 6 fill in the password and repeat fields, kbn 7 checks the login, and kbn 12 and
     * 13 fill in the base 4 week and day fields.
     */
    @Override
    public void execCalc(String value, String id_name, int kbn) {
        if (kbn == 5) {
            if (id_name.equals("")) id_name = "";
            mBtnPass.setTag(id_name);
            if (id_name.equals("")) mBtnPass.setText("");
            else mBtnPass.setText(id_name);
        }
        if (kbn == 6) {
            if (id_name.equals("")) id_name = "";
            mBtnRepass.setTag(id_name);
            if (id_name.equals("")) mBtnRepass.setText("");
            else mBtnRepass.setText(id_name);
        }
        // Password entry: close the app unless the input matches
        if (kbn == 7) {
            try {
                // A match on either value or id_name logs in. A mismatch or any exception closes
                // the activity.
                if (!FuncApp.mPassword.equals(value) && !FuncApp.mPassword.equals(id_name)) {
                    this.finish();
                } else {
                    bolLogin = true;
                }
            } catch (Exception e) {
                this.finish();
            }
        }
        if (kbn == 12) {
            if (value.equals("")) mBtnBaseweek4.setText("");
            else mBtnBaseweek4.setText(value);
        }
        if (kbn == 13) {
            if (value.equals("")) mBtnBaseday4.setText("");
            else mBtnBaseday4.setText(value);
        }
    }

    @Override
    public void backCalc(int kbn) {
        // Backing out of the password prompt closes the activity, so the screen stays locked
        // without the password.
        if (kbn == 7) {
            this.finish();
        }
    }

    private View.OnClickListener okRecoverDialogClickListener;

    private View.OnClickListener removeMarkClickListener;

    private View.OnClickListener markClickListener;

}
