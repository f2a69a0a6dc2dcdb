/*
 * Shows the stored details of one record in a popup. The constructor inflates the layout, sizes
 * the window and makes the button close it. setRowid loads the record through PremamaDao, writes
 * its date into the header label and passes it to getMemo. getMemo turns each field into a short
 * HTML line with a coloured dot image and puts that line into its own TextView. Image tags are
 * resolved by name to drawables in the app package, and show opens the window centred on screen,
 * so call setRowid first if the rows should hold data.
 */
package info.androidx.premamacalenf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.RecodeDateTime;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;

/**
 * ポップアップウインドウ(詳細)
 */
public class PopupWindowSyosai extends PopupWindow {

	/**
	 * Non-breaking space entity. Two of them separate a first and a second reading on one row,
	 * because Html.fromHtml collapses plain runs of spaces.
	 */
	final public static String SP = "&nbsp;";

	/**
	 * Line break placed between rows in the combined HTML that getMemo builds.
	 */
	final public static String AIDA = "<br>";

	View popupView;

	TextView lblText;

	Button btnDismiss;

	Context ctx;

	private int mviewWidth = 800;

	
	/** DB */
	private PremamaDao mPremamaDao;

	/**
	 * Scratch calendar passed to UtilString.toCalendar when the record's date string is converted,
	 * so each call reuses this one instance.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Row id of the record most recently requested through setRowid.
	 */
	long mRowid; 
	
	private Premama item;

