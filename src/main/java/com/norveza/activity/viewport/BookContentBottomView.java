/*
 * Custom view that draws the page's bottom status line: a battery outline with a level fill and a
 * small head on the left, the clock text just right of it, and the battery percentage
 * right-aligned. Sizes come from dimension resources, the page size from the screen, and the text
 * colour from the current page theme on every draw. Callers pair startTimeTick and
 * registerBatteryReceiver with unregisterReceivers, and boolean flags make repeated calls register
 * or unregister each receiver at most once. Values set through setBatteryLevel appear only when
 * the view next redraws.
 */
package com.norveza.activity.viewport;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.norveza.cont3.R;
import com.norveza.common.ThemeResources;
import com.norveza.common.ThemeUtils;
import com.norveza.common.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BookContentBottomView extends View
{
    /**
     * 当前的时间
     */
    private Date currentDate;

    /**
     * Formats the clock as 24-hour hours and minutes, for example 14:05.
     */
    private SimpleDateFormat timeFormat;

    /**
     * 时间字符串
     */
    private String timeText = "";

    /**
     * 当前电池电量
     */
    private float batteryLevel = 0;

    /**
     * 电量百分比
     */
    private float batteryPercent = 0;

    /**
     * Extra gap added to the measured width of the percent text; the constructor sets it to 0, so
     * the text ends exactly paddingRight from the right edge.
     */
    private int percentSpacing;

    /**
     * 左边内边距
     */
    private int paddingLeft;

    /**
     * 下方内边距
     */
    private int paddingBottom;

    /**
     * 右边内边距
     */
    private int paddingRight;

    /**
     * 电池边框高度
     */
    private int batteryBorderHeight;

    /**
     * 电池边框宽度
     */
    private int batteryBorderWidth;

    /**
     * 电池边框画笔宽度
     */
    private int batteryStrokeWidth;

    /**
     * 时间左边与电池右边的间距
     */
    private int timeMarginLeft;

    /**
     * 电池头的宽度
     */
    private int batteryHeadWidth;

    /**
     * 字体大小
     */
    private int textSize;

    /**
     * 页面宽度
     */
    public int pageWidth;

    /**
     * 页面高度
     */
    public int pageHeight;

    /**
     * 时间X坐标
     */
    private int timeX;

    /**
     * 电池接收广播
     */
    private BroadcastReceiver batteryReceiver;

    /**
     * 时间变化广播
     */
    private BroadcastReceiver timeTickReceiver;

    private Activity activity;

    private boolean timeTickRegistered;

    private boolean batteryRegistered;

    private Paint paint;

    public BookContentBottomView(Context context)
    {
        this(context, null);
    }

    public BookContentBottomView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BookContentBottomView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        currentDate = new Date();
        timeFormat = new SimpleDateFormat("HH:mm");
        timeTickReceiver = new TimeTickReceiver(this);

        // The context is cast here, so this view must be created with an Activity context or
        // construction throws ClassCastException.
        activity = (Activity) context;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // The page size comes from the screen, not from the view's measured size, so all drawing
        // is positioned against the full screen.
        pageWidth = FileUtils.getScreenWidth();
        pageHeight = FileUtils.getScreenHeight();

        percentSpacing = 0;

        Resources res = getResources();

        paddingLeft = res.getDimensionPixelSize(R.dimen.page_padding_left);
        paddingRight = res.getDimensionPixelSize(R.dimen.page_padding_right);

        textSize = res.getDimensionPixelSize(R.dimen.page_text_size);
        batteryBorderHeight = res
                .getDimensionPixelSize(R.dimen.page_battery_border_height);
        batteryBorderWidth = res
                .getDimensionPixelSize(R.dimen.page_battery_border_width);

        paddingBottom = res.getDimensionPixelSize(R.dimen.page_padding_bottom);

        timeMarginLeft = res
                .getDimensionPixelSize(R.dimen.page_time_text_margin_left);
        batteryHeadWidth = res
                .getDimensionPixelSize(R.dimen.page_battery_head_width);

        batteryStrokeWidth = res
                .getDimensionPixelSize(R.dimen.page_battery_border_stroke_width);

        // Time text starts after the battery body, head and margin; for example, padding 16, body
        // 40, head 4 and margin 8 put it at x = 68.
        timeX = paddingLeft + batteryBorderWidth + batteryHeadWidth + timeMarginLeft;
    }

    final void updateTime()
    {
        // Reuses one Date instance and posts the redraw, so this can be called from a thread other
        // than the UI thread.
        currentDate.setTime(System.currentTimeMillis());
        timeText = timeFormat.format(currentDate);
        postInvalidate();
    }

    public final void startTimeTick()
    {
        // The clock is refreshed at once, since the time-tick broadcast arrives only when the
        // minute changes.
        updateTime();

        if (!timeTickRegistered)
        {
            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_TIME_TICK);
            getContext().registerReceiver(timeTickReceiver, intentFilter);
            timeTickRegistered = true;
        }
    }

    /**
     * Expects a value from 0 to 100, since onDraw divides it by 100; it does not invalidate, so
     * the fill changes on the next redraw.
     */
    public final void setBatteryLevel(float batteryLevel)
    {
        this.batteryLevel = batteryLevel;
    }

    public final void registerBatteryReceiver()
    {
        if (!batteryRegistered)
        {
            batteryReceiver = new BatteryReceiver(this, (byte) 0);
            IntentFilter batteryLevelFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(batteryReceiver, batteryLevelFilter);
            batteryRegistered = true;
        }
    }

    public final void setBatteryPercent(float batteryPercent)
    {
        // Takes a fraction and stores a percentage, for example 0.85 becomes 85.0, then redraws at
        // once.
        this.batteryPercent = batteryPercent * 100.0f;
        invalidate();
    }

    public final void unregisterReceivers()
    {
        if (batteryRegistered)
        {
            getContext().unregisterReceiver(batteryReceiver);
        }

        if (timeTickRegistered)
        {
            getContext().unregisterReceiver(timeTickReceiver);
        }

        // Both flags are cleared in every case, so a later start or register call registers the
        // receiver again.
        timeTickRegistered = false;
        batteryRegistered = false;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Text size and theme colour are reapplied on each draw, so a theme change shows on the
        // next redraw.
        paint.setTextSize(textSize);
        paint.setColor(ThemeResources.textColors[ThemeUtils
                .getPageTheme(activity)]);
        paint.setTypeface(Typeface.DEFAULT);

        if (batteryPercent >= 0)
        {
            canvas.restore();

            String batteryStr = ThemeResources.decimalFormat
                    .format(batteryPercent);

            // When the shared format yields 100.0, the decimal is dropped so a full charge reads
            // 100%; other values keep their formatted form.
            if (batteryStr.equals("100.0"))
            {
                batteryStr = "100";
            }

            batteryStr = new StringBuilder(batteryStr).append("%").toString();

            int percentWidth = (int) paint.measureText(batteryStr)
                    + percentSpacing;

            // The text is right-aligned so it ends paddingRight from the page's right edge, and
            // its baseline lies on the battery's bottom line.
            canvas.drawText(batteryStr, pageWidth - percentWidth - paddingRight, pageHeight
                    - paddingBottom, paint);
        }

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(batteryStrokeWidth);

        canvas.drawRect(paddingLeft,
                pageHeight - paddingBottom - batteryBorderHeight, paddingLeft
                        + batteryBorderWidth, pageHeight - paddingBottom, paint);

        // Fill width is the inner width scaled by the level; for example, body 40, stroke 2 and
        // level 50 give (40 - 4) * 0.5 = 18 px.
        float power = (batteryBorderWidth - (batteryStrokeWidth * 2))
                * (batteryLevel / 100f);

        paint.setStyle(Style.FILL);

        // The fill is inset by the stroke width on the left, top and bottom, so it stays inside
        // the outline.
        canvas.drawRect(paddingLeft + batteryStrokeWidth, pageHeight - paddingBottom
                - batteryBorderHeight + batteryStrokeWidth, paddingLeft + batteryStrokeWidth
                + power, pageHeight - paddingBottom - batteryStrokeWidth, paint);

        // The head is centred on the body's midline: a body height of 20 with a head of 4 gives
        // edges 12 and 8 px above the bottom line, a 4 px tall nub.
        int middleHeight = (batteryBorderHeight + batteryHeadWidth) / 2;

        canvas.drawRect(paddingLeft + batteryBorderWidth, pageHeight
                - paddingBottom - middleHeight, paddingLeft + batteryBorderWidth
                + batteryHeadWidth, pageHeight - paddingBottom
                - (batteryBorderHeight - batteryHeadWidth) / 2, paint);

        // The time is drawn in the FILL style left over from the battery fill, on the same
        // baseline as the percent text.
        canvas.drawText(timeText, timeX, pageHeight - paddingBottom, paint);
    }
}
