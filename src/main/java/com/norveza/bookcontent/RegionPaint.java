/*
 * Paints page text anti-aliased and left-aligned, switching size, color and typeface by page
 * region. Each public setter names one region. That region's TextStyle is created on first use,
 * cached by region name, and applied only when the region differs from the last one applied.
 */
package com.norveza.bookcontent;

import android.graphics.Paint;

import java.util.HashMap;

/**
 * 区域画笔
 * 管理不同区域的画笔样式
 * 具体样式由各TextStyle实现定义
 */
public final class RegionPaint extends Paint {
    private HashMap<String, TextStyle> styleCache = new HashMap<String, TextStyle>();

    private PageRegion currentRegion;

    public RegionPaint() {
        super(Paint.ANTI_ALIAS_FLAG);
        setTextAlign(Paint.Align.LEFT);
    }

    private void applyRegion(PageRegion region) {
        // Asking for the region already applied returns at once, so calling setContentStyle twice
        // leaves the paint as it is. Going CONTENT, TOP, CONTENT reapplies the cached style on
        // each switch without building a new one.
        if (currentRegion != region) {
            currentRegion = region;
            TextStyle style = styleCache.get(region.toString());
            if (style == null) {
                switch (region) {
                    case PAY_TITLE:
                        style = new WideStyle();
                        break;
                    case CONTENT:
                        style = new NarrowStyle();
                        break;
                    case TOP:
                        style = new RelaxedStyle();
                        break;
                    case BOTTOM:
                        style = new SerifStyle();
                        break;
                    case PAY_BUTTON:
                        style = new CompactStyle();
                        break;
                    case PAY_TIP:
                        style = new SpacedStyle();
                        break;
                }
                // The style is stored under the region's name, so each region builds its style
                // once per paint.
                styleCache.put(region.toString(), style);
            }
            setColor(style.getColor());
            setTextSize(style.getTextSize());
            setTypeface(style.getTypeface());
        }
    }

    public final void setContentStyle() {
        applyRegion(PageRegion.CONTENT);
    }

    public final void setPayTitleStyle() {
        applyRegion(PageRegion.PAY_TITLE);
    }

    public final void setTopStyle() {
        applyRegion(PageRegion.TOP);
    }

    public final void setPayButtonStyle() {
        applyRegion(PageRegion.PAY_BUTTON);
    }

    public final void setPayTipStyle() {
        applyRegion(PageRegion.PAY_TIP);
    }
}
