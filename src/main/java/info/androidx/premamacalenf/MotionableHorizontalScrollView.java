/*
 * Horizontal scroll view that takes over a drag only near its bottom edge, so drags elsewhere stay
 * with its child. On ACTION_MOVE it defers to the normal intercept logic only when canScroll
 * accepts the touch; otherwise it returns false and the child keeps the gesture. ACTION_OUTSIDE
 * scrolls right by a third of the view width and is consumed. Every other action uses the default
 * handling.
 */
package info.androidx.premamacalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MotionableHorizontalScrollView extends HorizontalScrollView {

	public MotionableHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public MotionableHorizontalScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MotionableHorizontalScrollView(final Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (this.canScroll(ev)) {
				return super.onInterceptTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_OUTSIDE:
			// Example: width 300 scrolls 100px further right.
			this.scrollTo(this.getScrollX() + this.getWidth() / 3, 0);
			Log.v("aaa", "out");
			return true;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		default:
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	// 下端から50px以内での移動のみスクロール対象とする
	protected boolean canScroll(final MotionEvent ev) {
		if (getChildAt(0) != null) {
			final float y = ev.getY();
			final float height = this.getHeight();
			// Example: height 400 and y 360 gives 40 < 50, so the move scrolls; y 340 gives 60 and
			// does not. With no child, the answer is always false.
			if (height - y < 50) {
				return true;
			}
		}
		return false;
	}
}
