/*
 * A ViewFlipper whose only change is that a failure while detaching from the window is caught
 * instead of crashing.
 */
package info.androidx.premamacalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * レイアウトの R.id.flipper に使う ViewFlipper。
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * When that failure happens, flipping is still stopped.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// 古い版の ViewFlipper は登録していないレシーバーの解除で例外を出すことがある
		try { super.onDetachedFromWindow(); } catch (IllegalArgumentException e) { stopFlipping(); }
	}
}