	public PopupWindowSyosai(final Context contxt) {
		super(contxt);
		ctx = contxt;
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent because the popup window, not a view hierarchy, hosts the
		// layout; setContentView then makes it the popup body.
		popupView = inflater.inflate(R.layout.popupdetail, null);
		setContentView(popupView);

		btnDismiss = (Button) popupView.findViewById(R.id.btn_dismiss);

		// 表示するテキスト
		lblText = (TextView) popupView.findViewById(R.id.TextviewMemoa);
		// Height follows the content and width fills the parent, so only the content length
		// decides how tall the popup is.
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setWidth(LinearLayout.LayoutParams.FILL_PARENT);

		setOutsideTouchable(true);
		// Focusable so the popup takes key events such as back while it is shown.
		setFocusable(true);

		// 背景を設定して外側のタッチで閉じられるようにする
		setBackgroundDrawable(new BitmapDrawable());
		// ボタンには閉じるを設定
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			// Closes the popup; the same instance can be shown again later with show.
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/** 
	 * set Label 
	 */
	public void setLabel(String text) {
		// Writes to the same header label that setRowid fills with the record date, so the later
		// of the two calls decides the text.
		lblText.setText(text);
	}

	/**
	 * setRowid
	 */
	public void setRowid(long _id) {
		// A new PremamaDao is built on every call, using the context kept from the constructor.
		mRowid = _id; 
		mPremamaDao = new PremamaDao(ctx);

		/* DBから値を取得する */
		item = mPremamaDao.load(_id);

		// When no record matches the id, the label and every detail row keep the text they already
		// had.
		if (item != null) {
			// The stored date string is parsed into mTmpcal and shown as a date without a time
			// part.
			lblText.setText(RecodeDateTime.toStaticStringNotime(
					  UtilString.toCalendar(item.getHiduke(),mTmpcal).getTimeInMillis()   
			));
			
				getMemo(item);

		}

	}

	/**
	 * 表示する
	 * 
	 * @param anchor
	 * @param x
	 * @param y
	 */
	public void show(View anchor, int x, int y) {
		showAtLocation(anchor, Gravity.CENTER, x, y);
	}

	/**
	 * Builds one HTML line per field and sets it as styled text on the matching TextView. It also
	 * joins every line with AIDA into one string and returns that string parsed, with smile icons
	 * at a fixed size. The order of the blocks below sets the row order in that combined text.
	 */
	private CharSequence getMemo(final Premama item) {
		TextView tv = (TextView) popupView.findViewById(R.id.TextviewMemo);
		TextView tv2 = (TextView) popupView.findViewById(R.id.TextviewDialy);
		TextView tv3 = (TextView) popupView.findViewById(R.id.TextviewMemo11);
		TextView tv4 = (TextView) popupView.findViewById(R.id.TextviewMemo12);
		TextView tv5 = (TextView) popupView.findViewById(R.id.TextviewMemo21);
		TextView tv6 = (TextView) popupView.findViewById(R.id.TextviewMemo22);
		TextView tv7 = (TextView) popupView.findViewById(R.id.TextviewMemo31);
		TextView tv8 = (TextView) popupView.findViewById(R.id.TextviewMemo32);
		TextView tv9 = (TextView) popupView.findViewById(R.id.TextviewMemo41);
		TextView tv10 = (TextView) popupView.findViewById(R.id.TextviewMemo42);
		TextView tv11 = (TextView) popupView.findViewById(R.id.TextviewMemo51);
		TextView tv12 = (TextView) popupView.findViewById(R.id.TextviewMemo52);
		TextView tv13 = (TextView) popupView.findViewById(R.id.TextviewMemo61);
		TextView tv14 = (TextView) popupView.findViewById(R.id.TextviewMemo62);

		TextView tv16 = (TextView) popupView.findViewById(R.id.TextviewMemo6);
		TextView tv18 = (TextView) popupView.findViewById(R.id.TextviewMemo7);
		TextView tv19 = (TextView) popupView.findViewById(R.id.TextviewMemo8);
		
		TextView tv20 = (TextView) popupView.findViewById(R.id.TextviewMemo9);

		TextView tv21 = (TextView) popupView.findViewById(R.id.TextviewMemo10);

		// Collects every row's HTML for the combined value this method returns.
		String bfhtm = "";

		String bfhtmw;
		bfhtm += "";

		// getHtmlReplaceString escapes the diary and turns its newlines into <br>, since
		// Html.fromHtml folds raw newlines into spaces.
		bfhtmw = "<img src=\"pink_dot\">"
				+ UtilString.getHtmlReplaceString(ctx.getText(R.string.dialy).toString()) + ":"
				+ UtilString.getHtmlReplaceString(item.getDialy());
		bfhtm += bfhtmw;
		tv2.setText(changeHtml(bfhtmw));
		bfhtm += AIDA;
		
		bfhtmw = "<img src=\"blue_dot\">"
				+ UtilString.getHtmlReplaceString(ctx.getText(R.string.sleepingtime).toString()) + ":"
				+ item.getSleepingtime();
		bfhtm += bfhtmw;
		tv3.setText(changeHtml(bfhtmw));
		bfhtm += AIDA;
		
		bfhtmw = "<img src=\"pink_dot\">"
				+ UtilString.getHtmlReplaceString(ctx.getText(R.string.bentu).toString()) + ":";
				// "Y" adds the ari text and "N" adds the nasi text; any other value leaves the
				// label with only its colon.
				if (item.getBentu().equals("Y")) {
					bfhtmw = bfhtmw
							+ UtilString.getHtmlReplaceString(ctx.getText(R.string.ari).toString());
				} else
					if (item.getBentu().equals("N")) {
						bfhtmw = bfhtmw
								+ UtilString.getHtmlReplaceString(ctx.getText(R.string.nasi).toString());
				}
				
		bfhtm += bfhtmw;
		tv4.setText(changeHtml(bfhtmw));
		bfhtm += AIDA;
		
		// ["からだ"の状態]
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.weight).toString()) + ":"
		+ UtilEtc.getCalcLocateString(item.getWeight()) + FuncApp.mUnitofweight_name;
		// Both branches add the pink dot. A second weight is added only when it is non-empty,
		// after two non-breaking spaces and with the same unit, giving "label:first unit  second
		// unit".
		if(!item.getWeight2().equals("")) {
			bfhtmw = "<img src=\"pink_dot\">" + bfhtmw;
			bfhtmw = bfhtmw + SP + SP + UtilEtc.getCalcLocateString(item.getWeight2()) + FuncApp.mUnitofweight_name;
		} else {
			bfhtmw = "<img src=\"pink_dot\">" + bfhtmw;
		}
		tv5.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;
		bfhtm += AIDA;

		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.bodyfatper).toString()) + ":"
				+ UtilEtc.getCalcLocateString(item.getBodyfatper()) + FuncApp.mUnitofbodyfatper_name;
		// Same layout as the weight row: a blue dot, then a second body-fat value with its unit
		// only when getBodyfatper2 is non-empty.
		if(!item.getBodyfatper2().equals("")) {
			bfhtmw = "<img src=\"blue_dot\">" + bfhtmw;
			bfhtmw = bfhtmw + SP + SP + UtilEtc.getCalcLocateString(item.getBodyfatper2()) + FuncApp.mUnitofbodyfatper_name;
		} else {
			bfhtmw = "<img src=\"blue_dot\">" + bfhtmw;
		}
		tv6.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;
		
		bfhtm += AIDA;

		// [体温]
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.temperature).toString()) + ":";
		// An empty temperature shows only the label and colon; no unit is added in either case.
		if (!item.getTaion().equals("")) {
			bfhtmw = "<img src=\"blue_dot\">" + bfhtmw 
			        + UtilEtc.getCalcLocateString(item.getTaion());
		} else {
			bfhtmw = "<img src=\"blue_dot\">" + bfhtmw;
		}
		tv7.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;
		
		bfhtm += AIDA;

		// [血圧]
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.ketuatu).toString()) + ":"
				           + item.getKetuatu1()
				           + "/"
				           + item.getKetuatu2();
		if(!item.getKetuatu21().equals("")) {
			bfhtmw = "<img src=\"pink_dot\">" + bfhtmw;
			bfhtmw = bfhtmw + SP + SP + item.getKetuatu21()
	           + "/"
	           + item.getKetuatu22();
		} else {
			bfhtmw = "<img src=\"pink_dot\">" + bfhtmw;
		}
		tv8.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;

		bfhtm += AIDA;

		// [食事]
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.eating).toString()) + ":";
				// Same rule as the bentu row: "Y" gives ari, "N" gives nasi, and anything else
				// shows no value.
				if (item.getEating().equals("Y")) {
					bfhtmw = bfhtmw
							+ UtilString.getHtmlReplaceString(ctx.getText(R.string.ari).toString());
				} else
					if (item.getEating().equals("N")) {
						bfhtmw = bfhtmw
								+ UtilString.getHtmlReplaceString(ctx.getText(R.string.nasi).toString());
				}
		bfhtmw = "<img src=\"pink_dot\">" + bfhtmw;
		tv9.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;

		bfhtm += AIDA;
		
		// [気分]
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.condition).toString()) + ":";
				// Values "1" to "4" pick drawables smile1 to smile4; any other value shows no
				// icon. In this row's own TextView, changeHtml draws the icon at its intrinsic
				// size.
				if (item.getCondition().equals("1")) {
					bfhtmw = bfhtmw
							+ "<img src=\"smile1\">";
				} else
					if (item.getCondition().equals("2")) {
						bfhtmw = bfhtmw
								+ "<img src=\"smile2\">";
					} else
						if (item.getCondition().equals("3")) {
							bfhtmw = bfhtmw
									+ "<img src=\"smile3\">";
						} else
							if (item.getCondition().equals("4")) {
								bfhtmw = bfhtmw
										+ "<img src=\"smile4\">";
						}
		bfhtmw = "<img src=\"blue_dot\">" + bfhtmw;
		tv10.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;

		bfhtm += AIDA;

		// つわり/胎動
		if (item.getTuwari().equals("Y")) {
			bfhtmw = "<img src=\"blue_dot\">"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.tuwari).toString()) + ":"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.ari).toString());
		} else
			bfhtmw = "<img src=\"blue_dot\">"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.tuwari).toString()) + ":"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.nasi).toString());

		tv11.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;

		bfhtm += AIDA;

		if (item.getTaidou().equals("Y")) {
			bfhtmw = "<img src=\"pink_dot\">"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.taidou).toString()) + ":"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.ari).toString());
		} else
			bfhtmw = "<img src=\"pink_dot\">"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.taidou).toString()) + ":"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.nasi).toString());

		tv12.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;

		bfhtm += AIDA;

		// おなかはり/むくみ
		if (item.getOnakahari().equals("Y")) {
			bfhtmw = "<img src=\"pink_dot\">"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.onakahari).toString()) + ":"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.ari).toString());
		} else
			bfhtmw = "<img src=\"pink_dot\">"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.onakahari).toString()) + ":"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.nasi).toString());

		tv13.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;

		bfhtm += AIDA;

		if (item.getMukumi().equals("Y")) {
			bfhtmw = "<img src=\"blue_dot\">"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.mukumi).toString()) + ":"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.ari).toString());
		} else
			bfhtmw = "<img src=\"blue_dot\">"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.mukumi).toString()) + ":"	+ UtilString.getHtmlReplaceString(ctx.getText(R.string.nasi).toString());

		tv14.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;

		bfhtm += AIDA;

		// Meal fields are free text, so each value is escaped before it goes into the HTML.
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.meat).toString()) + ":"  + UtilString.getHtmlReplaceString(item.getMeat());
		bfhtmw = "<img src=\"blue_dot\">" + bfhtmw;
		tv16.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;

		bfhtm += AIDA;
		
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.keat).toString()) + ":"  + UtilString.getHtmlReplaceString(item.getKeat());
		bfhtmw = "<img src=\"pink_dot\">" + bfhtmw;
		tv18.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;
		
		bfhtm += AIDA;
		
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.leat).toString()) + ":" + UtilString.getHtmlReplaceString(item.getLeat());
		bfhtmw = "<img src=\"blue_dot\">" + bfhtmw;
		tv19.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;
		
		bfhtm += AIDA;
		
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.keat).toString()) + ":" + UtilString.getHtmlReplaceString(item.getKeat2());
		bfhtmw = "<img src=\"pink_dot\">" + bfhtmw;
		tv20.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;
		
		bfhtm += AIDA;
		
		bfhtmw = UtilString.getHtmlReplaceString(ctx.getText(R.string.deat).toString()) + ":"  + UtilString.getHtmlReplaceString(item.getDeat());
		bfhtmw = "<img src=\"blue_dot\">" + bfhtmw;
		tv21.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;
		
		bfhtm += AIDA;
		

		// memo
		bfhtmw = "<img src=\"pink_dot\">" + UtilString.getHtmlReplaceString(ctx.getText(R.string.content) + ":" + item.getContent());
		tv.setText(changeHtml(bfhtmw));
		bfhtm += bfhtmw;
		
		
		bfhtm += AIDA;

		// Each img src is looked up as a drawable name in the app package. Smile icons get fixed
		// bounds of 70 by 70 pixels, and every other image keeps its intrinsic size.
		return Html.fromHtml(bfhtm, new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				int id = ctx.getResources().getIdentifier(source, "drawable",
						ctx.getPackageName());
				Drawable d = ctx.getResources().getDrawable(id);
				// 気分アイコンは固定サイズで表示する
				if (source.indexOf("smile") >= 0) {
					d.setBounds(0, 0, 70, 70);

				} else {
					d = ctx.getResources().getDrawable(id);
					d.setBounds(0, 0, d.getIntrinsicWidth(), d
							.getIntrinsicHeight());

				}
				return d;

			}
		}, null);

	}

	/**
	 * Parses one row's HTML. Each img src is looked up as a drawable name in the app package and
	 * given bounds equal to its intrinsic size, since a drawable whose bounds are empty draws
	 * nothing.
	 */
	private CharSequence changeHtml(final String text) {
		return Html.fromHtml(text, new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				int id = ctx.getResources().getIdentifier(source, "drawable",
						ctx.getPackageName());
				Drawable d = ctx.getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null);
	}
}
