/*
 * Backs a list of Premama records where each row shows the record's date text and two thumbnails
 * read from files named from that date with the suffixes "m.jpg" and "m2.jpg", falling back to
 * bundled drawables when a file is absent. Tapping a thumbnail records which record and which
 * image slot ("1" or "2") was chosen, then opens a dialog that previews the full image and offers
 * gallery, camera and delete buttons. The gallery and camera listeners copy that selection and the
 * list's scroll position into the hosting PremamaPicMListActivity and start an activity for
 * result, so the context must be that activity. The delete listener removes the previewed file and
 * asks the activity to rebuild its list.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilImage;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class PremamaPicMListAdapter extends ArrayAdapter<Premama> {

	/**
	 * Backing list shared with the superclass; getCount, getItem, getPosition and remove all work
	 * on it directly.
	 */
	private List<Premama> items;
	private Premama mPremama;
	private Context mcontext;

	private LayoutInflater inflater;
	public static final int ACTIVITY_EDIT=0;

	public static final String KEY_ROWID = "KEY_ROWID";

	public static final String KEY_IMAGE = "KEY_IMAGE";
	public static final String KEY_PHOTO = "KEY_PHOTO";

	public static final int PHOTO_ID = 8;
	public static final int GALLERY_ID = 9;

	/**
	 * Target file for camera captures; the camera listener turns its path into a FileProvider
	 * content URI.
	 */
	private Uri mImageUri;

	/**
	 * The dialog and its controls belong to the most recently tapped thumbnail; the three button
	 * listeners read these fields, so they only work after a thumbnail click has filled them.
	 */
	private Dialog mDialog;
	private Button mBtnPicture, mBtnPhoto, mBtnImgClear;
	private Premama mSelePremama;
	private ImageView mImageImage, mImageNow;

	/**
	 * Image slot of the current selection: "1" for the m.jpg image, "2" for m2.jpg; passed on to
	 * the activity together with the selected record.
	 */
	private String mImageType;

	private Bitmap mBitmap;
	private File file;

	private BitmapFactory.Options mBmOp;
	private Display mDisplay;
	private int mviewWidth=0;
	private int mviewHeight=0;

	private PremamaDao mPremamaDao;
	private SharedPreferences sharedPreferences;
	private android.content.res.Configuration mConfig;

	/**
	 * Path of the file previewed in the open dialog, or empty when no file exists; the delete
	 * listener acts only when it is non-empty.
	 */
	private String mDetailfile="";
	/**
	 * Options for full-size dialog previews; inSampleSize is set to 1 before each use.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	public PremamaPicMListAdapter(Context context, int textViewResourceId,
			List<Premama> items) {
		super(context, textViewResourceId, items);

		mcontext = context;

		// Casting to Activity means the adapter must be built with an Activity context.
		WindowManager wm = ((Activity)mcontext).getWindowManager();
		mDisplay = wm.getDefaultDisplay();

		//横幅の取得
		mviewWidth = mDisplay.getWidth();
		// Sizes are read once here; rows use the width to size their thumbnails and labels.
		mviewHeight = mDisplay.getHeight();

		// コンフィグを取得
		mConfig = mcontext.getResources().getConfiguration();
		
		//メモリ不足時にビットマップを解放できるようにするフラグ
		mOpts.inPurgeable = true;

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 設定値の反映
		FuncApp.getSharedPreferences(sharedPreferences, mcontext);

		mPremamaDao = new PremamaDao(mcontext);

		this.items = items;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mBmOp = new BitmapFactory.Options();
		// Thumbnails decode at one eighth of width and height, so a 4000x3000 photo becomes
		// 500x375, keeping row bitmaps small.
		mBmOp.inSampleSize = 8;

		mImageUri = Uri.fromFile(new File(MainActivity.APPDIR+"ini.jpg"));

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.handmlist_row, null);
		}

		// mPremama is overwritten on each call and only holds the row being bound now; the click
		// listeners re-read items by position when tapped.
		mPremama = items.get(position);
		if (mPremama != null) {
			TextView hiduke = (TextView) view.findViewById(R.id.txtHiduke);
			hiduke.setText(mPremama.getHiduke());
			// 高さ・幅の変更
			hiduke.getLayoutParams().height = mviewWidth*3/10;
			hiduke.getLayoutParams().width = (int) (mviewWidth*3.5/10.0);

			// picイメージの設定
			ImageView imagePic = (ImageView) view.findViewById(R.id.imagePic);
			imagePic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// バイブレータ処理
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					
					// Mark the first image slot and remember the tapped record before building the
					// dialog, because the button listeners read these fields.
					mImageType = "1";
					mSelePremama = items.get(position);

					// ダイアログ生成
					mDialog = new Dialog(mcontext);
					mDialog
							.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// ダイアログレイアウト取得
					mDialog.setContentView(R.layout.dialogimagesele);
					// ウィンドウタイトル
					mDialog.setTitle(mcontext.getText(R.string.imageupload));

					// アイテムセレクトレイアウト描画
					mBtnPicture = (Button) mDialog
							.findViewById(R.id.BtnPicture);
					mBtnPicture.setOnClickListener(pictureClickListener);

					mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
					mBtnPhoto.setOnClickListener(photoClickListener);

					mBtnImgClear = (Button) mDialog
							.findViewById(R.id.BtnClear);
					mBtnImgClear.setOnClickListener(imgClearClickListener);

					// イメージ設定
					mImageImage = (ImageView) mDialog
							.findViewById(R.id.imageImage);

					mDetailfile="";
					// The preview file for slot one is APPDIR plus the date plus "m.jpg", the same
					// path as the row thumbnail.
					mDetailfile = MainActivity.APPDIR
							+ mSelePremama.getHiduke() + "m.jpg";
					
					// ファイルの有無
					File file = new File(mDetailfile);
					// With a file present the delete button is enabled and the image is decoded at
					// full size and scaled by setImageViewFromFile; a decode error is only logged
					// and the dialog still opens.
					if (file.exists()) {

						try {
							mBtnImgClear.setEnabled(true);
							//取得するファイルと、縮小実数、Optionsを指定して、Bitmapを取得
							mOpts.inSampleSize = 1;
							mBitmap = UtilImage.sampleSizeOpenBitmap(
									mDetailfile, 1, mOpts);
							setImageViewFromFile(mImageImage, mBitmap);
						} catch (Exception e) {
							Log.e("error -- ",e.toString(),e);
						}

					} else {
						// Without a file the delete button is disabled and mDetailfile is cleared,
						// so a delete would do nothing.
						mBtnImgClear.setEnabled(false);
						
						mDetailfile="";
						mImageImage.setImageResource(0);
					}

					mDialog.show();
				}
			});
			
			//サムネイルを設定
			String strSmallPic = MainActivity.APPDIR
			+ mPremama.getHiduke() + "m.jpg";

			// Reuses the shared file field; a missing thumbnail shows the pregnant1 drawable
			// instead.
			file = new File(strSmallPic);
			// ファイルがない場合は、デフォルト画像を表示
			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				imagePic.setImageBitmap(mBitmap);
			}else {
				imagePic.setImageResource(R.drawable.pregnant1);
			}

			// 高さ・幅の変更
			imagePic.getLayoutParams().height = mviewWidth*3/10;
			imagePic.getLayoutParams().width = mviewWidth*3/10;

			// pic2イメージの設定
			ImageView imagePic2 = (ImageView) view.findViewById(R.id.imagePic2);
			imagePic2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// バイブレータ処理
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					
					// Same flow as the first thumbnail, but for slot "2" and the m2.jpg file.
					mImageType = "2";
					mSelePremama = items.get(position);

					// ダイアログ生成
					mDialog = new Dialog(mcontext);
					mDialog
							.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// ダイアログレイアウト取得
					mDialog.setContentView(R.layout.dialogimagesele);
					// ウィンドウタイトル
					mDialog.setTitle(mcontext.getText(R.string.imageupload));

					// アイテムセレクトレイアウト描画
					mBtnPicture = (Button) mDialog
							.findViewById(R.id.BtnPicture);
					mBtnPicture.setOnClickListener(pictureClickListener);

					mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
					mBtnPhoto.setOnClickListener(photoClickListener);

					mBtnImgClear = (Button) mDialog
							.findViewById(R.id.BtnClear);
					mBtnImgClear.setOnClickListener(imgClearClickListener);

					// イメージ設定
					mImageImage = (ImageView) mDialog
							.findViewById(R.id.imageImage);

					mDetailfile = "";
					mDetailfile = MainActivity.APPDIR
							+ mSelePremama.getHiduke() + "m2.jpg";

					// ファイルの有無
					File file = new File(mDetailfile);
					if (file.exists()) {
						try {
							mBtnImgClear.setEnabled(true);
							mOpts.inSampleSize = 1;
							// 取得するファイルとOptionsを指定して、Bitmapを取得
							FileInputStream fileis = new FileInputStream(
									file);
							// Slot two decodes from a stream instead of the helper, then closes
							// the stream before scaling the bitmap.
							mBitmap = BitmapFactory.decodeStream(fileis, null, mOpts);
							fileis.close();
							
							setImageViewFromFile(mImageImage, mBitmap);
						} catch (Exception e) {
							Log.e("error -- ",e.toString(),e);
						}

					} else {
						mBtnImgClear.setEnabled(false);
						
						mDetailfile="";
						mImageImage.setImageResource(0);
					}

					mDialog.show();
				}
			});
			
			//サムネイルを設定
			String strSmallPic2 = MainActivity.APPDIR
			+ mPremama.getHiduke() + "m2.jpg";

			// A missing second thumbnail falls back to the pregnant2 drawable.
			file = new File(strSmallPic2);
			// ファイルがない場合は、デフォルト画像を表示
			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				imagePic2.setImageBitmap(mBitmap);
			}else {
				imagePic2.setImageResource(R.drawable.pregnant2);
			}

			// 高さ・幅の変更
			imagePic2.getLayoutParams().height = mviewWidth*3/10;
			imagePic2.getLayoutParams().width = mviewWidth*3/10;
		}
		
		return view;
	}

	/***********************************************
	 ** 画像処理
	 ***********************************************/
	// OnClickListener
	private OnClickListener pictureClickListener = new OnClickListener(){
	    // Asks any app that returns an image for its content; the result is delivered to the
	    // activity under GALLERY_ID.
	    public void onClick (View v) {

			// バイブレータ処理
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
			
	        //ギャラリー呼び出し
	        Intent intent = new Intent();
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        
	        ((PremamaPicMListActivity)mcontext).mPicPremama = mSelePremama;
	        ((PremamaPicMListActivity)mcontext).mImageType = mImageType;
			//位置退避
			((PremamaPicMListActivity)mcontext).mListviewlastPos = ((PremamaPicMListActivity)mcontext).listView.getFirstVisiblePosition() ;
			((PremamaPicMListActivity)mcontext).mListviewlastTop = ((PremamaPicMListActivity)mcontext).listView.getChildAt(0).getTop() ;

	        ((Activity) mcontext).startActivityForResult(intent, GALLERY_ID);  

	        mDialog.dismiss();
	    }
	};

	 private OnClickListener photoClickListener = new OnClickListener(){
		 public void onClick (View v) {

			// バイブレータ処理
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
			
	    	//カメラ呼び出し
	    	Intent intent = new Intent();
	    	intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
	    	// The camera writes into the ini.jpg file in APPDIR, exposed through the app's
	    	// FileProvider authority as a content URI.
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, androidx.core.content.FileProvider.getUriForFile(mcontext, "info.androidx.premamacalenf.fileprovider", new File(mImageUri.getPath())));

	        ((PremamaPicMListActivity)mcontext).mPicPremama = mSelePremama;
	        ((PremamaPicMListActivity)mcontext).mImageType = mImageType;
			//位置退避
			((PremamaPicMListActivity)mcontext).mListviewlastPos = ((PremamaPicMListActivity)mcontext).listView.getFirstVisiblePosition() ;
			((PremamaPicMListActivity)mcontext).mListviewlastTop = ((PremamaPicMListActivity)mcontext).listView.getChildAt(0).getTop() ;

	    	((Activity) mcontext).startActivityForResult(intent, PHOTO_ID);
	 		// Dismissing after startActivityForResult closes the picker dialog while the camera
	 		// runs.
	 		mDialog.dismiss();
		}
	};
	
	private OnClickListener imgClearClickListener = new OnClickListener(){
		public void onClick (View v) {
		
			// バイブレータ処理
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

			// Deletion goes through a confirmation dialog; "No" just closes it.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					mcontext);
			alertDialogBuilder.setTitle(mcontext.getText(R.string.delete));
			alertDialogBuilder.setMessage(R.string.deleteMsg);
			alertDialogBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							// データがある?(基本はあるはず)
							if (!mDetailfile.equals("")) {
								// SDカードより画像ファイルを削除する
								File file = new File(
										mDetailfile);
								// If the file existed it is deleted and the preview blanked; in
								// either case the activity's setList rebuilds the list and the
								// picker dialog closes.
								if(file.exists() == true){
									try {
										file.delete();
									} catch (Exception e) {
										Log.e("error -- ",e.toString(),e);
									}

									mImageImage
										.setImageResource(0);
								}
								
								// 自画面のリスト更新
								((PremamaPicMListActivity) mcontext)
									.setList();

								// ダイアログを消す
								mDialog.dismiss();
							}						
						}
					});
			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			// ダイアログを表示
			alertDialogBuilder.create().show();
		}
	};
	/**
	 * 画像の設定
	 */
	public Bitmap setImageViewFromFile(ImageView imageView, Bitmap bitmap) {

		// The target width is three quarters of the display width. A wider bitmap keeps its aspect
		// ratio: on a 1080-pixel display the target is 810, so a 1620x1200 bitmap gets height
		// 810/1620*1200 = 600. A narrower bitmap is passed at its own size.
		int width = (int) (mDisplay.getWidth()*3.0/4.0), height = 0;
		if (width < bitmap.getWidth()) {
			height = (int) (mDisplay.getWidth()*3.0/4.0 / bitmap
					.getWidth() * bitmap.getHeight());
		} else {
			height = bitmap.getHeight();
			width = bitmap.getWidth();
		}
		// The resized bitmap is both set on the view and returned to the caller.
		BitmapResizable resizable = new BitmapResizable(bitmap);
		resizable.resize(width, height);
		imageView.setImageBitmap(resizable.getBitmapResize());

		return resizable.getBitmapResize();
	}
	@Override
	public int getCount() {
		// ここで listViewへ渡す項目数を返す
		return items.size();
	}

	@Override
	public int getPosition(Premama item) {
		// Matches by row id rather than object identity; returns the first matching index, or -1
		// when none matches.
		for(int ii=0;ii<items.size();ii++){
			if(items.get(ii).getRowid() == item.getRowid()){
				return ii;
			}
		}
		return -1;
	}
	
    @Override
    public void remove(Premama object){
 	   // Removes only the first entry with the same row id from the backing list; nothing changes
 	   // when no entry matches.
 	   for (int ii=0; ii<items.size(); ii++) {
 		   if(items.get(ii).getRowid() == object.getRowid()){
 			  items.remove(ii);
 			  break;
 			}
    	}
    }

    @Override
    public long getItemId(int position) {
        // Row ids serve as the item ids, so they stay tied to records rather than positions.
        return items.get(position).getRowid();
    }

    @Override
    public Premama getItem(int position) {
        return items.get(position);
    }

}
