/*
 * Holds the reading-page settings of one BookContent activity. The constructor loads them from the
 * "setting" SharedPreferences through init. They are then applied to the activity window
 * (fullscreen, keep-screen-on, brightness, orientation) and to the activity's model and mView
 * (text size, colors, background, page-turn mode). Most setters and toggles change the field,
 * commit it at once through the shared editor, apply it, and then call notifyUpdateSettingsChanged
 * or notifyUpdateContentChanged on the activity. screenDirection and density are static, so every
 * instance sees them. screenDirection is never written to preferences and is reset only by
 * reStoreAllSettings.
 */
package com.norveza.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.sq.sdk.log.Log4an;

public class BookContentPageSettings {

    /**
     * Log tag for the volume-key and last-line migration messages written by init.
     */
    private static final String BCPageSetting = "dev_bcpagesetting";

    // 默认参数
    private static boolean defaultFullScreen = true;
    /**
     * Each default serves as the fallback when a key is absent. reStoreAllSettings and
     * resetBookContextSettings also write these defaults back.
     */
    private static boolean defaultScreenOn = false;
    private static boolean defaultHideInfo = false;
    private static boolean defaultVolumeEnabled = true;
    private static boolean defaultSaveLastLine = false;

    /**
     * These two defaults are unscaled. Whenever they are used as a fallback or written, they are
     * first multiplied by density, so 18 at density 2.0 becomes 36.
     */
    private static int defaultTextSize = 18;
    private static int defaultLineSpace = 8;
    /**
     * A brightness of 0 means the window follows the system brightness. setDayLight and
     * setNightLight map 0 to screenBrightness -1 and treat any other value as a percentage.
     */
    private static int defaultLight = 0;
    private static int defaultlightOnNight = 0;

    /**
     * Selects a case in setBackgroundIndex; the cases cover 0 to 12, with -1 kept for night mode.
     */
    private static int defaultTheme = 1;
    /**
     * init turns any stored mode other than 3 into 0 and saves the result, so only 0 and 3 survive
     * a start-up.
     */
    private static int defaultPageTurnMode = 0;
    private static boolean defaultIsLeftHandMode = false;
    private static boolean defaultIsNightMode = false;
    /**
     * Passed through without scaling or range checks.
     */
    private static int defaultAutoScrollInterval = 50;
    private static boolean defaultIsClickEventEnabled = true;
    /**
     * Only reStoreAllSettings copies this into the static screenDirection.
     */
    private static int defaultScreenDirection = 0; // 0=竖屏,1=横屏(横屏只是只是屏幕横屏,行还是竖着排)

    // 当前参数
    private boolean isFullScreen;
    /**
     * These fields mirror the preference values. Each change method updates the field first and
     * then commits the same value.
     */
    private boolean isScreenOn;
    private boolean isHideInfo;
    private boolean isVolumeEnabled;
    private boolean isSaveLastLine;

    /**
     * Held in pixels exactly as stored; the defaults reach here already scaled by density.
     */
    private int textSize;
    private int lineSpace;
    private int light;
    /**
     * Night brightness, stored under "setting_night_light_1" rather than the older
     * "setting_night_light".
     */
    private int lightOnNight;

    private int theme;
    private int pageTurnMode;
    private boolean isLeftHandMode;
    private boolean isNightMode;
    private boolean isClickEventEnabled;

    // 参数
    public static int screenDirection; // 0=竖屏,1=横屏(横屏只是只是屏幕横屏,行还是竖着排)
    /**
     * Stays 0 until init reads the display metrics. reStoreAllSettings fetches it itself only
     * while it is still 0 or less.
     */
    public static float density;
    /**
     * setTextSize rejects values outside 10..76, and getTextSize clamps into that range. At
     * density 4.5 the default 18 becomes 81, so getTextSize returns and saves 76.
     */
    private final int maxTextSixze = 76;
    private final int minTextSixze = 10;
    /**
     * infoSize, infoHeight and batteryHeight start as unscaled numbers, and init multiplies them
     * by density in place.
     */
    private int infoSize = 11;
    private int infoHeight = 20;
    private int batteryHeight = 10;
    /**
     * Pixel bounds for line spacing, enforced by setLineSpace (reject) and getLineSpace (clamp).
     */
    private final int maxLineSpace = 30;
    private final int minLineSpace = 0;
    /**
     * init scales leftSpace, topSpace and rightSpace by density. bottomSpace and the two info
     * margins stay as the literal numbers.
     */
    private int leftSpace = 10;
    private int topSpace = 10;
    private int rightSpace = 10;
    private int bottomSpace = 5;
    private int infoLeftSpace = 10;
    private int infoRightSpace = 10;
    /**
     * Scaled by density in init; at density 2.0 this becomes 12.
     */
    private int autoScrollDrawableHeight = 6;
    private int autoScrollInterval;
    /**
     * isAutoScroll and isCopyMode live only in memory and are never read from or written to
     * preferences.
     */
    private boolean isAutoScroll;
    private boolean isCopyMode;

