/*
 * Records the display size in pixels when the activity is created, so subclasses can scale their
 * layout, and sizes calendar text from the shorter screen side. Subclasses must call
 * super.onCreate before using mviewWidth, mviewHeight, intTotal or setTextSize, because those
 * fields stay zero until it runs.
 */
package info.androidx.premamacalenf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * MainActivity の基底クラス
 * 画面サイズを onCreate で取得する（setContentView はしない。
 * サブクラスが super.onCreate の後に requestWindowFeature を呼ぶため）。
 */
public abstract class AbstractBaseActivity extends Activity {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	// 画面の幅・高さ(px)
	protected int mviewWidth;
	protected int mviewHeight;
	// 幅+高さ(px)。320x240=560, 480x320=800, 800x480=1280 などで画面の大きさを見分ける
	protected int intTotal;
	// 画面の設定(向き)
	protected Configuration mConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		mviewWidth = size.x;
		mviewHeight = size.y;
		intTotal = mviewWidth + mviewHeight;
		// These values are read only here and never refreshed later in this class, so after a
		// rotation they keep their creation-time values unless the activity is recreated.
		mConfig = getResources().getConfiguration();
	}

	/**
	 * カレンダーの文字の大きさを画面に合わせる
	 * 短い辺の 1/30（240px で8px、1080px で36px）
	 */
	public void setTextSize(TextView textView) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(mviewWidth, mviewHeight) / 30.0f);
	}
}
