/*
 * Shows Premama records as list rows of date and title. It keeps the list it was given and
 * overrides count, lookup, get and removal to work on that list directly. Lookup and removal match
 * items by rowid rather than by object identity. The constructor also reads display size, the
 * 24-hour preference and bitmap decode options, and creates DAOs, but getView uses only the
 * inflater and the list.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetailDao;

import java.io.File;
import java.util.List;

 /**
 * Premamaのリストを表示するアダプタ
 */
public class MainListAdapter extends ArrayAdapter<Premama> {

    private File file;
    private ImageView imageviewEdit;
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_CATEGORI = "KEY_CATEGORI";
	private LayoutInflater inflater = null;
	private List<Premama> items = null;
	private Premama item;
	private Bitmap mBitmap;
	private String strSmallPic;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private PremamaDao mPremamaDao = null;
    private PremamaDetailDao mPremamaDetailDao;
    private String mMode;
	private Configuration mConfig;
    private Context mcontext;
    private boolean mIs24Hours;
    private SharedPreferences sharedPreferences;	//ユーザ設定情報アクセス

    //ビットマップのオプション(画像サイズ縮小用)
    private BitmapFactory.Options mBmOp;

    //ACTIVITYから呼ばれた時の戻り値用定数
    public final static int ACTIVITY_EDIT = 0;

    /**
     * コンストラクタ
     *
     * @param context
     *            アプリケーションコンテキスト
     * @param textViewResourceId
     *            テキストビューのリソースID
     * @param items
     *            アイテム
     */
    public MainListAdapter(final Context context, final int textViewResourceId,
            final List<Premama> items) {
        // context must be an Activity, because it is cast to one to reach the WindowManager; any
        // other Context throws ClassCastException.
        super(context, textViewResourceId, items);
        this.mcontext= context;

        // ディスプレイからセットサイズを取得する。
        final WindowManager win = ((Activity) context).getWindowManager();
        final Display disp = win.getDefaultDisplay();
		mviewWidth = disp.getWidth();		// ディスプレイの幅
		mviewHeight = disp.getHeight();    // ディスプレイの高さ

		mConfig = context.getResources().getConfiguration();
		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);		//ユーザ設定情報アクセス
		// Defaults to 24-hour display when the preference was never set.
		mIs24Hours = this.sharedPreferences.getBoolean("time24_key",true);

        //ビットマップ設定
        mBmOp = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and height, a quarter of the pixels; RGB_565
        // uses two bytes per pixel.
        mBmOp.inSampleSize = 2;
        mBmOp.inPurgeable = true;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

        this.mPremamaDao = new PremamaDao(context);
        this.mPremamaDetailDao = new PremamaDetailDao(context);

		// This is the same list object that ArrayAdapter holds, so changes made through this field
		// are also seen by the superclass.
		this.items = items;
		inflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 行のビューを返す
     */
    @Override
    public View getView(final int position, final View convertView,final ViewGroup parent) {
        // ビューを受け取る
        View view = convertView;
        // 受け取ったビューがnullなら新しくビューを生成
        if (view == null) {
            // Inflated with no parent, so the row layout's own layout_* attributes on its root are
            // not applied.
            view = inflater.inflate(R.layout.mainlist_row, null);
        }

		// The row's item is stored in a shared field. Its date and title are bound to the row.
		item = items.get(position);
		((TextView) view.findViewById(R.id.txtHiduke)).setText(item.getHiduke());
		((TextView) view.findViewById(R.id.txtTitle)).setText(item.getTitle());
        return view;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Premama item) {
		for(int i = 0;i<items.size();i++) {
			// Compares rowids with equals, so every listed item needs a non-null rowid. Returns
			// the first index that matches.
			if(items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		// -1 when no item has that rowid.
		return -1;
	}

	@Override
	public void remove(Premama item) {
		for(int i = 0;i<items.size();i++) {
			if(items.get(i).getRowid().equals(item.getRowid())) {
				// Removes only the first item with a matching rowid and refreshes the list; when
				// none matches, nothing changes and no refresh happens.
				items.remove(i); 	//delete
				notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public Premama getItem(int position) {
		return items.get(position);
	}


}
