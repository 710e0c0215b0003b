/*
 * Dialog listing book bags with per-item and select-all checks, which deletes the chosen bags
 * through the fragment that opened it. The host decides the path: in Book the fragment is cast to
 * BookDown and a count is logged, in Shelf2 it is cast to ShelfBookBag. Cancelling in Shelf2 calls
 * switchTo(0, true).
 */
package com.norveza.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norveza.adapter.DelBookBagAdapter;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.BookDown;
import com.norveza.controller.Shelf2;
import com.norveza.fragment.ShelfBookBag;

public class DelBookBagDialog extends Dialog implements View.OnClickListener {
	
	private Context context ;
	private Fragment fragment ;
	
	private ListView listView ;
	
	private DelBookBagAdapter adapter;
	private ImageView allcheck ;

	public DelBookBagDialog(Context context) {
		this(context, null);
	}
	
	public DelBookBagDialog(final Context context, Fragment fragment) {
		super(context, R.style.Transparent);
		setContentView(R.layout.dialog_delbookbag);
		
		setCanceledOnTouchOutside(false) ;
		this.context = context;
		this.fragment = fragment;
		findViewsAndBindListeners();
		initDialog();
        // The button handlers call dismiss, which does not fire this listener. Only a cancel, such
        // as the back key, does, since outside touches are disabled.
        setOnCancelListener(new OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                if(context instanceof Shelf2)
                {
                    ((Shelf2)context).switchTo(0, true);
                }
            }
            
        });
	}
    
	private void findViewsAndBindListeners() {
		listView = (ListView) findViewById(R.id.dialog_sm_list);
		findViewById(R.id.dialog_sm_btnok).setOnClickListener(this);
		findViewById(R.id.dialog_sm_btncnl).setOnClickListener(this);
		allcheck = (ImageView)findViewById(R.id.allcheck);
		allcheck.setOnClickListener(this);
	}

	/**
	 * Public so the dialog can be reused: later calls clear the adapter's selection and refresh it
	 * instead of building a new adapter. The select-all icon is reset either way.
	 */
	public void initDialog() {
		allcheck.setImageResource(R.drawable.checkbox_item_n);
		if (adapter == null) {
			adapter = new DelBookBagAdapter(context, allcheck);
			listView.setAdapter(adapter);
		} else {
			adapter.getSelectBags().clear() ;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allcheck:
			adapter.clickAllCheck();
			break;
		case R.id.dialog_sm_btnok:
			// An empty selection only shows a toast, but the dialog still closes below. With the
			// one-argument constructor the fragment is null, so nothing is deleted.
			if (adapter.getSelectBags().size() <= 0) {
				Toast.makeText(context , "您还没选..", Toast.LENGTH_SHORT).show();
			} else {
				if (context instanceof Book && fragment != null) {//在阅读页的时候
					((BookDown)fragment).delBookBags(adapter.getSelectBags());
					// Logs 204 when every listed bag was selected, else 205.
					if (adapter.getCount() == adapter.getSelectBags().size()) {
						PVCount.setPV(context.getApplicationContext(), 204);
					} else {
						PVCount.setPV(context.getApplicationContext(), 205);
					}
				} else if(context instanceof Shelf2 && fragment != null){//在书架中的时候
					((ShelfBookBag)fragment).delBookBags(adapter.getSelectBags());
				}
			}
			this.dismiss();
			break;
		case R.id.dialog_sm_btncnl:
			this.dismiss();
			break;
		}

	}

	
	
	
}
