/*
 * Shows a bottom sheet for buying a chapter range or a whole book, with the order details and the
 * user's balance, and lets the user refresh the balance, toggle auto-buy, pay or go to top-up. The
 * constructor inflates a day or night layout, binds the views and at once starts a balance refresh
 * whose result comes back through OrderHandler. Paying from the reading screen starts either
 * WholeBookPurchaseTask on a new thread or an asynchronous chapter purchase. Both store their
 * response in this dialog's package-visible fields and post a message code to the handler, which
 * drives the loading, success and failure states.
 */
package com.norveza.activity.viewport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.norveza.activity.ActivityNavigator;
import com.norveza.activity.BookContentActivity;
import com.norveza.activity.BookCoverActivity;
import com.norveza.activity.PayActivity;
import com.norveza.application.NorvezaApplication;
import com.norveza.common.BalanceListener;
import com.norveza.common.BalanceRefresher;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.database.dao.BookInfoDao;
import com.norveza.database.model.BookInfo;
import com.norveza.database.model.UserInfo;
import com.norveza.book.data.ChapterInfo;
import com.norveza.book.data.ColumnInfo;
import com.norveza.book.data.OrderInfo;
import com.norveza.chapter.AccountManager;
import com.norveza.chapter.ChapterPurchase;
import com.umeng.analytics.MobclickAgent;

/**
 * 购买提示对话框
 */