    /**
     * The owning activity; its model, mView and window are changed directly throughout this class.
     */
    private BookContent mActivity;
    private SharedPreferences sp;
    /**
     * A single editor is reused for every change, and each change is committed synchronously.
     */
    private SharedPreferences.Editor editor;
    /**
     * Both dialogs are built on first use and then reused.
     */
    private Dialog nightHintLightDialog;
    private Dialog nightLightDialog;

    /**
     * The activity's model and mView must already be set, because init writes to both.
     */
    public BookContentPageSettings(BookContent context) {
        mActivity = context;
        sp = mActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Order inside init matters: preferences are read and migrated first, density scaling
        // follows, and only then are the values applied to window, view and model.
        init();
    }

    public void init() {
        isFullScreen = sp.getBoolean("isfullscreen", defaultFullScreen);
        isScreenOn = sp.getBoolean("isscreenon", defaultScreenOn);
        isHideInfo = sp.getBoolean("ishideinfo", defaultHideInfo);
        //音量键翻页、保留尾行,读取当前sp里的值,
        //以前版本集体进入新版时,值都没有，此时不要用默认值，否则会覆盖以前的值,此处进行判断：是否第一次进入7.0版本
        boolean isUpdateDate = sp.getBoolean("isupdate_vol_slline", false);
        // The flag "isupdate_vol_slline" records that the one-time volume-key and last-line
        // migration has run; once it is true, the values are read directly.
        if (isUpdateDate) {//已处理过，直接读取
            isVolumeEnabled = sp.getBoolean("isvolumeenabled", defaultVolumeEnabled);
            isSaveLastLine = sp.getBoolean("issavelastline", defaultSaveLastLine);
        } else {
            //先从sp中找到之前版本的对应名称
            SharedPreferences preferences = mActivity.getSharedPreferences("tips", Context.MODE_PRIVATE);
            // The previous version number comes from the "tips" preferences. When absent it
            // defaults to "131112", which lies outside the window checked below, so stored values
            // are kept.
            String version = preferences.getString("preversion", "131112");
            Log4an.e(BCPageSetting, "version:"+version);
            // Fallback used when the string cannot be parsed; it too lies outside the
            // 121026..121126 window.
            int preversion = 300000; //7.0之后的随便写这么个数,用于以后比大小
            if (!TextUtils.isEmpty(version)) {
                // Parse failures are swallowed, leaving preversion at 300000.
                try {
                    preversion = Integer.parseInt(version);
                } catch (Exception e) {
                }
            }
            // Only versions in the inclusive range 121026..121126 have their stored values
            // overwritten with defaults. For example, "121100" writes the defaults, while "120900"
            // reads what is stored.
            if (!TextUtils.isEmpty(version) && preversion<=121126 && preversion>=121026) {//6.8和7.0进入
                isVolumeEnabled = defaultVolumeEnabled;
                isSaveLastLine = defaultSaveLastLine;
                editor.putBoolean("isvolumeenabled", defaultVolumeEnabled);
                editor.putBoolean("issavelastline", defaultSaveLastLine);
                editor.commit();
                Log4an.e(BCPageSetting, "6.8和7.0之间版本保存默认值:"
                        + "preversion="+preversion+","
                        + "音量键翻页:"+isVolumeEnabled+","
                        + "保留尾行:" +isSaveLastLine);
            } else {//6.8之前或7.0之后
                isVolumeEnabled = sp.getBoolean("isvolumeenabled", defaultVolumeEnabled);
                isSaveLastLine = sp.getBoolean("issavelastline", defaultSaveLastLine);
                Log4an.e(BCPageSetting, "6.8之前或7.0之后版本,取旧值:"
                        + "preversion="+version+","
                        + "音量键翻页:"+isVolumeEnabled+","
                        + "保留尾行:" + isSaveLastLine);
            }
            // The flag is set after either branch, so this migration runs once per preference
            // file.
            editor.putBoolean("isupdate_vol_slline", true);
            editor.commit();
        }

        // density comes from the activity's default display and is kept in the static field for
        // reStoreAllSettings and for later scaling.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        // A stored text size is already in pixels; only the fallback is scaled here.
        textSize = sp.getInt("textsize", (int) (defaultTextSize * density));
        infoSize = (int) (infoSize * density);
        lineSpace = sp.getInt("linespace", (int) (defaultLineSpace * density));
        topSpace = (int) (topSpace * density);
        leftSpace = (int) (leftSpace * density);
        rightSpace = (int) (rightSpace * density);

        infoHeight = (int) (infoHeight * density);
        batteryHeight = (int) (batteryHeight * density);

        light = sp.getInt("setting_light", defaultLight);
        //7.0版本修改了夜间模式的算法，原来10的时候是系统默认为目前0的时候，
        //新增一个键值setting_night_light_1,用于之后高版本读取值
        //-2表示新键值还不存在，需要从旧键值setting_night_light迁移
        lightOnNight = sp.getInt("setting_night_light_1", -2);
        // The value -2 serves as a sentinel for "new key not yet written" and triggers migration
        // from the old key just below.
        Log4an.e("7.0以下升新版改亮度", "取新值，亮度lightOnNight=" + lightOnNight);

        // Migration copies the old night brightness to the new key. An old value of 10 becomes 0,
        // so 10 → 0 while 40 → 40, and the new key is then written so this branch is skipped next
        // time.
        if (lightOnNight == -2) {//以前的版本，升级（两次之内）此键值是没有的，只有才7.0版本之后才有
            lightOnNight = sp.getInt("setting_night_light", defaultlightOnNight);
            if (lightOnNight == 10) {
                //7.0以下升新版改亮度
                Log4an.e("7.0以下升新版改亮度", "亮度lightOnNight=" + lightOnNight);
                lightOnNight = 0;
            }

            editor.putInt("setting_night_light_1", lightOnNight);
            editor.commit();
            Log4an.e("7.0以下升新版改亮度", "存新值，亮度lightOnNight=" + lightOnNight);
        }

        theme = sp.getInt("theme", defaultTheme);
        pageTurnMode = sp.getInt("pageturnmode", defaultPageTurnMode);
        // Any stored mode other than 3 becomes 0. setPageTurnMode(pageTurnMode, true) further down
        // then saves the coerced value, so a stored 2 is replaced by 0.
        if (pageTurnMode != 3) {
            pageTurnMode = 0;
        }
        isLeftHandMode = sp.getBoolean("islefthandmode", defaultIsLeftHandMode);
        isNightMode = sp.getBoolean("isnightmode", defaultIsNightMode);
        autoScrollInterval = sp.getInt("autoscrollinterval", defaultAutoScrollInterval);
        autoScrollDrawableHeight = (int) (autoScrollDrawableHeight * density);
        isClickEventEnabled = sp.getBoolean("isclickenabled", defaultIsClickEventEnabled);

        // Orientation follows the static screenDirection, which carries over from any earlier
        // instance in the same process.
        setFullScreen();
        if (screenDirection == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mActivity.showHelpImage(isLeftHandMode);
        setScreenOn();
        // Saving here persists the coercion of the page-turn mode made above.
        setPageTurnMode(pageTurnMode, true);

        // Uses the raw field, so an out-of-range stored size reaches the model unclamped until
        // getTextSize is called.
        mActivity.model.setTextSize(textSize);
        mActivity.mView.setClickEventEnabled(isClickEventEnabled);
        // Night mode overrides the theme with index -1. setBackgroundIndex also applies the
        // matching brightness and notifies content changed.
        setBackgroundIndex(isNightMode ? -1 : theme);
    }

    /**
     * 重新加载所有设置
     */
    public void reFresh() {
        // Unlike init, reFresh performs no migrations and no density scaling. It reads night
        // brightness with a fallback of 0 instead of -2, skips the page-turn coercion, and does
        // not call showHelpImage.
        isFullScreen = sp.getBoolean("isfullscreen", defaultFullScreen);
        isScreenOn = sp.getBoolean("isscreenon", defaultScreenOn);
        isHideInfo = sp.getBoolean("ishideinfo", defaultHideInfo);

        autoScrollInterval = sp.getInt("autoscrollinterval", defaultAutoScrollInterval);
        isClickEventEnabled = sp.getBoolean("isclickenabled", defaultIsClickEventEnabled);
        isVolumeEnabled = sp.getBoolean("isvolumeenabled", defaultVolumeEnabled);
        isSaveLastLine = sp.getBoolean("issavelastline", defaultSaveLastLine);

        setFullScreen();
        setScreenOn();
        mActivity.mView.setClickEventEnabled(isClickEventEnabled);

        textSize = sp.getInt("textsize", (int) (defaultTextSize * density));
        lineSpace = sp.getInt("linespace", (int) (defaultLineSpace * density));

        light = sp.getInt("setting_light", defaultLight);
        lightOnNight = sp.getInt("setting_night_light_1", defaultlightOnNight);

        theme = sp.getInt("theme", defaultTheme);
        // The stored mode is passed on as is; it is not coerced to 0 or 3 here.
        pageTurnMode = sp.getInt("pageturnmode", defaultPageTurnMode);
        isLeftHandMode = sp.getBoolean("islefthandmode", defaultIsLeftHandMode);
        isNightMode = sp.getBoolean("isnightmode", defaultIsNightMode);
        autoScrollInterval = sp.getInt("autoscrollinterval", defaultAutoScrollInterval);

        isClickEventEnabled = sp.getBoolean("isclickenabled", defaultIsClickEventEnabled);

        if (screenDirection == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // With isSaved true, the value just read is written back unchanged.
        setPageTurnMode(pageTurnMode, true);
        mActivity.model.setTextSize(textSize);
        setBackgroundIndex(isNightMode ? -1 : theme);
        // Notification comes last, after every setting has been applied.
        mActivity.notifyUpdateSettingsChanged();
    }

    /**
     * Writes the defaults into the "setting" file. Fields of any live instance keep their old
     * values until reFresh or init reads them again.
     */
    public static void reStoreAllSettings(Context context) {
        // density is needed to scale the default text size and line space. If no init has run, the
        // context is cast to Activity to reach the display, so passing any other Context throws
        // ClassCastException.
        if (density <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            density = dm.density;
        }

        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("isfullscreen", defaultFullScreen);
        editor.putBoolean("isscreenon", defaultScreenOn);
        editor.putBoolean("ishideinfo", defaultHideInfo);
        editor.putBoolean("isvolumeenabled", defaultVolumeEnabled);
        editor.putBoolean("issavelastline", defaultSaveLastLine);

        editor.putInt("autoscrollinterval", defaultAutoScrollInterval);
        editor.putInt("textsize", (int) (defaultTextSize * density));
        editor.putInt("linespace", (int) (defaultLineSpace * density));

        editor.putInt("setting_light", defaultLight);
        editor.putInt("setting_night_light_1", defaultlightOnNight);
        editor.putInt("theme", defaultTheme);
        editor.putInt("pageturnmode", defaultPageTurnMode);
        editor.putBoolean("islefthandmode", defaultIsLeftHandMode);
        editor.putBoolean("isnightmode", defaultIsNightMode);
        editor.putBoolean("isclickenabled", defaultIsClickEventEnabled);

        // Re-enables the night-brightness hint that showHintNightLightDialog checks.
        editor.putBoolean("ishintnightlight", true);
        // screenDirection has no preference key, so it is reset through the static field directly.
        screenDirection = defaultScreenDirection;
        editor.commit();
    }

    /**
     * Only applies the current field to the window's keep-screen-on flag; nothing is persisted.
     */
    public void setScreenOn() {
        if (isScreenOn) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Applies the day theme directly, whatever isNightMode holds.
     */
    public void setTheme(int theme) {
        this.theme = theme;
        editor.putInt("theme", theme);
        editor.commit();

        setBackgroundIndex(theme);
    }

    /**
     * Flips left-hand mode and shows the help image with its first argument true before
     * persisting.
     */
    public void setLeftHandMode() {
        isLeftHandMode = !isLeftHandMode;
        mActivity.showHelpImage(true, isLeftHandMode);
        editor.putBoolean("islefthandmode", isLeftHandMode);
        editor.commit();
    }

    /**
     * Ignores values that are unchanged or outside minTextSixze..maxTextSixze, so 80 is dropped
     * and 10 is accepted. Only accepted values are persisted, pushed to the model and announced.
     */
    public void setTextSize(int textSize) {
        if (this.textSize != textSize && textSize >= minTextSixze && textSize <= maxTextSixze) {
            this.textSize = textSize;
            editor.putInt("textsize", textSize);
            editor.commit();

            mActivity.model.setTextSize(textSize);
            mActivity.notifyUpdateSettingsChanged();
        }
    }

    /**
     * Same rule as setTextSize with bounds 0..30, but the model is not called; only the activity
     * is notified.
     */
    public void setLineSpace(int lineSpace) {
        if (this.lineSpace != lineSpace && lineSpace >= minLineSpace && lineSpace <= maxLineSpace) {
            this.lineSpace = lineSpace;
            editor.putInt("linespace", lineSpace);
            editor.commit();

            mActivity.notifyUpdateSettingsChanged();
        }
    }

    /**
     * Persists before applying. A value of 0 sets screenBrightness to -1 so the window uses the
     * system level, and 35 becomes 0.35f. There is no range check.
     */
    public void setDayLight(int light) {
        this.light = light;
        editor.putInt("setting_light", light);
        editor.commit();

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        if (light == 0) {
            lp.screenBrightness = -1;
        } else {
            lp.screenBrightness = light * 1.0f / 100;
        }
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Uses the same mapping as setDayLight but writes the night key.
     */
    public void setNightLight(int lightOnNight) {
        this.lightOnNight = lightOnNight;
        editor.putInt("setting_night_light_1", lightOnNight);
        editor.commit();

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        if (lightOnNight == 0) {
            lp.screenBrightness = -1;
        } else {
            lp.screenBrightness = lightOnNight * 1.0f / 100;
        }
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Entering fullscreen only adds the window flag. Leaving it clears the flag and zeroes the top
     * margins of mView and of the progress bar's parent, whose layout params must both be
     * RelativeLayout.LayoutParams or the casts throw.
     */
    public void setFullScreen() {
        if (isFullScreen) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mActivity.mView.getLayoutParams();
            params1.topMargin = 0;
            mActivity.mView.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ((View) mActivity.findViewById(R.id.bookcontent_progressbar).getParent()).getLayoutParams();
            params2.topMargin = 0;
            ((View) mActivity.findViewById(R.id.bookcontent_progressbar).getParent()).setLayoutParams(params2);
        }
    }

    /**
     * Index -1 selects the fixed night colors. Each index 0..12 sets text color, gray color and
     * background, then reapplies the brightness of its mode. Any other index changes nothing but
     * still triggers the content notification.
     */
    public void setBackgroundIndex(int index) {
        switch (index) {
            case -1:
                // 夜间模式文字颜色改为固定灰色，背景为固定黑色
                mActivity.model.setColor(0xff404040);
                mActivity.model.setGray(0xff343434);
                mActivity.mView.setBackgroundColor(0xff000000);
                // The night case reapplies lightOnNight while every day case reapplies light, so
                // switching mode restores that mode's own brightness.
                setNightLight(lightOnNight);
                break;
            case 0:
                // 册白色
                mActivity.model.setColor(0xff000000);
                mActivity.model.setGray(0xff8f8f8f);
                mActivity.mView.setBackgroundColor(0xffffffff);
                setDayLight(light);
                break;
            case 1:
                // 默认黑白
                mActivity.model.setColor(0xff493b2d);
                mActivity.model.setGray(0xff877862);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background);
                setDayLight(light);
                break;
            case 2:
                // 牛皮纸
                mActivity.model.setColor(0xffffffff);
                mActivity.model.setGray(0xffadb0b6);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background1);
                setDayLight(light);
                break;
            case 3:
                // 中国风
                mActivity.model.setColor(0xff343434);
                mActivity.model.setGray(0xff838383);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background2);
                setDayLight(light);
                break;
            case 4:
                // 素雅
                mActivity.model.setColor(0xff015801);
                mActivity.model.setGray(0xff629c61);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background3);
                setDayLight(light);
                break;
            case 5:
                // 典藏
                mActivity.model.setColor(0xff025473);
                mActivity.model.setGray(0xff468aa3);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background4);
                setDayLight(light);
                break;
            case 6:
                // 无纹1 black
                mActivity.model.setColor(0xff000000);
                mActivity.model.setGray(0xff678167);
                mActivity.mView.setBackgroundColor(0xffccffcc);
                setDayLight(light);
                break;
            case 7:
                // 无纹2 灰白牛皮纸
                mActivity.model.setColor(0xff622f02);
                mActivity.model.setGray(0xffa97d65);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background7);
                setDayLight(light);
                break;
            case 8:
                // 白纳米
                mActivity.model.setColor(0xffebeeeb);
                mActivity.model.setGray(0xff81acc2);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background8);
                setDayLight(light);
                break;
            case 9:
                // 水墨灰
                mActivity.model.setColor(0xff99bfc7);
                mActivity.model.setGray(0xff699092);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background9);
                setDayLight(light);
                break;
            case 10:
                // 渐变灰
                mActivity.model.setColor(0xffa6a89a);
                mActivity.model.setGray(0xff666661);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background10);
                setDayLight(light);
                break;
            case 11:
                // 水波蓝
                mActivity.model.setColor(0xff93918b);
                mActivity.model.setGray(0xff6f6c69);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background11);
                setDayLight(light);
                break;
            case 12:
                // 彩绘蓝
                mActivity.model.setColor(0xff423831);
                mActivity.model.setGray(0xff92897d);
                mActivity.mView.setBackgroundResource(R.drawable.bg_bc_background12);
                setDayLight(light);
                break;
        }
        // Runs for every index, known or not.
        mActivity.notifyUpdateContentChanged();
    }

    public void showHintNightLightDialog() {
        // Shown only while "ishintnightlight" is true. The "不再提示" button writes false, and
        // reStoreAllSettings writes true again.
        if (sp.getBoolean("ishintnightlight", true)) {
            if (nightHintLightDialog == null) {
                nightHintLightDialog = new AlertDialog.Builder(mActivity).setTitle("夜间模式").setMessage(
                        mActivity.getString(R.string.c_bcps_ymodel)).setPositiveButton(
                        "关闭", null).setNeutralButton("调整亮度", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the slider dialog and records a page-view count with code 225
                        // through PVCount.
                        showNightLightDialog();
                        PVCount.setPV(mActivity.getApplicationContext(), 225);
                    }
                }).setNegativeButton("不再提示", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("ishintnightlight", false);
                        editor.commit();
                    }
                }).create();
                // The dialog cannot be dismissed by an outside touch, and the page behind it is
                // neither blurred nor dimmed.
                nightHintLightDialog.setCanceledOnTouchOutside(false);
                nightHintLightDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                nightHintLightDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            nightHintLightDialog.show();
        }
    }

    private void showNightLightDialog() {
        // On the first call sb is the newly built SeekBar. On later calls it is null here and is
        // found through id 1.
        SeekBar sb = null;
        if (nightLightDialog == null) {
            LinearLayout layout = new LinearLayout(mActivity);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(20, 10, 20, 10);

            final TextView tv = new TextView(mActivity);
            tv.setTextColor(0xffcacaca);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);

            sb = new SeekBar(mActivity);
            // This id is what the lookup further down uses to find the bar again after the dialog
            // has been cached.
            sb.setId(1);
            // A maximum of 100 matches the percentage mapping in setNightLight.
            sb.setMax(100);
            sb.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.bg_progressbar));
            sb.setSecondaryProgress(0);
            sb.setThumb(mActivity.getResources().getDrawable(R.drawable.progress_thumb));
            // Side padding is 7 scaled by density, for example 14 pixels at density 2.0.
            sb.setPadding(Math.round(7 * density), 0, Math.round(7 * density), 0);

            sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tv.setText(progress == 0 ? ("亮度 : " + "系统默认") : ("亮度 : " + progress + "%"));
                    setNightLight(progress);
                }
            });

            layout.addView(tv, -1, -2);
            layout.addView(sb);

            nightLightDialog = new AlertDialog.Builder(mActivity).setTitle("夜间模式亮度调节").setView(
                    layout).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create();
            nightLightDialog.setCanceledOnTouchOutside(false);
            nightLightDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            nightLightDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (sb == null) {
            sb = (SeekBar) nightLightDialog.findViewById(1);
        }
        // The bar is synced to the stored value before each show. setProgress calls the listener
        // only when the value actually differs from the bar's current progress.
        sb.setProgress(lightOnNight);
        nightLightDialog.show();
    }

    /**
     * Flips, persists and applies keep-screen-on; the activity is not notified.
     */
    public void changeScreenOn() {
        isScreenOn = !isScreenOn;
        editor.putBoolean("isscreenon", isScreenOn);
        editor.commit();

        setScreenOn();
    }

    /**
     * Turning fullscreen on is delegated to the activity's doOnOpenMenu(true); turning it off goes
     * through setFullScreen, which also resets the top margins.
     */
    public void changeFullScreen() {
        isFullScreen = !isFullScreen;
        editor.putBoolean("isfullscreen", isFullScreen);
        editor.commit();

        if (isFullScreen) {
            mActivity.doOnOpenMenu(true);
        } else {
            setFullScreen();
        }
        mActivity.notifyUpdateSettingsChanged();
    }

    public void changeHideInfo() {
        // When hidden, getInfoHeight returns 0, so consumers of that value lose the info row.
        isHideInfo = !isHideInfo;
        editor.putBoolean("ishideinfo", isHideInfo);
        editor.commit();
        mActivity.notifyUpdateSettingsChanged();
    }

    public void changeClickEventEnabled() {
        // Flips, persists and pushes the flag to mView without notifying the activity.
        isClickEventEnabled = !isClickEventEnabled;
        editor.putBoolean("isclickenabled", isClickEventEnabled);
        editor.commit();

        mActivity.mView.setClickEventEnabled(isClickEventEnabled);
    }

    /**
     * 音量键翻页
     */
    public void changeVolumeEnabled() {
        // Only persisted; nothing is applied or notified, and readers poll isVolumeEnabled.
        isVolumeEnabled = !isVolumeEnabled;
        editor.putBoolean("isvolumeenabled", isVolumeEnabled);
        editor.commit();
    }

    /**
     * 是否保留尾行
     */
    public void changeSaveLastLine() {
        // Unlike changeVolumeEnabled, this toggle also notifies the activity of a settings change.
        isSaveLastLine = !isSaveLastLine;
        editor.putBoolean("issavelastline", isSaveLastLine);
        editor.commit();
        mActivity.notifyUpdateSettingsChanged();
    }

    public void setAutoScrollInterval(int autoScrollInterval) {
        // Stored without any range check.
        this.autoScrollInterval = autoScrollInterval;
        editor.putInt("autoscrollinterval", autoScrollInterval);
        editor.commit();
    }

    public void resetBookContextSettings() {
        // Resets only the six boolean page options. Text size, line space, brightness, theme,
        // page-turn mode and night mode keep their current values.
        isScreenOn = defaultScreenOn;
        isFullScreen = defaultFullScreen;
        isHideInfo = defaultHideInfo;
        isClickEventEnabled = defaultIsClickEventEnabled;
        isVolumeEnabled = defaultVolumeEnabled;
        isSaveLastLine = defaultSaveLastLine;

        mActivity.mView.setClickEventEnabled(isClickEventEnabled);

        editor.putBoolean("isscreenon", defaultScreenOn);
        editor.putBoolean("isfullscreen", defaultFullScreen);
        editor.putBoolean("ishideinfo", defaultHideInfo);
        editor.putBoolean("isclickenabled", defaultIsClickEventEnabled);
        editor.putBoolean("isvolumeenabled", defaultVolumeEnabled);
        editor.putBoolean("issavelastline", defaultSaveLastLine);
        editor.commit();

        // Fullscreen is reapplied the same way as in changeFullScreen.
        if (isFullScreen) {
            mActivity.doOnOpenMenu(true);
        } else {
            setFullScreen();
        }
        mActivity.notifyUpdateSettingsChanged();
    }

    /**
     * 重新加载书籍设置
     */
    public void reFreshBookContent() {
        // Rereads the same six booleans reset by resetBookContextSettings and reapplies window
        // flags, click handling and orientation; text size, theme and brightness are left alone.
        isFullScreen = sp.getBoolean("isfullscreen", defaultFullScreen);
        isScreenOn = sp.getBoolean("isscreenon", defaultScreenOn);
        isHideInfo = sp.getBoolean("ishideinfo", defaultHideInfo);
        isClickEventEnabled = sp.getBoolean("isclickenabled", defaultIsClickEventEnabled);
        isVolumeEnabled = sp.getBoolean("isvolumeenabled", defaultVolumeEnabled);
        isSaveLastLine = sp.getBoolean("issavelastline", defaultSaveLastLine);
        setFullScreen();
        setScreenOn();
        mActivity.mView.setClickEventEnabled(isClickEventEnabled);

        if (screenDirection == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mActivity.notifyUpdateSettingsChanged();
    }

    /**
     * With isSaved false the mode reaches the view only, so setPageTurnMode(3, false) shows mode 3
     * while getPageTurnMode still returns the saved mode.
     */
    public void setPageTurnMode(int mode, boolean isSaved) {
        if (isSaved) {
            pageTurnMode = mode;
            editor.putInt("pageturnmode", pageTurnMode);
            editor.commit();
        }
        mActivity.mView.setPageTurnMode(mode);

        mActivity.notifyUpdateContentChanged();
    }

    /**
     * Always flips and persists. Passing false leaves the colors and brightness unchanged until
     * setBackgroundIndex is called.
     */
    public void changeNightMode(boolean isUpdate) {
        isNightMode = !isNightMode;
        editor.putBoolean("isnightmode", isNightMode);
        editor.commit();

        if (isUpdate) {
            setBackgroundIndex(isNightMode ? -1 : theme);
        }
    }

    /**
     * Toggles the static direction between 0 and 1 and the requested orientation. The value is not
     * persisted, so it lasts only while the static field holds it.
     */
    public void setScreenDirection() {
        if (screenDirection == 0) {
            screenDirection = 1;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            screenDirection = 0;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mActivity.notifyUpdateSettingsChanged();
        mActivity.showHelpImage(true, isLeftHandMode);
    }

    /**
     * Stores the given value as is; any nonzero value requests landscape.
     */
    public void setScreenDirection(int screenDirection) {

        BookContentPageSettings.screenDirection = screenDirection;
        if (screenDirection == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        mActivity.showHelpImage(isLeftHandMode);
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    public void setAutoScroll(boolean isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
    }

    public int getAutoScrollInterval() {
        return autoScrollInterval;
    }

    public int getAutoScrollDrawableHeight() {
        return autoScrollDrawableHeight;
    }

    public boolean isCopyMode() {
        return isCopyMode;
    }

    public void setCopyMode(boolean isCopyMode) {
        // Assigns only when the new value differs, which leaves the same end state as a plain
        // assignment.
        if (this.isCopyMode == !isCopyMode) {
            this.isCopyMode = isCopyMode;
        }
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }

    public boolean isHideInfo() {
        return isHideInfo;
    }

    public void setHideInfo(boolean isHideInfo) {
        this.isHideInfo = isHideInfo;
    }

    public int getTheme() {
        return theme;
    }

    public int getPageTurnMode() {
        return pageTurnMode;
    }

    public int getDayLight() {
        return light;
    }

    public int getNightLight() {
        return lightOnNight;
    }

    public int getMaxTextSixze() {
        return maxTextSixze;
    }

    public int getMinTextSixze() {
        return minTextSixze;
    }

    public int getMaxLineSpace() {
        return maxLineSpace;
    }

    public int getMinLineSpace() {
        return minLineSpace;
    }

    public boolean isNightMode() {
        return isNightMode;
    }

    public int getScreenDirection() {
        return screenDirection;
    }

    public boolean isLeftHandMode() {
        return isLeftHandMode;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isClickEventEnabled() {
        return isClickEventEnabled;
    }

    public boolean isVolumeEnabled() {
        return isVolumeEnabled;
    }

    public boolean isSaveLastLine() {
        return isSaveLastLine;
    }

    public int getTextSize() {
        // Clamps an out-of-range size into 10..76 and commits the clamped value, so a stored 81 is
        // rewritten as 76.
        if (textSize < minTextSixze) {
            textSize = minTextSixze;
            editor.putInt("textsize", textSize).commit();
        } else if (textSize > maxTextSixze) {
            textSize = maxTextSixze;
            editor.putInt("textsize", textSize).commit();
        }
        return textSize;
    }

    public int getInfoSize() {
        return infoSize;
    }

    public void setInfoSize(int infoSize) {
        this.infoSize = infoSize;
    }

    public int getInfoHeight() {
        // Returns 0 while info is hidden, otherwise the density-scaled height from init.
        return isHideInfo ? 0 : infoHeight;
    }

    public void setInfoHeight(int infoHeight) {
        this.infoHeight = infoHeight;
    }

    public int getBatteryHeight() {
        return batteryHeight;
    }

    public void setBatteryHeight(int batteryHeight) {
        this.batteryHeight = batteryHeight;
    }

    public int getLineSpace() {
        // Clamps into 0..30 and commits the result, so a stored 36 is returned and saved as 30.
        if (lineSpace < minLineSpace) {
            lineSpace = minLineSpace;
            editor.putInt("linespace", lineSpace).commit();
        } else if (lineSpace > maxLineSpace) {
            lineSpace = maxLineSpace;
            editor.putInt("linespace", lineSpace).commit();
        }
        return lineSpace;
    }

    public int getLeftSpace() {
        // Already multiplied by density in init, as are topSpace and rightSpace.
        return leftSpace;
    }

    public void setLeftSpace(int leftSpace) {
        this.leftSpace = leftSpace;
    }

    public int getTopSpace() {
        return topSpace;
    }

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
    }

    public int getRightSpace() {
        return rightSpace;
    }

    public void setRightSpace(int rightSpace) {
        this.rightSpace = rightSpace;
    }

    public int getBottomSpace() {
        // Not scaled by density; setBottomSpace replaces it as given.
        return bottomSpace;
    }

    public void setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    public int getInfoLeftSpace() {
        // The two info margins are never scaled by density.
        return infoLeftSpace;
    }

    public void setInfoLeftSpace(int infoLeftSpace) {
        this.infoLeftSpace = infoLeftSpace;
    }

    public int getInfoRightSpace() {
        return infoRightSpace;
    }

    public void setInfoRightSpace(int infoRightSpace) {
        this.infoRightSpace = infoRightSpace;
    }

}
