/*
 * Shows a grid of mark images from SelectMarkAdapter with no title. Tapping one passes its
 * drawable id, its position and the caller's mode to the context, which must implement
 * DialogMarkImple, then closes the dialog.
 */
package info.androidx.premamacalenf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * マークを選ぶダイアログ。選んだマークは呼び出し元の DialogMarkImple.execMark に渡します。
 */
public class DialogMark extends Dialog {

	private Context mContext;
	private int mMode;

	/**
	 * @param context 呼び出し元(DialogMarkImple を実装していること)
	 * @param currentPos 今のマークの位置(SelectMarkAdapter.mThumbIds)
	 * @param mode execMark にそのまま返すモード
	 */
	public DialogMark(Context context, int currentPos, int mode) {
		super(context);
		mContext = context;
		mMode = mode;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GridView grid = new GridView(context);
		grid.setNumColumns(GridView.AUTO_FIT);
		// Columns are 52 dp wide, converted to pixels by screen density; AUTO_FIT adds as many as
		// fit, and the stretch mode spreads the leftover width.
		grid.setColumnWidth((int) (52 * context.getResources().getDisplayMetrics().density));
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setAdapter(new SelectMarkAdapter(context, currentPos));
		grid.setOnItemClickListener(itemClickListener);
		setContentView(grid);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			((DialogMarkImple) mContext).execMark(SelectMarkAdapter.mThumbIds[position], position, mMode);
			dismiss();
		}
	};
}
