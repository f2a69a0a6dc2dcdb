/*
 * Holds one flag for a calendar cell, written only through setCalen.
 */
package info.androidx.premamacalenf;

/**
 * カレンダーのセルに付けるタグ。
 */
public class TagBean {
	// 妊娠期間の表示をしたセルか
	private boolean calen = false;

	public void setCalen(boolean calen) {
		this.calen = calen;
	}
}
