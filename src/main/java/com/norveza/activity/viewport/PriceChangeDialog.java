/*
 * Shows a bottom dialog telling the user that the price changed from the old to the new amount,
 * and buys at the new price if they confirm. On confirm it checks the balance: if too low it opens
 * the pay screen; otherwise it shows a loading view and starts either BuyWholeBookTask on a new
 * thread or an asynchronous chapter purchase with PriceChangeCallback. Both paths store their
 * result in buyResult or wholeBookResult and post a code to handler, and PriceChangeHandler reads
 * those fields and calls back into the show and dismiss methods here.
 */
package com.norveza.activity.viewport;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norveza.activity.ActivityNavigator;
import com.norveza.activity.BookContentActivity;
import com.norveza.activity.PayActivity;
import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.ChapterInfo;
import com.norveza.book.data.ColumnInfo;
import com.norveza.book.data.OrderInfo;
import com.norveza.chapter.AccountManager;
import com.norveza.chapter.ChapterPurchase;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.database.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 按章/全本价格变动提示
 */
public final class PriceChangeDialog implements View.OnClickListener {
    /**
     * Used as the UI context and as the context for purchase calls; the handler also checks its
     * concrete type to decide how to report success.
     */
    Activity activity;

    /**
     * Handler's default constructor binds it to the looper of the thread that builds this dialog,
     * so results from the worker thread are handled there.
     */
    Handler handler = new PriceChangeHandler(this);
    /**
     * Supplies the price compared with the balance, the pay mode and the book and chapter ids sent
     * with a purchase.
     */
    OrderInfo bookPriceInfo;
    // 按章购买结果
    ChapterInfo buyResult; 
    // 全本购买结果
    ColumnInfo wholeBookResult; 
    
    /**
     * Supplies the old and new prices in the prompt; the new price is the one sent with each
     * purchase.
     */
    PriceChangeInfo priceInfo;
    
    //提示Dialog
    private BottomMenuDialog dialog;
    private View contentView;
    
    private TextView titleView;
    private TextView messageView;
    private View lineView;
    private LinearLayout buttonLayout;
    private TextView cancelView;
    private TextView okView;
    
    LinearLayout loadingLayout;
    ProgressBar progressBar;
    private TextView statusView;
    private ImageView okIcon;
    
    private final String successCode="1";// 购买成功
    private final String loginCode="10";// 没有登录
    private final int failMessage=-1;// 购买失败
    private final int buySuccessMessage=3;
    private final int wholeBookMessage=4;
	private final int loginMessage = 10;
	private final int loginErrorMessage = 11;
    
    public PriceChangeDialog(Activity activity,OrderInfo bookPriceInfo,PriceChangeInfo priceInfo){
    	this.priceInfo=priceInfo;
        this.activity = activity;
    	this.bookPriceInfo = bookPriceInfo;
    	
		contentView = View.inflate(activity, R.layout.view_price_change, null);
		dialog = new BottomMenuDialog(this.activity, contentView);
		this.titleView = (TextView) contentView.findViewById(R.id.price_change_title_tv);
		this.messageView = (TextView) contentView.findViewById(R.id.price_change_totast_tv);
		this.lineView = (View) contentView.findViewById(R.id.price_change_line);
		this.buttonLayout = (LinearLayout) contentView.findViewById(R.id.price_change_btn_lin);
		this.loadingLayout=(LinearLayout)contentView.findViewById(R.id.price_changet_buyLoading);
		this.statusView=(TextView)contentView.findViewById(R.id.price_changet_buy_states);
		okIcon=(ImageView)contentView.findViewById(R.id.price_changet_buy_ok);
		progressBar=(ProgressBar)contentView.findViewById(R.id.price_changet_progressBar);
		this.cancelView = (TextView) contentView.findViewById(R.id.cancel_tv);
		this.okView = (TextView) contentView.findViewById(R.id.ok_tv);
		this.cancelView.setOnClickListener(this);
		this.okView.setOnClickListener(this);
		
		this.messageView.setText("所购内容价格由"+this.priceInfo.getOldPrice()+"书豆变为"+this.priceInfo.getNewPrice()+"书豆,是否继续购买?");
    }

