/*
 * Reads event instances from the device calendar provider and turns them into Premama objects. A
 * static initializer picks the provider authority from the OS release string once, when the class
 * loads. getCalendar first lists the visible calendars' ids, then runs one instance query per
 * calendar over a time window. Each event's id, title, description and location are mapped into a
 * new Premama.
 */
package info.androidx.premamacalenf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GoogleCalendar {
	/**
	 * Public, not final, and set only by the static block. getCalendar builds its URIs from this
	 * field rather than from CONTENT_URI.
	 */
	public static String AUTHORITY;  
	public static final Uri CONTENT_URI; 	
	
	Context mcontext;
    
    static {
		// Release strings shorter than 3 characters ("9", "10".."15") are new versions and keep
		// 2.2, as does a longer string that UtilString.checkNum rejects.
		float version = 2.2F;
		// If UtilString.checkNum accepts the three-character prefix, "4.4.2" becomes 4.4 and
		// "2.1-update1" becomes 2.1.
		String verString = Build.VERSION.RELEASE;
		if (verString.length() >= 3) {
			verString = verString.substring(0, 3);
			if (UtilString.checkNum(verString))	{
				version = Float.valueOf(verString);
			}
		}
		// For example, 2.1 selects "calendar", while 2.2 or higher, or the 2.2 default, selects
		// "com.android.calendar".
		if (version < 2.2) {
			AUTHORITY = "calendar"; //$NON-NLS-1$
		} else {
			AUTHORITY = "com.android.calendar";
		}
		CONTENT_URI = Uri.parse("content://" + AUTHORITY);     

    }	
	
	public GoogleCalendar(Context context) {
		super();
		this.mcontext = context;
	}
	
	/**
	 * Returns events from selected calendars in the window [stime, stime + sumin - 1] ms. A null
	 * stime, a missing READ_CALENDAR grant or a null calendar cursor gives an empty list.
	 */
	public List<Premama> getCalendar(Calendar stime,long sumin) {

		List<Premama> list = new ArrayList<Premama>();
		
		if (stime == null)
			return list;
		// 読む許可(READ_CALENDAR)がなければ予定なし。許可なしの問い合わせは例外で画面が落ちる
		if (mcontext.checkCallingOrSelfPermission(android.Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
			return list;

        ContentResolver cr = mcontext.getContentResolver();

        //カレンダーIDの取得
        Cursor caluresult = cr.query(Uri.parse("content://"+AUTHORITY+"/calendars"), //$NON-NLS-1$ //$NON-NLS-2$
                                  new String[]{"_id","calendar_displayName"}, //$NON-NLS-1$ //$NON-NLS-2$
                                  "visible=1", //$NON-NLS-1$
                                  null, null);
        
        if (caluresult == null)
        	return list;
        
        if (caluresult.moveToFirst()) {
         //カレンダーIDの指定
         String[] CalName = new String[caluresult.getCount()];
         // Ids are copied in cursor order so that the calendar cursor can be closed before any
         // event queries run.
         int[] CalId = new int[caluresult.getCount()]; 
         for (int k=0; k < CalName.length; k++) {
          CalId[k] = caluresult.getInt(0);
          CalName[k] = caluresult.getString(1);
          caluresult.moveToNext();
         } 
         // Closed once the ids are copied. When the cursor has no rows, the else branch closes it
         // instead.
         caluresult.close();
         
         //イベントの取得
         if(CalId.length > 0){         
          Cursor result = null;
          // Results are appended calendar by calendar, so the list is sorted by start only within
          // each calendar.
          for(int i=0; i < CalId.length; i++){
          	//全イベントの参照
             Uri.Builder builder = Uri.parse("content://"+AUTHORITY+"/instances/when").buildUpon(); //$NON-NLS-1$ //$NON-NLS-2$
             //指定日付時刻のイベント取得
             long startMillis = stime.getTimeInMillis();
             // The range is inclusive at both ends: startMillis 1000 with sumin 86400000 covers
             // 1000 to 86400999.
             ContentUris.appendId(builder, startMillis);
             ContentUris.appendId(builder, startMillis+sumin-1L);

             // イベントの検索
             result = cr.query(builder.build(), new String[]{"_id", "title", "begin", "end", "allDay", "displayColor", "hasAlarm", "description", "eventLocation", "customAppUri"},         //$NON-NLS-1$ //$NON-NLS-2$
                       "Calendars._id="+CalId[i],null,     //$NON-NLS-1$
                       "startDay ASC, startMinute ASC"); //$NON-NLS-1$
             // A null cursor skips only this calendar; the others are still queried.
             if (result == null) {
            	 continue;
             }
             
             while(result.moveToNext()){                 
                 Long idLong = result.getLong(0);            //イベントID
                 String event_title = result.getString(1);   //タイトル
                 long sTime =  result.getLong(2);            //開始(日時)
                 long eTime =  result.getLong(3);            //終了(日時)
                 
                 Boolean alldayFlg = Boolean.valueOf(!result.getString(4).equals("0"));           //false = 時間指定,true = 終日   //$NON-NLS-1$
                 Integer color = result.getInt(5);           //カラー
                 Boolean alarmFlg = Boolean.valueOf(!result.getString(6).equals("0"));           //true = アラームあり //$NON-NLS-1$
                 String description = result.getString(7); //説明
                 String location = result.getString(8); //場所
                 String eventUri_str = result.getString(9);  //URI情報
                 // Null description or location becomes empty. A non-empty location is appended
                 // after the line separator, so "Checkup" with "Clinic" gives "Checkup", a line
                 // break, then "Clinic".
                 if (description == null)
                	 description = ""; //$NON-NLS-1$
                 if (location == null)
                	 location = ""; //$NON-NLS-1$
                 
                 if (!location.equals("")) //$NON-NLS-1$
                	 description = description + System.getProperty("line.separator") + location; //$NON-NLS-1$
                 
                 Premama lady = new Premama();
                 // The stored row id is the instance id plus 100000, so id 42 becomes 100042.
                 lady.setRowid(idLong+100000L);
     			 lady.setTitle(event_title);
     			 lady.setContent( description);
     			 list.add(lady);
             }
             // Each per-calendar cursor is closed before the next query opens a new one.
             result.close();
         }} 
        } else {
        	caluresult.close();
        }
        
        return list;
	}
}
