package info.androidx.premamacalenf;

/**
 * 数値入力ダイアログ(DialogCalc)の呼び出し元が実装するコールバック。
 */
public interface DialogCalcImple {
	/**
	 * OKで閉じたとき。
	 * @param value 入力した数値(小数点は"."、先頭の0なし)
	 * @param text 入力したとおりの文字列(パスワードなど、先頭の0も残る)
	 * @param kbn 呼び出し元が渡した区分
	 */
	public void execCalc(String value, String text, int kbn);

	/**
	 * キャンセル・戻るキーで閉じたとき。
	 * @param kbn 呼び出し元が渡した区分
	 */
	public void backCalc(int kbn);
}
