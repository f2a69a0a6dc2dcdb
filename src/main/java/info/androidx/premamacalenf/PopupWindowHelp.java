/*
 * A full-screen help popup with a text label and a close button. mIsFinish starts false and
 * becomes true only when the close button is pressed. Callers can use isFinish to tell that apart
 * from a dismissal by an outside touch.
 */
package info.androidx.premamacalenf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

public class PopupWindowHelp extends android.widget.PopupWindow{
    Context ctx;
    View popupView;
    TextView lblText;
    Button btnDismiss;
    boolean mIsFinish;
	
    public PopupWindowHelp(Context context){
        super(context);
		
        ctx=context;
        mIsFinish= false;
        //------------
        popupView = LayoutInflater.from(context).inflate(R.layout.popuphelp, null);
        setContentView(popupView);		
        btnDismiss=(Button)popupView.findViewById(R.id.btn_dismiss);
        lblText=(TextView)popupView.findViewById(R.id.TextviewMemo);
		
        // FILL_PARENT in both directions makes the popup cover the screen rather than wrapping its
        // content.
        setHeight(LayoutParams.FILL_PARENT);
        setWidth(LayoutParams.FILL_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
		
        btnDismiss.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                // The flag is set before dismiss(), so any dismiss handling already sees
                // isFinish() as true.
                mIsFinish=true;
                dismiss();
            }
        });
    }
	
    public void setLabel(String text){
        lblText.setText(text);
    }
	
    public void show(View anchor, int xOffset, int yOffset){
        showAsDropDown(anchor, xOffset, yOffset);
    }
	
    /**
     * Returns false after an outside-touch dismissal; only the close button sets the flag.
     */
    public boolean isFinish(){
        return mIsFinish;
    }
	
	
}
