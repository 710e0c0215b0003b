/*
 * Holds the reader's page layout, colours, font, line spacing, brightness and night-mode state in
 * one process-wide instance. setDensity loads sizes from resources and persisted values from
 * AppSettings, so it must run before the layout getters return real sizes. The setters validate
 * input, persist it through AppSettings and notify the one SettingsListener, so that the page can
 * relayout or redraw. Theme-dependent colours are looked up on each call from ThemeResources
 * arrays, indexed by the current page theme. showLightDialog builds the brightness dialog on first
 * use, and the dialog's listener classes reach back into this instance's package-visible fields.
 */
package com.norveza.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norveza.activity.viewport.NightBottomMenuDialog;
import com.norveza.bookcontent.PageStyle;
import com.norveza.common.ThemeResources;
import com.norveza.common.ThemeUtils;
import com.norveza.common.util.AppSettings;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;

public final class ReaderSettings
  implements PageStyle
{
  /**
   * Created by the first getInstance call and kept until release; the context passed to that first
   * call is the one retained.
   */
  private static ReaderSettings instance = null;
  /**
   * These text-size bounds start as defaults and are overwritten from resources by setDensity;
   * setFontSize checks input against min and max.
   */
  public static int maxTextSize = 64;
  public static int minTextSize = 28;
  public static int defaultTextSize = 40;

  private ReaderSettings(Context context)
  {
    this.context = context;
  }

  public static ReaderSettings getInstance(Context context)
  {
    // Later calls return the existing instance and ignore their context argument.
    if (instance == null)
      instance = new ReaderSettings(context);
    return instance;
  }

  private void notifyBrightness(int themeId)
  {
    // With no listener set, the theme change is stored but not broadcast.
    if (this.listener != null)
      this.listener.onBrightnessChanged(themeId);
  }

  public static void release()
  {
    // After release, the next getInstance builds a fresh instance that has none of the values
    // setDensity loads until setDensity is called again.
    if (instance != null)
      instance = null;
  }

  public static int getSavedTextSize()
  {
    return AppSettings.getSavedTextSize();
  }

  public static Typeface getDefaultTypeface()
  {
    return Typeface.DEFAULT;
  }

  public final int getPageBgColor()
  {
    // The theme is looked up on every call, so a theme change takes effect without refreshing any
    // stored colour.
    return ThemeResources.titleColors[ThemeUtils.getPageTheme(this.context)];
  }

  public final int getPageTextColor()
  {
    return ThemeResources.lineColors[ThemeUtils.getPageTheme(this.context)];
  }

  public final int getTitleHeight()
  {
    // Scales 21 by density; for example, density 2.0 gives 42 pixels. The result is 0 until
    // setDensity sets density.
    return (int)(21.0F * this.density);
  }

  public final int getTitleColor()
  {
    return ThemeResources.dividerColors[ThemeUtils.getPageTheme(this.context)];
  }

  @Override
  public final int getPaddingLeft()
  {
    return this.paddingLeft;
  }

  @Override
  public final int getThemeColor(int index)
  {
    // Indexes 0 to 4 map to the five themeColors entries; any other index falls back to
    // defaultColor.
    if ((index >= 0) && (index <= 4))
      return this.themeColors[index];
    return this.defaultColor;
  }

  public final void setDensity(float density)
  {
    this.density = density;
    // AppSettings is initialised here, before any of the persisted values below are read.
    AppSettings.init(this.context);
    this.bgColor = FileUtils.getBgColor();
    this.screenHeight = FileUtils.getScreenHeight();
    this.screenWidth = FileUtils.getScreenWidth();
    // pageCount is reset to 0 on every call, replacing its field default of 10.
    this.pageCount = 0;
    Resources resources = this.context.getResources();
    this.paddingLeft = resources.getDimensionPixelSize(R.dimen.page_padding_left);
    this.paddingRight = resources.getDimensionPixelSize(R.dimen.page_padding_right);
    this.marginRight = resources.getDimensionPixelSize(R.dimen.page_right_side);
    this.pageTextSize = resources.getDimensionPixelSize(R.dimen.page_text_size);
    // The header is one text line at the page text size plus the top margin; the footer adds the
    // bottom padding to a line at the same text size.
    this.headerHeight = (FileUtils.getTextHeight(this.pageTextSize) + resources.getDimensionPixelSize(R.dimen.page_text_margin_top));
    this.footerHeight = (resources.getDimensionPixelSize(R.dimen.page_padding_bottom) + FileUtils.getTextHeight(resources.getDimensionPixelSize(R.dimen.page_text_size)));
    this.textMarginTop = resources.getDimensionPixelSize(R.dimen.page_text_margin_top);
    this.lineSpacing = AppSettings.getLineSpacing(resources.getDimensionPixelSize(R.dimen.bookcontent_line_space));
    // These overwrite the static bounds, so the new limits apply to every caller once setDensity
    // runs.
    defaultTextSize = resources.getDimensionPixelSize(R.dimen.bookcontent_text_size);
    maxTextSize = resources.getDimensionPixelSize(R.dimen.bookcontent_text_size_max);
    minTextSize = resources.getDimensionPixelSize(R.dimen.bookcontent_text_size_min);
    this.fontSize = AppSettings.getFontSize();
    this.lightValue = AppSettings.getLightValue();
    this.keepScreenOn = AppSettings.isKeepScreenOn();
    this.hideStatusBar = AppSettings.isHideStatusBar();
    this.nightMode = AppSettings.isNightMode();
    this.themeId = ThemeUtils.getPageTheme(this.context);
  }

  public final void setListener(SettingsListener listener)
  {
    this.listener = listener;
  }

  public final void toggleNightMode(boolean saveTheme, boolean forceOff)
  {
    // The mode flips, but forceOff always ends with night mode off.
    this.nightMode = (!this.nightMode);
    if (forceOff)
      this.nightMode = false;
    // themeIndex takes the first orange button drawable in night mode and the second otherwise.
    this.themeIndex = this.nightMode ? ThemeResources.orangeButtonDrawables[0] : ThemeResources.orangeButtonDrawables[1];
    AppSettings.setNightMode(this.nightMode);
    // Leaving night mode cancels the brightness dialog if it is showing.
    if ((!this.nightMode) && (this.nightModeDialog != null) && (this.nightModeDialog.isShowing()))
      this.nightModeDialog.cancel();
    if (saveTheme)
    {
      // True when night mode is now on, or when themeId is -1.
      if ((this.nightMode ? -1 : this.themeId) == -1)
      {
        // entering night mode: remember the current theme, then switch to the night theme
        // The current theme is saved before switching to 4, so leaving night mode can restore it.
        AppSettings.setLastPageTheme(AppSettings.getPageTheme());
        AppSettings.setPageTheme(4);
        notifyBrightness(4);
      }
      else
      {
        // Whichever theme ends up stored is the one passed to the listener.
        int theme = this.themeId;
        if (this.themeId == 4)
        {
          // leaving night mode: restore the remembered theme
          theme = AppSettings.getLastPageTheme();
          AppSettings.setPageTheme(theme);
        }
        else
        {
          AppSettings.setPageTheme(this.themeId);
        }
        notifyBrightness(theme);
      }
    }
  }

  @Override
  public final int getHeaderHeight()
  {
    return this.headerHeight;
  }

  public final void setLineSpacing(float lineSpacing)
  {
    // A value is accepted only when it differs from the current one and lies between 10 and 28
    // inclusive. For example, 30, or a repeat of the current spacing, is ignored with no
    // persistence and no relayout.
    if ((this.lineSpacing != lineSpacing) && (lineSpacing >= 10.0F) && (lineSpacing <= 28.0F))
    {
      this.lineSpacing = lineSpacing;
      AppSettings.setLineSpacing(lineSpacing);
      if (this.listener != null)
        this.listener.onLayoutChanged();
    }
  }

  public final void setLightValue(int lightValue)
  {
    // The value is stored as given and sent to onLightValueChanged; it is not persisted here.
    this.lightValue = lightValue;
    Logger.e("1", "lightOnNight=" + lightValue);
    if (this.listener != null)
      this.listener.onLightValueChanged(lightValue);
  }

  @Override
  public final int getTextMarginTop()
  {
    return this.textMarginTop;
  }

  public final void setFontSize(int fontSize)
  {
    // Same rule as setLineSpacing but bounded by minTextSize and maxTextSize; for example, with
    // bounds 28 to 64, 70 is ignored.
    if ((this.fontSize != fontSize) && (fontSize >= minTextSize) && (fontSize <= maxTextSize))
    {
      this.fontSize = fontSize;
      AppSettings.setFontSize(fontSize);
      if (this.listener != null)
        this.listener.onLayoutChanged();
    }
  }

  @Override
  public final float getLineSpacing()
  {
    return this.lineSpacing;
  }

  public final void setSecondaryColor(int color)
  {
    this.secondaryColor = color;
  }

  @Override
  public final int getDefaultColor()
  {
    return this.defaultColor;
  }

  public final void setThemeId(int themeId)
  {
    // Always notifies the listener, even when the id is unchanged.
    this.themeId = themeId;
    notifyBrightness(themeId);
  }

  @Override
  public final float getDensity()
  {
    return this.density;
  }

  public final void setThemeIndex(int themeIndex)
  {
    this.themeIndex = themeIndex;
  }

  @Override
  public final int getBgColor()
  {
    return this.bgColor;
  }

  @Override
  public final int getScreenHeight()
  {
    return this.screenHeight;
  }

  @Override
  public final int getWidth()
  {
    return this.screenWidth;
  }

  @Override
  public final int getPageCount()
  {
    return this.pageCount;
  }

  @Override
  public final int getPaddingRight()
  {
    return this.paddingRight;
  }

  @Override
  public final int getFontSize()
  {
    return this.fontSize;
  }

  @Override
  public final int getThemeIndex()
  {
    return this.themeIndex;
  }

  @Override
  public final int getMarginRight()
  {
    return this.marginRight;
  }

  @Override
  public final int getPayButtonBackground()
  {
    return R.drawable.btn_bookcontent_buy;
  }

  public final void showLightDialog()
  {
    if (this.nightModeDialog == null)
    {
      // The dialog and its views are built once and reused; later calls only refresh the seek bar
      // and show the dialog again.
      View view = View.inflate(this.context, R.layout.view_nightmode_dialog, null);
      this.nightModeDialog = new NightBottomMenuDialog(this.context, view);
      this.lightSeekBar = ((SeekBar)view.findViewById(R.id.light_change_seekbar));
      this.lightNoWarnCheckBox = ((CheckBox)view.findViewById(R.id.light_change_nowarn_checkbox));
      this.lightOkView = ((TextView)view.findViewById(R.id.light_change_ok_tv));
      this.lightNumberView = ((TextView)view.findViewById(R.id.light_number));
      // Each listener keeps a reference to this instance and reads the fields assigned just above,
      // so those fields must be set before the listeners fire.
      this.lightNoWarnCheckBox.setOnClickListener(new NightModeCheckListener(this));
      this.lightOkView.setOnClickListener(new LightOkClickListener(this));
      this.lightSeekBar.setOnSeekBarChangeListener(new LightSeekListener(this));
      this.nightModeDialog.findViewById(R.id.dialog_bottom_gone).setOnClickListener(new LightDismissListener(this));
    }
    // If the progress changes, the seek listener runs, updating the label and calling
    // setLightValue with the same value.
    this.lightSeekBar.setProgress(this.lightValue);
    // The seek bar is disabled while AppSettings reports brightness as locked.
    if (!AppSettings.isBrightnessLocked())
      this.lightSeekBar.setEnabled(true);
    else
      this.lightSeekBar.setEnabled(false);
    this.nightModeDialog.show();
  }

  public final void notifyPageRefresh()
  {
    if (this.listener != null)
      this.listener.onPageRefresh();
  }

  public final int getLightValue()
  {
    return this.lightValue;
  }

  public final int getSecondaryColor()
  {
    return this.secondaryColor;
  }

  public final int getPageTextSize()
  {
    return this.pageTextSize;
  }

  public final boolean isNightMode()
  {
    return this.nightMode;
  }

  public final int getThemeId()
  {
    return this.themeId;
  }

  public final int getLinesPerPage()
  {
    int fontSize = this.fontSize;
    // Usable text height is the screen height minus the header, the footer and the top text margin
    // counted twice.
    int textHeight = this.screenHeight - this.headerHeight - this.footerHeight - 2 * this.textMarginTop;
    // The cast to int drops the fractional part of the quotient.
    int lines = (int)(textHeight / (fontSize + this.lineSpacing));
    // A partial last line counts when its remainder exceeds the font size, since the last line
    // needs no spacing. E.g. textHeight=632, font 40, spacing 13: 632/53=11, remainder 49>40, so 12 lines.
    if (textHeight % (fontSize + this.lineSpacing) > fontSize)
      lines++;
    return lines;
  }

  /**
   * Book text (RegionPaint's content region, NarrowStyle): the reader's font size.
   */
  public final int getNarrowTextSize()
  {
    return this.fontSize;
  }

  public final int getNarrowTextColor()
  {
    return ThemeResources.textColors[ThemeUtils.getPageTheme(this.context)];
  }

  /**
   * Header and footer text colour (RelaxedStyle, SerifStyle).
   */
  public final int getTextColor()
  {
    return this.textColor;
  }

  public final int getRelaxedTextSize()
  {
    // Relaxed text uses the header size and serif text uses the footer size, both scaled by
    // density.
    return getHeaderTextSize();
  }

  public final int getSerifTextSize()
  {
    return getFooterTextSize();
  }

  /**
   * Pay page title (WideStyle): the title height and the page theme's title colour.
   */
  public final int getWideTextSize()
  {
    return getTitleHeight();
  }

  public final int getWideTextColor()
  {
    // Uses the same titleColors lookup as getPageBgColor.
    return ThemeResources.titleColors[ThemeUtils.getPageTheme(this.context)];
  }

  /**
   * Pay button and pay tip text (CompactStyle, SpacedStyle): the page text size.
   */
  public final int getSecondaryTextSize()
  {
    return this.pageTextSize;
  }

  /**
   * Text on the pay button: the page theme's divider colour, white on the first four themes.
   */
  public final int getCompactTextColor()
  {
    return ThemeResources.dividerColors[ThemeUtils.getPageTheme(this.context)];
  }

  public final int getSpacedTextColor()
  {
    // Returns secondaryColor, which setSecondaryColor can replace.
    return this.secondaryColor;
  }

  public final int getLinkColor()
  {
    return ThemeResources.textColors[ThemeUtils.getPageTheme(this.context)];
  }

  public final int getFooterTextSize()
  {
    // Scales 13 by density; for example, density 1.5 gives 19.5, truncated to 19.
    return (int)(13.0F * this.density);
  }

  public final int getHeaderTextSize()
  {
    // Scales 16 by density; for example, density 3.0 gives 48.
    return (int)(16.0F * this.density);
  }
  /**
   * These field defaults hold until setDensity replaces them.
   */
  private int headerHeight = 22;
  private int textMarginTop = 24;
  private int footerHeight = 22;
  public int pageCount = 10;
  private int pageTextSize = 30;
  private boolean nightMode;
  private int themeId;
  private int themeIndex;
  private int bgColor;
  private float density;
  private int screenHeight;
  private int screenWidth;
  private int paddingLeft;
  private int paddingRight;
  private int marginRight;
  private int fontSize;
  private float lineSpacing = 13.0F;
  private int lightValue;
  private boolean keepScreenOn;
  private boolean hideStatusBar;
  private int textColor = -2899031;
  private int secondaryColor = -10793925;
  private int defaultColor = -926008;
  /**
   * Exactly five entries, matching the 0 to 4 range that getThemeColor accepts.
   */
  private int[] themeColors = { -329745, -926008, -2363430, -12763327, -15197926 };
  private SettingsListener listener;
  /**
   * Package-visible so that the dialog listener classes can reach the dialog and its views; all
   * are null until showLightDialog builds them.
   */
  NightBottomMenuDialog nightModeDialog = null;
  SeekBar lightSeekBar = null;
  CheckBox lightNoWarnCheckBox = null;
  private TextView lightOkView = null;
  TextView lightNumberView = null;
  /**
   * Package-visible so that the listeners can pass it to analytics calls.
   */
  Context context;
}
