/*
 * Supplies the mark images to a selection grid. Each cell is a square ImageView showing one entry
 * of mThumbIds, and the cell at the position given to the constructor gets a light gray background
 * to show the current choice.
 */
package info.androidx.premamacalenf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * マーク選択のグリッドに並べる画像。
 * 日付のマーク(DayMemo の markid/mark2id)、アイコン履歴、FuncApp.mMarkPos は mThumbIds の位置を保存するので、
 * 並びを変えると保存済みのマークが変わります。追加は末尾にしてください。
 */
public class SelectMarkAdapter extends BaseAdapter {

	/** マークの画像 */
	public static Integer[] mThumbIds = {
		R.drawable.mark01,
		R.drawable.mark02,
		R.drawable.mark03,
		R.drawable.mark04,
		R.drawable.mark05,
		R.drawable.mark06,
		R.drawable.mark07,
		R.drawable.mark08
	};

	private Context mContext;
	// 選択中の位置(背景色を付ける)
	private int mSelectPos;

	public SelectMarkAdapter(Context context, int selectPos) {
		mContext = context;
		mSelectPos = selectPos;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// 48 dp converted to pixels, so density 2.0 gives a 96-pixel square; the padding below
			// is in raw pixels, not dp.
			int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(4, 4, 4, 4);
		} else {
			// A reused view may have been the selected cell, so the background is set on every
			// call, not only for new views.
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(mThumbIds[position]);
		imageView.setBackgroundColor(position == mSelectPos ? Color.LTGRAY : Color.TRANSPARENT);
		return imageView;
	}
}
