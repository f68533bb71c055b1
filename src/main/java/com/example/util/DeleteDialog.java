/*
 * Two-button dialog whose message text is sized from ztsize in pixels. A tap on either button goes
 * to the LeaveMyDialogListener, which tells the buttons apart by view id; with no listener, the
 * dialog just dismisses itself.
 */
package com.example.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class DeleteDialog extends Dialog implements View.OnClickListener{

    private TextView youshure;
    private Button submittext;
    private Button timego;
    private Context context;
    private DeleteDialog.LeaveMyDialogListener listener;
    int ztsize;

    /**
     * The listener stays null and ztsize stays 0 here; either button then just closes the dialog.
     */
    public DeleteDialog(Context context) {
        super(context);
        this.context=context;

    }

    public DeleteDialog(Context context, int ztsize, LeaveMyDialogListener listener) {
        super(context);
        this.context=context;
        this.listener=listener;
        this.ztsize=ztsize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.deletedialog);
        submittext= (Button) findViewById(R.id.submittext);
        timego= (Button) findViewById(R.id.timego);
        youshure= (TextView) findViewById(R.id.youshure);
        // ztsize is a pixel size; after the one-argument constructor it is 0.
        youshure.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
        submittext.setOnClickListener(this);
        timego.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        // The dialog is not dismissed here; closing it is left to the listener.
        listener.onClick(v);

    }

    public interface LeaveMyDialogListener{

        public void onClick(View view);
    }
}
