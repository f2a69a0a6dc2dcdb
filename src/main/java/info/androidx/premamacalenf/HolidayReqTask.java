/*
 * Fetches holiday data off the UI thread for a stored date range. doInBackground calls
 * FuncApp.getHolidayGoogle with that range. onPostExecute then passes the returned string, with
 * the same range, to getHolidayGoogleSub on the UI thread. The values passed to execute are
 * ignored.
 */
package info.androidx.premamacalenf;

import android.content.Context;
import android.os.AsyncTask;

/**
 * http通信タスク
 */
public class HolidayReqTask extends AsyncTask<String, Integer, String> {
    public final static String TAG="HttpReqTask";

    private FuncApp mFuncApp;
    /** コンテキスト */
    private Context mContext;
    private String  mStartDay;
    private String  mEndDay;

    protected void onPreExecute () {
    }

    /**
     * @param context コンテキスト
     * @param startday 開始日
     * @param endday 終了日
     */
    public HolidayReqTask(Context context ,String startday,String endday) {
        mContext = context;
        mStartDay = startday;
		mEndDay = endday;
        // One FuncApp instance serves both the fetch and the processing step.
        mFuncApp = new FuncApp();
    }

	@Override
    protected String doInBackground(String... params) {
		return (getOperations());
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(String parser) {
		mFuncApp.getHolidayGoogleSub(mContext,mStartDay,mEndDay,parser);
    }

    /**
     * http通信を行います。
     * @return 取得結果。失敗時は空文字列
     */
    private String getOperations() {
        String result = "";
        try {
			result = mFuncApp.getHolidayGoogle(mContext,mStartDay,mEndDay);
        } catch (Exception e) {
            // On any exception the result stays "", so onPostExecute always receives a string,
            // never null from here.
            e.printStackTrace();
        }

        return result;
    }

}
