/*
 * Shows the help text in a PopupWindowHelp anchored to a zero-height view at the top of the
 * screen. Closing the popup finishes the activity, and destroying the activity dismisses the
 * popup.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow.OnDismissListener;

/**
 * ヘルプ画面。PopupWindowHelpでヘルプを出し、閉じたら画面も閉じる。
 */
public class HelpActivity extends Activity {

	private PopupWindowHelp mPopupWindowHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ポップアップの位置決めに使う、画面上端の高さ0のビュー
		final View view = new View(this);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		mPopupWindowHelp = new PopupWindowHelp(this);
		mPopupWindowHelp.setLabel(getText(R.string.helpmsg).toString());
		// Closing the popup in any way ends the activity, so no blank screen is left behind.
		mPopupWindowHelp.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				finish();
			}
		});
		// ポップアップは画面がウインドウに付いてから出す
		view.post(new Runnable() {
			public void run() {
				mPopupWindowHelp.show(view, 0, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 戻るキーで画面を閉じたときもポップアップを消す
		mPopupWindowHelp.setOnDismissListener(null);
		// The listener is cleared first so that this dismiss does not call finish again while the
		// activity is already being destroyed.
		mPopupWindowHelp.dismiss();
		super.onDestroy();
	}
}
