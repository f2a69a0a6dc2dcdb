/*
 * Renders the month list built by PremamaKensinListActivity: groups are date strings and children
 * are Premama records, found by the same group index in the two lists passed to the constructor.
 * Each child row is a single HTML text with inline dot images, which changeHtml turns into styled
 * text. Tapping that text ends the host activity with RESULT_OK and the record's date under
 * KEY_HIDUKE. The adapter only reads the lists; the activity builds a new adapter for each
 * rebuild.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.io.File;
import java.util.ArrayList;

/**
 * BaseExpandableListAdapterクラスを継承したExpandableListViewのカスタムアダプター
 * テキストに画像を含ませる
 */
public class PremamaKensinListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/** リスト グループデータ */
	private ArrayList<String> groups;
	/** リスト 子データ */
	private ArrayList<ArrayList<Premama>> children;
	/** bitmp */
	private BitmapFactory.Options mBmOp;

	private Premama mPremama;

	private PremamaDao mLadyDao;

	private String strSmallPic;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private Bitmap mBitmap;
	private File file;
	/**
	 * Line break placed between the lines of a child row's HTML.
	 */
	public static final String AIDA = "<br>";

	public PremamaKensinListAdapter(Context context, ArrayList<String> groups,
			ArrayList<ArrayList<Premama>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;

		mBmOp = new BitmapFactory.Options();
		// inSampleSize 2 halves width and height (a quarter of the pixels), and RGB_565 uses two
		// bytes per pixel.
		mBmOp.inSampleSize = 2;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

		// context must be an Activity; this cast and the ones in the row click listener throw
		// otherwise.
		Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();

		UtilEtc.setLocalDecimal(context);

		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		mLadyDao = new PremamaDao(context);

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws IndexOutOfBoundsException when either position is out of range for the lists.
		return children.get(groupPosition).get(childPosition);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group.
		return childPosition;

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// 1枝のデータを取得
		mPremama = (Premama) getChild(groupPosition, childPosition);
		// Reuses convertView when the list passes one in, inflating expandrow2 only for a new row.
		View mView = convertView;

		if (mView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(R.layout.expandrow2, null);
		}

		// ウエイトを設定
		String mResult = "";
		// Each line is an img tag whose src is a drawable name resolved in changeHtml, then a
		// label, a colon and the value; weight and bust go through locale formatting and take unit
		// names from FuncApp.
		mResult = mResult + "<img src=\"pink_dot\">";
		mResult = mResult + UtilString.getHtmlReplaceString(context.getText(R.string.weight).toString()) + ":";
		mResult = mResult + UtilEtc.getCalcLocateString(mPremama.getWeight());
		mResult = mResult + FuncApp.mUnitofweight_name+ AIDA;

		// バストを設定
		mResult = mResult + "<img src=\"blue_dot\">";
		mResult = mResult + UtilString.getHtmlReplaceString(context.getText(R.string.bust).toString()) + ":";
		mResult = mResult + UtilEtc.getCalcLocateString(mPremama.getBust());
		mResult = mResult + FuncApp.mUnitofheight_name + AIDA;

		// nsunscreening の日付を設定
		mResult = mResult + "<img src=\"pink_dot\">";
		mResult = mResult + UtilString.getHtmlReplaceString(context.getText(R.string.nsunscreening).toString()) + ":";
		// The nsunscreening date is shown in the local date format.
		mResult = mResult + UtilString.getLocalHiduke(mPremama.getNsunscreening(), context);
		
		mResult = mResult + AIDA;

		// コンテントを設定
		mResult = mResult + "<img src=\"blue_dot\">";
		// Label and content2 go through getHtmlReplaceString together, as one string.
		mResult = mResult + UtilString.getHtmlReplaceString(context.getText(
				R.string.content).toString() + ":" + mPremama.getContent2());

		TextView mTextMemo = (TextView) mView.findViewById(R.id.TextviewMemo);

		mTextMemo.setText(changeHtml(mResult + AIDA));
		
		// リスナーを設定
		mTextMemo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Fetches the record again because mPremama is overwritten by every later
				// getChildView call; the captured final positions tie the listener to this row.
				mPremama = (Premama) getChild(groupPosition, childPosition);

				UtilEtc.exeVibrator(context, FuncApp.mIsVibrate);
				
				Intent intent = new Intent(context, MainActivity.class);
				// The record's date is returned as the activity result, and finishing hands it
				// back to whichever screen started the host.
				intent.putExtra("KEY_HIDUKE", mPremama.getHiduke());

				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();

			}
		});

		return mView;
	}

	// ここでテキストに画像を配置するためのImageGetterを実装しています。
	private CharSequence changeHtml(String str) {
		// Each img src is looked up as a drawable name in this package via getIdentifier, and its
		// bounds are set to its intrinsic size because Html draws nothing with empty bounds. No
		// tag handler is given.
		return Html.fromHtml(str, new Html.ImageGetter() {

			public Drawable getDrawable(String source) {
				int id;

				id = context.getResources()
						.getIdentifier(source, "drawable", context.getPackageName());

				Drawable d = context.getResources().getDrawable(id);

				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

				return d;

			}

		}, null);

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);

	}

	@Override
	public int getGroupCount() {
		return groups.size();

	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		String group = (String) getGroup(groupPosition);
		View mView = convertView;

		if (mView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mView = inflater.inflate(R.layout.expandrow1, null);
		}

		TextView mTextHiduke = (TextView) mView.findViewById(R.id.textHiduke);

		// Group rows show the date string as is.
		mTextHiduke.setText(group);

		return mView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay the same for as long as the given lists do.
		return true;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;

	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

}
