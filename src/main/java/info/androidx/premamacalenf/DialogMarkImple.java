package info.androidx.premamacalenf;

/**
 * マーク選択ダイアログ(DialogMark)の呼び出し元が実装するコールバック。
 */
public interface DialogMarkImple {
	/**
	 * マークが選ばれたとき。
	 * @param resId 選ばれたマークのdrawable id
	 * @param position SelectMarkAdapter.mThumbIds での位置
	 * @param mode 呼び出し元が渡したモード
	 */
	public void execMark(int resId, int position, int mode);
}
