/*
 * Shows diary records grouped by date in a two-level ExpandableListView: each group row is a date
 * string, and each child row shows one Premama record. The groups and children lists are parallel,
 * so children.get(g) holds the records for groups.get(g). getChildView builds one small HTML line
 * per record field and renders it through changeHtml, which loads the img tags from drawable
 * resources. Tapping any text in a child row calls clickText, which returns that record's date to
 * the caller as the Activity result and finishes the Activity, so the context must be an Activity.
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
import java.util.Calendar;

/**
 * 日付ごとにグループ化した記録を表示する2階層のリスト用Adapter
 */
public class PremamaMonthListAdapter extends BaseExpandableListAdapter {

	/**
	 * Group titles; getGroupView reads digits at fixed offsets 0–4, 5–7 and 8–10, so each title
	 * must at least follow a yyyy-mm-dd layout.
	 */
	private ArrayList<String> groups;
    /**
     * Parallel to groups: the inner list at index g holds the child records of group g, and the
     * two lists' indexes must stay aligned.
     */
    private ArrayList<ArrayList<Premama>> children;
    private Context context;
    
    /**
     * Shared by getChildView and clickText and overwritten on every call, so it only holds the
     * record most recently rendered or clicked.
     */
    private Premama mPremama;
    private PremamaDao mLadyDao;
    private String strSmallPic;
    private File file;
    private BitmapFactory.Options mBmOp;
    private Bitmap mBitmap;

	private int mviewWidth=0;
	private int mviewHeight=0;
	
	/**
	 * Reused for every weekday lookup and reassigned from toCalendar's return, so each group row
	 * does not allocate a new Calendar.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	
    /**
     * The context is cast to Activity here and again in clickText, so passing a plain Context
     * throws ClassCastException.
     */
    public PremamaMonthListAdapter(Context context, ArrayList<String> groups,
            ArrayList<ArrayList<Premama>> children )
    {       
    	this.context      = context;
        this.groups     =  groups;
        this.children =  children;
        
        // 画像用のオプション
        mBmOp = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels, and
        // RGB_565 uses 2 bytes per pixel instead of 4.
        mBmOp.inSampleSize = 2;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;      
        
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
    	mviewWidth  = display.getWidth();
    	mviewHeight = display.getHeight();
        mLadyDao = new PremamaDao(context);
    }

