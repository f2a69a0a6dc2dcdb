/*
 * Shows one row per Premama record: a date label and two square ultrasound thumbnails loaded from
 * APPDIR files named by the record's hiduke plus "e.jpg" or "e2.jpg", with drawable placeholders
 * when a file is absent. Tapping a thumbnail opens a dialog that previews the full image and
 * offers a gallery pick, a camera capture or deletion. The dialog's record, image type, file path
 * and views are held in adapter fields shared by every row, so they describe whichever dialog was
 * opened last. Before an image activity starts, the record, image type and list scroll position
 * are copied into the owning PremamaPicListActivity. The context is cast to that activity in
 * several places, so it must be one.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilImage;

import java.io.File;
import java.util.List;

public class PremamaPicListAdapter extends ArrayAdapter<Premama>{
    public static final String KEY_ROWID = "KEY_ROWID";

    public static final String KEY_PHOTO = "KEY_PHOTO";
    public static final String KEY_IMAGE = "KEY_IMAGE";

    public static final int ACTIVITY_EDIT = 0;
    /**
     * Request codes handed to startActivityForResult: PHOTO_ID for the camera capture and
     * GALLERY_ID for the gallery pick.
     */
    public static final int PHOTO_ID = 8;
    public static final int GALLERY_ID = 9;
    private Context mcontext;
    private PremamaDao mPremamaDao;
    private List<Premama> items;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so the click listeners do not read it; they fetch
     * items.get(position) when the click happens.
     */
    private Premama mPremama;
    private ImageView mImageNow;
    private Button mBtnPhoto;
    private Button mBtnPicture;
    private ImageView mImageImage;
    private Button mBtnImgClear;
    /**
     * Only the most recently opened dialog is kept here; the gallery, camera and delete handlers
     * dismiss this one.
     */
    private Dialog mDialog;
    private Display mDisplay;
    private SharedPreferences sharedPreferences;
    /**
     * Fixed camera output path APPDIR + "ini.jpg", built once in the constructor, so each capture
     * writes to the same file.
     */
    private Uri mImageUri;
    private Premama mSelePremama;
    private Bitmap mBitmap;
    private Configuration mConfig;
    /**
     * Screen width in pixels, captured once in the constructor; every row and dialog size is a
     * fraction of it.
     */
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private File file;
    private String strSmallPic;
    /**
     * "1" when the dialog was opened from the first thumbnail (e.jpg) and "2" when opened from the
     * second (e2.jpg).
     */
    private String mImageType;
    /**
     * Path of the image previewed in the open dialog, or "" when that file does not exist; the
     * delete confirmation acts only when it is non-empty.
     */
    private String mDetailfile = "";
    /**
     * Shared by every decode in this adapter. Once a second-image decode sets RGB_565, that
     * setting stays for all later decodes, including first-image ones.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    private BitmapFactory.Options mBmOp;

    public PremamaPicListAdapter(Context context, int textViewResourceId,
                                 List<Premama> items) {
        super(context, textViewResourceId, items);
        this.mcontext = context;

        // The cast requires the context to be an Activity; a plain application context would throw
        // ClassCastException here.
        mDisplay = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        mConfig = context.getResources().getConfiguration();
        mOpts.inPurgeable = true;

        // 設定取得
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Loads app settings through FuncApp; the listeners later read FuncApp.mIsVibrate when
        // deciding whether to vibrate.
        FuncApp.getSharedPreferences(sharedPreferences, context);

        // DB
        mPremamaDao = new PremamaDao(context);

        this.items = items;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mBmOp = new BitmapFactory.Options();
        mBmOp.inSampleSize = 2;

        mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + "ini.jpg"));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final View view;
        // Reuses a recycled row view when one is given, otherwise inflates handlist_row.
        if (convertView == null) {
            view = inflater.inflate(R.layout.handlist_row, null);
        } else {
            view = convertView;
        }

        // A null entry skips all binding, so a recycled view keeps whatever the previous row
        // showed.
        if ((mPremama = items.get(position)) != null) {
            TextView mTxtHiduke = (TextView) view.findViewById(R.id.txtHiduke);
            mTxtHiduke.setText(mPremama.getHiduke());
            // The label is sized from screen width: at 1080 px wide it gets height 1080*3/10 = 324
            // and width (int)(1080*0.35) = 378.
            mTxtHiduke.getLayoutParams().height = mviewWidth * 3/10;
            mTxtHiduke.getLayoutParams().width  = (int) (mviewWidth * 3.5/10);

            ImageView imageViewEcho = (ImageView) view.findViewById(R.id.imageEcho);
            imageViewEcho.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

                    // ダイアログを表示
                    mSelePremama = items.get(position);
                    mImageType = "1";

                    mDialog = new Dialog(mcontext);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mDialog.setContentView(R.layout.dialogimagesele);
                    mDialog.setTitle(mcontext.getText(R.string.imageupload));

                    mBtnPicture = (Button) mDialog
                            .findViewById(R.id.BtnPicture);
                    mBtnPicture.setOnClickListener(pictureClickListener);

                    mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
                    mBtnPhoto.setOnClickListener(photoClickListener);

                    mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnClear);
                    mBtnImgClear.setOnClickListener(imgClearClickListener);

                    mImageImage = (ImageView) mDialog
                            .findViewById(R.id.imageImage);

                    // Reset first so a path left over from an earlier dialog can never be deleted
                    // from this one.
                    mDetailfile = "";
                    mDetailfile = MainActivity.APPDIR + mSelePremama.getHiduke() + "e.jpg";
                    File file = new File(mDetailfile);
                    if (file.exists()) {
                        try {
                            // The clear button is enabled only when there is a file to delete.
                            mBtnImgClear.setEnabled(true);
                            mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile,
                                    1, mOpts);
                            // Scales the decoded image to at most 19/20 of the screen width before
                            // showing it.
                            setImageViewFromFile1(mImageImage, mBitmap);
                        } catch (Exception e) {
                            Log.e("error -- ", e.toString(), e);
                        }
                    } else {
                        mBtnImgClear.setEnabled(false);
                        mDetailfile = "";
                        // Resource id 0 clears the preview, so no stale image from an earlier
                        // dialog stays visible.
                        mImageImage.setImageResource(0);
                    }
                    mDialog.show();
                }
            });

            // The thumbnail path is APPDIR + hiduke + "e.jpg"; the dialog above builds the same
            // name, so the dialog and the row show the same file.
            strSmallPic = MainActivity.APPDIR + mPremama.getHiduke() + "e.jpg";
            file = new File(strSmallPic);
            if (file.exists()) {
                mBitmap = UtilImage.sampleSizeOpenBitmap(strSmallPic, 1, mOpts);
                imageViewEcho.setImageBitmap(mBitmap);
            } else {
                imageViewEcho.setImageResource(R.drawable.ultrasound1);
            }

            // Square thumbnail whose side is 3/10 of screen width, e.g. 324 px on a 1080 px
            // screen.
            imageViewEcho.getLayoutParams().height = mviewWidth * 3/10;
            imageViewEcho.getLayoutParams().width = mviewWidth * 3/10;

            ImageView imageViewEcho2 = (ImageView) view
                    .findViewById(R.id.imageEcho2);
            imageViewEcho2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

                    // ダイアログを表示
                    mSelePremama = items.get(position);
                    mImageType = "2";

                    mDialog = new Dialog(mcontext);
                    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mDialog.setContentView(R.layout.dialogimagesele);
                    mDialog.setTitle(mcontext.getText(R.string.imageupload));

                    mBtnPicture = (Button) mDialog
                            .findViewById(R.id.BtnPicture);
                    mBtnPicture.setOnClickListener(pictureClickListener);

                    mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
                    mBtnPhoto.setOnClickListener(photoClickListener);

                    mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnClear);
                    mBtnImgClear.setOnClickListener(imgClearClickListener);

                    mImageImage = (ImageView) mDialog
                            .findViewById(R.id.imageImage);

                    mDetailfile = "";
                    mDetailfile = MainActivity.APPDIR + mSelePremama.getHiduke() + "e2.jpg";

                    File file = new File(mDetailfile);
                    if (file.exists()) {
                        try {
                            mBtnImgClear.setEnabled(true);
                            // RGB_565 stores 2 bytes per pixel instead of 4, halving memory for
                            // the decoded bitmap.
                            mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                            mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile,
                                    1, mOpts);
                            setImageViewFromFile1(mImageImage, mBitmap);
                        } catch (Exception e) {
                            Log.e("error -- ", e.toString(), e);
                        }
                    } else {
                        mDetailfile = "";
                        mBtnImgClear.setEnabled(false);
                        mImageImage.setImageResource(0);
                    }
                    mDialog.show();
                }
            });

            // Same lookup as for the first thumbnail, but with the "e2.jpg" suffix and the
            // ultrasound2 placeholder.
            strSmallPic = MainActivity.APPDIR + mPremama.getHiduke() + "e2.jpg";
            file = new File(strSmallPic);
            if (file.exists()) {
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                mBitmap = UtilImage.sampleSizeOpenBitmap(strSmallPic, 1, mOpts);
                imageViewEcho2.setImageBitmap(mBitmap);
            } else {
                imageViewEcho2.setImageResource(R.drawable.ultrasound2);
            }
            imageViewEcho2.getLayoutParams().height = mviewWidth * 3/10;
            imageViewEcho2.getLayoutParams().width = mviewWidth * 3/10;
        }
        return view;
    }

    /**
     * Asks for confirmation, then deletes the file named in mDetailfile and refreshes the list
     * through the activity.
     */
    private Button.OnClickListener imgClearClickListener = new Button.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mcontext);
            alertDialog.setTitle(mcontext.getText(R.string.delete));
            alertDialog.setMessage(R.string.deleteMsg);
            alertDialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // With an empty path nothing is deleted and the image dialog stays
                            // open.
                            if (!mDetailfile.equals("")) {
                                File file = new File(mDetailfile);
                                if (file.exists()) {
                                    try {
                                        // File.delete signals failure by returning false, not by
                                        // throwing, so the catch only covers runtime errors such
                                        // as SecurityException.
                                        file.delete();
                                    } catch (Exception e) {
                                        Log.e("error -- ", e.toString(), e);
                                    }

                                    // The preview is cleared only when a file was found, and the
                                    // list is refreshed in either case.
                                    mImageImage.setImageResource(0);
                                }

                                // listview更新
                                ((PremamaPicListActivity) mcontext).setList();
                                mDialog.dismiss();
                            }
                        }
                    });

            // "No" closes only the confirmation, leaving the image dialog open.
            alertDialog.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.create().show();
        }
    };



    /**
     * Launches a chooser for any image type through ACTION_GET_CONTENT, tagged with GALLERY_ID.
     */
    private Button.OnClickListener pictureClickListener = new Button.OnClickListener() {
        public void onClick(View v) {

            UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            ((PremamaPicListActivity)mcontext).mPicPremama = mSelePremama;
            ((PremamaPicListActivity)mcontext).mImageType = mImageType;
            ((PremamaPicListActivity)mcontext).mListviewlastPos = ((PremamaPicListActivity)mcontext).listView.getFirstVisiblePosition();
            ((PremamaPicListActivity)mcontext).mListviewlastTop = ((PremamaPicListActivity)mcontext).listView.getChildAt(0).getTop();

            ((Activity)mcontext).startActivityForResult(intent, GALLERY_ID);
            mDialog.dismiss();
        }
    };

    private Button.OnClickListener photoClickListener = new Button.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // FileProvider turns the fixed ini.jpg path into a content URI under this authority,
            // which must match a provider the app declares; the camera app writes its output
            // there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, androidx.core.content.FileProvider.getUriForFile(mcontext, "info.androidx.premamacalenf.fileprovider", new File(mImageUri.getPath())));

            ((PremamaPicListActivity)mcontext).mPicPremama = mSelePremama;
            ((PremamaPicListActivity)mcontext).mImageType = mImageType;
            ((PremamaPicListActivity)mcontext).mListviewlastPos = ((PremamaPicListActivity)mcontext).listView.getFirstVisiblePosition();
            ((PremamaPicListActivity)mcontext).mListviewlastTop = ((PremamaPicListActivity)mcontext).listView.getChildAt(0).getTop();

            ((Activity)mcontext).startActivityForResult(intent, PHOTO_ID);
            mDialog.dismiss();
        }
    };


    /**
     * Caps the width at 3/4 of the display width and keeps the aspect ratio. On a 1080 px display
     * the cap is 810, so a 1620x1200 bitmap becomes 810x600, while smaller bitmaps keep their size
     * and are never enlarged.
     */
    public Bitmap setImageViewFromFile(ImageView imageView, Bitmap bitmap) {
        int nwidth;
        int nheight;
        if ((int) (mDisplay.getWidth() * 3.0 / 4.0) < bitmap.getWidth()) {
            nwidth = (int) (mDisplay.getWidth() * 3.0 / 4.0);
            // The division runs in double before the int cast, so the ratio is not truncated
            // mid-calculation.
            nheight = (int) (mDisplay.getWidth() * 3.0 / 4.0 / bitmap.getWidth() * bitmap.getHeight());

        } else {
            nwidth = bitmap.getWidth();
            nheight = bitmap.getHeight();
        }

        BitmapResizable brz = new BitmapResizable(bitmap);

        brz.resize(nwidth, nheight);

        imageView.setImageBitmap(brz.getBitmapResize());

        return brz.getBitmapResize();
    }

    private Bitmap setImageViewFromFile1(ImageView imageView, Bitmap bitmap) {
        int nwidth;
        int nheight;
        // Same scaling with a 19/20 cap: on a 1080 px screen the cap is 1026, so a 2052x1536
        // bitmap becomes 1026x768.
        if ((int) (mviewWidth * 19.0/20.0) < bitmap.getWidth()) {
            nwidth = (int) (mviewWidth * 19.0/20.0);
            nheight = (int) (mviewWidth * 19.0/20.0 / bitmap.getWidth() * bitmap.getHeight());

        } else {
            nwidth = bitmap.getWidth();
            nheight = bitmap.getHeight();
        }

        BitmapResizable brz = new BitmapResizable(bitmap);

        brz.resize(nwidth, nheight);
        imageView.setImageBitmap(brz.getBitmapResize());

        return brz.getBitmapResize();
    }



    @Override
    public int getCount() {
        // Counts the list passed to the constructor, so changes to that list show up here
        // directly.
        return items.size();
    }

    @Override
    public Premama getItem(int position) {
        return items.get(position);
    }
    @Override
    public int getPosition(Premama item) {
        // Matches on rowid, not object identity, so a different Premama instance with the same
        // rowid is found; returns -1 when none matches.
        for(int i = 0; i < items.size(); i++){
            if (items.get(i).getRowid() == item.getRowid())
                return i;
        }
        return -1;
    }
    @Override
    public long getItemId(int position) {
        // The database rowid doubles as the stable item id.
        return items.get(position).getRowid();
    }

    @Override
    public void remove(Premama item) {
        // Removes only the first entry whose rowid matches; an item that is not present leaves the
        // list unchanged.
        for(int i = 0; i < items.size(); i++){
            if (items.get(i).getRowid() == item.getRowid()){
                items.remove(i);
                return;
            }
        }
    }
}
