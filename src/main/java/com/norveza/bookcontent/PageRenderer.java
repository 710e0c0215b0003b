/*
 * Breaks decoded book text into positioned lines, then draws reading pages and pay pages onto an
 * Android canvas. splitText decodes a byte range, measures glyph widths with a RegionPaint and
 * wraps the text to the PageStyle width. Each TextLine records its start byte and end byte, and
 * layoutLine fills the x values of the line's interleaved position array. drawPage paints the
 * background and a header trimmed with an ellipsis; drawLines then fills in the y values and draws
 * each line with drawPosText. drawPayPage paints a centred nine-patch button, its label, a summary
 * and a one- or two-line title; the background color, header text and shared paint are instance
 * state set between calls.
 */
package com.norveza.bookcontent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.TextLine;
import com.norveza.decode.Decoder;
import com.norveza.decode.GbkDecoder;
import com.norveza.decode.Utf8Decoder;
import com.norveza.common.util.FileUtils;
import com.norveza.cont3.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class PageRenderer {

	/**
	 * Page geometry, paddings, fonts and colors, used both when wrapping lines and when drawing
	 * them.
	 */
	private final PageStyle style;
	/**
	 * Pay button size in pixels, read once from dimension resources in the constructor.
	 */
	private final int buttonHeight;
	private final int buttonWidth;
	private Bitmap background;
	private int backgroundColor = 0;
	/**
	 * Cached width of "..." in the top style; 0 means it has not been measured yet.
	 */
	private int ellipsisWidth = 0;
	/**
	 * Header text drawn by drawPage; when it is null or empty, no header is drawn.
	 */
	private String text;
	// 获取应用程序的Context
	private Context context = NorvezaApplication.getInstance().getApplicationContext();

	/**
	 * One paint shared by every drawing step, with its style switched before each step, so the
	 * order of the steps decides which style is active.
	 */
	private final RegionPaint paint = new RegionPaint();

	/**
	 * Adds up the per-character widths, rounding each one up, so the total can exceed measureText;
	 * for example, widths 10.2 and 10.2 give 22, not 21.
	 */
	private static int measureWidth(Paint paint, String text) {
		if (text != null && text.length() > 0) {
			int nsize = text.length();
			float[] widths = new float[nsize];
			paint.getTextWidths(text, widths);
			int width = 0;
			for (int i = 0; i < nsize; ++i) {
				width += (int) Math.ceil(widths[i]);
			}
			return width;
		}
		return 0;
	}

	/**
	 * Counts the bytes the text takes in the given encoding, so line offsets match positions in
	 * the raw data; an unsupported encoding falls back to the character count.
	 */
	private static int byteLength(String text, String encoding) {
		try {
			// the "Unicode" charset prepends a 2-byte byte order mark
			if (encoding.equalsIgnoreCase("Unicode")){
				return text.getBytes(encoding).length - 2;
			} else {
				return text.getBytes(encoding).length;
			}
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return text.length();
	}

	/**
	 * Draws the held bitmap at the origin if it exists and is not recycled; otherwise it fills the
	 * canvas with the theme color for backgroundColor.
	 */
	private void drawBackground(Canvas canvas) {
		if (background != null && !background.isRecycled()) {
			if (!background.isRecycled()) {
				canvas.drawBitmap(background, 0, 0, null);
			} else {
				canvas.drawColor(style.getDefaultColor());
			}
		} else {
			canvas.drawColor(style.getThemeColor(backgroundColor));
		}
	}

	/**
	 * Button dimensions are read once through the application context; the style is kept for all
	 * later layout and drawing.
	 */
	public PageRenderer(PageStyle style){
		this.style = style;
		buttonWidth = context.getResources().getDimensionPixelSize(R.dimen.page_pay_button_width);
		buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.page_pay_button_height);
	}

	/**
	 * Fills a position array with two floats per character, as drawPosText expects: even slots get
	 * x, and odd slots are left for drawLines to fill with the baseline. The first startOffset
	 * characters are indentation spaces that have no entry in widths, so they advance by
	 * spaceWidth. Every other character reads widths at i + widthOffset - startOffset, clamped to
	 * the last index.
	 */
	private void layoutLine(TextLine line,
							final float[] widths, final int widthOffset,
							boolean alignedBorders, final int spaceWidth, final int startOffset) {
		String text = line.getText();
		if (text == null) {
			line.setCharWidths(new float[0]);
		} else {
			final int nsize = line.getText().length();
			line.setCharWidths(new float[nsize*2]);
			// layout text in the line
			float dx = 0;
			if (alignedBorders && nsize > 0) {
				// Indentation counts as spaces; each original character counts as spaceWidth if it
				// is whitespace, otherwise as its measured width.
				float usedWidth = spaceWidth * startOffset;
				for (int i = 0; i < nsize - startOffset; ++i) {
					if (Character.isWhitespace(text.charAt(i + startOffset))) {
						usedWidth += spaceWidth;
					} else {
						usedWidth += widths[i + widthOffset];
					}
				}
				// Spreads the leftover usable width over nsize - 1 gaps. Example: width 320,
				// paddings 10 and 10, margin 0 and 290 used across 11 characters give dx = 10 / 10
				// = 1. Whitespace does not receive dx.
				dx = (style.getWidth() - usedWidth - style.getPaddingLeft() - style.getPaddingRight() - style.getMarginRight());
				dx /= (float) (nsize - 1);
			}
			float x = style.getPaddingLeft();
			for (int i = 0; i < nsize; ++i) {
				if (i == 0) {
					line.getCharWidths()[0] = style.getPaddingLeft();
				} else {
					line.getCharWidths()[i * 2] = x;
				}
				if (Character.isWhitespace(text.charAt(i))) {
					x += spaceWidth;
				} else if(i < startOffset){
					x+= spaceWidth + dx;
				} else {
					x += widths[Math.min(i + widthOffset - startOffset, widths.length - 1)] + dx;
				}
			}
		}
	}

	/**
	 * Appends wrapped lines to lines, creating the list if it is null, and returns it; null or
	 * empty data returns null. For GBK and UTF-8, the first string is decoded from index 0 with
	 * the limit txtEnd - 1. The second string is decoded from the offset returned by that first
	 * call to the end of the array, so a txtEnd of 0 or less puts everything in the second string.
	 * Other encodings decode the whole array into one string. A decode failure is printed, and its
	 * string stays null and is skipped.
	 */
	public final List<TextLine> splitText(List<TextLine> lines, byte[] txtData,  int txtStart, int txtEnd , String encoding, int pageType) throws UnsupportedEncodingException {
		if (txtData != null && txtData.length > 0) {
			if (lines == null) {
				lines = new ArrayList<TextLine>();
			}
			String[] txtStrings = new String[2];

			if (txtData.length < 0) {
				txtEnd = txtData.length - 1;
			}
			try {
				if ("GBK".equalsIgnoreCase(encoding)) {
					Decoder decoder = new GbkDecoder();
					int offset = 0;
					if (txtEnd > 0) {
						offset = decoder.decode(txtData, 0, txtEnd - 1);
						txtStrings[0] = new String(decoder.chars);
					}
					if (txtEnd < txtData.length) {
						decoder.decode(txtData, offset, txtData.length);
						txtStrings[1] = new String(decoder.chars);
					}
				} else if ("UTF-8".equalsIgnoreCase(encoding)) {
					Decoder decoder = new Utf8Decoder();
					int offset = 0;
					if (txtEnd > 0) {
						offset = decoder.decode(txtData, 0, txtEnd - 1);
						txtStrings[0] = new String(decoder.chars);
					}
					if (txtEnd < txtData.length) {
						decoder.decode(txtData, offset, txtData.length);
						txtStrings[1] = new String(decoder.chars);
					}
				} else {
					txtStrings[0] = new String(txtData,encoding);
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			RegionPaint paint = new RegionPaint();
			// Each string is wrapped on its own, but txtStart carries over, so byte offsets
			// continue from the first string into the second.
			for (int j = 0; j < txtStrings.length; j++) {
				if(TextUtils.isEmpty(txtStrings[j])){
					continue;
				}
				float widths[] = new float[txtStrings[j].length()];
				// A pageType of 8 measures with the pay title style; every other value uses the
				// content style.
				if(pageType == 8){
					paint.setPayTitleStyle();
				}else{
					paint.setContentStyle();
				}
				paint.getTextWidths(txtStrings[j], widths);

				int currentPos = 0;
				float currentWidth = 0;
				// Width of one ideographic space, used for every whitespace character and every
				// indentation slot.
				int spaceWidth = measureWidth(paint, "　");
				// True right after a newline, so the next character starts a paragraph and its
				// indentation is checked again.
				boolean stripLeadingSpaces = false;
				int startOffset = 0;

				for (int i = 0; i < txtStrings[j].length(); i++) {

					// A newline ends the paragraph. Directly after another newline, it only
					// advances past its own bytes. A whitespace-only span is skipped together with
					// its bytes. Otherwise the span becomes a paragraph-end line. Example: "abc\n"
					// in UTF-8 at txtStart 100 gets the end byte 100 + 3 + 1 - 1 = 103, and the
					// next line starts at 104.
					if (txtStrings[j].charAt(i) == '\n') {
						if (stripLeadingSpaces) {
							currentPos++;
							txtStart += byteLength("\n", encoding);
							currentWidth = 0;
							startOffset = 0;
							stripLeadingSpaces = true;
							continue;
						}
						String tempString = txtStrings[j].substring(currentPos,i);

						if (tempString != null && tempString.trim().length() == 0) {
							currentPos += tempString.length() + 1;
							txtStart += byteLength(tempString, encoding) + byteLength("\n",encoding);
							currentWidth = 0;
							startOffset = 0;
							stripLeadingSpaces = true;
							continue;
						}

						TextLine textLine = new TextLine();
						textLine.markParagraphEnd();
						lines.add(textLine);

						tempString = txtStrings[j].substring(currentPos, i);
						// Prepends startOffset spaces from the four-space string as indentation;
						// these spaces are not counted in the byte range.
						textLine.setText("    ".substring(0, startOffset) + tempString);
						textLine.setOffset(txtStart);
						textLine.setWordCount(txtStart + byteLength(tempString,encoding) + byteLength("\n",encoding) - 1);
						layoutLine(textLine, widths, currentPos, false, spaceWidth, startOffset);
						currentPos += tempString.length() + 1;
						txtStart = textLine.getWordCount() + 1;
						currentWidth = 0;
						startOffset = 0;
						stripLeadingSpaces = true;
						continue;
					}

					if (stripLeadingSpaces || i == 0) {
						stripLeadingSpaces = false;
						int maxOffset = currentPos +  Math.min(txtStrings[j].length() - 1 - currentPos, 2);
						for(int indx = currentPos; indx<maxOffset; indx++){
							if(!Character.isWhitespace(txtStrings[j].charAt(indx))){
								startOffset = maxOffset - indx;
								currentWidth += spaceWidth*startOffset;
								stripLeadingSpaces = false;
								break;
							}
						}
					}

					// Character i is added first; if it overflows the usable width, the line
					// breaks before i, and i becomes the first width of the next line.
					currentWidth += Character.isWhitespace(txtStrings[j].charAt(i)) ? spaceWidth : widths[i];
					// The broken line leaves out character i and is justified. Its end byte counts
					// only the original characters, not the indentation. If i is also the last
					// character, the rest from currentPos through i is emitted right away,
					// unjustified and without indentation.
					if (currentWidth > (style.getWidth() - style.getPaddingLeft() - style.getPaddingRight() - style.getMarginRight())) {
						TextLine textLine = new TextLine();
						lines.add(textLine);
						String tempString = txtStrings[j].substring(currentPos, i);
						tempString = "    ".substring(0, startOffset) + tempString;

						textLine.setText(tempString);
						textLine.setOffset(txtStart);
						textLine.setWordCount(txtStart  + byteLength(txtStrings[j].substring(currentPos, i), encoding) - 1);
						layoutLine(textLine, widths, currentPos, true, spaceWidth, startOffset);
						currentPos += txtStrings[j].substring(currentPos, i).length();
						txtStart = textLine.getWordCount() + 1;
						currentWidth = Character.isWhitespace(txtStrings[j].charAt(i)) ? spaceWidth : widths[i];
						startOffset = 0;
						if (i + 1 == txtStrings[j].length()) {
							tempString = txtStrings[j].substring(currentPos, i + 1);
							if (tempString != null && !isBlank(tempString)) {
								textLine = new TextLine();
								lines.add(textLine);
								textLine.setText(tempString);
								textLine.setOffset(txtStart);
								textLine.setWordCount(txtStart  + byteLength(textLine.getText(),encoding) - 1);
								layoutLine(textLine, widths, currentPos, false, spaceWidth, 0);
								txtStart = textLine.getWordCount() + 1;
								currentPos += textLine.getText().length();
								currentWidth = 0;
								startOffset = 0;
								continue;
							}
						}
					} else {
						// At the last character with no overflow, the non-blank remainder becomes
						// a final unjustified line that keeps any indentation.
						if (i + 1 == txtStrings[j].length()) {
							String tempString = txtStrings[j].substring(currentPos, i + 1);
							if (tempString != null && !isBlank(tempString)) {
								TextLine textLine = new TextLine();
								lines.add(textLine);
								textLine.setText("    ".substring(0, startOffset) + tempString);
								textLine.setOffset(txtStart);
								textLine.setWordCount(txtStart  + byteLength(tempString, encoding) - 1);
								layoutLine(textLine, widths, currentPos, false, spaceWidth, startOffset);
								txtStart = textLine.getWordCount() + 1;
								currentPos += tempString.length();
								currentWidth = 0;
								startOffset = 0;
								continue;
							}
						}
					}
				}
			}
		} else {
			lines = null;
		}
		return lines;
	}

	/**
	 * Returns true for null, or for text made only of whitespace or ideographic spaces; blank
	 * remainders at the end of a string are dropped this way.
	 */
	private static boolean isBlank(CharSequence line) {
		if (line == null) return true;
		boolean isSolidLine = true;
		final int size = line.length();
		for (int i = 0; i < size; ++i) {
			char c = line.charAt(i);
			if (!(c == '　' || Character.isWhitespace(c))) {
				isSolidLine = false;
				break;
			}
		}
		return isSolidLine;
	}

	/**
	 * Draws up to visibleLines lines starting at index start, skipping any index outside the list.
	 * The first baseline is header height + font size + top text margin, and each line adds font
	 * size + line spacing; the int y drops the spacing's fraction at each step. Example: header
	 * 40, font 20, margin 10 and spacing 8 give baselines 70, 98, 126. The odd slots of each
	 * stored position array are overwritten in place on every draw.
	 */
	private void drawLines(Canvas canvas, final int visibleLines, final int start, List<TextLine> lines) {
		if (lines != null && lines.size() > 0) {
			paint.setContentStyle();
			int y = style.getHeaderHeight() + style.getFontSize();
			y += style.getTextMarginTop();
			final int itemHeight = style.getFontSize();
			final float lineSpace = style.getLineSpacing();
			for (int index = 0; index < visibleLines; ++index) {
				TextLine line = null;
				if (lines != null && (index + start) >= 0 && (index + start) < lines.size()){
					line = lines.get(index + start);
				} else {
					continue;
				}
				if (line != null) {
					float[] boxes = line.getCharWidths();
					if (boxes != null && boxes.length > 0) {
						for (int i = 0; i < boxes.length; i++) {
							if (i%2 == 1) {
								boxes[i] = y;
							}
						}
					}
					y += itemHeight + lineSpace;
					canvas.drawPosText(line.getText(), line.getCharWidths(), paint);
				}
			}
		}
	}

	public final void clearBackground() {
		background = null;
	}

	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Draws the background, then the header at the left padding on the header-height baseline,
	 * then the text lines.
	 */
	public final void drawPage(Canvas canvas, final int visibleLines, final int start, List<TextLine> lines) {
		drawBackground(canvas);
		paint.setTopStyle();

		if (text != null && text.length() > 0) {
			if (ellipsisWidth == 0) {
				ellipsisWidth = measureWidth(paint, "...");
			}
			// Usable width minus the ellipsis. Rounded-up widths are added until the total reaches
			// w, and the text is cut before that character. Example: w = 100 with characters 30
			// wide reaches 120 at index 3, so the first three characters plus "..." are drawn.
			int w = style.getWidth() - style.getPaddingLeft() - style.getPaddingRight() - ellipsisWidth;

			String str = text;
			if (str != null && str.length() > 0) {
				final int nsize = str.length();
				float[] widths = new float[nsize];
				paint.getTextWidths(str, widths);
				int pos = 0;
				int nwd = 0;
				for (; pos < nsize; ++pos) {
					nwd += (int) Math.ceil(widths[pos]);
					if (nwd >= w) {
						break;
					}
				}
				if (pos < nsize) {
					str = str.substring(0, pos) + "...";
				}
			}
			canvas.drawText(str, style.getPaddingLeft(), style.getHeaderHeight(), paint);
		}

		drawLines(canvas, visibleLines, start, lines);
	}

	/**
	 * payType must be a valid index into the button-text array.
	 */
	private String getButtonText(int payType){
		String[] buttonTexts = context.getResources().getStringArray(R.array.book_content_button_text_array);
		return buttonTexts[payType];
	}

	/**
	 * Lays out the page from the centre outward: the button is centred on the page width and the
	 * screen height, the summary sits a margin above the button, and the title sits above the
	 * summary.
	 */
	public final void drawPayPage(Canvas canvas, String title, String summary, int payType) {
		drawBackground(canvas);
		// Example: width 720 and button width 400 give coverLeft 160.
		int coverLeft = (style.getWidth() - buttonWidth) / 2;
		int coverTop = (style.getScreenHeight() - buttonHeight) / 2;

		// 绘制button背景
		Rect buttonRect = new Rect(coverLeft, coverTop, coverLeft + buttonWidth, coverTop + buttonHeight);
		int buttonId = style.getPayButtonBackground();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), buttonId);
		// The nine-patch chunk lets the button image stretch to fill buttonRect.
		NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
		ninePatch.draw(canvas, buttonRect);

		// 绘制button文字
		paint.setPayButtonStyle();
		float textWidth = paint.measureText(getButtonText(payType));
		int startX = (int) (style.getWidth() - textWidth) / 2;
		// The extra space above the ascent minus the extra space below the descent; it is
		// subtracted from the baseline to balance those uneven margins.
		int ascent = (int) (paint.getFontMetrics().ascent - paint.getFontMetrics().top - (paint.getFontMetrics().bottom - paint.getFontMetrics().descent));
		float textSize = paint.getTextSize();
		// Centres a block of textSize height inside the button. Example: coverTop 500, height 100
		// and textSize 40 give 570 before the correction.
		float starY = coverTop + (buttonHeight + textSize)/2.0f - ascent;
		canvas.drawText(getButtonText(payType), startX, starY, paint);

		// 绘制summary文字
		int summaryOffset = buttonRect.top;
		paint.setPayTipStyle();
		float summaryWidth = paint.measureText(summary);
		int summaryLeft = (int) (style.getWidth() - summaryWidth) / 2;
		summaryOffset = summaryOffset - context.getResources().getDimensionPixelSize(R.dimen.page_pay_tip_margin_bottom);
		canvas.drawText(summary, summaryLeft, summaryOffset, paint);


		// 绘制title
		int titleOffset = summaryOffset - FileUtils.round(paint.getTextSize());
		paint.setPayTitleStyle();
		if (!TextUtils.isEmpty(title)) {
			int canvasWidth = style.getWidth();
			int textLength = (int) paint.measureText(title);
			int titleStart = titleOffset - context.getResources().getDimensionPixelSize(R.dimen.page_pay_title_margin_bottom);
			// A title wider than the canvas is split at its middle character into two centred
			// lines, with the first drawn 21 density-scaled pixels above the second; 11 characters
			// split into 5 and 6.
			if (canvasWidth < textLength) {
				String titleFirst = title.substring(0, title.length() / 2);
				String titleSecond = title.substring(title.length() / 2, title.length());

				int startXFirst = (int) (canvasWidth - paint.measureText(titleFirst)) / 2;
				canvas.drawText(titleFirst, startXFirst, titleStart - FileUtils.round(21 * style.getDensity()), paint);

				int startXSecond = (int) (canvasWidth - paint.measureText(titleSecond)) / 2;
				canvas.drawText(titleSecond, startXSecond, titleStart, paint);

			} else {
				canvas.drawText(title, (canvasWidth - textLength) / 2, titleStart, paint);
			}
		}
	}

	/**
	 * Sets the header text for the next drawPage; null or empty hides the header.
	 */
	public final void setText(String text) {
		this.text = text;
	}
}
