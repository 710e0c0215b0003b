/*
 * Two-button dialog whose title, body and button labels are all given at construction. Its content
 * and click listeners are set up in onCreate. Without a left listener, the left button cancels the
 * dialog; without a right listener, the right button does nothing.
 */
package com.norveza.activity.viewport;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norveza.cont3.R;

public final class UpdateDialog extends Dialog{

    private Context context;
    
    private String title;
    
    private String text;
    
    private String leftText;
    
    private String rightText;
    
    private View.OnClickListener leftListener;
    
    private View.OnClickListener rightListener;
    

    public UpdateDialog(Context context, String title, String text,
            String left, String right) {
        super(context, R.style.UpdateDialog);
        
        this.context = context;
        this.title = title;
        this.text = text;
        this.leftText = left;
        this.rightText = right;
        
    }
    
    /**
     * @param listener the rightListener to set
     */
    public void setRightListener(View.OnClickListener listener) {
        this.rightListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_update);
        ((TextView)this.findViewById(R.id.dialogTitle)).setText(title);
        ((TextView)this.findViewById(R.id.dialogText)).setText(text);
        TextView left = (TextView)this.findViewById(R.id.dialogLeftBtn);
        left.setText(leftText);
        TextView right = (TextView)this.findViewById(R.id.dialogRightBtn);
        right.setText(rightText);

        // Listeners are read only here, when the dialog is first created, so setRightListener has
        // to be called before the first show.
        if (leftListener != null) {
            left.setOnClickListener(leftListener);
        }else{
            // cancel() notifies any cancel listener and then dismisses the dialog.
            left.setOnClickListener(new CancelClickListener(this));
        }
        
        if (rightListener != null) {
            right.setOnClickListener(rightListener);
        }else{
            right.setOnClickListener(new NoopClickListener(this));
        }
    }

}
