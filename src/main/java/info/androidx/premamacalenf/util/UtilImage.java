/*
 * Decodes images downsampled to save memory, turns a picked content Uri into a readable file path,
 * reads the Exif rotation and writes JPEGs. The decode methods write inSampleSize into the
 * caller's options object, so it keeps the last value tried. getMediaPath falls back to copying
 * the content into the cache directory through UtilFile.copyStream.
 */
package info.androidx.premamacalenf.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 画像の読み込み・保存
 */
public class UtilImage {

	/**
	 * 縮小して読み込む
	 * @param path ファイル
	 * @param sampleSize 縮小率(2なら縦横1/2)
	 * @param opts 読み込みオプション(inSampleSize をここで設定する)
	 * @return 読めなければ null
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, BitmapFactory.Options opts) {
		// A null opts gets a fresh object; otherwise the caller's object is changed in place. An
		// OutOfMemoryError is logged, so the caller sees null both for an unreadable file and for
		// too little memory.
		if (opts == null) opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		try {
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			Log.e("DEBUGTAG", "sampleSizeOpenBitmap", e);
			return null;
		}
	}

	/**
	 * 縮小して読み込む（ストリーム）
	 * @return 読めなければ null
	 */
	public static Bitmap sampleSizeOpenBitmap(InputStream in, int sampleSize, BitmapFactory.Options opts) {
		if (opts == null) opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (OutOfMemoryError e) {
			Log.e("DEBUGTAG", "sampleSizeOpenBitmap", e);
			return null;
		}
	}

	/**
	 * 縮小して読み込む。メモリが足りなければ縮小率を倍にして読み直す（16まで）
	 * @return 読めなければ null
	 */
	public static Bitmap sampleSizeOpenBitmapBai(String path, int sampleSize, BitmapFactory.Options opts) {
		if (opts == null) opts = new BitmapFactory.Options();
		// Only OutOfMemoryError leads to a retry; a null decode result is returned at once.
		// Starting at 2, the tries are 2, 4, 8, 16; starting at 3, they are 3, 6, 12, since 24
		// passes the limit.
		for (int size = sampleSize; size <= 16; size *= 2) {
			opts.inSampleSize = size;
			try {
				return BitmapFactory.decodeFile(path, opts);
			} catch (OutOfMemoryError e) {
				Log.e("DEBUGTAG", "sampleSizeOpenBitmapBai " + size, e);
			}
		}
		return null;
	}

	/**
	 * ギャラリー等から返された Uri のファイルパス
	 * MediaStore のパスが読めなければ(最近の端末)、中身を getCacheDir()/media.jpg にコピーしてそのパスを返す
	 * @return 取れなければ null
	 */
	public static String getMediaPath(Uri uri, Activity activity) {
		if (uri == null) return null;
		// A file Uri already carries the path, so no query is made.
		if ("file".equals(uri.getScheme())) return uri.getPath();
		String path = null;
		Cursor cursor = null;
		try {
			// An exception here is logged, and the method goes on to the stream copy below.
			cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (idx >= 0) path = cursor.getString(idx);
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "getMediaPath", e);
		} finally {
			if (cursor != null) cursor.close();
		}
		// A path the column gives but this process cannot read is treated like no path.
		if (path != null && new File(path).canRead()) return path;
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			if (in == null) return null;
			// Every call writes the same cache file, so a path returned by an earlier call now
			// holds the latest copy.
			String dest = activity.getCacheDir() + "/media.jpg";
			try {
				UtilFile.copyStream(in, dest);
			} finally {
				in.close();
			}
			return dest;
		} catch (Exception e) {
			Log.e("DEBUGTAG", "getMediaPath", e);
			return null;
		}
	}

	/**
	 * 写真の回転角度 (Exif)
	 * @return 0, 90, 180, 270（読めなければ 0）
	 */
	public static int getDegreesPhoto(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL; that value and the flip or transpose
			// values all fall to 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * JPEG で保存する（上書き）
	 * @param quality 画質(0～100)
	 */
	public static void savePicture(Bitmap bitmap, String path, int quality) throws IOException {
		// The file is truncated first, and the stream is closed even if compress throws.
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}
}