public final class OrderDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private final String tag = "Order";

    private final int msgError = -1;

    private final int msgBalanceOk = 1;
    private final int msgBalanceFail = 2;
    private final int msgChapterBought = 3;
    private final int msgWholeBookBought = 5;
    
    private final int msgShowLoading = 4;
    
    private final int msgLogin = 10;
    private final int msgPriceChangeChapter = 13;
    private final int msgPriceChangeWholeBook = 14;
    private final int msgWholeBookFail = 15;
    private final int msgWholeBookDone = 16;
    
    private final String successCode = "1";
    private final String loginCode = "10";
    private final String priceChangeCode = "13";
    private final String wholeBookPriceChangeCode = "14";

    /**
     * Its concrete type decides the behavior: BookContentActivity buys from inside this dialog,
     * while BookCoverActivity has the purchase started by the activity itself.
     */
    Activity activity;

    /**
     * The price and pay mode (1 for the whole book) come from here; the price is parsed as a float
     * when the balance is checked.
     */
    OrderInfo orderInfo;
    
    private boolean nightMode;
    
    /**
     * Set by WholeBookPurchaseTask before it posts to the handler; read by the handler,
     * AutoBuyPriceInfo and showWholeBookSuccess.
     */
    ColumnInfo columnInfo;
    
    /**
     * Set by ChapterPurchaseCallback before it posts to the handler; read by the handler,
     * OrderPriceInfo and onBuyResult.
     */
    ChapterInfo chapterInfo;

    private View contentView;

    /**
     * The sheet that hosts contentView; dismissal is locked while the loading state is shown.
     */
    BottomMenuDialog dialog;
    
    OrderDialogCallback callback;
    
    /**
     * Created with no Looper argument, so messages posted from callbacks or worker threads are
     * handled on the thread that constructed this dialog.
     */
    Handler handler = new OrderHandler (this);

    /**
     * Set when the user is sent to the top-up screen instead of buying; read back through
     * isPayStarted.
     */
    private boolean payStarted;

    /**
     * Created once and reused for every refresh.
     */
    private BalanceListener balanceListener;

    private CheckBox autoBuyCheckBox;

    /**
     * 构造对话框
     *
     * @param activity
     * @param orderInfo
     */
    @SuppressLint("InflateParams")
    public OrderDialog(Activity activity, OrderInfo orderInfo, boolean nightMode) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.nightMode = nightMode;
        if(nightMode){
            contentView = View.inflate(activity, R.layout.view_dialog_order_night, null);
        }else{
            contentView = View.inflate(activity, R.layout.view_dialog_order, null);
        }
        // The dismiss listener forwards closing to the callback, which may be supplied later
        // through setCallback.
        dialog = new BottomMenuDialog(activity, contentView);
        dialog.setOnDismissListener(this);
        // Views are bound with the current stored balance first; when the refresh succeeds, the
        // handler binds them again.
        bindViews();
        registerBalanceListener();
    }

    /**
     * 判定是否余额充足
     * @param balanceStr
     * @return
     */
    private boolean isBalanceEnough(String balanceStr) {
        // Compares the order price and the balance as floats, with an empty balance counted as 0:
        // price "20" with balance "15.5" gives false. A null order, or a price or balance that
        // cannot be parsed, also gives false because the exception is swallowed.
        boolean result = false;
        try {
            if (orderInfo != null && Float.valueOf(orderInfo.getPrice()) <= (TextUtils.isEmpty
                    (balanceStr) ? 0 : Float
                    .valueOf
                            (balanceStr))) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 绑定数据
     */
    @SuppressWarnings("deprecation")
	final void bindViews() {
        // Does nothing without an order. It is called again from the handler after each successful
        // balance refresh, so everything set here must tolerate being applied again.
        if (orderInfo != null) {
        	//自动购买选项
        	autoBuyCheckBox = (CheckBox) contentView
        			.findViewById(R.id.view_dialog_order_checkbox);
        	
            // 书名
            ((TextView) contentView.findViewById(R.id.view_dialog_order_bookname)).setText("书　　名：" + orderInfo.getBookName());

            // 章节
            if (orderInfo.getPayMode() == 1) {
                ((TextView) contentView.findViewById(R.id.view_dialog_order_chapter)).setText("购买内容：全本");
                // Pay mode 1 is the whole book: the content line reads as the whole book and the
                // auto-buy row is hidden.
                contentView.findViewById(R.id.check_layout).setVisibility(View.GONE);
            } else {
                ((TextView) contentView.findViewById(R.id.view_dialog_order_chapter)).setText("购买内容：" + orderInfo.getOrderDetail());
                contentView.findViewById(R.id.check_layout).setVisibility(View.VISIBLE);
            }

            // 价格
            ((TextView) contentView.findViewById(R.id.view_dialog_order_price)).setText("所需书豆：" + orderInfo.getPrice());

            // 余额
            UserInfo userInfo = AccountManager.getCurrentUser(NorvezaApplication.getContext(), true);
            // Only the colour of the balance highlight differs between night and day.
            if(nightMode){
            	((TextView) contentView.findViewById(R.id.view_dialog_order_balance))
                .setText(Html.fromHtml("账户余额：<font color=#0c6b47>" + (TextUtils.isEmpty(userInfo.getBalance()) ? "0" : userInfo.getBalance())
                + "</font>书豆"));
            }else{
            	((TextView) contentView.findViewById(R.id.view_dialog_order_balance))
                .setText(Html.fromHtml("账户余额：<font color=#15be7b>" + (TextUtils.isEmpty(userInfo.getBalance()) ? "0" : userInfo.getBalance())
                + "</font>书豆"));
            }
            
            // 绑定事件
            
            contentView.findViewById(R.id.view_dialog_order_refresh).setOnClickListener(this);
            
            TextView payView = (TextView) contentView.findViewById(R.id.view_dialog_order_pay);
            payView.setOnClickListener(this);

            // 余额充足
            if (isBalanceEnough(userInfo.getBalance())) {
                payView.setText("确认购买");
                if(nightMode){
                	payView.setBackgroundResource(R.drawable.common_btn_orange_night);
                }else{
                	payView.setBackgroundResource(R.drawable.btn_common_orange);
                }
            } else {
                payView.setText("充值");
                if(nightMode){
                	payView.setBackgroundResource(R.drawable.common_btn_orange_night);
                }else{
                	payView.setBackgroundResource(R.drawable.btn_common_green_ok);
                }
            }
        
            
            //对于是否是从书籍垂直目录进入的,不显示自动购买按钮
            if(activity instanceof BookCoverActivity){
            	// When the dialog is opened from the cover screen, auto-buy is never offered.
            	autoBuyCheckBox.setVisibility(View.GONE);
            }else if(activity instanceof BookContentActivity){
            	//如果是购买全本，禁止自动购买
            	if(orderInfo.getPayMode() == 1){
            		autoBuyCheckBox.setVisibility(View.GONE);
            		MobclickAgent.onEvent(activity, "153");
            	}else{
            		// The click listener stores each toggle in onClick.
            		autoBuyCheckBox.setVisibility(View.VISIBLE);
            		autoBuyCheckBox.setOnClickListener(this);
                	//查询自动购买
                	BookInfo bookInfo = BookInfoDao.getInstance().queryBookInfo(null, orderInfo.getBookId(), 
                			AccountManager.getCurrentUser(activity).getUserId());
                	
                		//勾选
                		if (bookInfo.getBookAutoBuyState() == 0) {
                			// A stored auto-buy state of 0 checks the box and 2 clears it; any
                			// other state, such as the 1 written after a purchase, leaves the
                			// checkbox as the layout or an earlier bind left it.
                			autoBuyCheckBox.setChecked(true);
                		//不勾选
                		} else if (2 == bookInfo
                				.getBookAutoBuyState()) {
                			autoBuyCheckBox.setChecked(false);
                		}
                	MobclickAgent.onEvent(activity, "160");
            	}
            }
        }
    }

    /**
     * 注册余额监听器
     */
    private void registerBalanceListener() {
        // Each call, including each refresh click, asks BalanceRefresher for a refresh; the result
        // arrives in OrderBalanceListener and becomes handler message 1 or 2.
        if (balanceListener == null) {
            balanceListener = new OrderBalanceListener(this);
        }
        // 刷新
        BalanceRefresher.getInstance().refreshBalance2(balanceListener);
    }

    /**
     * hasEnoughBalance:判断书豆是否足够. <br/>
     * 
     * @return
     */
    private boolean hasEnoughBalance() {
        // Reads the current user again at click time, so a top-up made after the views were bound
        // is counted.
        UserInfo user = AccountManager.getCurrentUser(NorvezaApplication.getContext());
        return isBalanceEnough(user.getBalance());
    }
    
    /**
     * 展现loading情况
     */
    final void showLoadingState() {
    	// Locks dismissal so the sheet cannot be closed during a purchase, then replaces the order
    	// content with the loading panel, its progress bar and the loading text.
    	dialog.setDismissEnabled(false);
    	contentView.findViewById(R.id.buyLoading).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    	((TextView) contentView.findViewById(R.id.buy_states)).setText(activity.getResources().getString(R.string.bookcontent_order_loading));
        contentView.findViewById(R.id.buy_ok).setVisibility(View.GONE);
        contentView.findViewById(R.id.orderContent).setVisibility(View.GONE);
    }
    
    /**
     * 设置对话框回调
     * @param callback
     */
    public final void setCallback (OrderDialogCallback callback) {
        this.callback = callback;
    }
    
    /**
     * showBuyFailure:购买失败. <br/>
     *
     * @param msg
     */
    public final void showBuyFailure(String msg) {
        // Dismisses first and then re-enables dismissal, so the sheet can be closed normally when
        // it is shown again; the toast is skipped if the reading screen is finishing.
        dismiss();
        dialog.setDismissEnabled(true);
        if (activity instanceof BookContentActivity && activity.isFinishing()){
            return;
        }
        BottomToast.create(activity, msg, R.drawable.common_icon_fail).show();
    }

    /**
     * onBuyResult:购买结果. <br/>
     *
     * @param ok
     */
    public final void onBuyResult(boolean ok) {
        // A false result just closes the sheet; true keeps the loading panel without the spinner
        // and toasts the chapter response message when there is one.
        if(!ok){
            dismiss();
        }else{
            dialog.setDismissEnabled(true);
            contentView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            if (chapterInfo != null && !TextUtils.isEmpty(chapterInfo.getMsg())) {
                if(activity instanceof BookContentActivity && activity.isFinishing()){
                    return;
                }
                BottomToast.create(activity, chapterInfo.getMsg(), R.drawable.common_icon_success)
                        .show();
            }
        }
    }

    public final boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public final void show() {
    	// Dismissal is re-enabled even when the sheet is already showing; a hidden sheet is reset
    	// from the loading panel back to the order content before it is shown.
    	dialog.setDismissEnabled(true);
        if (dialog != null && !dialog.isShowing()) {
        	contentView.findViewById(R.id.buyLoading).setVisibility(View.GONE);
        	contentView.findViewById(R.id.orderContent).setVisibility(View.VISIBLE);

            dialog.show();
        }
    }

    /**
     * dismiss:隐藏dialog. <br/>
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final boolean isPayStarted() {
        return payStarted;
    }
    
    /**
     * 全本购买成功
     */
    public final void showWholeBookSuccess() {
        // The whole-book response carries its user message in the category id field, and that
        // message is shown as a success toast.
        if (columnInfo != null && !TextUtils.isEmpty(columnInfo.getCategoryId())) {
            if(activity instanceof BookContentActivity && activity.isFinishing()){
                return;
            }
            BottomToast.create(activity, columnInfo.getCategoryId(), R.drawable.common_icon_success)
                    .show();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_dialog_order_refresh:
            // Refresh runs the balance request again; the views change later, when the handler
            // receives the result.
            registerBalanceListener();
            if(activity instanceof BookContentActivity){
                //刷新余额
                if(orderInfo.getPayMode() == 1){
                    //全本
                    MobclickAgent.onEvent(NorvezaApplication.getContext(), "156");
                }else{
                    //某些章
                    MobclickAgent.onEvent(NorvezaApplication.getContext(), "163");
                }
            }
            MobclickAgent.onEvent(NorvezaApplication.getContext(), "72");
            break;
        case R.id.view_dialog_order_pay:
            Logger.e(tag, "余额充足：" + hasEnoughBalance());
            // The balance is checked again here: enough balance buys, otherwise the user is sent
            // to top-up.
            if (hasEnoughBalance()) {
                if(activity instanceof BookContentActivity){
                	if(orderInfo != null) {
                		if(orderInfo.getPayMode() == 1){
                            MobclickAgent.onEvent(activity, "162");
                			// Loading is shown before the worker starts, which locks dismissal
                			// while the purchase runs.
                			showLoadingState();
                			new Thread(new WholeBookPurchaseTask(this)).start();
                		}else{
                			Logger.e("yjd", "【购买】bid=" + orderInfo.getBookId() + ",cid=" + orderInfo.getChapterId() + ",uid=" + AccountManager.getCurrentUser(activity).getUserId() 
                					+ ",price=" + orderInfo.getPrice());
                			showLoadingState();
                			MobclickAgent.onEvent(activity, "155");
                			try {
                			    // The result comes back through ChapterPurchaseCallback, which
                			    // posts the matching handler message.
                			    ChapterPurchase.buyChapterAsync(activity, orderInfo.getBookId(), orderInfo.getChapterId(),
                			            AccountManager.getCurrentUser(activity).getUserId(), new ChapterPurchaseCallback
                                        (this), orderInfo.getPrice());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                		}
                	}else{
                		Toast.makeText(activity, "购买失败...", Toast.LENGTH_LONG).show();
                	}
                }else if(activity instanceof BookCoverActivity){
                	//开始loading转圈
                	handler.sendEmptyMessage(4);
                }
                MobclickAgent.onEvent(NorvezaApplication.getContext(), "71");
            } else {
                
                // Set before dismissing, so isPayStarted already reads true by the time
                // onDismissed reaches the callback.
                payStarted = true;
                dismiss();
                
                // 跳转到充值页面
                Intent intent = new Intent(activity, PayActivity.class);
                // The top-up screen is started for a result with request code 50 on this activity.
                if (activity instanceof BookCoverActivity
                        && activity.getParent() instanceof Activity) {
                    ActivityNavigator.getInstance().startActivityForResultWithAnim(
                            intent, 50, activity);
                } else {
                	ActivityNavigator.getInstance().startActivityForResultWithAnim(
                    		intent, 50, activity);
                }
                
                //打点
                if(activity instanceof BookContentActivity){
                    //充值
                    if(orderInfo.getPayMode() == 1){
                        //全本
                        MobclickAgent.onEvent(NorvezaApplication.getContext(), "161");
                    }else{
                        //某些章
                        MobclickAgent.onEvent(NorvezaApplication.getContext(), "154");
                    }
                }else if(activity instanceof BookCoverActivity){
                    //垂直目录进入
                    MobclickAgent.onEvent(NorvezaApplication.getContext(), "70");
                }
            }
            break;
        // The checkbox has already toggled when this runs, so checked stores auto-buy state 0 and
        // unchecked stores 2, the same values bindViews reads back.
        case R.id.view_dialog_order_checkbox:
        	//点击自动购买选项，更新数据库book表
        	BookInfoDao.getInstance().setAutoBuyState(orderInfo.getBookId(), 
        			AccountManager.getCurrentUser(activity).getUserId(), 
        			autoBuyCheckBox.isChecked()? 0 : 2);
            if (!autoBuyCheckBox.isChecked()) {
                MobclickAgent.onEvent(NorvezaApplication.getContext(), "157");
            }
        	break;
        default:
            break;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every dismissal reaches the callback, including the one after a purchase and the one
        // before going to top-up.
        if (callback != null) {
            callback.onDismissed();
        }
    }
    
}