    /**
     * 判断余额是否足够
     * 
     * @return 当且仅当余额足够时返回true
     */
	private boolean isBalanceEnough(String balance) {
		// Returns false when there is no order or when a price or balance fails to parse, because
		// the exception is caught and the flag stays false.
		OrderInfo bookOrderInfo = bookPriceInfo;
		boolean flag = false;
		try {
			// An empty balance counts as 0; for example a price of "30" against a balance of
			// "25.5" gives 30 <= 25.5, which is false.
			if (bookOrderInfo != null && (Float.valueOf(bookOrderInfo.getPrice()) <= (TextUtils.isEmpty(balance) ? 0
					: Float.valueOf(balance)))) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
    
	// 显示购买过程
	private void showLoading() {
		// Hides the prompt text and buttons and shows the progress bar with the loading text, so
		// nothing can be clicked twice while a purchase runs.
		this.titleView.setVisibility(View.GONE);
		this.messageView.setVisibility(View.GONE);
		this.lineView.setVisibility(View.GONE);
		this.buttonLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		okIcon.setVisibility(View.GONE);
    	progressBar.setVisibility(View.VISIBLE);
    	statusView.setText(activity.getResources().getString(R.string.bookcontent_order_loading));
	}

	final void dismissDialog(){
		// The isShowing guards make repeat calls to dismiss or show do nothing.
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
	}
	public final void showDialog(){
		if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
	}

    public final void showBuyFailure(String msg){
    	// The toast is skipped only when the host is a BookContentActivity that is finishing.
    	dismissDialog();
		if(!(activity instanceof BookContentActivity)||!activity.isFinishing()){
			BottomToast.create(activity, msg, R.drawable.common_icon_fail).show();
		}
    }
    
    public final void showBuySuccess(){
    	// Does not dismiss the dialog; PriceChangeHandler dismisses it before calling this.
    	this.titleView.setVisibility(View.GONE);
		this.messageView.setVisibility(View.GONE);
		this.lineView.setVisibility(View.GONE);
		this.buttonLayout.setVisibility(View.GONE);
		if(buyResult!=null&&!TextUtils.isEmpty(buyResult.getMsg())){
			if(!(activity instanceof BookContentActivity)||!activity.isFinishing()){
				BottomToast.create(activity,buyResult.getMsg() ,R.drawable.common_icon_success).show();
			}
		}
    }
    
    public final void showWholeBookSuccess(){
    	this.titleView.setVisibility(View.GONE);
		this.messageView.setVisibility(View.GONE);
		this.lineView.setVisibility(View.GONE);
		this.buttonLayout.setVisibility(View.GONE);
		
		// The whole-book result carries its message text in getCategoryId.
		if(wholeBookResult!=null&&!TextUtils.isEmpty(wholeBookResult.getCategoryId())){
			if(!(activity instanceof BookContentActivity)||!activity.isFinishing()){
				BottomToast.create(activity,wholeBookResult.getCategoryId() , R.drawable.common_icon_success).show();
			}
		}

    }
    
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_tv:
			dismissDialog();
			break;
		case R.id.ok_tv:
			// Reads the current user through the application context, and later through the
			// activity for the purchase call.
			UserInfo userInfo = AccountManager.getCurrentUser(NorvezaApplication.getContext());
			Logger.e("xyz", "【价格变动】getPrice="+bookPriceInfo.getPrice()+",getBalance="+userInfo.getBalance());
			
			Logger.e("xyz", "【价格变动】余额充足："+isBalanceEnough(userInfo.getBalance()));
			if (isBalanceEnough(userInfo.getBalance())) {
				if(bookPriceInfo != null){
					// Pay mode 1 means a whole-book purchase; any other value buys the single
					// chapter.
					if(bookPriceInfo.getPayMode()==1){
						// 全书购买
						MobclickAgent.onEvent(activity,"162");
						// The loading view is shown before the work starts, so a fast result
						// cannot be overwritten by it.
						showLoading();
	   					Logger.e("xyz", "【全本价格变动继续购买】bid="+bookPriceInfo.getBookId()+",cid="+bookPriceInfo.getChapterId()
	   							+",uid="+AccountManager.getCurrentUser(activity).getUserId()+",new Price="+priceInfo.getNewPrice());
						// A new thread is started on each confirm; the dialog stays open until a
						// result message reaches the handler.
						new Thread(new BuyWholeBookTask(this)).start();
					}else{
						Logger.e("xyz", "【按章价格变动继续购买】bid="+bookPriceInfo.getBookId()+",cid="+bookPriceInfo.getChapterId()
								+",uid="+AccountManager.getCurrentUser(activity).getUserId()+",new Price="+priceInfo.getNewPrice());
   						showLoading();
   						MobclickAgent.onEvent(activity, "155");
   						// If starting the asynchronous chapter purchase throws, the exception is
   						// only printed, and the loading view stays because no message is posted.
   						try {
   							ChapterPurchase.buyChapterAsync(activity, bookPriceInfo.getBookId(), bookPriceInfo.getChapterId(), AccountManager.getCurrentUser(activity)
   									.getUserId(), new PriceChangeCallback(this), priceInfo.getNewPrice());
   						} catch (Exception e) {
   							e.printStackTrace();
   						}
					}
					// 接受价格变动提示
					MobclickAgent.onEvent(activity, "212");
				}
			} else {
					// 书豆不足，去充值
					Intent intent = new Intent(activity, PayActivity.class);
					ActivityNavigator.getInstance();
					// Opens the pay screen for a result with request code 0, then closes this
					// dialog.
					ActivityNavigator.startActivityForResultWithAnim(intent, 0, activity);
					dismissDialog();
			}
			break;
		default:
			break;
		}
	}

}
