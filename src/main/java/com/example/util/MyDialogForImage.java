/*
 * Shows a bitmap in a title-less dialog. The ScaleImageView is sized to the width and height given
 * by the caller, and a close image forwards its clicks to a listener supplied by the caller. The
 * constructor only stores these values; onCreate inflates the showimage layout and applies them.
 */
package com.example.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.textview.ScaleImageView;
import com.example.zonghenggongkao.R;

public class MyDialogForImage extends Dialog implements android.view.View.OnClickListener{

	private ScaleImageView imageiv;
	private ImageView closethis;
    private Context context;
    private LeaveMyDialogListener listener;
    Bitmap bitmap;
    private int widths,heights;
    
	public MyDialogForImage(Context context) {
		super(context);
		this.context=context;
	}
	
    public MyDialogForImage(Context context, Bitmap bitmap, int widths, int heights,LeaveMyDialogListener listener) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
        this.widths=widths;
        this.heights=heights;
        
    }
 
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.showimage);  
        
        imageiv=(ScaleImageView)findViewById(R.id.imageiv);
        closethis=(ImageView)findViewById(R.id.closethis);
        closethis.setOnClickListener(this);
        
        // The cast requires the image view's parent in showimage to be a LinearLayout. The params
        // are changed in place, which takes effect because onCreate runs before the dialog's first
        // layout pass.
        android.widget.LinearLayout.LayoutParams para=(android.widget.LinearLayout.LayoutParams)imageiv.getLayoutParams();
        para.width=widths;
        para.height=heights;
        imageiv.setImageBitmap(bitmap);

    } 
    
    @Override  
    public void onClick(View v) {
    	// Closing is left to the listener; the dialog only passes the clicked view on.
    	listener.onClick(v);  
    }  
      
    public interface LeaveMyDialogListener{  
        public void onClick(View v);  
    }  
    
}
