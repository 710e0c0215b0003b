/*
 * Splits chapter text into screen lines with per-character x positions, then records pages of
 * those lines into Picture objects for the current, previous, next, scrolling and snapshot cases,
 * each with a footer of progress, chapter page counter, title, clock and battery. In copy mode it
 * turns the stored start and end touch points into a highlighted character range and the copied
 * text. The shared Paint carries text size, colour, bold and style between calls, so every draw
 * step resets what it changes. Settings must be set before any layout or drawing. A type 0 or type
 * 4 draw must fill the visible-line list before a copy-mode pass reads it.
 */
package com.norveza.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.norveza.app.BookContentBagApp;
import com.norveza.app.BookContentLocalApp_TXT;
import com.norveza.app.BookContentLocalApp_UMD;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.controller.BookContent;
import com.norveza.view.BookContentPageView;
import com.sq.sdk.log.Log4an;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads line lists, indices and the app from the BookContent controller and draws into Pictures
 * owned by the page view, which it also invalidates.
 */
public class BookContentPageModel {
	/**
	 * Punctuation that should not begin a line when wrapping; static, so every instance shares it,
	 * and the re-adds in each constructor are absorbed by the HashSet.
	 */
	private static Set<Character> errorChar = new HashSet<Character>();
	/**
	 * Vertical shift added to every baseline in the type 4 scrolling draw; copy mode also uses it
	 * to find the row tops in that mode.
	 */
	public float scrollOffset = 0;
	/**
	 * Battery level in percent, 0 to 100, which scales the width of the filled battery bar in the
	 * footer.
	 */
	public int battery;
	/**
	 * Selection handles in view coordinates; null until the setters run, and snapped to character
	 * edges by each copy-mode pass.
	 */
	private PointF startPoint;
	private PointF endPoint;
	/**
	 * Rebuilt from scratch on every copy-mode pass, so it only holds the text of the latest
	 * selection.
	 */
	private StringBuffer copyContent;
	/**
	 * Lines of the last type 0 or type 4 page, one entry per screen row including blank
	 * placeholders, so entry i is always screen row i for the copy-mode hit test.
	 */
	private List<BookContentLineInfo> copyContentList;

	/**
	 * Shared by body text, highlight rectangles and footer; its colour, bold flag, size, style and
	 * antialiasing are switched and restored inside the draw code.
	 */
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Holds the copy-mode highlight overlay, and in case 6 a snapshot of the default page that
	 * auto scroll draws below its offset line.
	 */
	private Picture cachePicture;

	/**
	 * Top line index of the page currently shown; the type 1, scroll type 4 draw renders the page
	 * that starts linesNum lines before it.
	 */
	public int preIndex;
	private BookContent context;
	private BookContentPageView mView;

	/**
	 * Keeps at most one decimal place, for example 12.345 gives "12.3" and 5.0 gives "5".
	 */
	private DecimalFormat formater = new DecimalFormat("#0.#");
	private BookContentPageSettings settings;
	/**
	 * Created lazily on the first auto-scroll draw and reused, with only its bounds changing.
	 */
	private GradientDrawable autoScrollDrawable;
	/**
	 * Y position of the boundary in auto scroll: the freshly drawn page shows above it and the
	 * snapshot page below it.
	 */
	public int autoScrollOffset;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Label printed before the chapter page counter in the footer.
	 */
	private String cur_dapter = "  本章:";//本章

	public BookContentPageModel(BookContent context, BookContentPageView view) {
		this.context = context;
		mView = view;
		paint.setAntiAlias(true);
		initErrorChar();
	}

	/**
	 * Colour for lines flagged as footnotes, a translucent black by default.
	 */
	private int gray = 0x60000000;
	public void setGray(int gray) {
		this.gray = gray;
	}

	/**
	 * Fills the no-line-start punctuation set; mixes ASCII and full-width marks so both kinds of
	 * text wrap the same way.
	 */
	private void initErrorChar() {
		errorChar.add(',');
		errorChar.add('.');
		errorChar.add('!');
		errorChar.add('?');
		errorChar.add(':');
		errorChar.add(')');
		errorChar.add('，');
		errorChar.add('。');
		errorChar.add('、');
		errorChar.add('！');
		errorChar.add('？');
		errorChar.add('：');
		errorChar.add('》');
		errorChar.add('”');
		errorChar.add('~');
		errorChar.add('>');
	}

