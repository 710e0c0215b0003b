/*
 * Overlay menu that sits over a BookContent activity. It turns taps on its buttons, grids, seek
 * bars and comment box into changes of a shared BookContentPageSettings object or into calls on an
 * OnMenuEventListener. The view stays empty until setPageSettings supplies the settings; only then
 * does init inflate the layout and wire every child. The host opens and closes it with
 * setVisibility(int, boolean[, boolean]), and closes go through a Handler message so slide-out
 * animations can finish first. While open, setChildVisibility switches the middle area between
 * sub-panels, and a two-slot history of jump-bar positions lets the reader return to where a seek
 * started.
 */
package com.norveza.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norveza.activity.viewport.HorizontialListView;
import com.norveza.adapter.BCGalleryAdapter;
import com.norveza.adapter.BCMenuAdapter;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.PVCount;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.sq.sdk.log.Log4an;

import java.text.DecimalFormat;

/**
 * FrameLayout that hosts the inflated menu layout and is the single click and item-click listener
 * for its children, dispatching on the view id or the parent's id.
 */
public class BookContentMenuView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Milliseconds a close waits before the hide message runs; it is meant to cover the slide-out
     * animations started at the same time.
     */
    private long duration = 200;
    /**
     * Sub-panel now shown: 0 main, 1 brightness and text panel, 2 layout grid, 3 settings
     * switches, as recorded by setChildVisibility.
     */
    private int whichSubMenu;
    private SeekBar jumpBar, lightBar;
    private TextView hint1, hint2;
    /**
     * Formats percentages with at most two decimals and no trailing zeros: progress 2550 becomes
     * 25.5 and prints "25.5", while progress 5000 prints "50".
     */
    private DecimalFormat formater = new DecimalFormat("#0.##");
    private Animation topInAnimation, topOutAnimation;
    private Animation bottomInAnimation, bottomOutAnimation;
    private Animation bottomPlusInAnimation, bottomPlusOutAnimation;
    private BookContentPageSettings settings;
    /**
     * Two-slot jump history: lastJumpProgress1 holds the position to jump back to and
     * lastJumpProgress2 the latest seek. A negative lastJumpProgress2 means nothing has been
     * sought since the menu opened or the chapter changed.
     */
    private int lastJumpProgress1, lastJumpProgress2;
    private GridView bottomMenu, middleMenu1;
    private HorizontialListView LvThem;
    /**
     * Set by top-bar navigation actions just before they close the menu, so the hide message skips
     * mContext.doOnOpenMenu(false) once and then clears the flag.
     */
    private boolean isFlag;
    /**
     * True while hint1 shows a chapter name; the jump bar's progress listener leaves hint1 alone
     * until message 1 clears the flag.
     */
    private boolean isShowChapterName;
    /**
     * True while the settings switch panel is open. Clicks on top1 toggle on it, and any switch to
     * another sub-panel resets it.
     */
    public boolean setingIsShowing;
    /**
     * Last progress passed to updatePercentOnJump; message 1 reuses it to redraw the percentage
     * once a chapter name expires.
     */
    private int currentProgress;
    //评论
    private EditText editText;
    private TextView eTextNumShow;
    /**
     * Set while only the auto-scroll speed bar is on screen; setVisibility then forces animation
     * off.
     */
    private boolean isScrollSpeedMenuShowing = false;
    /**
     * Whether the last add or delete done through setBooklableSate left a bookmark;
     * setSettingState uses it to bring the bookmark ribbon back when the settings panel closes.
     */
    private boolean isHasLable = false;
    /**
     * Created in init, so any method that posts or removes messages needs setPageSettings to have
     * run first.
     */
    private Handler handler;
    private BCMenuAdapter bottomMenuAdapter;
    private OnMenuEventListener onMenuEventListener;
    /**
     * Host activity, taken from the constructor's context; many methods ask it for bookmark state,
     * chapter URL and content readiness.
     */
    private BookContent mContext;
    /**
     * Callbacks the host implements for actions the menu cannot carry out itself. Most call sites
     * check the listener for null and then do nothing.
     */
    public interface OnMenuEventListener {
        /**
         * Returns the current reading position. The menu multiplies it by 100 and clamps it to the
         * jump bar's maximum, so a return of 25.5 becomes progress 2550 when the bar's maximum
         * allows it.
         */
        public float onShowJumpSeekBar();
        /**
         * Receives the bar progress times 0.01, the same scale onShowJumpSeekBar returns, so
         * progress 2550 is passed back as 25.5.
         */
        public void onJumpSeeked(float percent);
        public void onJumpPrevChapter();
        public void onJumpNextChapter();
        public void onNavigateToSrcWeb();
        public void onNavigateToBack();
        public void onNavigateToBookIndex();
        /**
         * Returns whether adding succeeded. The menu switches to the delete icon only on true, and
         * shows a toast either way.
         */
        public boolean onNavigateAddBookLabel();
        public boolean onNavigateDelBookLabel();
        public void onNavigateToBookShelf();
        public void onNavigateToBookCatalog();
        public void onClickAutoScroll();
        /**
         * Called with true when the reader taps outside the speed bar, together with
         * onCloseMenu(false).
         */
        public void onHideAutoScrollMenu(boolean resetFlag);
        public void onExitAutoScroll();
        /**
         * detectChanged is true after actions that may have altered settings, and false when the
         * menu closes only to navigate or to hand over to another screen.
         */
        public void onCloseMenu(boolean detectChanged);
    }

    public BookContentMenuView(Context context) {
        this(context, null);
    }

    public BookContentMenuView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    /**
     * The context must be a BookContent, since it is cast here and used as mContext throughout.
     * The layout is not inflated until setPageSettings runs.
     */
    public BookContentMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = (BookContent)context;
    }

    /**
     * Inflates the menu, registers every listener and seeds the controls from settings. Each group
     * sits in its own try block, so a failure in one group still lets the later groups run. The
     * settings field must already be set because several groups read it.
     */
    private void init() {
        // Starts hidden; the host opens it through setVisibility(VISIBLE, ...).
        setVisibility(View.GONE);
        // 0: hide the menu; 1: show the progress again after a chapter name
        handler = new Handler(){
            public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Hide: the comment panel closes along with the whole view, and any
                        // pending percent redraw is dropped since nothing is left on screen to
                        // redraw.
                        case 0:
                            findViewById(R.id.bookcontent_menu_comment).setVisibility(View.GONE);
                            setVisibility(View.GONE);
                            handler.removeMessages(1);
                            isShowChapterName = false;
                            // After a plain close the host is told the menu is no longer open;
                            // after a navigation close, isFlag suppresses that call once.
                            if (!isFlag) {
                                mContext.doOnOpenMenu(false);
                            } else {
                                isFlag = false;
                            }
                            break;
                        // Chapter-name timeout: the flag is cleared first so updatePercentOnJump
                        // takes its percentage branch and writes the text again.
                        case 1:
                            isShowChapterName = false;
                            updatePercentOnJump(currentProgress);
                            break;
                    }
            }
        };
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_bookcontent_menu, null);
            // Consuming every touch on the inflated root keeps taps on empty menu areas from
            // reaching views behind this FrameLayout.
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Every clickable child routes to onClick, which switches on the view id.
            findViewById(R.id.bookcontent_view_doGone).setOnClickListener(this);
            findViewById(R.id.tv_menutop_jumpto).setOnClickListener(this);
            findViewById(R.id.bookcontent_btn_menu_top1).setOnClickListener(this);
            findViewById(R.id.bookcontent_btn_menu_top2).setOnClickListener(this);
            findViewById(R.id.bookcontent_btn_menu_top4).setOnClickListener(this);
            findViewById(R.id.bookcontent_btn_menu_top_back).setOnClickListener(this);
            findViewById(R.id.bookcontent_btn_menu_booklabel).setOnClickListener(this);
            findViewById(R.id.bookcontent_img_menu_booklabel).setOnClickListener(this);
            findViewById(R.id.bt_bcmenu_preChapter).setOnClickListener(this);
            findViewById(R.id.bt_bcmenu_nextChapter).setOnClickListener(this);
            findViewById(R.id.bookcontent_layout_jump_back).setOnClickListener(this);
            findViewById(R.id.bt_bcmenu_midlle2_textsize1).setOnClickListener(this);
            findViewById(R.id.bt_bcmenu_midlle2_textsize2).setOnClickListener(this);
            findViewById(R.id.bt_bcmenu_midlle2_linespace1).setOnClickListener(this);
            findViewById(R.id.bt_bcmenu_midlle2_linespace2).setOnClickListener(this);
            findViewById(R.id.bookcontent_seting_fullscreen).setOnClickListener(this);
            findViewById(R.id.bookcontent_seting_backlight).setOnClickListener(this);
            findViewById(R.id.bookcontent_seting_clickread).setOnClickListener(this);
            findViewById(R.id.bookcontent_seting_infobar).setOnClickListener(this);
            findViewById(R.id.bookcontent_seting_volumekey).setOnClickListener(this);
            findViewById(R.id.bookcontent_seting_savelastline).setOnClickListener(this);
            findViewById(R.id.bookcontent_seting_reset_read).setOnClickListener(this);
            findViewById(R.id.bookcontent_view_scrollspeed_doGone).setOnClickListener(this);
            findViewById(R.id.bookcontent_view_scrollspeed_back).setOnClickListener(this);
            findViewById(R.id.btn_bcmenu_scrollspeed_slow).setOnClickListener(this);
            findViewById(R.id.btn_bcmenu_scrollspeed_fast).setOnClickListener(this);
            findViewById(R.id.bookcontent_menu_comment_sumit).setOnClickListener(this);

            editText = (EditText) findViewById(R.id.bookcontent_menu_comment_et);
            eTextNumShow = (TextView) findViewById(R.id.bookcontent_menu_comment_num);
            // Keeps a remaining-character counter for the comment box against MAX_LENGTH. After
            // 120 characters are typed the counter reads 300 - 120 = 180. The count label is
            // rewritten before and after each edit, and the counter is recomputed only while it is
            // not negative.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (Rest_Length >= 0)
                        Rest_Length = MAX_LENGTH - editText.getText().length();
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    eTextNumShow.setText(Rest_Length + "");
                }
                @Override
                public void afterTextChanged(Editable s) {
                    eTextNumShow.setText(Rest_Length + "");
                }
            });
            // Paints the six on/off switches to match the current settings.
            initSetting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            hint1 = (TextView) findViewById(R.id.bookcontent_tv_hint1);
            jumpBar = (SeekBar) findViewById(R.id.bookcontent_sb_jump_seekbar);
            // Drag handling for the chapter position bar; the seek itself happens only when the
            // finger lifts.
            jumpBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (onMenuEventListener != null) {
                        // The jump is applied once on release rather than on every progress
                        // change, so a drag does not reload content repeatedly.
                        onMenuEventListener.onJumpSeeked(seekBar.getProgress() * 0.01f);
                        // The first seek after opening keeps lastJumpProgress1 as the starting
                        // point; later seeks shift the latest position into slot one. Example:
                        // open at 30 and drag to 70 gives (30, 70); a second drag to 90 gives (70,
                        // 90).
                        if (lastJumpProgress2 < 0) {
                            lastJumpProgress2 = seekBar.getProgress();
                        } else {
                            lastJumpProgress1 = lastJumpProgress2;
                            lastJumpProgress2 = seekBar.getProgress();
                        }
                        // Records a usage count under a fixed id; the same call follows most
                        // actions below, each with its own id.
                        PVCount.setPV(mContext.getApplicationContext(), 244);
                        // The new position may land on a different page, so the bookmark icon is
                        // read again and any open comment panel is closed.
                        initBooklableSate();
                        showCommentPop(false);
                    }
                }
                // A new drag cancels any pending chapter-name timeout so the percentage shows at
                // once.
                public void onStartTrackingTouch(SeekBar seekBar) {
                    handler.removeMessages(1);
                    isShowChapterName = false;
                }
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!isShowChapterName) {
                        hint1.setTextSize(13f);
                        hint1.setText(formater.format(progress * 0.01f) + "%");
                    }
                    // Only user drags reveal the jump-back button; setProgress calls from
                    // updatePercentOnJump or setVisibility leave it as it is.
                    if (fromUser) {
                        findViewById(R.id.bookcontent_layout_jump_back_btn).setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            hint2 = (TextView) findViewById(R.id.bookcontent_tv_hint2);
            lightBar = (SeekBar) findViewById(R.id.sb_bcmenu_midlle2_lightbar);
            // Day and night modes keep separate brightness values, so the bar starts from
            // whichever one applies now.
            if (settings.isNightMode()) {
                lightBar.setProgress(settings.getNightLight());
            } else {
                lightBar.setProgress(settings.getDayLight());
            }
            lightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Brightness is saved on every change, so release only records the count.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    PVCount.setPV(mContext.getApplicationContext(), 250);
                }
                public void onStartTrackingTouch(SeekBar seekBar) {
                    String text;
                    // Progress 0 is shown with the system-default label rather than as 0 percent.
                    if (seekBar.getProgress() == 0) {
                        text = "亮度 : 系统默认";
                    } else {
                        text = "亮度 : " + seekBar.getProgress() + "%";
                    }
                    if (!hint2.isShown()) {
                        hint2.setVisibility(View.VISIBLE);

                    }
                    hint2.setText(text);
                }
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    String text;
                    if (progress == 0) {
                        text = "亮度 : 系统默认";
                    } else {
                        text = "亮度 : " + progress + "%";
                    }
                    if (!hint2.isShown()) {
                        hint2.setVisibility(View.VISIBLE);

                    }
                    hint2.setText(text);
                    // Each move writes straight into the setting for the current mode, so
                    // brightness follows the finger without a confirm step.
                    if (settings.isNightMode()) {
                        settings.setNightLight(seekBar.getProgress());
                    } else {
                        settings.setDayLight(seekBar.getProgress());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The bottom grid uses BCMenuAdapter type 0 and shares the settings with it; the
            // middle grid below uses type 1.
            bottomMenu = (GridView) findViewById(R.id.bookcontent_gv_bottom_menu);
            bottomMenuAdapter = new BCMenuAdapter(mContext, 0, settings);
            bottomMenu.setAdapter(bottomMenuAdapter);
            // Fills the chapter source URL line and makes its jump link clickable only when a URL
            // exists.
            onChangeChapterSrcUrl();
            bottomMenu.setOnItemClickListener(this);
            LvThem = (HorizontialListView) findViewById(R.id.bookcontent_gallery);
            BCGalleryAdapter adapter2 = new BCGalleryAdapter(mContext, settings);
            LvThem.setAdapter(adapter2);
            LvThem.setOnItemClickListener(this);
            // The theme strip starts on the saved theme index, which is also the item position
            // that onItemClick stores.
            LvThem.setSelection(settings.getTheme());
            middleMenu1 = (GridView) findViewById(R.id.bookcontent_gv_middle3);
            // Direction 0 uses four columns and any other value five; the item positions in
            // onItemClick follow the same split.
            if (settings.getScreenDirection() == 0) {
                middleMenu1.setNumColumns(4);
            } else {
                middleMenu1.setNumColumns(5);
            }
            BCMenuAdapter adapter3 = new BCMenuAdapter(mContext, 1, settings);
            middleMenu1.setAdapter(adapter3);
            middleMenu1.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the menu is shown or used: it stores the settings and only then builds
     * the view, because init reads them.
     */
    public void setPageSettings(BookContentPageSettings settings) {
        this.settings = settings;
        init();
    }

    /**
     * Repaints the six two-segment switches (full screen, screen-on, info bar, tap reading, volume
     * keys, save last line). For each one, the first child gets white text and the switch drawable
     * when the setting is true; otherwise the second child does. Click handlers call it after
     * every toggle, so the display follows the stored values.
     */
    private void initSetting() {

        ViewGroup vg0 = (ViewGroup) findViewById(R.id.bookcontent_seting_fullscreen);
        ViewGroup vg1 = (ViewGroup) findViewById(R.id.bookcontent_seting_backlight);
        ViewGroup vg2 = (ViewGroup) findViewById(R.id.bookcontent_seting_infobar);
        ViewGroup vg3 = (ViewGroup) findViewById(R.id.bookcontent_seting_clickread);
        ViewGroup vg4 = (ViewGroup) findViewById(R.id.bookcontent_seting_volumekey);
        ViewGroup vg5 = (ViewGroup) findViewById(R.id.bookcontent_seting_savelastline);
        // Each switch layout is expected to hold its two labels as children 0 and 1.
        TextView vg0_tv1 = (TextView) vg0.getChildAt(0);
        TextView vg0_tv2 = (TextView) vg0.getChildAt(1);
        if (settings.isFullScreen()) {
            vg0_tv1.setTextColor(0xffffffff);
            vg0_tv2.setTextColor(0xff92926e);
            vg0_tv1.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
            vg0_tv2.setBackgroundColor(0x00000000);
        } else {
            vg0_tv1.setTextColor(0xff92926e);
            vg0_tv2.setTextColor(0xffffffff);
            vg0_tv1.setBackgroundColor(0x00000000);
            vg0_tv2.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
        }
        TextView vg1_tv1 = (TextView) vg1.getChildAt(0);
        TextView vg1_tv2 = (TextView) vg1.getChildAt(1);
        if (settings.isScreenOn()) {
            vg1_tv1.setTextColor(0xffffffff);
            vg1_tv2.setTextColor(0xff92926e);
            vg1_tv1.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
            vg1_tv2.setBackgroundColor(0x00000000);
        } else {
            vg1_tv1.setTextColor(0xff92926e);
            vg1_tv2.setTextColor(0xffffffff);
            vg1_tv1.setBackgroundColor(0x00000000);
            vg1_tv2.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
        }
        TextView vg2_tv1 = (TextView) vg2.getChildAt(0);
        TextView vg2_tv2 = (TextView) vg2.getChildAt(1);
        if (settings.isHideInfo()) {
            vg2_tv1.setTextColor(0xffffffff);
            vg2_tv2.setTextColor(0xff92926e);
            vg2_tv1.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
            vg2_tv2.setBackgroundColor(0x00000000);
        } else {
            vg2_tv1.setTextColor(0xff92926e);
            vg2_tv2.setTextColor(0xffffffff);

            vg2_tv1.setBackgroundColor(0x00000000);
            vg2_tv2.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
        }
        TextView vg3_tv1 = (TextView) vg3.getChildAt(0);
        TextView vg3_tv2 = (TextView) vg3.getChildAt(1);
        if (settings.isClickEventEnabled()) {
            vg3_tv1.setTextColor(0xffffffff);
            vg3_tv2.setTextColor(0xff92926e);
            vg3_tv1.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
            vg3_tv2.setBackgroundColor(0x00000000);
        } else {
            vg3_tv1.setTextColor(0xff92926e);
            vg3_tv2.setTextColor(0xffffffff);
            vg3_tv1.setBackgroundColor(0x00000000);
            vg3_tv2.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
        }
        TextView vg4_tv1 = (TextView) vg4.getChildAt(0);
        TextView vg4_tv2 = (TextView) vg4.getChildAt(1);
        if (settings.isVolumeEnabled()) {
            vg4_tv1.setTextColor(0xffffffff);
            vg4_tv2.setTextColor(0xff92926e);
            vg4_tv1.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
            vg4_tv2.setBackgroundColor(0x00000000);
        } else {
            vg4_tv1.setTextColor(0xff92926e);
            vg4_tv2.setTextColor(0xffffffff);
            vg4_tv1.setBackgroundColor(0x00000000);
            vg4_tv2.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
        }
        TextView vg5_tv1 = (TextView) vg5.getChildAt(0);
        TextView vg5_tv2 = (TextView) vg5.getChildAt(1);
        if (settings.isSaveLastLine()) {
            vg5_tv1.setTextColor(0xffffffff);
            vg5_tv2.setTextColor(0xff92926e);
            vg5_tv1.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
            vg5_tv2.setBackgroundColor(0x00000000);
        } else {
            vg5_tv1.setTextColor(0xff92926e);
            vg5_tv2.setTextColor(0xffffffff);
            vg5_tv1.setBackgroundColor(0x00000000);
            vg5_tv2.setBackgroundResource(R.drawable.btn_bcmenu_switch_f);
        }
    }

    public void setOnMenuEventListener(OnMenuEventListener onMenuEventListener) {
        this.onMenuEventListener = onMenuEventListener;

    }

    /**
     * Central click dispatcher. Most branches change settings or call the listener, then record a
     * usage count.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
            // Tapping outside the speed bar closes the menu without detecting changes and tells
            // the host to hide the speed bar, resetting its state.
            case R.id.bookcontent_view_scrollspeed_doGone: {
                if (onMenuEventListener != null) {
                    onMenuEventListener.onCloseMenu(false);
                    onMenuEventListener.onHideAutoScrollMenu(true);
                }
                break;
            }
            case R.id.bookcontent_view_scrollspeed_back: {
                onMenuEventListener.onExitAutoScroll();
                break;
            }
            // Slower means a larger interval, stepping up through 5, 10, 20, 30, 50, 70, 100, 150,
            // 200: at 30, one tap gives 50. Values outside this list leave the interval unchanged.
            case R.id.btn_bcmenu_scrollspeed_slow: {
                switch (settings.getAutoScrollInterval()) {
                    // Leaving the fastest step makes the fast button clickable again.
                    case 5: {
                        settings.setAutoScrollInterval(10);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("很快");
                        findViewById(R.id.btn_bcmenu_scrollspeed_fast).setClickable(true);
                        break;
                    }
                    case 10: {
                        settings.setAutoScrollInterval(20);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("快速");
                        break;
                    }
                    case 20: {
                        settings.setAutoScrollInterval(30);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("稍快");
                        break;
                    }
                    case 30: {
                        settings.setAutoScrollInterval(50);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("中速");
                        break;
                    }
                    case 50: {
                        settings.setAutoScrollInterval(70);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("稍慢");
                        break;
                    }
                    case 70: {
                        settings.setAutoScrollInterval(100);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("慢速");
                        break;
                    }
                    case 100: {
                        settings.setAutoScrollInterval(150);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("很慢");
                        break;
                    }
                    // Reaching 200, the slowest step, disables this button until a fast tap
                    // returns to 150.
                    case 150: {
                        settings.setAutoScrollInterval(200);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("最慢");
                        findViewById(R.id.btn_bcmenu_scrollspeed_slow).setClickable(false);
                        break;
                    }
                }
                break;
            }
            // Mirror of the slow branch, stepping down the same list: at 10, one tap gives 5 and
            // disables the fast button.
            case R.id.btn_bcmenu_scrollspeed_fast: {
                switch (settings.getAutoScrollInterval()) {
                    case 10: {
                        settings.setAutoScrollInterval(5);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("最快");
                        findViewById(R.id.btn_bcmenu_scrollspeed_fast).setClickable(false);
                        break;
                    }
                    case 20: {
                        settings.setAutoScrollInterval(10);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("很快");
                        break;
                    }
                    case 30: {
                        settings.setAutoScrollInterval(20);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("快速");
                        break;
                    }
                    case 50: {
                        settings.setAutoScrollInterval(30);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("稍快");
                        break;
                    }
                    case 70: {
                        settings.setAutoScrollInterval(50);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("中速");
                        break;
                    }
                    case 100: {
                        settings.setAutoScrollInterval(70);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("稍慢");
                        break;
                    }
                    case 150: {
                        settings.setAutoScrollInterval(100);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("慢速");
                        break;
                    }
                    // Leaving the slowest step makes the slow button clickable again.
                    case 200: {
                        settings.setAutoScrollInterval(150);
                        ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("很慢");
                        findViewById(R.id.btn_bcmenu_scrollspeed_slow).setClickable(true);
                        break;
                    }
                }
                break;
            }
            // A background tap closes the menu and asks the host to check for changed settings.
            // The settings flag is cleared here so the next open starts from the main panel.
            case R.id.bookcontent_view_doGone: {
                if (onMenuEventListener != null) {
                    setingIsShowing = false;
                    onMenuEventListener.onCloseMenu(true);
                }
                break;
            }
            // Jumps back only after a seek has happened. The target is slot one and the two slots
            // are then swapped, so repeated taps toggle: with (30, 70) the reader goes to 30 and
            // the slots become (70, 30); another tap returns to 70.
            case R.id.bookcontent_layout_jump_back: {
                if (lastJumpProgress2 >= 0) {
                    if (onMenuEventListener != null) {
                        onMenuEventListener.onJumpSeeked(lastJumpProgress1 * 0.01f);
                        jumpBar.setProgress(lastJumpProgress1);
                        int temp = lastJumpProgress2;
                        lastJumpProgress2 = lastJumpProgress1;
                        lastJumpProgress1 = temp;
                        initBooklableSate();
                    }
                    PVCount.setPV(mContext.getApplicationContext(), 246);
                }
                break;
            }
            // Blank or whitespace-only text is refused with a toast and returns before the count
            // is recorded. Otherwise the host sends the comment, and sendCommentOK clears the box
            // afterwards.
            case R.id.bookcontent_menu_comment_sumit: {
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    mContext.showMiddleToast("您还未填写评论内容");
                    return;
                }
                mContext.sendComment(content);
                PVCount.setPV(mContext.getApplicationContext(), 226);
                break;
            }
            // Moving to another chapter makes the stored jump positions meaningless, so the
            // history is emptied and the jump-back button hidden.
            case R.id.bt_bcmenu_preChapter: {
                if(onMenuEventListener!=null){
                    onMenuEventListener.onJumpPrevChapter();
                    // The chapter has changed, so the source URL line is refreshed right after the
                    // callback.
                    onChangeChapterSrcUrl();
                }
                if (onMenuEventListener != null) {
                    findViewById(R.id.bookcontent_layout_jump_back_btn).setVisibility(View.GONE);
                    lastJumpProgress2 = -1;
                    showCommentPop(false);
                }
                PVCount.setPV(mContext.getApplicationContext(), 243);
                initBooklableSate();
                break;
            }
            case R.id.bt_bcmenu_nextChapter: {
                if (onMenuEventListener != null) {
                    onMenuEventListener.onJumpNextChapter();
                    onChangeChapterSrcUrl();
                }
                if (onMenuEventListener != null) {
                    findViewById(R.id.bookcontent_layout_jump_back_btn).setVisibility(View.GONE);
                    lastJumpProgress2 = -1;
                    showCommentPop(false);
                }
                PVCount.setPV(mContext.getApplicationContext(), 245);
                initBooklableSate();
                break;
            }
            // Text size and line spacing step by one with no bound here. The hint prints the value
            // read back from settings after the set, so it shows whatever the settings object
            // kept.
            case R.id.bt_bcmenu_midlle2_textsize1: {
                initBooklableSate();
                if (!hint2.isShown()) {
                    hint2.setVisibility(View.VISIBLE);

                }
                settings.setTextSize(settings.getTextSize() - 1);
                hint2.setText("字大小: " + settings.getTextSize());
                PVCount.setPV(mContext.getApplicationContext(), 248);
                break;
            }
            case R.id.bt_bcmenu_midlle2_textsize2: {
                initBooklableSate();
                if (!hint2.isShown()) {
                    hint2.setVisibility(View.VISIBLE);
                }
                settings.setTextSize(settings.getTextSize() + 1);
                hint2.setText("字大小: " + settings.getTextSize());
                PVCount.setPV(mContext.getApplicationContext(), 248);
                break;
            }
            case R.id.bt_bcmenu_midlle2_linespace1: {
                initBooklableSate();
                if (!hint2.isShown()) {
                    hint2.setVisibility(View.VISIBLE);

                }
                settings.setLineSpace(settings.getLineSpace() - 1);
                hint2.setText("行间距 : " + settings.getLineSpace());
                PVCount.setPV(mContext.getApplicationContext(), 249);
                break;
            }
            case R.id.bt_bcmenu_midlle2_linespace2: {
                initBooklableSate();
                if (!hint2.isShown()) {
                    hint2.setVisibility(View.VISIBLE);

                }
                settings.setLineSpace(settings.getLineSpace() + 1);
                hint2.setText("行间距 : " + settings.getLineSpace());
                PVCount.setPV(mContext.getApplicationContext(), 249);
                break;
            }
            // Each switch toggles its setting and then repaints all switches from the stored
            // values.
            case R.id.bookcontent_seting_fullscreen: {
                settings.changeFullScreen();
                initSetting();
                PVCount.setPV(mContext.getApplicationContext(), 235);
                break;
            }
            case R.id.bookcontent_seting_backlight: {
                settings.changeScreenOn();
                initSetting();
                PVCount.setPV(mContext.getApplicationContext(), 236);
                break;
            }
            case R.id.bookcontent_seting_infobar: {
                settings.changeHideInfo();
                initSetting();
                PVCount.setPV(mContext.getApplicationContext(), 237);
                break;
            }
            case R.id.bookcontent_seting_clickread: {
                settings.changeClickEventEnabled();
                initSetting();
                PVCount.setPV(mContext.getApplicationContext(), 238);
                break;
            }
            case R.id.bookcontent_seting_volumekey: {
                settings.changeVolumeEnabled();
                initSetting();
                PVCount.setPV(mContext.getApplicationContext(), 239);
                break;
            }
            case R.id.bookcontent_seting_savelastline: {
                settings.changeSaveLastLine();
                initSetting();
                PVCount.setPV(mContext.getApplicationContext(), 240);
                break;
            }
            // Restores the reading settings and repaints the switches to match.
            case R.id.bookcontent_seting_reset_read: {
                settings.resetBookContextSettings();
                initSetting();
                PVCount.setPV(mContext.getApplicationContext(), 241);
                break;
            }

            // Navigation branches set isFlag before closing, so the later hide message does not
            // also report the closed menu to the host.
            case R.id.tv_menutop_jumpto: {
                if (onMenuEventListener != null) {
                    isFlag = true;
                    onMenuEventListener.onCloseMenu(false);
                    onMenuEventListener.onNavigateToSrcWeb();
                }
                break;
            }
            case R.id.bookcontent_btn_menu_top_back: {
                if (onMenuEventListener != null) {
                    isFlag = true;
                    onMenuEventListener.onCloseMenu(false);
                    onMenuEventListener.onNavigateToBack();
                }
                PVCount.setPV(mContext.getApplicationContext(), 229);
                break;
            }
            // Toggles the settings panel. The bookmark ribbon is hidden first, and setSettingState
            // brings it back on close when isHasLable is set.
            case R.id.bookcontent_btn_menu_top1: {
                if (onMenuEventListener != null) {
                    findViewById(R.id.bookcontent_imgbg_menu_booklabel).setVisibility(View.GONE);
                    if (setingIsShowing) {
                        setSettingState(false);
                    } else {
                        setSettingState(true);
                    }
                    // Redraws the adapter so the bottom grid's highlight follows the sub-panel
                    // reset done in setSettingState.
                    bottomMenuAdapter.notifyDataSetChanged();
                }
                PVCount.setPV(mContext.getApplicationContext(), 230);
                break;
            }
            case R.id.bookcontent_btn_menu_top2: {
                if (onMenuEventListener != null) {
                    isFlag = true;
                    onMenuEventListener.onCloseMenu(false);
                    onMenuEventListener.onNavigateToBookIndex();
                }
                PVCount.setPV(mContext.getApplicationContext(), 231);
                break;
            }
            // The settings panel is closed first so the ribbon change is visible. The host's state
            // decides the action: -1 does nothing, 0 adds, 1 deletes, and any other value, 2
            // included, shows the add-failure toast.
            case R.id.bookcontent_btn_menu_booklabel: {
                if (setingIsShowing) {
                    setSettingState(false);
                }
                if (onMenuEventListener != null) {
                    switch (mContext.getBookLabelState()) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            if (onMenuEventListener.onNavigateAddBookLabel()) {
                                setBooklableSate(true);
                                mContext.showMiddleToast("添加标记成功");
                            } else {
                                mContext.showMiddleToast("添加标记失败");
                            }
                            break;
                        }
                        case 1: {
                            if (onMenuEventListener.onNavigateDelBookLabel()) {
                                setBooklableSate(false);
                                mContext.showMiddleToast("删除标记成功");
                            } else {
                                mContext.showMiddleToast("删除标记失败");
                            }
                            break;
                        }
                        default: {
                            mContext.showMiddleToast("添加标记失败");
                            break;
                        }
                    }
                }
                PVCount.setPV(mContext.getApplicationContext(), 232);
                break;
            }
            case R.id.bookcontent_btn_menu_top4: {
                if (onMenuEventListener != null) {
                    isFlag = true;
                    onMenuEventListener.onCloseMenu(false);
                    onMenuEventListener.onNavigateToBookShelf();
                }
                PVCount.setPV(mContext.getApplicationContext(), 233);
                break;
            }
            // A tap on the ribbon image always ends with the no-bookmark look. With state 1 it
            // deletes through the listener and toasts the outcome; with any other state it resets
            // the icon and ribbon without calling the listener.
            case R.id.bookcontent_img_menu_booklabel: {
                if (setingIsShowing) {
                    setSettingState(false);
                }
                if (onMenuEventListener != null) {
                    if (mContext.getBookLabelState() == 1) {
                        if (onMenuEventListener.onNavigateDelBookLabel()) {
                            setBooklableSate(false);
                            mContext.showMiddleToast("删除标记成功");
                        } else {
                            mContext.showMiddleToast("删除标记失败");
                        }
                    } else {
                        setBooklableSate(false);
                        mContext.showMiddleToast("删除标记成功");
                    }
                }
                break;
            }
        }
    }

    /**
     * Shows or hides the comment panel; hiding also closes the soft keyboard bound to the comment
     * box.
     */
    private void showCommentPop(boolean isShow) {
        if (isShow) {
            findViewById(R.id.bookcontent_menu_comment).setVisibility(VISIBLE);

        } else {
            findViewById(R.id.bookcontent_menu_comment).setVisibility(GONE);
            Util.inputMethodControl(mContext, false, editText);
        }
    }

    /**
     * Posts to the UI thread so the host may call it from another thread once sending finishes; it
     * clears the box and closes the keyboard.
     */
    public void sendCommentOK() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (editText != null){
                    editText.setText("");
                }
                Util.inputMethodControl(mContext, false, editText);
            }
        });
    }

    /**
     * Item clicks from the bottom grid, the layout grid and the theme strip, told apart by the
     * parent's id.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.bookcontent_gv_bottom_menu) {
            switch (position) {
                // Positions 0 and 1 toggle sub-panels 1 and 2, and tapping the same item again
                // returns to panel 0. Nothing opens while book content is not enabled, but the
                // count is still recorded.
                case 0: {
                    if (setingIsShowing) {
                        setSettingState(false);
                    }
                    if (mContext.isBookContentEnabled()) {
                        // The adapter is updated first so its highlight matches the panel that
                        // setChildVisibility is about to show.
                        bottomMenuAdapter.setWhichSubMenu(whichSubMenu == 1 ? 0 : 1);
                        bottomMenuAdapter.notifyDataSetChanged();
                        setChildVisibility(whichSubMenu == 1 ? 0 : 1);
                    }
                    PVCount.setPV(mContext.getApplicationContext(), 247);
                    break;
                }
                case 1: {
                    if (setingIsShowing) {
                        setSettingState(false);
                    }
                    if (mContext.isBookContentEnabled()) {
                        bottomMenuAdapter.setWhichSubMenu(whichSubMenu == 2 ? 0 : 2);
                        bottomMenuAdapter.notifyDataSetChanged();
                        setChildVisibility(whichSubMenu == 2 ? 0 : 2);
                    }
                    PVCount.setPV(mContext.getApplicationContext(), 252);
                    break;
                }
                // Night mode changes here. Because day and night brightness are stored apart, the
                // bar is reloaded from the mode now active.
                case 2: {
                    settings.changeNightMode(true);
                    if (settings.isNightMode()) {
                        settings.showHintNightLightDialog();
                        lightBar.setProgress(settings.getNightLight());
                    } else {
                        lightBar.setProgress(settings.getDayLight());
                    }
                    bottomMenuAdapter.notifyDataSetChanged();
                    if (onMenuEventListener != null) {
                        onMenuEventListener.onCloseMenu(true);
                    }
                    PVCount.setPV(mContext.getApplicationContext(), 224);
                    break;
                }
                case 3: {
                    if (onMenuEventListener != null) {
                        onMenuEventListener.onCloseMenu(false);
                        onMenuEventListener.onNavigateToBookCatalog();
                    }
                    PVCount.setPV(mContext.getApplicationContext(), 258);
                    break;
                }
            }
        } else if (parent.getId() == R.id.bookcontent_gv_middle3) {
            // In portrait (direction 0) the grid has four items, and the page-turn item toggles
            // between modes 0 and 3. In landscape it has five items and the two modes get separate
            // items, so every later item sits one position further on.
            if (settings.getScreenDirection() == 0) {
                switch (position) {
                    case 0: {
                        if (settings.getPageTurnMode() == 0) {
                            settings.setPageTurnMode(3, true);
                            PVCount.setPV(mContext.getApplicationContext(), 253);
                        } else {
                            settings.setPageTurnMode(0, true);
                            PVCount.setPV(mContext.getApplicationContext(), 254);
                        }
                        break;
                    }
                    case 1: {
                        settings.setLeftHandMode();
                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                        if (onMenuEventListener != null) {
                            onMenuEventListener.onCloseMenu(true);
                        }
                        PVCount.setPV(mContext.getApplicationContext(), 255);
                        break;
                    }
                    case 2: {
                        settings.setScreenDirection();
                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                        setOnDirectionChanged();
                        PVCount.setPV(mContext.getApplicationContext(), 256);
                        break;
                    }
                    case 3: {
                        if (onMenuEventListener != null) {
                            onMenuEventListener.onCloseMenu(true);
                            onMenuEventListener.onClickAutoScroll();
                        }
                        PVCount.setPV(mContext.getApplicationContext(), 257);
                        break;
                    }
                }
                // Every item except the direction change closes the menu. The direction change
                // keeps it open, because setOnDirectionChanged has just rebuilt its layout.
                if (position != 2) {
                    ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                    if (onMenuEventListener != null) {
                        onMenuEventListener.onCloseMenu(true);
                    }
                }
            } else {
                switch (position) {
                    case 0: {
                        settings.setPageTurnMode(0, true);
                        PVCount.setPV(mContext.getApplicationContext(), 254);
                        break;
                    }
                    case 1: {
                        settings.setPageTurnMode(3, true);
                        PVCount.setPV(mContext.getApplicationContext(), 253);
                        break;
                    }
                    case 2: {
                        settings.setLeftHandMode();
                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                        if (onMenuEventListener != null) {
                            onMenuEventListener.onCloseMenu(true);
                        }
                        PVCount.setPV(mContext.getApplicationContext(), 255);
                        break;
                    }
                    case 3: {
                        settings.setScreenDirection();
                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                        setOnDirectionChanged();
                        PVCount.setPV(mContext.getApplicationContext(), 256);
                        break;
                    }
                    case 4: {
                        if (onMenuEventListener != null) {
                            onMenuEventListener.onCloseMenu(true);
                            onMenuEventListener.onClickAutoScroll();
                        }
                        PVCount.setPV(mContext.getApplicationContext(), 257);
                        break;
                    }
                }
                if (position != 3) {
                    ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                    if (onMenuEventListener != null) {
                        onMenuEventListener.onCloseMenu(true);
                    }
                }
            }
        } else if (parent.getId() == R.id.bookcontent_gallery) {
            // The theme index is the item position. Picking a theme also leaves night mode, and
            // the bottom grid is redrawn because it reflects that mode.
            settings.setTheme(position);
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            if (settings.isNightMode()) {
                settings.changeNightMode(false);
                ((BaseAdapter) bottomMenu.getAdapter()).notifyDataSetChanged();
            }
            PVCount.setPV(mContext.getApplicationContext(), 251);
        }
    }

    /**
     * For the host to call after settings change elsewhere: it reads the brightness for the
     * current mode again and redraws the theme strip and the layout grid.
     */
    public void notifySettingsChanged() {
        if (settings.isNightMode()) {
            lightBar.setProgress(settings.getNightLight());
        } else {
            lightBar.setProgress(settings.getDayLight());
        }
        ((BaseAdapter) LvThem.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) middleMenu1.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Sets the speed label for the stored interval, using the same ladder as onClick, and disables
     * the button at either end (interval 5 or 200).
     */
    public void initScrollSpeedMenu() {
        switch (settings.getAutoScrollInterval()) {
            case 5: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("最快");
                findViewById(R.id.btn_bcmenu_scrollspeed_fast).setClickable(false);
                break;
            }
            case 10: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("很快");
                break;
            }
            case 20: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("快速");
                break;
            }
            case 30: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("稍快");
                break;
            }
            case 50: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("中速");
                break;
            }
            case 70: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("稍慢");
                break;
            }
            case 100: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("慢速");
                break;
            }
            case 150: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("很慢");
                break;
            }
            case 200: {
                ((TextView) findViewById(R.id.bookcontent_view_scrollspeed_text)).setText("最慢");
                findViewById(R.id.btn_bcmenu_scrollspeed_slow).setClickable(false);
                break;
            }
        }
    }

    /**
     * Two-argument form used by the host; it never opens the comment panel.
     */
    public void setVisibility(int visibility, boolean isAnimation) {
        setVisibility(visibility, isAnimation, false);
    }

    /**
     * Opens or closes the menu. Opening builds everything from current state before the view
     * appears. Closing posts message 0, so the actual hide runs in the handler, after duration
     * when animated. This keeps the slide-out visible and puts the isFlag check in one place.
     */
    public void setVisibility(int visibility, boolean isAnimation, boolean isShowComment) {
        // With only the speed bar visible, the top and bottom panels are gone, so animation is
        // forced off.
        if (isScrollSpeedMenuShowing) {
            isAnimation = false;
            Log4an.i("yhw_bcMenu_setVisibility"
                    , "isAnimation：" + isAnimation + "——————isScrollSpeedMenuShowing：" + isScrollSpeedMenuShowing);
        }
        // Drops a hide still pending from a recent close, so a quick reopen is not hidden again.
        handler.removeMessages(0);
        // Animations are loaded on first use and reused afterwards.
        if (topInAnimation == null) topInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.menu_push_down_in);
        if (topOutAnimation == null) topOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.menu_push_down_out);
        if (bottomInAnimation == null) bottomInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.menu_push_up_in);
        if (bottomOutAnimation == null) bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.menu_push_up_out);
        if (bottomPlusInAnimation == null) bottomPlusInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.menu_push_down_in_plus);
        if (bottomPlusOutAnimation == null) bottomPlusOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.menu_push_down_out_plus);
        switch (visibility) {
            case View.VISIBLE: {
                // Applied on every open because the screen direction may have changed while the
                // menu was closed.
                setOnDirectionChanged();
                initBooklableSate();
                // The index button and the source-URL row appear only for params of type "bag" or
                // "net", and only then is the URL text refreshed here.
                if (mContext.params != null && ("bag".equals(mContext.params.getType()) || "net".equals(mContext.params.getType())))
                    findViewById(R.id.bookcontent_btn_menu_top2).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.bookcontent_btn_menu_top2).setVisibility(View.GONE);
                if (mContext.params != null && ("bag".equals(mContext.params.getType()) || "net".equals(mContext.params.getType()))) {
                    findViewById(R.id.ll_menutop_jumpto).setVisibility(View.VISIBLE);
                    onChangeChapterSrcUrl();
                } else
                    findViewById(R.id.ll_menutop_jumpto).setVisibility(View.GONE);
                // Each open starts on the main panel, or on the comment panel when requested, and
                // clears the bottom grid's highlight.
                setChildVisibility(0, isShowComment);
                if (bottomMenuAdapter != null) {
                    bottomMenuAdapter.setWhichSubMenu(0);
                    bottomMenuAdapter.notifyDataSetChanged();
                }
                super.setVisibility(View.VISIBLE);
                if (isAnimation) {
                    findViewById(R.id.bookcontent_layout_menu_top).startAnimation(topInAnimation);
                    findViewById(R.id.bookcontent_layout_menu_bottom).startAnimation(bottomInAnimation);
                    findViewById(R.id.bookcontent_layout_menu_middle0_plus).startAnimation(bottomPlusInAnimation);
                }
                // Syncs the jump bar to the reading position: a return of 25.5 gives progress 2550
                // and the text "25.5%". Progress is clamped to the bar's maximum, a negative value
                // leaves the bar as it was, and the jump history is reset to its first slot.
                if (onMenuEventListener != null) {
                    int progress = (int) (onMenuEventListener.onShowJumpSeekBar() * 100);
                    if (progress > jumpBar.getMax()) {
                        progress = jumpBar.getMax();
                    }
                    if (progress >= 0) {
                        hint1.setTextSize(13f);
                        hint1.setText(formater.format(progress * 0.01f) + "%");
                        jumpBar.setProgress(progress);
                        lastJumpProgress1 = progress;
                    }
                    lastJumpProgress2 = -1;
                    findViewById(R.id.bookcontent_layout_jump_back_btn).setVisibility(View.GONE);
                }
                // The bar is disabled while book content is not ready; onBookContentComplete can
                // enable it later.
                if (mContext.isBookContentEnabled()) {
                    jumpBar.setEnabled(true);
                } else {
                    jumpBar.setEnabled(false);
                }
                if (settings.isNightMode()) {
                    lightBar.setProgress(settings.getNightLight());
                } else {
                    lightBar.setProgress(settings.getDayLight());
                }
                // Resets the settings icon to its normal look, since the menu opens on the main
                // panel.
                findViewById(R.id.bookcontent_btn_menu_top1).setBackgroundResource(R.drawable.icon_menu_bottom4_n);
                PVCount.setPV(mContext.getApplicationContext(), 227);
                break;
            }
            case View.GONE: {

                // The keyboard is closed only when the comment panel is on screen.
                if (findViewById(R.id.bookcontent_menu_comment).isShown()) {
                    Util.inputMethodControl(mContext, false, editText);
                }

                if (isAnimation) {
                    handler.sendEmptyMessageDelayed(0, duration);
                    findViewById(R.id.bookcontent_layout_menu_top).startAnimation(topOutAnimation);
                    findViewById(R.id.bookcontent_layout_menu_bottom).startAnimation(bottomOutAnimation);
                    // The middle strip is on screen only with sub-panel 0, so only then is its
                    // out-animation started.
                    if (whichSubMenu == 0) {
                        findViewById(R.id.bookcontent_layout_menu_middle0_plus).startAnimation(bottomPlusOutAnimation);
                    }
                } else {
                    // Even without animation the hide goes through the handler, so it runs after
                    // this call returns and still applies the isFlag logic.
                    handler.sendEmptyMessageDelayed(0, 0);
                }
                break;
            }
        }
    }

    private void setChildVisibility(int which) {
        setChildVisibility(which, false);
    }

    /**
     * Switches the middle area to panel which (0 main, 1 brightness/text, 2 layout grid, 3
     * settings) and records it in whichSubMenu. With isShowComment and panel 0, the comment panel
     * replaces the main middle strips and the bottom grid. In every other case the comment panel
     * is hidden and the bottom grid is shown.
     */
    private void setChildVisibility(int which, boolean isShowComment) {
        whichSubMenu = which;
        findViewById(R.id.bookcontent_layout_menu_middle1).setVisibility(which == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.bookcontent_layout_menu_middle0_plus).setVisibility(which == 0 ? View.VISIBLE : View.GONE);
        Log4an.i("bc_menu", "isShowComment=" + isShowComment + ",which=" + which);
        if (isShowComment && which == 0) {
            findViewById(R.id.bookcontent_menu_comment).setVisibility(View.VISIBLE);
            findViewById(R.id.bookcontent_layout_menu_middle0_plus).setVisibility(View.GONE);
            findViewById(R.id.bookcontent_layout_menu_middle1).setVisibility(View.GONE);
            findViewById(R.id.bookcontent_gv_bottom_menu).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bookcontent_menu_comment).setVisibility(View.GONE);
            findViewById(R.id.bookcontent_gv_bottom_menu).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.bookcontent_layout_menu_middle2).setVisibility(which == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.bookcontent_gv_middle3).setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.bookcontent_layout_seting).setVisibility(which == 3 ? View.VISIBLE : View.GONE);
        findViewById(R.id.bookcontent_btn_menu_top1).setBackgroundResource(which == 3 ? R.drawable.icon_menu_bottom4_f : R.drawable.icon_menu_bottom4_n);
        // Leaving panel 3 by any route clears the settings flag, so the toggle on top1 stays in
        // step.
        if (which != 3) {
            setingIsShowing = false;
        }
        // The transient brightness/text hint is hidden on every panel change.
        if (hint2.isShown()) {
            hint2.setVisibility(View.GONE);
        }
    }

    /**
     * Opening settings shows panel 3 and clears the bottom grid's highlight; closing returns to
     * panel 0. The bookmark ribbon is hidden while settings are open only when isHasLable says a
     * bookmark exists.
     */
    private void setSettingState(boolean isShow) {
        setingIsShowing = isShow;
        if (isHasLable) {
            findViewById(R.id.bookcontent_imgbg_menu_booklabel).setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (isShow) {
            setChildVisibility(3);
            bottomMenuAdapter.setWhichSubMenu(0);
        } else {
            setChildVisibility(0);
        }
    }

    /**
     * Adapts the menu to the stored screen direction: the orientation of the brightness/text
     * panel, the widths of the speed buttons, the margins of the comment panel and the column
     * count of the layout grid. It also resets the horizontal scroll of the activity's
     * AutoScrollView, so that view must exist in the activity's layout.
     */
    private void setOnDirectionChanged() {
        ((AutoScrollView) mContext.findViewById(R.id.bookcontent_scroll)).resetScroLLX();
        LinearLayout.LayoutParams lp;
        if (settings.getScreenDirection() == 0) {
            ((LinearLayout) findViewById(R.id.bcmenu_midlle2_LL)).setOrientation(LinearLayout.VERTICAL);
            findViewById(R.id.bcmenu_midlle2_line_h1).setVisibility(View.VISIBLE);
            findViewById(R.id.bcmenu_midlle2_line_v1).setVisibility(View.GONE);
            // Sizes are given in dp and scaled by density: at density 2, 100 dp becomes 200 px.
            int margin = (int) (100 * BookContentPageSettings.density);
            // The speed buttons are 100 dp wide in portrait and 200 dp in landscape.
            lp = new LinearLayout.LayoutParams(margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout) findViewById(R.id.btn_bcmenu_scrollspeed_slow)).setLayoutParams(lp);
            ((LinearLayout) findViewById(R.id.btn_bcmenu_scrollspeed_fast)).setLayoutParams(lp);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In portrait the comment panel has 30 dp side margins, 56 dp on top and 20 dp at the
            // bottom.
            params.setMargins(Math.round(30 * BookContentPageSettings.density),
                    Math.round(56 * BookContentPageSettings.density), Math.round(30 * BookContentPageSettings.density),
                    Math.round(20 * BookContentPageSettings.density));
            ((LinearLayout) findViewById(R.id.bookcontent_menu_comment)).setLayoutParams(params);

        } else {
            ((LinearLayout) findViewById(R.id.bcmenu_midlle2_LL)).setOrientation(LinearLayout.HORIZONTAL);
            findViewById(R.id.bcmenu_midlle2_line_h1).setVisibility(View.GONE);
            findViewById(R.id.bcmenu_midlle2_line_v1).setVisibility(View.VISIBLE);
            int margin = (int) (200 * BookContentPageSettings.density);
            lp = new LinearLayout.LayoutParams(margin, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout) findViewById(R.id.btn_bcmenu_scrollspeed_slow)).setLayoutParams(lp);
            ((LinearLayout) findViewById(R.id.btn_bcmenu_scrollspeed_fast)).setLayoutParams(lp);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In landscape the side margins widen to 85 dp and the top margin shrinks to 25 dp.
            params.setMargins(Math.round(85 * BookContentPageSettings.density),
                    Math.round(25 * BookContentPageSettings.density), Math.round(85 * BookContentPageSettings.density),
                    Math.round(20 * BookContentPageSettings.density));
            ((LinearLayout) findViewById(R.id.bookcontent_menu_comment)).setLayoutParams(params);
        }

        if (settings.getScreenDirection() == 0) {
            middleMenu1.setNumColumns(4);
        } else {
            middleMenu1.setNumColumns(5);
        }
        ((BCMenuAdapter) middleMenu1.getAdapter()).refreshAdapter();
        // Setting the same adapter again makes the GridView rebuild its items for the new column
        // count after refreshAdapter.
        middleMenu1.setAdapter(middleMenu1.getAdapter());
    }

    /**
     * Redraws the bookmark icon from the host's state. -1 hides the icon but keeps its space; 0
     * and 2 show the add icon without the ribbon; 1 shows the delete icon with the ribbon. Any
     * other value leaves the views unchanged, and isHasLable is not touched here.
     */
    public void initBooklableSate() {
        int state = mContext.getBookLabelState();
        ImageView imageView = (ImageView) findViewById(R.id.bookcontent_btn_menu_booklabel);
        if (state == -1) {
            imageView.setVisibility(View.INVISIBLE);
            findViewById(R.id.bookcontent_imgbg_menu_booklabel).setVisibility(View.GONE);
        } else if (state == 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.btn_menu_booklable_add);
            findViewById(R.id.bookcontent_imgbg_menu_booklabel).setVisibility(View.GONE);
        } else if (state == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.btn_menu_booklable_del);
            findViewById(R.id.bookcontent_imgbg_menu_booklabel).setVisibility(View.VISIBLE);
        } else if (state == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.btn_menu_booklable_add);
            findViewById(R.id.bookcontent_imgbg_menu_booklabel).setVisibility(View.GONE);
        }
    }

    /**
     * Applies the outcome of an add or delete to the icon and ribbon, and remembers it in
     * isHasLable for setSettingState.
     */
    private void setBooklableSate(boolean hasBookLable) {
        if (hasBookLable) {
            findViewById(R.id.bookcontent_btn_menu_booklabel).setBackgroundResource(R.drawable.btn_menu_booklable_del);
            findViewById(R.id.bookcontent_imgbg_menu_booklabel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bookcontent_btn_menu_booklabel).setBackgroundResource(R.drawable.btn_menu_booklable_add);
            findViewById(R.id.bookcontent_imgbg_menu_booklabel).setVisibility(View.GONE);
        }
        isHasLable = hasBookLable;
    }

    /**
     * Shows only the speed bar. The top and bottom panels are removed and the frame is made
     * visible through the single-argument View.setVisibility, so none of the opening setup of the
     * three-argument form runs. clearAnimation stops a running slide so the top panel's GONE state
     * takes effect at once.
     */
    public void showScrollSpeedMenu() {
        findViewById(R.id.bookcontent_layout_menu_top).clearAnimation();
        findViewById(R.id.bookcontent_layout_menu_top).setVisibility(View.GONE);
        findViewById(R.id.bookcontent_layout_menu_bottom).setVisibility(View.GONE);
        findViewById(R.id.bookcontent_layout_menu_autoscroll).setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        initScrollSpeedMenu();
        // Set after the speed bar is shown; from then on, setVisibility calls skip animation.
        isScrollSpeedMenuShowing = true;
    }

    /**
     * Restores the top and bottom panels for the next full open. It hides the frame directly,
     * without the handler, so the cleanup and host callback of message 0 do not run.
     */
    public void hideScrollSpeedMenu() {
        isScrollSpeedMenuShowing = false;
        findViewById(R.id.bookcontent_layout_menu_top).setVisibility(View.VISIBLE);
        findViewById(R.id.bookcontent_layout_menu_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.bookcontent_layout_menu_autoscroll).setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    /**
     * Shows a chapter name in the percentage slot in a smaller font for 2000 ms; then message 1
     * restores the percentage. A new name cancels the previous timeout, and empty content is
     * ignored.
     */
    public void showToastChapterName(String content) {
        if (!TextUtils.isEmpty(content)) {
            handler.removeMessages(1);
            hint1.setTextSize(10f);
            hint1.setText(content);
            isShowChapterName = true;
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * Stores the position for message 1 and moves the bar. While a chapter name is showing, the
     * text is left for the timeout to restore; otherwise the percentage is written at once, so
     * 2550 shows "25.5%". Either way, slot one of the jump history follows the new position.
     */
    public void updatePercentOnJump(int progress) {
        currentProgress = progress;
        if (isShowChapterName) {
            // setProgress fires onProgressChanged, which leaves the text alone because
            // isShowChapterName is true.
            jumpBar.setProgress(progress);
            lastJumpProgress1 = progress;
        } else {
            if (jumpBar != null) {
                hint1.setTextSize(13f);
                hint1.setText(formater.format(progress * 0.01f) + "%");
                jumpBar.setProgress(progress);
                lastJumpProgress1 = progress;
            }
        }
    }

    /**
     * The source URL row shows the current chapter's URL, and the jump link is clickable only when
     * that URL is not empty.
     */
    private void onChangeChapterSrcUrl() {
        String url = mContext.getCurrentChapterSrcUrl();
        if (!TextUtils.isEmpty(url)) {
            ((TextView) findViewById(R.id.tv_menutop_chaptersrc_url)).setText(url);
            ((TextView) findViewById(R.id.tv_menutop_jumpto)).setClickable(true);
        } else {
            ((TextView) findViewById(R.id.tv_menutop_chaptersrc_url)).setText("");
            ((TextView) findViewById(R.id.tv_menutop_jumpto)).setClickable(false);
        }
    }

    /**
     * Called by the host when content has finished loading. If the bar is disabled and a listener
     * is set, the bar is enabled and synced to the reading position as in setVisibility, and the
     * jump history is reset. The URL row is refreshed in every case.
     */
    public void onBookContentComplete() {
        if (onMenuEventListener != null && !jumpBar.isEnabled()) {
            jumpBar.setEnabled(true);
            int progress = (int)(onMenuEventListener.onShowJumpSeekBar() * 100);
            if (progress > jumpBar.getMax())
                progress = jumpBar.getMax();
            if (progress >= 0) {
                hint1.setTextSize(13f);
                hint1.setText(formater.format(progress * 0.01f) + "%");
                jumpBar.setProgress(progress);
                lastJumpProgress1 = progress;
            }
            lastJumpProgress2 = -1;
            findViewById(R.id.bookcontent_layout_jump_back_btn).setVisibility(View.GONE);
        }

        onChangeChapterSrcUrl();
    }

    /**
     * Length budget for a comment, used by the remaining-character counter.
     */
    private final int MAX_LENGTH = 300;
    private int Rest_Length = MAX_LENGTH;
}
