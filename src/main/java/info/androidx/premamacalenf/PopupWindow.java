/*
 * A drop-down popup that shows a text label with a close button and a details button. setRowid
 * stores a row id and hides the details button when the id is zero or below; if setRowid is never
 * called, the button stays visible. Pressing details closes this popup and opens PopupWindowSyosai
 * for the same row id.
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

import info.androidx.premamacalenf.util.UtilEtc;

/**
 * Subclasses the platform PopupWindow under the same simple name, so this package's references to
 * PopupWindow mean this class.
 */
public class PopupWindow extends android.widget.PopupWindow{
    Context ctx;
    View popupView;
    TextView lblText;
    Button btnDismiss;
    private long mRowid;
	
    Button mBtnSyosai;
	
    public PopupWindow(Context context){
        super(context);
		
        ctx=context;
        popupView = LayoutInflater.from(context).inflate(R.layout.popup, null);
        setContentView(popupView);		
        btnDismiss=(Button)popupView.findViewById(R.id.btn_dismiss);
        lblText=(TextView)popupView.findViewById(R.id.TextviewMemo);
		
        mBtnSyosai = (Button)popupView.findViewById(R.id.btnSyosai);
        mBtnSyosai.setOnClickListener(syosaiClickListener);
        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);
        // A background drawable is set so that, with outside touches enabled, touching outside the
        // popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
		
        btnDismiss.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
                dismiss();
            }
        });
    }
	
    public void setRowid(long rowid){
        mRowid = rowid;
        //行IDがないときは詳細ボタンを隠す
        if(mRowid<=0){
            mBtnSyosai.setVisibility(View.GONE);
        }
    }
	
    public void setLabel(String text){
        lblText.setText(text);
    }
	
    public void show(View anchor, int xOffset, int yOffset){
        showAsDropDown(anchor, xOffset, yOffset);
    }
	
    private View.OnClickListener syosaiClickListener = new OnClickListener(){
        public void onClick(View view) {
            // ctx must be an Activity, because the cast below needs its window to anchor the
            // details popup.
            UtilEtc.exeVibrator(ctx, FuncApp.mIsVibrate);
            //ポップアップを消す
            dismiss();
            //詳細を表示する
            PopupWindowSyosai pop = new PopupWindowSyosai(ctx);
            pop.setRowid(mRowid);
            // このポップアップは閉じたので、そのボタンではなく画面のビューを位置決めに渡す
            pop.show(((android.app.Activity) ctx).getWindow().getDecorView(), 0, 0);
        }
    };
	
}