    /**
     * Childを取得
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) 
    {
        // Indexes straight into the nested lists, so an out-of-range group or child position
        // throws IndexOutOfBoundsException.
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * ChildのIDを取得
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the index within the group, so child 0 of every group has id 0.
        return childPosition;
    }

    /**
     * Childのビューを取得
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) 
    {
    	// convertView is a recycled row from the list, or null; a new row is inflated only when
    	// nothing can be reused.
    	View view = convertView;
    	
        mPremama = (Premama) getChild(groupPosition, childPosition);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.expandmonthrow, null); 
        }
        
		// Listeners are set again on every call, so a recycled row does not keep the positions of
		// the record it showed before. Each listener captures this call's final positions.
		TextView textMemo      = (TextView) view.findViewById(R.id.TextviewMemo);
		textMemo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickText(groupPosition,childPosition);
			}
		});
		   
		TextView textDialy     = (TextView) view.findViewById(R.id.TextviewDialy);
		textDialy.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});

		TextView textMemo11    = (TextView) view.findViewById(R.id.TextviewMemo11);
		textMemo11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo12    = (TextView) view.findViewById(R.id.TextviewMemo12);
		textMemo12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo21    = (TextView) view.findViewById(R.id.TextviewMemo21);
		textMemo21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickText(groupPosition,childPosition);
			}
		});

		TextView textMemo22    = (TextView) view.findViewById(R.id.TextviewMemo22);
		textMemo22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickText(groupPosition,childPosition);
			}
		});
 
		TextView textMemo31    = (TextView) view.findViewById(R.id.TextviewMemo31);
		textMemo31.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo32    = (TextView) view.findViewById(R.id.TextviewMemo32);
		textMemo32.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo41    = (TextView) view.findViewById(R.id.TextviewMemo41);
		textMemo41.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo42    = (TextView) view.findViewById(R.id.TextviewMemo42);
		textMemo42.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo51    = (TextView) view.findViewById(R.id.TextviewMemo51);
		textMemo51.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo52    = (TextView) view.findViewById(R.id.TextviewMemo52);
		textMemo52.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo61    = (TextView) view.findViewById(R.id.TextviewMemo61);
		textMemo61.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo62    = (TextView) view.findViewById(R.id.TextviewMemo62);
		textMemo62.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo6     = (TextView) view.findViewById(R.id.TextviewMemo6);
		textMemo6.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo7     = (TextView) view.findViewById(R.id.TextviewMemo7);
		textMemo7.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo8     = (TextView) view.findViewById(R.id.TextviewMemo8);
		textMemo8.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo9     = (TextView) view.findViewById(R.id.TextviewMemo9);
		textMemo9.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});
		TextView textMemo10					= (TextView) view.findViewById(R.id.TextviewMemo10);
		textMemo10.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickText(groupPosition,childPosition);
			}
		});

		// strWork holds "label:value" for the current field, strLine is that field with its
		// leading dot image (the text set on one TextView), and strWork2 collects the lines joined
		// by AIDA.
		String strWork="";
		String strWork2= "";
		// 各TextViewには1項目分だけをセットする
		String strLine= "";
		
		//５．今日の記録
		strWork = UtilString.getHtmlReplaceString(context.getText( R.string.dialy).toString()) +
		":" + UtilString.getHtmlReplaceString(mPremama.getDialy()) ; 
		// At this point strWork2 is just the dot plus the diary text, so textDialy shows only the
		// diary line.
		strWork2= "<img src=\"pink_dot\">" +strWork;
		textDialy.setText(changeHtml(strWork2));

		strWork2=strWork2+AIDA;
		//(１２）睡眠時間
		strWork = UtilString.getHtmlReplaceString(context.getText( R.string.sleepingtime).toString()) +
				":" + mPremama.getSleepingtime() ; 
		strLine="<img src=\"blue_dot\">" +strWork;
		strWork2=strWork2+strLine;
		textMemo11.setText(changeHtml(strLine));

		strWork2= strWork2+AIDA;

		//便通　在り/無し
		strWork = UtilString.getHtmlReplaceString(context.getText( R.string.bentu).toString()) +":";
		// "Y" shows the ari string and "N" the nasi string; any other value leaves only the label
		// and colon.
		if ( mPremama.getBentu().equals("Y")) {
			strWork = strWork  + UtilString.getHtmlReplaceString(context.getText(R.string.ari).toString()); 
		}else if (mPremama.getBentu().equals("N")) {
			strWork = strWork  + UtilString.getHtmlReplaceString(context.getText(R.string.nasi).toString()); 
		}

		strLine="<img src=\"pink_dot\">" +strWork;
		strWork2=strWork2+strLine;
		textMemo12.setText(changeHtml(strLine));

		strWork2= strWork2+AIDA;

		//４．ウエイト
	    //２つ目のウェイト
	    String strweight2="";
	    // A second weight is added only when it is non-empty, after two non-breaking spaces. For
	    // weight "50" and weight2 "51" the line reads label:50<unit>&nbsp;&nbsp;51<unit>, each
	    // number formatted by getCalcLocateString.
	    if(!mPremama.getWeight2().equals("")) 
	    	strweight2=SP + SP +UtilEtc.getCalcLocateString(mPremama.getWeight2()) 
				+ FuncApp.mUnitofweight_name ;

		strWork = UtilString.getHtmlReplaceString(context.getText( R.string.weight).toString()) +
		":" + UtilEtc.getCalcLocateString(mPremama.getWeight()) 
				+ FuncApp.mUnitofweight_name + strweight2 ; 

		strLine="<img src=\"pink_dot\">" +strWork;
		strWork2=strWork2+strLine;
		textMemo21.setText(changeHtml(strLine));

		strWork2= strWork2+AIDA;

        //体脂肪
	    //２つ目の体脂肪
	    String strbodyfatper2="";
	    // Same pattern as the second weight: the second body-fat value and its unit follow two
	    // non-breaking spaces only when that value is non-empty.
	    if(!mPremama.getBodyfatper2().equals("")) 
	    	strbodyfatper2=SP + SP +UtilEtc.getCalcLocateString(mPremama.getBodyfatper2()) 
	    		+ FuncApp.mUnitofbodyfatper_name ;

		strWork = UtilString.getHtmlReplaceString(context.getText( R.string.bodyfatper).toString()) +
		":" + UtilEtc.getCalcLocateString(mPremama.getBodyfatper()) 
				+ FuncApp.mUnitofbodyfatper_name + strbodyfatper2  ; 

		strLine="<img src=\"blue_dot\">" +strWork;
		strWork2=strWork2+strLine;
		textMemo22.setText(changeHtml(strLine));

		strWork2= strWork2+AIDA;
     
        //７．体温
		strWork =UtilString.getHtmlReplaceString(context.getText( R.string.temperature).toString()) + ":"; 
		// An empty temperature shows only the label and colon; no unit is appended.
		if ( !mPremama.getTaion().equals("")){
			strWork = strWork +  UtilEtc.getCalcLocateString(mPremama.getTaion());
		}
		strLine="<img src=\"blue_dot\">" +strWork;
		strWork2=strWork2+strLine;
		textMemo31.setText(changeHtml(strLine));

		strWork2= strWork2+AIDA;
        
		//８．血圧
		strWork=UtilString.getHtmlReplaceString(context.getText( R.string.ketuatu).toString())+":" +
			mPremama.getKetuatu1() + "/" + 
			mPremama.getKetuatu2() ;
		
	    //２回目
	    String str21="";
	    if(!mPremama.getKetuatu21().equals("")){
	    	str21= SP + SP +mPremama.getKetuatu21() + "/" + mPremama.getKetuatu22();
	    }
	    strWork=strWork+ str21;

		strLine="<img src=\"pink_dot\">" +strWork;
		strWork2=strWork2+strLine;
		textMemo32.setText(changeHtml(strLine));

		strWork2= strWork2+AIDA;

		//10.食欲
		strWork=UtilString.getHtmlReplaceString(context.getText( R.string.eating).toString())+":" ;
		// Same Y/N rule as bentu: other values show the label alone.
		if ( mPremama.getEating().equals("Y")) {
			strWork = strWork +  UtilString.getHtmlReplaceString(context.getText( R.string.ari).toString()) ; 
		}else if (mPremama.getEating().equals("N")) {
			strWork = strWork + UtilString.getHtmlReplaceString(context.getText( R.string.nasi).toString()) ; 
		}

		strLine="<img src=\"pink_dot\">" +strWork;
		strWork2=strWork2+strLine;
		textMemo41.setText(changeHtml(strLine));

		strWork2= strWork2+AIDA;

        //11.体調
		strWork=UtilString.getHtmlReplaceString(context.getText( R.string.condition).toString()) + ":";
		// Condition codes "1" to "4" pick face1_on to face4_on; any other code shows no face
		// image.
		if ( mPremama.getCondition().equals( "1")) {
			strWork = strWork + "<img src=\"face1_on\">" ; 
		}else if ( mPremama.getCondition().equals("2")) {
			strWork = strWork + "<img src=\"face2_on\">" ; 
		}else if ( mPremama.getCondition().equals("3")) {
			strWork = strWork + "<img src=\"face3_on\">" ; 
		}else if ( mPremama.getCondition().equals("4")) {
			strWork = strWork + "<img src=\"face4_on\">" ; 
		}

		strLine="<img src=\"blue_dot\">" +strWork;
		strWork2=strWork2+strLine;
		textMemo42.setText(changeHtml(strLine));

		strWork2= strWork2+AIDA;

		//13.つわり　在り/無し
		if ( mPremama.getTuwari().equals("Y")) {
			strLine="<img src=\"blue_dot\">" +  
			UtilString.getHtmlReplaceString(context.getText( R.string.tuwari).toString()) + ":" +
			UtilString.getHtmlReplaceString(context.getText( R.string.ari).toString() ); 
        }else{
			strLine="<img src=\"blue_dot\">" + 
			UtilString.getHtmlReplaceString(context.getText( R.string.tuwari).toString()) + ":" +
			UtilString.getHtmlReplaceString(context.getText( R.string.nasi).toString()) ;			
        }
		strWork2=strWork2+strLine;
		textMemo51.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

		//14.胎動　在り/無し
		if ( mPremama.getTaidou().equals("Y")) {
			strLine="<img src=\"pink_dot\">" + 
			UtilString.getHtmlReplaceString(context.getText( R.string.taidou).toString()) + ":" +
			UtilString.getHtmlReplaceString(context.getText( R.string.ari).toString() ); 
        }else{
			strLine="<img src=\"pink_dot\">" + 
			UtilString.getHtmlReplaceString(context.getText( R.string.taidou).toString()) + ":" +
			UtilString.getHtmlReplaceString(context.getText( R.string.nasi).toString()) ;			
        }
		strWork2=strWork2+strLine;

		textMemo52.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

		//15.お腹の張り　在り/無し
		if ( mPremama.getOnakahari().equals("Y")) {
			strLine="<img src=\"pink_dot\">" + 
			UtilString.getHtmlReplaceString(context.getText( R.string.onakahari).toString()) + ":" +
			UtilString.getHtmlReplaceString(context.getText( R.string.ari).toString()); 
        }else{
			strLine="<img src=\"pink_dot\">" + 
			UtilString.getHtmlReplaceString(context.getText( R.string.onakahari).toString()) + ":" +
			UtilString.getHtmlReplaceString(context.getText( R.string.nasi).toString()); 			
        }
		strWork2=strWork2+strLine;

		textMemo61.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

		//16.むくみ　在り/無し
		if ( mPremama.getMukumi().equals("Y")) {
			strLine="<img src=\"blue_dot\">" + 
			UtilString.getHtmlReplaceString(context.getText( R.string.mukumi).toString()) + ":" +
			UtilString.getHtmlReplaceString(context.getText( R.string.ari).toString()); 
        }else{
			strLine="<img src=\"blue_dot\">" + 
			UtilString.getHtmlReplaceString(context.getText( R.string.mukumi).toString()) + ":" +
			UtilString.getHtmlReplaceString(context.getText( R.string.nasi).toString()); 			
        }
		strWork2=strWork2+strLine;

		textMemo62.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

        // The free-text fields from here on escape both the label and the stored value before they
        // are embedded in HTML.
        strLine="<img src=\"blue_dot\">" + 
				UtilString.getHtmlReplaceString(context.getText( R.string.meat).toString()) + ":" + UtilString.getHtmlReplaceString(mPremama.getMeat());
		strWork2=strWork2+strLine;
		textMemo6.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

        strLine="<img src=\"pink_dot\">" + 
				UtilString.getHtmlReplaceString(context.getText( R.string.keat).toString()) + ":" + UtilString.getHtmlReplaceString(mPremama.getKeat());		
		strWork2=strWork2+strLine;
		textMemo7.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

        strLine="<img src=\"blue_dot\">" + 
				UtilString.getHtmlReplaceString( context.getText( R.string.leat).toString()) + ":" + UtilString.getHtmlReplaceString(mPremama.getLeat());
		strWork2=strWork2+strLine;
		textMemo8.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

        // This line reuses the keat label but shows the getKeat2 value, so two lines carry the
        // same label.
        strLine="<img src=\"pink_dot\">" + 
				UtilString.getHtmlReplaceString(context.getText( R.string.keat).toString()) + ":" + UtilString.getHtmlReplaceString(mPremama.getKeat2());
		strWork2=strWork2+strLine;
		textMemo9.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

        strLine="<img src=\"blue_dot\">" + 
				UtilString.getHtmlReplaceString(context.getText( R.string.deat).toString()) + ":" + UtilString.getHtmlReplaceString(mPremama.getDeat());
		strWork2=strWork2+strLine;
		textMemo10.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;

        strLine="<img src=\"pink_dot\">" + 
				UtilString.getHtmlReplaceString(context.getText( R.string.content)+":"+ mPremama.getContent());
		strWork2=strWork2+strLine;
		textMemo.setText(changeHtml(strLine));
		strWork2=strWork2+AIDA;
		
		return view;
    }  

	/***
	 * html内の画像のパス名をリソースから取得して
	 * resourceのdrawableのImageを使用します。
	 */
	private CharSequence changeHtml(String str) {
		// Html.fromHtml calls the ImageGetter once for each img tag. The null TagHandler means
		// tags Html does not know are not handled by a custom handler.
		return Html.fromHtml(str, new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				// The src text is treated as a drawable resource name in this app's package; if no
				// resource has that name, getIdentifier returns 0 and getDrawable then throws
				// Resources.NotFoundException.
				int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
				Drawable d = context.getResources().getDrawable(id);
				// Without bounds the Drawable has an empty rectangle and the image does not show,
				// so it is sized to its intrinsic width and height.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null);		
	}	
	
	/**
	 * The record is looked up again from the clicked positions because mPremama may have been
	 * overwritten by later rows rendered after this one.
	 */
	private void  clickText(int groupPosition,int childPosition){
		
		mPremama = (Premama) getChild(groupPosition, childPosition);
		// Vibrates only as far as the FuncApp.mIsVibrate setting allows inside
		// UtilEtc.exeVibrator.
		UtilEtc.exeVibrator(context,FuncApp.mIsVibrate);
		
		// The Intent only carries the KEY_HIDUKE date back to the Activity that started this one;
		// naming MainActivity does not launch it here.
		Intent intent = new Intent(context,MainActivity.class);
		// setResult must come before finish, or the caller does not receive the date.
		intent.putExtra("KEY_HIDUKE",mPremama.getHiduke()); // 日付をIntentに詰めて実行
		((Activity)context).setResult(Activity.RESULT_OK,intent);
		((Activity)context).finish();
	}
	
    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of records under the group; an out-of-range group position throws
        // IndexOutOfBoundsException.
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
        // The group id is the group's position.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        String title = (String) getGroup(groupPosition);
        // Group rows are recycled the same way as child rows; expandrow1 is inflated only when no
        // view is passed in.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.expandrow1, null);
        }

