/*
 * Keeps an original bitmap and one scaled copy; getBitmapResize returns the original until resize
 * is called, then the latest scaled result.
 */
package info.androidx.premamacalenf;

import android.graphics.Bitmap;

/**
 * ビットマップの大きさを変えます。
 */
public class BitmapResizable {
	// 元の画像
	private Bitmap mBitmap;
	// 大きさを変えた画像(resize前は元の画像)
	private Bitmap mBitmapResize;

	public BitmapResizable(Bitmap bitmap) {
		mBitmap = bitmap;
		mBitmapResize = bitmap;
	}

	/**
	 * 元の画像を幅w、高さhに拡大縮小します。同じ大きさなら元の画像のままです。
	 */
	public void resize(int w, int h) {
		mBitmapResize = Bitmap.createScaledBitmap(mBitmap, w, h, true);
	}

	public Bitmap getBitmapResize() {
		return mBitmapResize;
	}
}