	public void setPageSettings(BookContentPageSettings settings) {
		this.settings = settings;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	/**
	 * Changes the widths that resolve measures, so it must be called before resolve for the layout
	 * to match the drawn text.
	 */
	public void setTextSize(float textSize) {
		paint.setTextSize(textSize);
	}

	/**
	 * Negative coordinates are ignored and the previous point is kept; the PointF is reused once
	 * created.
	 */
	public void setStartPoint(float x, float y) {
		if (x < 0 || y < 0) {
			return;
		}
		if (startPoint == null) {
			startPoint = new PointF(x, y);
		} else {
			startPoint.set(x, y);
		}
	}

	public void setEndPoint(float x, float y) {
		if (x < 0 || y < 0) {
			return;
		}
		if (endPoint == null) {
			endPoint = new PointF(x, y);
		} else {
			endPoint.set(x, y);
		}
	}

	/**
	 * Null until a copy-mode pass has run at least once.
	 */
	public String getCopyContent() {
		return copyContent != null ? copyContent.toString() : null;
	}

	/**
	 * The result comes from the view's stored screen size: the smaller side for screen direction
	 * 0, the larger otherwise, minus sideWidth. For example 1080 by 1920 with direction 0 and
	 * sideWidth 40 gives 1040.
	 */
	public int getViewWidth() {
		int result = mView.getHeight();

		if (result == 0) {
			DisplayMetrics display = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(display);
			result = display.heightPixels;
		}

		if (settings.getScreenDirection() == 0) {
			result = Math.min(mView.screenWidth, mView.screenHeight);
		} else {
			result = Math.max(mView.screenWidth, mView.screenHeight);
		}

		result -= mView.sideWidth;
		return result;
	}

	/**
	 * Falls back to display metrics, minus the bar height when not full screen, for any side the
	 * view reports as 0 before layout. Direction 0 takes the larger of the two, otherwise the
	 * smaller. For example an unlaid view on a 1080 by 1920 display with bar 60, not full screen,
	 * gives 1020 and 1860, and direction 0 returns 1860.
	 */
	public int getViewHeight() {
		int width = mView.getWidth();
		int result = mView.getHeight();

		if (width == 0) {
			DisplayMetrics display = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(display);

			width = display.widthPixels;
			if (!settings.isFullScreen())
				width -= mView.getBarHeight();
		}
		if (result == 0) {
			DisplayMetrics display = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(display);
			result = display.heightPixels;
			if (!settings.isFullScreen())
				result -= mView.getBarHeight();
		}

		if (settings.getScreenDirection() == 0) {
			result = Math.max(width, result);
		} else {
			result = Math.min(width, result);
		}
		return result;
	}

	/**
	 * Passing xys.length, twice the character count, always triggers the end clamp below, so this
	 * yields the full line width; an empty line has a zero-length array and returns 0.
	 */
	public float getStringWidth(BookContentLineInfo info) {
		return getStringWidth(info, 0, info.getXys().length);
	}

	/**
	 * Gives the width of characters start to end minus one, with x of character k at xys[2k]. No x
	 * exists after the last character, so when end reaches the length it is moved to the last
	 * character and that character's measured width is added. Example "abc" at x 10, 20, 30 with
	 * the last char 10 wide: (0,3) gives 30 - 10 + 10 = 30, (0,2) gives 20.
	 */
	public float getStringWidth(BookContentLineInfo info, int start, int end) {
		float lastOffset = 0;
		if (end == 0)
			return 0;

		if (end >= info.getContentStr().length()) {
			end = info.getContentStr().length() - 1;
			lastOffset = paint.measureText(info.getContentStr().substring(
					info.getContentStr().length() - 1));
		}

		float result = info.getXys()[end * 2] - info.getXys()[start * 2]
				+ lastOffset;
		return result;
	}

	/**
	 * Writes the baseline y into every odd slot of the x,y pairs in place, so a line object keeps
	 * the position from whichever page drew it last.
	 */
	public void setAllLineY(float[] xys, float y) {
		if (xys == null || xys.length <= 0)
			return;

		for (int i = 0; i < xys.length; i++) {
			if (i % 2 == 1) {
				xys[i] = y;
			}
		}
	}

	// type 0 current 1 pre 2 next

	public void preparePicture(int type, int scrollType) {
		// Uses copy mode 0, where the end point is the one kept below or at the start point.
		preparePicture(type, scrollType, 0, false);
	}

	public void preparePicture(int type, int scrollType, boolean isJumpChapter) {
		preparePicture(type, scrollType, 0, isJumpChapter);
	}

	// type 0 current 1 pre 2 next
	public void preparePicture(int type, int scrollType, int copyMode,
			boolean isJumpChapter) {
		// Nothing is recorded or invalidated until the controller has current chapter lines.
		if (context.currContent == null) {
			return;
		}

		Picture picture;
		Canvas canvas;

		int screenWidth = getViewWidth();
		int screenHeight = getViewHeight();

		// Copy mode first records the highlight overlay from copyContentList, which the previous
		// type 0 or type 4 draw filled, and then falls through to the page switch, which draws the
		// overlay on top.
		if (settings.isCopyMode()) {
			if (cachePicture == null) {
				cachePicture = new Picture();
			}

			int paintColor = paint.getColor();
			// Translucent blue for highlight rectangles; the original colour is put back once the
			// overlay is recorded.
			paint.setColor(0x300033ff);

			// Ending any open recording before beginning a new one discards the previous overlay.
			cachePicture.endRecording();
			canvas = cachePicture.beginRecording(screenWidth, screenHeight);

			// Top of the first text row. Type 4 draws from row -1 shifted by scrollOffset, so one
			// row height is subtracted. Example topSpace 40, textSize 30, lineSpace 10,
			// scrollOffset 15: 40 + round(15 - 40) = 15.
			int preScrollOffset = settings.getTopSpace()
					+ (type == 4 ? Math.round(scrollOffset
							- (settings.getTextSize() + settings.getLineSpace()))
							: 0);
			// Snapped start x, start y, end x and end y; -1 means unset, and only set values are
			// written back into the points after the loop.
			int result1 = -1;
			int result2 = -1;
			int result3 = -1;
			int result4 = -1;

			if (endPoint.x <= settings.getLeftSpace()) {
				endPoint.x = settings.getLeftSpace() + 1;
			}

			// Both handles are held no higher than the middle of the first row and no lower than
			// the middle of the last row.
			if (startPoint.y < settings.getTopSpace() + settings.getTextSize()
					/ 2) {
				startPoint.y = settings.getTopSpace() + settings.getTextSize()
						/ 2;
			}

			if (endPoint.y < settings.getTopSpace() + settings.getTextSize()
					/ 2) {
				endPoint.y = settings.getTopSpace() + settings.getTextSize() / 2;
			}

			// Middle of the last row. Example topSpace 40, 20 lines, textSize 30, lineSpace 10: 40
			// + 800 - 10 - 15 = 815.
			int lastTextBarder = settings.getTopSpace() + context.linesNum
					* (settings.getTextSize() + settings.getLineSpace())
					- settings.getLineSpace() - settings.getTextSize() / 2;

			if (startPoint.y > lastTextBarder) {
				startPoint.y = lastTextBarder;
			}

			if (endPoint.y > lastTextBarder) {
				endPoint.y = lastTextBarder;
			}

			// Modes 0 and 2 pull the end point down to the start row when it is above; mode 1
			// pulls the start point up to the end row instead.
			switch (copyMode) {
			case 0:
			case 2:
				if (endPoint.y < startPoint.y) {
					endPoint.y = startPoint.y;
				}
				break;
			case 1:
				if (startPoint.y > endPoint.y) {
					startPoint.y = endPoint.y;
				}
				break;
			}

			copyContent = new StringBuffer();

			for (int i = 0; i < copyContentList.size(); i++) {
				int preIndex = 0;
				int curIndex = 0;

				// Row band for row i. With the numbers above, row 2 spans 40 + 80 + 30/6 = 125 to
				// 155; each band is widened by half the line space above and below for hit
				// testing, and rows outside both handles are skipped.
				int result5 = preScrollOffset + settings.getTextSize() * i
						+ settings.getLineSpace() * i + settings.getTextSize()
						/ 6;
				int result6 = result5 + settings.getTextSize();

				if (result6 + settings.getLineSpace() / 2f <= startPoint.y
						|| result5 - settings.getLineSpace() / 2f > endPoint.y) {
					continue;
				}

				BookContentLineInfo curInfo = copyContentList.get(i);

				if (result5 - settings.getLineSpace() / 2f <= startPoint.y
						&& result6 + settings.getLineSpace() / 2f > endPoint.y) {
					// selection starts and ends on this line
					switch (copyMode) {
					case 0:
					case 2:
						if (endPoint.x <= startPoint.x) {
							endPoint.x = startPoint.x + 0.1f;
						}
						break;
					case 1:
						if (startPoint.x >= endPoint.x) {
							startPoint.x = endPoint.x - 0.1f;
						}
						break;
					}

					// Finds the first prefix whose right edge passes start x; the character under
					// the touch is j - 1, and result1 snaps to its left edge plus one. Example
					// left 10, chars 10 wide, start x 33: j = 3 matches, preIndex 2, result1 = 10
					// + 20 + 1 = 31.
					int j = 0;
					while (j < curInfo.getContentStr().length() + 1) {
						if (startPoint.x < settings.getLeftSpace()
								+ getStringWidth(curInfo, 0, j)) {
							result1 = settings.getLeftSpace()
									+ (j - 1 < 1 ? 0 : (int) getStringWidth(curInfo,
											0, j - 1)) + 1;
							preIndex = j - 1 < 1 ? 0 : j - 1;
							break;
						}
						j++;
					}

					// First prefix whose right edge reaches end x; that count is the exclusive end
					// index, for example end x 45 with the widths above gives 4.
					for (j = 0; j < curInfo.getContentStr().length() + 1; j++) {
						if (endPoint.x <= settings.getLeftSpace()
								+ getStringWidth(curInfo, 0, j)) {
							result3 = settings.getLeftSpace()
									+ (int) getStringWidth(curInfo, 0, j);
							curIndex = j;
							break;
						}
					}

					// A start point past the line's end snaps onto the last character, or to index
					// 0 on an empty line.
					if (startPoint.x >= settings.getLeftSpace()
							+ getStringWidth(curInfo)) {
						result1 = settings.getLeftSpace()
								+ (int) (curInfo.getContentStr().length() == 0 ? getStringWidth(curInfo)
										: getStringWidth(curInfo, 0, curInfo
												.getContentStr().length() - 1));
						preIndex = curInfo.getContentStr().length() == 0 ? 0
								: curInfo.getContentStr().length() - 1;
					}

					// End before the left margin keeps the first character; end past the text
					// takes the whole line up to its length.
					if (endPoint.x < settings.getLeftSpace()) {
						if (settings.getLeftSpace()
								+ curInfo.getContentStr().length() == 0) {
							result3 = 0;
						} else {
							result3 = (int) getStringWidth(curInfo, 0, 1);
						}
						curIndex = curInfo.getContentStr().length() == 0 ? 0 : 1;
					} else if (endPoint.x >= settings.getLeftSpace()
							+ getStringWidth(curInfo)) {
						result3 = settings.getLeftSpace()
								+ (int) getStringWidth(curInfo);
						curIndex = curInfo.getContentStr().length();
					}

					// Copies characters preIndex up to curIndex and paints one rectangle between
					// the snapped x edges over the row band.
					copyContent.append(curInfo.getContentStr().substring(
							preIndex, curIndex));
					canvas.drawRect(result1, result5, result3, result6, paint);
				} else if (result5 - settings.getLineSpace() / 2f <= startPoint.y) {
					// first line of the selection
					int j = 0;
					// Start row of a multi-row selection: highlights from the character under
					// start x to the line end and copies the tail from preIndex.
					while (j < curInfo.getContentStr().length() + 1) {
						if (startPoint.x < settings.getLeftSpace()
								+ getStringWidth(curInfo, 0, j)) {
							canvas.drawRect(settings.getLeftSpace()
									+ (j - 1 < 1 ? 0 : getStringWidth(curInfo,
											0, j - 1)), result5,
									settings.getLeftSpace()
											+ getStringWidth(curInfo), result6,
									paint);
							result1 = settings.getLeftSpace()
									+ (j - 1 < 1 ? 0 : (int) getStringWidth(curInfo,
											0, j - 1)) + 1;
							preIndex = j - 1 < 0 ? 0 : j - 1;
							break;
						}
						j++;
					}

					// A start point beyond the text highlights only the last character.
					if (startPoint.x >= settings.getLeftSpace()
							+ getStringWidth(curInfo)) {
						canvas.drawRect(
								settings.getLeftSpace()
										+ (int) (curInfo.getContentStr()
												.length() == 0 ? getStringWidth(curInfo)
												: getStringWidth(curInfo, 0,
														curInfo.getContentStr()
																.length() - 1)),
								result5,
								settings.getLeftSpace()
										+ getStringWidth(curInfo), result6,
								paint);
						result1 = settings.getLeftSpace()
								+ (int) (curInfo.getContentStr().length() == 0 ? getStringWidth(curInfo)
										: getStringWidth(curInfo, 0, curInfo
												.getContentStr().length() - 1));
						preIndex = curInfo.getContentStr().length() == 0 ? 0
								: curInfo.getContentStr().length() - 1;
					}
					copyContent.append(curInfo.getContentStr()
							.substring(preIndex));
				} else if (result6 + settings.getLineSpace() / 2f > endPoint.y) {
					// last line of the selection
					for (int j = 1; j < curInfo.getContentStr().length() + 1; j++) {
						// Searching from j = 1, the first prefix reaching end x gives the
						// exclusive end; if none does, curIndex stays 0 unless end x lies beyond
						// the text, handled below.
						if (endPoint.x <= settings.getLeftSpace()
								+ getStringWidth(curInfo, 0, j)) {
							canvas.drawRect(settings.getLeftSpace(),
									result5,
									settings.getLeftSpace()
											+ getStringWidth(curInfo, 0, j),
									result6, paint);
							result3 = settings.getLeftSpace()
									+ (int) getStringWidth(curInfo, 0, j);
							curIndex = j;
							break;
						}
					}

					// An empty row with end left of the margin puts the end handle on the margin.
					if (endPoint.x < settings.getLeftSpace()
							&& curInfo.getContentStr().length() == 0) {
						result3 = settings.getLeftSpace();
					}

					if (endPoint.x > settings.getLeftSpace()
							+ getStringWidth(curInfo)) {
						canvas.drawRect(
								settings.getLeftSpace(),
								result5,
								settings.getLeftSpace()
										+ getStringWidth(curInfo), result6,
								paint);
						result3 = settings.getLeftSpace()
								+ (int) getStringWidth(curInfo);
						curIndex = curInfo.getContentStr().length();
					}

					// End row: copies from the line start up to curIndex.
					copyContent.append(curInfo.getContentStr().substring(0,
							curIndex));
				} else {
					// whole line inside the selection
					canvas.drawRect(settings.getLeftSpace(), result5,
							settings.getLeftSpace() + getStringWidth(curInfo),
							result6, paint);
					// Rows between the two handles are copied whole; rows are concatenated without
					// any separator.
					copyContent.append(curInfo.getContentStr());
				}

				// The start handle's y becomes the top of the first selected row and the end
				// handle's y the bottom of the last, one pixel less when lineSpace is 0.
				if (result2 < 0)
					result2 = result5;
				result4 = result6
						- (settings.getLineSpace() == 0 ? 1 : 0);
			}

			// Writing the snapped values back places the handles drawn by the copy controller on
			// character edges.
			if (result1 >= 0)
				startPoint.x = result1;
			if (result2 >= 0)
				startPoint.y = result2;
			if (result3 >= 0)
				endPoint.x = result3;
			if (result4 >= 0)
				endPoint.y = result4;
			paint.setColor(paintColor);
		}

		// Besides the three page types, 4 records the smoothly scrolling page and 6 snapshots the
		// default page into cachePicture.
		switch (type) {
		case 0:
			// Records straight into the view's default page Picture, replacing whatever it held.
			picture = mView.getDefaultPagePicture();
			picture.endRecording();
			canvas = picture.beginRecording(screenWidth, screenHeight);

			// Refilled with one entry per row below so copy mode can map rows to lines.
			if (copyContentList == null) {
				copyContentList = new ArrayList<BookContentLineInfo>();
			} else {
				copyContentList.clear();
			}

			// During auto scroll the new page is clipped to above autoScrollOffset; the part below
			// is painted later from cachePicture.
			if (settings.isAutoScroll()) {
				canvas.save();
				canvas.clipRect(0, 0, screenWidth, autoScrollOffset);
			}

			for (int i = 0; i < context.linesNum; i++) {
				if (context.index + i >= 0
						&& context.index + i < context.currContent.size()) {

					BookContentLineInfo lineInfo = context.currContent
							.get(context.index + i);

					// Baseline of row i is topSpace + (i + 1) * textSize + i * lineSpace, for
					// example 40 + 30 = 70 for row 0.
					setAllLineY(
							lineInfo.getXys(),
							settings.getTopSpace() + (i + 1)
									* settings.getTextSize() + i
									* settings.getLineSpace());
					// Lines with a negative first index are drawn in fake bold; the flag is
					// changed only when it differs from what the line needs.
					if (lineInfo.getFirstIndex() >= 0
							&& paint.isFakeBoldText()) {
						paint.setFakeBoldText(false);
					} else if (lineInfo.getFirstIndex() < 0
							&& !paint.isFakeBoldText()) {
						paint.setFakeBoldText(true);
					}

					// Footnote lines are drawn in the gray colour, and the previous colour is
					// restored right after.
					int oldColor = 0;
					if(lineInfo.isFoot()){
						oldColor=paint.getColor();
						paint.setColor(gray);
					}
					canvas.drawPosText(lineInfo.getContentStr(),
							lineInfo.getXys(), paint);
					if(lineInfo.isFoot()){
						paint.setColor(oldColor);
					}

					copyContentList.add(lineInfo);
				} else if (context.index + i < 0
						&& context.prevContent != null
						&& context.prevContent.size() + i + context.index >= 0
						&& context.prevContent.size() + i + context.index < context.prevContent
								.size()) {

					BookContentLineInfo lineInfo = context.prevContent
							.get(context.prevContent.size() + i
									+ context.index);

					setAllLineY(
							lineInfo.getXys(),
							settings.getTopSpace() + (i + 1)
									* settings.getTextSize() + i
									* settings.getLineSpace());
					if (lineInfo.getFirstIndex() >= 0
							&& paint.isFakeBoldText()) {
						paint.setFakeBoldText(false);
					} else if (lineInfo.getFirstIndex() < 0
							&& !paint.isFakeBoldText()) {
						paint.setFakeBoldText(true);
					}

					int oldColor = 0;
					if(lineInfo.isFoot()){
						oldColor=paint.getColor();
						paint.setColor(gray);
					}
					canvas.drawPosText(lineInfo.getContentStr(),
							lineInfo.getXys(), paint);
					if(lineInfo.isFoot()){
						paint.setColor(oldColor);
					}

					copyContentList.add(lineInfo);
				} else if (context.index + i >= context.currContent.size()
						&& context.nextContent != null
						&& context.index + i - context.currContent.size() >= 0
						&& context.index + i - context.currContent.size() < context.nextContent
								.size()) {

					BookContentLineInfo lineInfo = context.nextContent
							.get(context.index + i
									- context.currContent.size());

					setAllLineY(
							lineInfo.getXys(),
							settings.getTopSpace() + (i + 1)
									* settings.getTextSize() + i
									* settings.getLineSpace());
					if (lineInfo.getFirstIndex() >= 0
							&& paint.isFakeBoldText()) {
						paint.setFakeBoldText(false);
					} else if (lineInfo.getFirstIndex() < 0
							&& !paint.isFakeBoldText()) {
						paint.setFakeBoldText(true);
					}

					int oldColor = 0;
					if(lineInfo.isFoot()){
						oldColor=paint.getColor();
						paint.setColor(gray);
					}
					canvas.drawPosText(lineInfo.getContentStr(),
							lineInfo.getXys(), paint);
					if(lineInfo.isFoot()){
						paint.setColor(oldColor);
					}

					copyContentList.add(lineInfo);
				} else {
					copyContentList.add(new BookContentLineInfo(settings
							.getLeftSpace(), settings.getLeftSpace(), ""));
				}
			}

			// The footer is drawn when the page reaches into the current chapter. The break on the
			// single-line case leaves case 0 entirely, so the auto-scroll shadow, the overlay and
			// postInvalidate below do not run.
			if (context.index + context.linesNum - 1 >= 0
					&& context.index < context.currContent.size()) {
				if (context.prevContent == null
						&& context.index + context.linesNum - 1 == 0) // 仅有一行
				{
					break;
				}
				drawInfo(canvas);
			}

			if (settings.isAutoScroll()) {
				canvas.restore();
				canvas.save();
				canvas.clipRect(0, autoScrollOffset, screenWidth, screenHeight);
				if (autoScrollDrawable == null) {
					autoScrollDrawable = new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x80111111,
									0x00111111 });
				}
				// A dark-to-clear gradient strip just below the boundary, widened 2 dp past both
				// text margins, followed by a line drawn at the boundary in the current text
				// colour.
				autoScrollDrawable.setBounds(settings.getLeftSpace()
						- Math.round(2 * settings.density), autoScrollOffset,
						screenWidth - settings.getRightSpace()
								+ Math.round(2 * settings.density),
						autoScrollOffset
								+ settings.getAutoScrollDrawableHeight());
				autoScrollDrawable.draw(canvas);
				canvas.drawLine(settings.getLeftSpace()
						- Math.round(2 * settings.density), autoScrollOffset,
						screenWidth - settings.getRightSpace()
								+ Math.round(2 * settings.density),
						autoScrollOffset, paint);
				// Fills the lower clip with the page snapshot that case 6 stored.
				canvas.drawPicture(cachePicture);
				canvas.restore();
			}

			// The copy overlay recorded above is painted over the text.
			if (settings.isCopyMode()) {
				cachePicture.draw(canvas);
			}

			// The copy controller receives true only when the book parameters report type "net".
			if(settings.isCopyMode()){
				if(context.params!=null&&"net".equals(context.params.getType())){
					mView.showOrUpdateCopyController(startPoint, endPoint,true);
				}else{
					mView.showOrUpdateCopyController(startPoint, endPoint,false);
				}
				mView.postInvalidate();
			}else{
				mView.postInvalidate();
			}
			break;
		case 1:
			switch (scrollType) {
			case 4:
				// Start of the previous page is linesNum lines before preIndex. A chapter jump
				// with no next chapter and index past the current text resets to 0, a jump with a
				// previous chapter starts at that chapter's first line, and a negative index still
				// reaching current lines with no previous chapter clamps to 0. Example preIndex 5,
				// 20 lines, no previous chapter: -15 becomes 0.
				int index = preIndex - context.getLinesNum();
				if (isJumpChapter && context.nextContent == null
						&& context.index >= context.currContent.size()) {
					index = 0;
				} else if (isJumpChapter && context.prevContent != null) {
					index = -context.prevContent.size();
				} else if (index < 0 && context.linesNum + index - 1 > 0
						&& context.prevContent == null) {
					index = 0;
				}

				// Records into the first cache Picture; rows map to lines the same way as case 0
				// but nothing is added to copyContentList.
				picture = mView.getCachePicture1();
				picture.endRecording();
				canvas = picture.beginRecording(screenWidth, screenHeight);

				for (int i = 0; i < context.linesNum; i++) {
					if (i + index >= 0 && i + index < context.currContent.size()) {

						BookContentLineInfo lineInfo = context.currContent
								.get(i + index);

						setAllLineY(
								lineInfo.getXys(),
								settings.getTopSpace() + (i + 1)
										* settings.getTextSize() + i
										* settings.getLineSpace());
						if (lineInfo.getFirstIndex() >= 0
								&& paint.isFakeBoldText()) {
							paint.setFakeBoldText(false);
						} else if (lineInfo.getFirstIndex() < 0
								&& !paint.isFakeBoldText()) {
							paint.setFakeBoldText(true);
						}

						int oldColor = 0;
						if(lineInfo.isFoot()){
							oldColor=paint.getColor();
							paint.setColor(gray);
						}
						canvas.drawPosText(lineInfo.getContentStr(),
								lineInfo.getXys(), paint);
						if(lineInfo.isFoot()){
							paint.setColor(oldColor);
						}
					} else if (i + index < 0
							&& context.prevContent != null
							&& context.prevContent.size() + i + index >= 0
							&& context.prevContent.size() + i + index < context.prevContent
									.size()) {

						BookContentLineInfo lineInfo = context.prevContent
								.get(context.prevContent.size() + i + index);

						setAllLineY(
								lineInfo.getXys(),
								settings.getTopSpace() + (i + 1)
										* settings.getTextSize() + i
										* settings.getLineSpace());
						if (lineInfo.getFirstIndex() >= 0
								&& paint.isFakeBoldText()) {
							paint.setFakeBoldText(false);
						} else if (lineInfo.getFirstIndex() < 0
								&& !paint.isFakeBoldText()) {
							paint.setFakeBoldText(true);
						}

						int oldColor = 0;
						if(lineInfo.isFoot()){
							oldColor=paint.getColor();
							paint.setColor(gray);
						}
						canvas.drawPosText(lineInfo.getContentStr(),
								lineInfo.getXys(), paint);
						if(lineInfo.isFoot()){
							paint.setColor(oldColor);
						}
					} else if (i + index >= context.currContent.size()
							&& context.nextContent != null
							&& i + index - context.currContent.size() >= 0
							&& i + index - context.currContent.size() < context.nextContent
									.size()) {

						BookContentLineInfo lineInfo = context.nextContent
								.get(i + index - context.currContent.size());

						setAllLineY(
								lineInfo.getXys(),
								settings.getTopSpace() + (i + 1)
										* settings.getTextSize() + i
										* settings.getLineSpace());
						if (lineInfo.getFirstIndex() >= 0
								&& paint.isFakeBoldText()) {
							paint.setFakeBoldText(false);
						} else if (lineInfo.getFirstIndex() < 0
								&& !paint.isFakeBoldText()) {
							paint.setFakeBoldText(true);
						}

						int oldColor = 0;
						if(lineInfo.isFoot()){
							oldColor=paint.getColor();
							paint.setColor(gray);
						}
						canvas.drawPosText(lineInfo.getContentStr(),
								lineInfo.getXys(), paint);
						if(lineInfo.isFoot()){
							paint.setColor(oldColor);
						}
					}
				}

				// The footer is drawn when the page shows previous-chapter lines or overlaps the
				// current chapter, except the single-line case.
				if (((context.prevContent != null && context.linesNum + index
						- 1 < 0) || (context.linesNum + index - 1 >= 0 && index < context.currContent
						.size()))
						&& (context.prevContent != null || context.linesNum
								+ index - 1 != 0)) { // 仅有一行
					// Chapter counter is page index / L + 1 over that plus the pages left. Example
					// index 40, L 20, 95 lines: 3 over 3 + 54 / 20 = 5, shown as 3/5.
					if (index >= 0) {
						String result = null;
						String infos = null;
						if (!(context.app instanceof BookContentLocalApp_TXT)
								&& !(context.app instanceof BookContentLocalApp_UMD)
								&& context.app.getBookInfos() != null
								&& context.currContent != null)
							infos = cur_dapter
									+ (index / context.getLinesNum() + 1)
									+ "/"
									+ (index / context.getLinesNum()
											+ 1 + (context.currContent.size()
											- 1 - index)
											/ context.getLinesNum());

						// Bag apps show no percentage; others use the book's stored percentage.
						if (context.app instanceof BookContentBagApp)
							result = "";
						else
							result = context.app.getBookInfos().getPrecent()
									+ "%";

						drawInfo(canvas, result + (infos == null ? "" : infos));
					} else {
						if (context.prevContent != null) {
							String infos = null;
							if (!(context.app instanceof BookContentLocalApp_TXT)
									&& !(context.app instanceof BookContentLocalApp_UMD)
									&& context.app.getBookInfos() != null
									&& context.prevContent != null) {
								infos = cur_dapter
										+ ((context.prevContent.size() + index)
												/ context.getLinesNum() + 1)
										+ "/"
										+ ((context.prevContent.size() + index)
												/ context.getLinesNum()
												+ 1 + (context.prevContent.size()
												- 1 - (context.prevContent
												.size() + index))
												/ context.getLinesNum());
							}

							String result = null;
							if (context.app instanceof BookContentBagApp)
								result = "";
							else {
								try {
									result = context.app
											.getPrevInfo(context).getPrecent()
											+ "%";
								} catch (Exception e) {
									result = "0%";
									e.printStackTrace();
								}
							}

							String title = null;
							try {
								title = context.prevContent
										.get(1)
										.getContentStr()
										.substring(2)
										+ context.prevContent
												.get(2).getContentStr();
							} catch (Exception e) {
								e.printStackTrace();
							}
							drawInfo(canvas, result + (infos == null ? "" : infos), title,0);
						} else {
							String infos = null;
							if (!(context.app instanceof BookContentLocalApp_TXT)
									&& !(context.app instanceof BookContentLocalApp_UMD)
									&& context.app.getBookInfos() != null
									&& context.currContent != null)
								infos = cur_dapter
										+ (0 / context.getLinesNum() + 1)
										+ "/"
										+ (0 / context.getLinesNum()
												+ 1 + (context.currContent.size()
												- 1 + 0)
												/ context.getLinesNum());

							String result = null;
							if (context.app instanceof BookContentBagApp)
								result = "";
							else
								result = context.app.getBookInfos()
										.getPrecent() + "%";

							drawInfo(canvas, result + (infos == null ? "" : infos));
						}
					}
				}
				break;
			default:
				// Other scroll types copy the current default page unchanged into the first cache
				// Picture.
				int tempIndex = preIndex;

				picture = mView.getCachePicture1();
				picture.endRecording();
				canvas = picture.beginRecording(screenWidth, screenHeight);

				picture = mView.getDefaultPagePicture();
				picture.draw(canvas);
				break;
			}
			break;
		case 2:
			switch (scrollType) {
			case 3:
				// The next page is drawn from context.index into the second cache Picture, using
				// the same row mapping and footer choices as case 1 minus the title override.
				int index = context.index;

				picture = mView.getCachePicture2();
				picture.endRecording();
				canvas = picture.beginRecording(screenWidth, screenHeight);

				for (int i = 0; i < context.linesNum; i++) {
					if (i + index >= 0 && i + index < context.currContent.size()) {

						BookContentLineInfo lineInfo = context.currContent
								.get(i + index);

						setAllLineY(
								lineInfo.getXys(),
								settings.getTopSpace() + (i + 1)
										* settings.getTextSize() + i
										* settings.getLineSpace());
						if (lineInfo.getFirstIndex() >= 0
								&& paint.isFakeBoldText()) {
							paint.setFakeBoldText(false);
						} else if (lineInfo.getFirstIndex() < 0
								&& !paint.isFakeBoldText()) {
							paint.setFakeBoldText(true);
						}

						int oldColor = 0;
						if(lineInfo.isFoot()){
							oldColor=paint.getColor();
							paint.setColor(gray);
						}
						canvas.drawPosText(lineInfo.getContentStr(),
								lineInfo.getXys(), paint);
						if(lineInfo.isFoot()){
							paint.setColor(oldColor);
						}
					} else if (i + index < 0
							&& context.prevContent != null
							&& context.prevContent.size() + i + index >= 0
							&& context.prevContent.size() + i + index < context.prevContent
									.size()) {

						BookContentLineInfo lineInfo = context.prevContent
								.get(context.prevContent.size() + i + index);

						setAllLineY(
								lineInfo.getXys(),
								settings.getTopSpace() + (i + 1)
										* settings.getTextSize() + i
										* settings.getLineSpace());
						if (lineInfo.getFirstIndex() >= 0
								&& paint.isFakeBoldText()) {
							paint.setFakeBoldText(false);
						} else if (lineInfo.getFirstIndex() < 0
								&& !paint.isFakeBoldText()) {
							paint.setFakeBoldText(true);
						}

						int oldColor = 0;
						if(lineInfo.isFoot()){
							oldColor=paint.getColor();
							paint.setColor(gray);
						}
						canvas.drawPosText(lineInfo.getContentStr(),
								lineInfo.getXys(), paint);
						if(lineInfo.isFoot()){
							paint.setColor(oldColor);
						}
					} else if (i + index >= context.currContent.size()
							&& context.nextContent != null
							&& i + index - context.currContent.size() >= 0
							&& i + index - context.currContent.size() < context.nextContent
									.size()) {

						BookContentLineInfo lineInfo = context.nextContent
								.get(i + index - context.currContent.size());

						setAllLineY(
								lineInfo.getXys(),
								settings.getTopSpace() + (i + 1)
										* settings.getTextSize() + i
										* settings.getLineSpace());
						if (lineInfo.getFirstIndex() >= 0
								&& paint.isFakeBoldText()) {
							paint.setFakeBoldText(false);
						} else if (lineInfo.getFirstIndex() < 0
								&& !paint.isFakeBoldText()) {
							paint.setFakeBoldText(true);
						}

						int oldColor = 0;
						if(lineInfo.isFoot()){
							oldColor=paint.getColor();
							paint.setColor(gray);
						}
						canvas.drawPosText(lineInfo.getContentStr(),
								lineInfo.getXys(), paint);
						if(lineInfo.isFoot()){
							paint.setColor(oldColor);
						}
					}
				}

				if (context.linesNum + index - 1 >= 0
						&& index < context.currContent.size()) {

					if (index < 0) {
						if (context.prevContent == null) {
							String infos = null;
							if (!(context.app instanceof BookContentLocalApp_TXT)
									&& !(context.app instanceof BookContentLocalApp_UMD)
									&& context.app.getBookInfos() != null
									&& context.currContent != null)
								infos = cur_dapter
										+ (0 / context.getLinesNum() + 1)
										+ "/"
										+ (0 / context.getLinesNum()
												+ 1 + (context.currContent.size()
												- 1 + 0)
												/ context.getLinesNum());

							String result = null;
							if (context.app instanceof BookContentBagApp)
								result = "";
							else
								result = context.app.getBookInfos()
										.getPrecent() + "%";

							drawInfo(canvas, result + (infos == null ? "" : infos));
						} else {
							String infos = null;
							if (!(context.app instanceof BookContentLocalApp_TXT)
									&& !(context.app instanceof BookContentLocalApp_UMD)
									&& context.app.getBookInfos() != null
									&& context.prevContent != null)
								infos = cur_dapter
										+ ((context.prevContent.size() + index)
												/ context.getLinesNum() + 1)
										+ "/"
										+ ((context.prevContent.size() + index)
												/ context.getLinesNum()
												+ 1 + (context.prevContent.size()
												- 1 - (context.prevContent
												.size() + index))
												/ context.getLinesNum());

							String result = null;
							if (context.app instanceof BookContentBagApp)
								result = "";
							else {
								try {
									result = context.app
											.getPrevInfo(context).getPrecent()
											+ "%";
								} catch (Exception e) {
									result = "0%";
									e.printStackTrace();
								}
							}
							drawInfo(canvas, result + (infos == null ? "" : infos));
						}
					} else {
						String infos = null;
						if (!(context.app instanceof BookContentLocalApp_TXT)
								&& !(context.app instanceof BookContentLocalApp_UMD)
								&& context.app.getBookInfos() != null
								&& context.currContent != null)
							infos = cur_dapter
									+ (index / context.getLinesNum() + 1)
									+ "/"
									+ (index / context.getLinesNum()
											+ 1 + (context.currContent.size()
											- 1 - index)
											/ context.getLinesNum());

						String result = null;
						if (context.app instanceof BookContentBagApp)
							result = "";
						else
							result = context.app.getBookInfos().getPrecent()
									+ "%";

						drawInfo(canvas, result + (infos == null ? "" : infos));
					}
				}
				break;
			default:
				// Other scroll types copy the current default page unchanged into the second cache
				// Picture.
				int temp = preIndex;

				picture = mView.getCachePicture2();
				picture.endRecording();
				canvas = picture.beginRecording(screenWidth, screenHeight);

				picture = mView.getDefaultPagePicture();
				picture.draw(canvas);
				break;
			}
			break;
		case 4:
			// Refilled from row -1 on, which matches the one-row shift copy mode applies to type
			// 4.
			if (copyContentList == null) {
				copyContentList = new ArrayList<BookContentLineInfo>();
			} else {
				copyContentList.clear();
			}

			picture = mView.getCachePicture1();
			picture.endRecording();
			canvas = picture.beginRecording(screenWidth, screenHeight);

			canvas.save();
			// Clips text off the footer strip of infoHeight so scrolled rows never overlap it;
			// this uses the view's laid-out size, not the computed screen size.
			canvas.clipRect(new Rect(0, 0, mView.getWidth(), mView.getHeight()
					- settings.getInfoHeight()));

			// Draws linesNum + 3 rows, from one above the page to two below, each shifted by
			// scrollOffset, so partly visible rows fill the edges while scrolling.
			for (int i = -1; i < context.linesNum + 2; i++) {
				if (context.index + i >= 0
						&& context.index + i < context.currContent.size()) {

					BookContentLineInfo lineInfo = context.currContent
							.get(context.index + i);

					setAllLineY(
							lineInfo.getXys(),
							settings.getTopSpace() + (i + 1)
									* settings.getTextSize() + i
									* settings.getLineSpace()
									+ scrollOffset);
					if (lineInfo.getFirstIndex() >= 0
							&& paint.isFakeBoldText()) {
						paint.setFakeBoldText(false);
					} else if (lineInfo.getFirstIndex() < 0
							&& !paint.isFakeBoldText()) {
						paint.setFakeBoldText(true);
					}

					int oldColor = 0;
					if(lineInfo.isFoot()){
						oldColor=paint.getColor();
						paint.setColor(gray);
					}
					canvas.drawPosText(lineInfo.getContentStr(),
							lineInfo.getXys(), paint);
					if(lineInfo.isFoot()){
						paint.setColor(oldColor);
					}

					copyContentList.add(lineInfo);
				} else if (context.index + i < 0
						&& context.prevContent != null
						&& context.prevContent.size() + i + context.index >= 0
						&& context.prevContent.size() + i + context.index < context.prevContent
								.size()) {

					BookContentLineInfo lineInfo = context.prevContent
							.get(context.prevContent.size() + i
									+ context.index);

					setAllLineY(
							lineInfo.getXys(),
							settings.getTopSpace() + (i + 1)
									* settings.getTextSize() + i
									* settings.getLineSpace()
									+ scrollOffset);
					if (lineInfo.getFirstIndex() >= 0
							&& paint.isFakeBoldText()) {
						paint.setFakeBoldText(false);
					} else if (lineInfo.getFirstIndex() < 0
							&& !paint.isFakeBoldText()) {
						paint.setFakeBoldText(true);
					}

					int oldColor = 0;
					if(lineInfo.isFoot()){
						oldColor=paint.getColor();
						paint.setColor(gray);
					}
					canvas.drawPosText(lineInfo.getContentStr(),
							lineInfo.getXys(), paint);
					if(lineInfo.isFoot()){
						paint.setColor(oldColor);
					}

					copyContentList.add(lineInfo);
				} else if (context.index + i >= context.currContent.size()
						&& context.nextContent != null
						&& context.index + i - context.currContent.size() >= 0
						&& context.index + i - context.currContent.size() < context.nextContent
								.size()) {

					BookContentLineInfo lineInfo = context.nextContent
							.get(context.index + i
									- context.currContent.size());

					setAllLineY(
							lineInfo.getXys(),
							settings.getTopSpace() + (i + 1)
									* settings.getTextSize() + i
									* settings.getLineSpace()
									+ scrollOffset);
					if (lineInfo.getFirstIndex() >= 0
							&& paint.isFakeBoldText()) {
						paint.setFakeBoldText(false);
					} else if (lineInfo.getFirstIndex() < 0
							&& !paint.isFakeBoldText()) {
						paint.setFakeBoldText(true);
					}

					int oldColor = 0;
					if(lineInfo.isFoot()){
						oldColor=paint.getColor();
						paint.setColor(gray);
					}
					canvas.drawPosText(lineInfo.getContentStr(),
							lineInfo.getXys(), paint);
					if(lineInfo.isFoot()){
						paint.setColor(oldColor);
					}

					copyContentList.add(lineInfo);
				} else {
					copyContentList.add(new BookContentLineInfo(settings
							.getLeftSpace(), settings.getLeftSpace(), ""));
				}
			}
			canvas.restore();

			// Counter uses ceiling division. Example index 0, L 20, 95 lines: (0 + 1 + 19) / 20 =
			// 1 over (95 + 19) / 20 = 5.
			String infos = null;
			if (!(context.app instanceof BookContentLocalApp_TXT)
					&& !(context.app instanceof BookContentLocalApp_UMD)
					&& context.app.getBookInfos() != null
					&& context.currContent != null)
				infos = cur_dapter
						+ ((context.index + 1 + (context.getLinesNum() - 1))
								/ context.getLinesNum())
						+ "/"
						+ ((context.currContent.size() + (context.getLinesNum() - 1))
								/ context.getLinesNum());

			String result;
			if (context.app instanceof BookContentBagApp)
				result = "";
			else
				result = context.app.getBookInfos().getPrecent() + "%";

			drawInfo(canvas, result + (infos == null ? "" : infos));

			if (settings.isCopyMode()) {
				cachePicture.draw(canvas);
			}
			if(settings.isCopyMode()){
				if(context.params!=null&&"net".equals(context.params.getType())){
					mView.showOrUpdateCopyController(startPoint, endPoint,true);
				}else{
					mView.showOrUpdateCopyController(startPoint, endPoint,false);
				}
				mView.postInvalidate();
			}else{
				mView.postInvalidate();
			}
			break;
		case 6:
			// Snapshots the default page into cachePicture, which the auto-scroll path in case 0
			// paints below its boundary; copy mode records into the same Picture.
			if (cachePicture == null) {
				cachePicture = new Picture();
			}
			cachePicture.endRecording();
			canvas = cachePicture.beginRecording(screenWidth, screenHeight);
			picture = mView.getDefaultPagePicture();
			picture.draw(canvas);
			break;
		}
	}

	/**
	 * Builds the percentage and chapter counter for the page at context.index and delegates;
	 * nothing is drawn when info is hidden.
	 */
	private void drawInfo(Canvas canvas){
		if(!settings.isHideInfo()){
			String infos = null;
			if (!(context.app instanceof BookContentLocalApp_TXT)
					&& !(context.app instanceof BookContentLocalApp_UMD)
					&& context.app.getBookInfos() != null
					&& context.currContent != null) {
				infos = cur_dapter
						+ (context.index / context.getLinesNum() + 1)
						+ "/"
						+ (context.index / context.getLinesNum()
								+ 1 + (context.currContent.size()
								- 1 - context.index)
								/ context.getLinesNum());
			}

			String result;
			if (context.app instanceof BookContentBagApp)
				result = "";
			else
				result = context.app.getBookInfos().getPrecent() + "%";

			drawInfo(canvas, result + (infos == null ? "" : infos));
		}
	}

	private void drawInfo(Canvas canvas,String result){
		if(!settings.isHideInfo()){
			String title = null;
			try {
				title = context.currContent.get(1).getContentStr().substring(2)+context.currContent.get(2).getContentStr();
			} catch (Exception e) {
			}
			drawInfo(canvas, result,title,0);
		}
	}
	
	/**
	 * Draws percent on the left, title centred, then clock and battery on the right, all on a
	 * baseline half the info size above the bottom, shifted right by preOffset.
	 */
	private void drawInfo(Canvas canvas,String result, String title,int preOffset){
		if(!settings.isHideInfo()){
			int width = getViewWidth();
			int height = getViewHeight();

			paint.setTextSize(settings.getInfoSize());

			// For local TXT and UMD books the passed text is replaced by the end offset of the
			// last visible line over the book's total. Example 1234 of 10000 gives 12.34, shown as
			// "12.3%"; values are clamped to 0 to 100, and an exception yields "100%".
			if (((context.app instanceof BookContentLocalApp_TXT) || (context.app instanceof BookContentLocalApp_UMD))
					&& context.app.getBookInfos() != null)
				try {
					// The visible end index is capped at the last line of the chapter.
					int end = context.index+context.linesNum;
					end=end>context.currContent.size()-1?context.currContent.size()-1:end;
					
					float temp=((context.currContent.get(end)
							.getEndIndex()*100f)/(float)(context.app
							.getBookInfos().getTotalNumber()));
					
					if (temp<0) {
						result = "0%";
					} else if (temp > 100) {
						result = "100%";
					} else {
						String curFormat=String.valueOf(formater.format(temp));
						result = curFormat + "%";
					}
				} catch (Exception e) {
					result = "100%";
					e.printStackTrace();
				}

			// Footer text is never bold, whatever the last body line set.
			if (paint.isFakeBoldText()) {
				paint.setFakeBoldText(false);
			}
			
			canvas.drawText(result, preOffset + 0 + settings.getInfoLeftSpace(),
					height-settings.getInfoSize()/2, paint);

			// Fixed-width sample text, measured only to reserve room for the left-hand text so the
			// title position does not move as digits change.
			String percent;
			if (!(context.app instanceof BookContentLocalApp_TXT) && !(context.app instanceof BookContentLocalApp_UMD))
				percent = (context.app instanceof BookContentBagApp)?"本章:00/00　":"00.0%  本章:00/00　";
			else
				percent = "00.0%　";

			// Current time as hours and minutes followed by a space.
			String now = String.valueOf(dateFormat.format(Long
					.valueOf(System.currentTimeMillis())));
			String time = now + " ";

			String preName = title;
			if (((context.app instanceof BookContentLocalApp_TXT) || (context.app instanceof BookContentLocalApp_UMD))
					&& context.app.getBookInfos() != null)
				preName = context.app.getBookInfos().getBookname();
			preName = preName == null ? "" : preName;

			String name = "";
			// Space for the title is width minus the reserved left text, the clock, twice the
			// battery height and both margins. When it is not positive the title is left empty. A
			// longer title loses characters from the end until the prefix plus "..." fits; if not
			// even "..." fits, the full title is kept.
			if (width
					- paint.measureText(percent)
					- paint.measureText(String.valueOf(time)
							+ "　")
					- settings.getBatteryHeight()
					* 2
					- settings.getInfoLeftSpace()
					- settings.getInfoRightSpace() > 0) {

				if (paint.measureText(preName) > width
						- paint.measureText(percent)
						- paint.measureText(String.valueOf(time)
								+ "　")
						- settings.getBatteryHeight() * 2
						- settings.getInfoLeftSpace()
						- settings.getInfoRightSpace()) {
					name = preName;
					for (int i = preName.length() - 1; i >= 0; i--) {
						if (paint.measureText(preName.subSequence(0, i) + "...") <= width
								- paint.measureText(percent)
								- paint.measureText(String.valueOf(time)
										+ "　")
								- settings.getBatteryHeight() * 2
								- settings.getInfoLeftSpace()
								- settings.getInfoRightSpace()) {
							name = preName.subSequence(0, i) + "...";
							break;
						}
					}
				} else {
					name = preName;
				}
			}

			// Clock text ends just left of the battery area, which is twice the battery height
			// wide.
			canvas.drawText(time,
					preOffset+ width - paint.measureText(time) - settings.getInfoRightSpace()
							- settings.getBatteryHeight() * 2, height
							- settings.getInfoSize() / 2, paint);

			// battery outline, level and terminal
			paint.setAntiAlias(false);
			// Antialiasing off for crisp one-pixel battery edges, and the shadow cleared before
			// the stroked outline.
			paint.setStyle(Paint.Style.STROKE);
			paint.setShadowLayer(0, 0, 0, 0x00000000);
			canvas.drawRect(new Rect(preOffset +width
					-settings. getInfoRightSpace()
							- settings.getBatteryHeight() * 2+1, height
							- settings.getInfoSize() - settings.getBatteryHeight() / 2
							+ settings.getInfoSize() / 6, preOffset + width
							-settings. getInfoRightSpace()
							- settings.getBatteryHeight() / 4, height
							- settings.getInfoSize()
							+ settings.getBatteryHeight() / 2
							+ settings.getInfoSize() / 6 - (settings.density < 1 ? 0 : 1)), paint);

			// Fill width is (2 * bh - bh / 4 - 4) * battery / 100 in integer math. Example bh 20,
			// battery 50: 31 * 50 / 100 = 15 pixels.
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(new Rect(
					width - settings.getInfoRightSpace()
					- settings.getBatteryHeight() * 2 + 3 + preOffset,
					height
					- settings.getInfoSize() - settings.getBatteryHeight() / 2
					+ settings.getInfoSize() / 6 + 2,
					preOffset+ width - settings.getInfoRightSpace()
					- settings.getBatteryHeight() * 2 + 3
					+ (settings.getBatteryHeight() * 2
							- settings.getBatteryHeight() / 4 - 4)
							* battery / 100, height - settings.getInfoSize()
							+ settings.getBatteryHeight() / 2
							+ settings.getInfoSize() / 6
							- 2 + (settings.density < 1 ? 1 : 0)), paint);

			// The small terminal to the right of the outline is 2 or 3 pixels wide depending on
			// whether density is below 1.
			canvas.drawRect(new Rect(preOffset
					+ width - settings.getInfoRightSpace()
					- settings.getBatteryHeight() / 4, height
					- settings.getInfoSize() - settings.getBatteryHeight() / 4
					+ settings.getInfoSize() / 6, preOffset + width
					- settings.getInfoRightSpace()
					- settings.getBatteryHeight() / 4
					+ (settings.density < 1 ? 2 : 3), height
					- settings.getInfoSize()
					+ settings.getBatteryHeight() / 4 + settings.getInfoSize()
					/ 6 + (settings.density < 1 ? 1 : 0)), paint);

			paint.setAntiAlias(true);

			// Title x centres it in the free space: left margin plus the reserved left width plus
			// half the free space, minus half the title width.
			float temp = settings.getInfoLeftSpace()
					+ paint.measureText(percent)
					+ (width - paint.measureText(percent)
							- paint.measureText(String
									.valueOf(time)
									+ "　")
							- settings.getBatteryHeight() * 2
							- settings.getInfoLeftSpace() - settings
							.getInfoRightSpace()) / 2
					- paint.measureText(name) / 2;
			canvas.drawText(name, preOffset + temp, height - settings.getInfoSize()
					/ 2f, paint);

			// Leaves the paint at the body text size for the next draw.
			paint.setTextSize(settings.getTextSize());
		}
	}

	public List<BookContentLineInfo> resolve(List<BookContentLineInfo> contentList, String content, int startIndex, boolean isTitle){
		// Passes catalog position 0, which turns off the forced break.
		return resolve(contentList, content, startIndex, isTitle, 0);
	}
	
	/**
	 * Builds the x,y array: the first x is the left margin and each next x adds the previous
	 * character's width, taken at offset preIndex in the width table, plus preEnd. For lines
	 * broken by overflow, preEnd spreads leftover width across the gaps. Example width 1040,
	 * margins 20 and 20, ten chars totalling 990: (1040 - 990 - 40) / 9, about 1.11. The y slots
	 * stay 0 until setAllLineY runs.
	 */
	public void setXYS(BookContentLineInfo lineInfo,float[] tempResult,int preIndex,boolean remain) {
		if (lineInfo.getContentStr() != null) {
			float[] result = new float[lineInfo.getContentStr().length() * 2];
			lineInfo.setXys(result);
			float preEnd = 0;
			if (remain && lineInfo.getContentStr().length() > 0) {
				float length = 0;
				for (int j = 0; j < lineInfo.getContentStr()
						.length(); j++) {
					length += tempResult[j + preIndex];
				}
				preEnd = (getViewWidth()
						- length - settings
							.getLeftSpace()
						- settings.getRightSpace())
						/ (lineInfo.getContentStr()
								.length() - 1);
			}
			for (int j = 0; j < lineInfo.getContentStr().length(); j++) {
				if (j == 0) {
					lineInfo.getXys()[0] = settings.getLeftSpace();
				} else {
					lineInfo.getXys()[j * 2] = lineInfo.getXys()[j * 2 - 2]
							+ tempResult[j - 1 + preIndex] + preEnd;
				}
			}
		} else {
			lineInfo.setXys(new float[0]);
		}
	}

	public List<BookContentLineInfo> resolve(List<BookContentLineInfo> contentList, String content, int startIndex, boolean isTitle, int catalogPos){
		// Wraps to the view width minus both margins, using per-character widths from the paint at
		// its current text size.
		int width = getViewWidth();

		List<BookContentLineInfo> list = new ArrayList<BookContentLineInfo>();
		try {
			if (content == null)
				content = "";
			float[] tempResult = new float[content.length()];
			paint.getTextWidths(content, tempResult);
			BookContentLineInfo lineInfo = null;

			int count = 0;
			// A line's start and end are offsets from startIndex, end inclusive. A newline closes
			// the line without being included, and the next line starts after it.
			for (int i = 0; i < content.length(); i++) {
				if (content.charAt(i) == '\n') {
					lineInfo = new BookContentLineInfo(startIndex + count,
							startIndex + i - 1, content.substring(count, i));
					setXYS(lineInfo,tempResult, count,false);
					list.add(lineInfo);

					lineInfo = null;
					count = i + 1;
					continue;
				}

				// A positive catalog position on non-title text forces a break there; all other
				// characters go through the width check.
				if(isTitle || catalogPos<=0||i!=catalogPos){
					float length = 0;
					// Width of the pending line including character i, summed again each
					// iteration.
					for (int j = count; j <= i; j++) {
						length += tempResult[j];
					}

					// When character i overflows, the line ends before it and is stretched to full
					// width. Example width limit 100 with ten 11-pixel chars: the tenth char
					// overflows and the line holds nine.
					if (length > width - settings.getLeftSpace()
							- settings.getRightSpace()) {
						// keep punctuation from starting a line: move the previous char down with it
						if (errorChar.contains(content.charAt(i)) && i > 0
								&& !errorChar.contains(content.charAt(i - 1))) {
							// Here the line ends two before i, at i - 2, and the next line
							// restarts at i - 1.
							lineInfo = new BookContentLineInfo(startIndex
									+ count, startIndex + i - 2,
									content.substring(count, i - 1));
							setXYS(lineInfo,tempResult, count,true);
							count = i - 1;
						} else {
							lineInfo = new BookContentLineInfo(startIndex
									+ count, startIndex + i - 1,
									content.substring(count, i));
							setXYS(lineInfo,tempResult, count,true);
							count = i;
						}
						list.add(lineInfo);
						lineInfo = null;

						// If the overflow happened on the final character, the remainder starting
						// at count becomes the last line, unstretched.
						if (i == content.length() - 1) {
							lineInfo = new BookContentLineInfo(startIndex
									+ count, content.length() + startIndex - 1,
									content.substring(count));
							setXYS(lineInfo,tempResult, count,false);
							list.add(lineInfo);
						}
					} else {
						// The last character fits, so the remaining text forms the final line;
						// text ending with a newline gets no such line because that iteration
						// continues early.
						if (i == content.length() - 1) {
							lineInfo = new BookContentLineInfo(startIndex
									+ count, content.length() + startIndex - 1,
									content.substring(count));
							setXYS(lineInfo,tempResult, count,false);
							list.add(lineInfo);
						}
					}
				}else{
					// Emits pending text before the catalog position as its own line, unless
					// nothing is pending.
					if(count!=i){
						lineInfo = new BookContentLineInfo(startIndex
								+ count, startIndex + i - 1, content.substring(count, i));
						setXYS(lineInfo,tempResult, count,false);
						list.add(lineInfo);
						
						count = i;
					}
					// Points the controller at the row that starts at the catalog position in the
					// combined list. Example 40 existing lines and 3 new ones: index 43.
					context.index = list.size()-1+1+(contentList==null?0:contentList.size());
				}
			}
			
			// Drops trailing empty or indent-only lines; the two full-width spaces need their own
			// check because String.trim only removes characters up to the ASCII space.
			while (list.size() > 0 && list.get(list.size() - 1) != null
					&& (list.get(list.size() - 1).getContentStr().trim().equals("　　") || list
							.get(list.size() - 1).getContentStr().trim().equals("\n") || list
							.get(list.size() - 1).getContentStr().trim().equals(""))) {
				list.remove(list.size() - 1);
			}

			// Non-title text is padded with empty lines at the text's end offset until the
			// combined list holds at least one page of rows.
			if (!isTitle && list.size() < context.linesNum - (contentList==null?0:contentList.size())) {
				while (list.size() < context.linesNum  - (contentList==null?0:contentList.size())) {
					list.add(new BookContentLineInfo(content.length()
							+ startIndex, content.length() + startIndex, ""));
				}
			}

			// The caller's list is extended in place and then returned.
			if (contentList != null) {
				contentList.addAll(list);
			}
		} catch (Exception e) {
			// On any exception the partial lines are not appended, but the rest of the method
			// still runs.
			e.printStackTrace();
		}
		
		// For "txt" books the leading number prefix is blanked in every line, including earlier
		// lines of the caller's list.
		if(contentList!=null){
			if(context != null && context.params != null&& "txt".equals(context.params.getType()))
			{
				contentList =	repleaceMyStr(contentList);
			}
		}
		else
		{
			if(context != null && context.params != null&& "txt".equals(context.params.getType()))
			{
				contentList = repleaceMyStr(list);
			}	
			else
			{
				contentList = list;
			}
		}
	
		return contentList;
	}

	// replaces a leading "number|" prefix of a line with spaces
	private List<BookContentLineInfo> repleaceMyStr(List<BookContentLineInfo>  contentList){
		// Lines whose text starts with optional whitespace, digits and '|' have every character up
		// to the first '|' replaced by a space, keeping the length so x positions and offsets
		// still match. Example "  132|Title" becomes "      Title". Line objects are modified in
		// place and the same list is returned.
		Log4an.e("yhw.BCmodel","repleace 132|章节名 -->    章节名");
		if(contentList == null || contentList.size() ==0)
		{
			return contentList;
		}
		try
		{
			 String num="[0-9]+";
			 Pattern pattern = Pattern.compile ("^\\s*"+ num+"\\|");
			 StringBuffer sb = new StringBuffer();
			 Matcher m;
			 for(int i = 0;i < contentList.size();i++)
			 {
				 sb.delete(0, sb.length());
				 
				 if(contentList.get(i) != null )
				 {
					 if(!TextUtils.isEmpty(contentList.get(i).getContentStr()))
					 {
						 sb.append(contentList.get(i).getContentStr());
						 m  =  pattern.matcher(contentList.get(i).getContentStr());
						 if(m.find())
						 {
							int y = sb.indexOf("|");
							
							for(int j = 0;j <=y;j++)
							{
								sb.replace(j,j+1, " ");
							}
						 }
						if( sb.length() > 0 )
						{
							 contentList.get(i).setContentStr(sb.toString());
						}
						sb.delete(0, sb.length());
					 }
				 }
			 }
		}
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		return contentList;
	}

}