        TextView textHiduke = (TextView) view.findViewById(R.id.textHiduke);

    	//TextView = "yyyy-mm-dd(曜日)"の形になるようにセット
		int y = Integer.parseInt((title.substring(0,  4)));
		int m = Integer.parseInt((title.substring(5,  7))); 
		int d = Integer.parseInt((title.substring(8,  10)));
		mTmpcal=UtilString.toCalendar(y, m, d, mTmpcal);	
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week - 1 maps it to index 0–6 of
		// WEEKNANME; a Wednesday, which is 4, uses index 3.
		int week= mTmpcal.get( Calendar.DAY_OF_WEEK);	
		textHiduke.setText(title + "(" +  context.getText(ConstApp.WEEKNANME[(week - 1)])+ ")");
		
        return view;
    }
    
    @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take selection and clicks from the list.
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every item is reported as enabled, so the list draws no disabled rows or separators
		// differently.
		return true;
	}

	@Override
	public boolean hasStableIds() {
		// Reports stable ids, though getGroupId and getChildId return positions.
		return true;
	}
    
    /**
     * HTML line break placed between the field lines collected in strWork2.
     */
    public final static String AIDA = "<br>";		
    /**
     * HTML non-breaking space; two of them separate a first and a second measurement on one line.
     */
    public final static String SP = "&nbsp;";		
  
}
