/*
 * Shows a title-less confirmation dialog built from the submittext layout, with two buttons and
 * two text views sized to a pixel font size the caller passes in. Every button click is forwarded
 * to a listener supplied by the caller, which decides what the click means.
 */
package com.example.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class MyDialog extends Dialog implements android.view.View.OnClickListener{

	private Button submittext,timego;
	private TextView showcount,youshure;
    private Context context;
    private LeaveMyDialogListener listener;
    private int lostcount,allcount;
    int ztsize;
    
	public MyDialog(Context context) {
		super(context);
		this.context=context;
	}
	
    public MyDialog(Context context, int allcount, int lostcount, int ztsize,LeaveMyDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.allcount = allcount;
        this.lostcount = lostcount;
        this.ztsize=ztsize;
        
    }
 
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.submittext);  
        
        submittext=(Button)findViewById(R.id.submittext);
        timego=(Button)findViewById(R.id.timego);
        showcount=(TextView)findViewById(R.id.showcount);
        youshure=(TextView)findViewById(R.id.youshure);
        
        showcount.setText("");
        // ztsize is applied as raw pixels, not sp, so callers pass a value already scaled to the
        // screen.
        showcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
        youshure.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
        
        submittext.setOnClickListener(this);
        timego.setOnClickListener(this);
        
    } 
    
    @Override  
    public void onClick(View v) {
    	// The listener receives the clicked view itself and must tell the two buttons apart from
    	// it.
    	listener.onClick(v);  
    }  
      
    public interface LeaveMyDialogListener{  
        public void onClick(View v);  
    }  
    
}
