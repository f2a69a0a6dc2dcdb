/*
 * Shows a numeric keypad dialog built in code: a right-aligned display above a four-by-three digit
 * grid and a row of back, cancel and OK buttons. Every button shares one click listener that
 * dispatches on the button's tag. The listener edits mInput, which always uses '.' as the decimal,
 * and redraws through disp, which swaps in the locale's decimal character. OK reports the value to
 * the context, which must implement DialogCalcImple, then dismisses. The cancel button and the
 * back key both end in the cancel listener, which calls backCalc.
 */
package info.androidx.premamacalenf;

import java.text.DecimalFormatSymbols;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数値入力ダイアログ(テンキー)。
 * OKで呼び出し元の DialogCalcImple.execCalc(数値, 入力文字列, 区分)、
 * キャンセル・戻るキーで backCalc(区分) を呼びます。
 */
public class DialogCalc extends Dialog {

	/** OSが3.0以降か */
	public static boolean bolNewV = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Rows of the keypad in display order; each entry is the button's tag and, except for ".",
	 * also its label.
	 */
	private static final String[][] KEYS = {
		{ "7", "8", "9" },
		{ "4", "5", "6" },
		{ "1", "2", "3" },
		{ "0", ".", "C" }
	};

	private Context mContext;
	private int mKbn;
	// 小数点キーを使うか(パスワード入力では使わない)
	private boolean mFlag;
	// 空のままOKできるか(false のとき空は "0")
	private boolean mEmpty = false;
	// 入力中の文字列(小数点は".")
	private String mInput;
	private TextView mTextDisp;
	// 表示に使う小数点
	private char mDecimal = DecimalFormatSymbols.getInstance().getDecimalSeparator();

	/**
	 * @param context 呼び出し元(DialogCalcImple を実装していること)
	 * @param value 初めに表示する値(画面の表示のまま、地域の小数点・桁区切りでもよい)
	 * @param kbn execCalc/backCalc にそのまま返す区分
	 */
	public DialogCalc(Context context, String value, int kbn) {
		this(context, value, kbn, true, null);
	}

	/**
	 * @param flag 小数点キーを使うか
	 * @param title ダイアログのタイトル(null ならタイトルなし)
	 */
	public DialogCalc(Context context, String value, int kbn, boolean flag, String title) {
		super(context);
		mContext = context;
		mKbn = kbn;
		mFlag = flag;
		DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
		// Grouping separators are removed before the locale decimal becomes '.', so with '.'
		// grouping and ',' decimal "1.234,5" turns into "1234.5"; the final filter also drops
		// signs and letters.
		mInput = value.replace(String.valueOf(dfs.getGroupingSeparator()), "")
				.replace(mDecimal, '.').replaceAll("[^0-9.]", "");

		// The title feature has to be requested before setContentView below.
		if (title == null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			setTitle(title);
		}
		setContentView(createView());
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				((DialogCalcImple) mContext).backCalc(mKbn);
			}
		});
		// disp runs last because mTextDisp exists only after createView.
		disp();
	}

	/**
	 * @param empty true のとき、空の入力を "" のまま返します(表示も空)
	 */
	public void setEmpty(boolean empty) {
		mEmpty = empty;
		disp();
	}

	private View createView() {
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		mTextDisp = new TextView(mContext);
		mTextDisp.setTextSize(28);
		mTextDisp.setGravity(Gravity.RIGHT);
		mTextDisp.setPadding(16, 8, 16, 8);
		root.addView(mTextDisp);
		for (String[] row : KEYS) {
			LinearLayout line = addLine(root);
			for (String key : row) {
				// The tag stays "." while the label shows the locale decimal, so key handling does
				// not depend on the locale.
				Button btn = addButton(line, key.equals(".") ? String.valueOf(mDecimal) : key, key);
				if (key.equals(".")) btn.setEnabled(mFlag);
			}
		}
		LinearLayout line = addLine(root);
		addButton(line, "←", "BACK");
		addButton(line, mContext.getString(android.R.string.cancel), "CANCEL");
		addButton(line, mContext.getString(android.R.string.ok), "OK");
		return root;
	}

	private LinearLayout addLine(LinearLayout root) {
		LinearLayout line = new LinearLayout(mContext);
		line.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(line);
		return line;
	}

	private Button addButton(LinearLayout line, String label, String key) {
		Button btn = new Button(mContext);
		btn.setText(label);
		btn.setTag(key);
		btn.setOnClickListener(keyClickListener);
		line.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return btn;
	}

	private View.OnClickListener keyClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String key = (String) v.getTag();
			if (key.equals("OK")) {
				String text = getText();
				((DialogCalcImple) mContext).execCalc(getValue(text), text.replace('.', mDecimal), mKbn);
				dismiss();
				return;
			}
			if (key.equals("CANCEL")) {
				// cancel() fires the OnCancelListener, so backCalc is reached the same way as by
				// the back key.
				cancel();
				return;
			}
			if (key.equals("C")) {
				mInput = "";
			} else if (key.equals("BACK")) {
				if (mInput.length() > 0) mInput = mInput.substring(0, mInput.length() - 1);
			} else if (key.equals(".")) {
				// 小数点は1つだけ
				if (mInput.indexOf('.') < 0) mInput = (mInput.equals("") ? "0" : mInput) + ".";
			} else {
				mInput += key;
			}
			disp();
		}
	};

	// 入力した文字列(空は setEmpty(true) なら ""、でなければ "0")
	private String getText() {
		if (mInput.equals("") && !mEmpty) return "0";
		return mInput;
	}

	// 数値にした文字列: 先頭の0と末尾の小数点を除く("007"→"7"、"12."→"12"、"0.50"→"0.50")
	private String getValue(String text) {
		// The lookahead keeps the last zero before a non-digit or the end: "000" becomes "0", and
		// "0.5" is unchanged.
		String val = text.replaceFirst("^0+(?=[0-9])", "");
		if (val.endsWith(".")) val = val.substring(0, val.length() - 1);
		return val;
	}

	private void disp() {
		if (mTextDisp != null) mTextDisp.setText(getText().replace('.', mDecimal));
	}
}
