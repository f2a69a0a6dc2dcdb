/*
 * Holds shared slide animations for view flipping. Each field is a TranslateAnimation built once
 * when the class loads and moves a view by whole parent widths or heights over 300 ms. Because the
 * instances are static, every caller shares, and may restart, the same objects.
 */
package info.androidx.premamacalenf.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * ViewFlipper の切り替えアニメーション
 */
public class Kubun {

	// アニメーションの時間(ミリ秒)
	private static final long DURATION = 300;

	/** 右から入る */
	public static Animation inFromRight = create(1.0f, 0.0f, 0.0f, 0.0f);
	/** 左へ出る */
	public static Animation outToLeft = create(0.0f, -1.0f, 0.0f, 0.0f);
	/** 左から入る */
	public static Animation inFromLeft = create(-1.0f, 0.0f, 0.0f, 0.0f);
	/** 右へ出る */
	public static Animation outToRight = create(0.0f, 1.0f, 0.0f, 0.0f);
	/** 下から入る（上スワイプの in） */
	public static Animation inFromBottom = create(0.0f, 0.0f, 1.0f, 0.0f);
	/** 上へ出る（上スワイプの out） */
	public static Animation outToUp = create(0.0f, 0.0f, 0.0f, -1.0f);
	/** 上から入る（下スワイプの in） */
	public static Animation inFromUp = create(0.0f, 0.0f, -1.0f, 0.0f);
	/** 下へ出る（下スワイプの out） */
	public static Animation outToBottom = create(0.0f, 0.0f, 0.0f, 1.0f);

	private static Animation create(float fromX, float toX, float fromY, float toY) {
		// RELATIVE_TO_PARENT makes 1.0f one full parent width or height, so inFromRight starts one
		// screen to the right and ends in place at 0.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		anim.setDuration(DURATION);
		return anim;
	}
}
