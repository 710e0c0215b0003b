/*
 * Reads a UMD e-book from local storage and serves it as pages of roughly 10000 characters for a
 * reader that keeps previous, current and next page slots. The first getCurInfos call parses the
 * header, chapter catalog and content-block index. It records in contentStart where block data
 * begins and in list the inflated byte range of each block. getContent later reopens the file,
 * inflates only the blocks covering a requested byte range and decodes them as UTF-16. getInfo
 * chooses that range, PageFetchThread fills empty neighbour slots under this object's lock, and
 * setCurrentPage rotates the slots when the reader turns a page.
 */
package com.norveza.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norveza.base.BookContentAppBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.common.BookContentPageCache;
import com.sq.sdk.log.Log4an;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;

public class BookContentLocalApp_UMD implements BookContentAppBase{
	/**
	 * The three page slots; hasNextChapter and hasPrevChapter only test the neighbours for null,
	 * and the fetch threads write them under this object's monitor.
	 */
	private BookContentInfo currInfo;// 当前
	private BookContentInfo nextInfo;
	private BookContentInfo prevInfo;
	/**
	 * Book-wide record holding title, author, total length in characters and the current page
	 * start; it stays null until the first parse, which is what makes getCurInfos parse only once.
	 */
	private BookContentInfo currBookInfos;
	/**
	 * One map per content block in file order, with id, beginIndex and endIndex as strings; the
	 * indices are inclusive byte offsets into the concatenated inflated text, so a block inflating
	 * to 8 bytes after one of 10 gets 10 and 17.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Page window in characters; getInfo stretches a page to the book's edge when fewer than
	 * CONTENT_NUMBER + CONTENT_SMALL characters would remain, so no tiny page is left over.
	 */
	private final int CONTENT_NUMBER = 10000;
	private final int CONTENT_SMALL = 500;
	private String currFileName;
	/**
	 * Bytes consumed through the chapter names; getContent skips this many bytes before searching
	 * for content blocks.
	 */
	private int contentStart;
	private List<BookContentInfo> currCatalogList;
	/**
	 * Character index where the current page starts, which is half its byte offset because the
	 * text is two bytes per character.
	 */
	private int cur_index;

	public BookContentLocalApp_UMD() {
	}

	@Override
	public BookContentInfo getCurInfos(Context context, BookContentInfo cpi) {
		currFileName = cpi.getFileName();
		try {
			// percent2 holds the saved character position; when it is not a number, cur_index
			// keeps its previous value, 0 on a new instance.
			cur_index = Integer.valueOf(cpi.getPercent2());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		if (currBookInfos == null) {// 第一次读取书籍
			File file = new File(currFileName);
			if (!file.exists()) {
				Log4an.e("jin.file", "file not exists");
			} else {
				currBookInfos = new BookContentInfo();
				currBookInfos.setStartIndex(cur_index);
				contentStart = 0;
				try {
					FileInputStream fis = new FileInputStream(file);
					byte[] b = new byte[4];
					fis.read(b);
					contentStart += 4;
					int length;
					// 检查UMD文件标识
					if (b[0] == (byte) -119 && b[1] == (byte) -101
							&& b[2] == (byte) -102 && b[3] == (byte) -34) {
						fis.skip(0x0c);
						contentStart += 0x0c;
						// The byte is stored 5 larger than the field, so 25 means a 20-byte title,
						// that is 10 UTF-16 characters.
						length = fis.read() - 5;// 得到书名的长度
						contentStart += 1;
						currBookInfos.setBookname(readInfo(length, fis));
						fis.skip(0x04);
						contentStart += 0x04;
						length = fis.read() - 5;// 得到作者的长度
						contentStart += 1;
						currBookInfos.setAuthor(readInfo(length, fis));
						int i = 0;
						// 下面开始扫描UMD文件。直到扫描到目录数据块时停止。
						while (i != 1) {
							int c;
							// Bytes before the next 0x23 are counted and ignored; reaching end of
							// file aborts the parse through the outer catch.
							while ((c = fis.read()) != 0x23) {// 找到每一块的开始。
								if (c == -1) {
									throw new IOException("unexpected end of file");
								}
								contentStart++;
							}
							int type = fis.read();// 得到数据块属性。
							if (type == 0x83) {// 如果遇到了目录属性数据块。
								fis.skip(0x0c);// 跳过不重要数据。
								contentStart += 14;
								byte[] pyLength = new byte[4];
								fis.read(pyLength);// 读取目录长度
								contentStart += 4;
								// The stored length is 9 more than the offset table; each entry is
								// 4 bytes, so a 40-byte table gives 10 chapters.
								length = checkLength(bytesToInt(pyLength) - 9,
										file.length());// 得到目录长度
								int[] temp = new int[length / 4];
								int[] chaptreLocation = new int[length / 4];
								currCatalogList = new ArrayList<BookContentInfo>();
								// 找到所有章节的开头，得到章节的PY
								// 偏移。注意：章节偏移变小时表示回绕，之后从0重新计数。
								int j = 0;
								for (int k = 0; k < length / 4; k++) {
									fis.read(pyLength);// 读取4个字节，文件偏移。
									contentStart += 4;
									temp[k] = bytesToInt(pyLength);
									// Offsets wrap within a 16-bit range: after 60000, a stored
									// 100 raises j to 1, placing that chapter at 100 + 65535 =
									// 65635.
									if (k > 0 && temp[k] < temp[k - 1]) {
										j++;
									}
									chaptreLocation[k] = temp[k] + 65535 * j;
									BookContentInfo chapter = new BookContentInfo();
									currCatalogList.add(chapter);
									// Halving turns byte offsets into character indices, so 65635
									// becomes chapter start 32817.
									chapter.setStartIndex(chaptreLocation[k] / 2);
								}
								i = 1;
							} else if (type == 0x0b) {// 获取文章总大小。
								fis.skip(0x02);// 跳过不重要数据。
								length = fis.read() - 5;// 书籍总大小位置数据块明文长度
														// -5
								byte[] temp1 = new byte[4];
								fis.read(temp1);
								int j = bytesToInt(temp1); // 获取总共的文字数量
								// The stored size is in bytes, so 50000 bytes gives 25000
								// characters.
								currBookInfos.setTotalNumber(j / 2);
								contentStart += 7;
							} else {// 如果不是目录属性数据块。
								fis.skip(0x02);// 跳过不需要的数据。
								length = fis.read() - 5;// 当前数据长度。
								fis.skip(length);
								// The extra 5 covers the marker, the type byte, the two skipped
								// bytes and the length byte.
								contentStart = contentStart + length + 5;
							}
						}
						i = 0;
						while (i != 1) {// 开始扫描目录属性数据块
							int c;
							do {// 找到数据块
								contentStart++;
							} while ((c = fis.read()) != 0x23 && c != -1);
							if (c == -1) {
								throw new IOException("unexpected end of file");
							}
							if (fis.read() == 0x84) {// 判断当前数据块是否为目录属性数据块
								fis.skip(0x10);
								contentStart += 16;
								i = 1;
							}
							contentStart++;
						}
						// length still holds the offset table size because the 0x83 block ended
						// the scan, so this reads one name per chapter, each a length byte
						// followed by that many UTF-16 bytes.
						for (int j = 0; j < length / 4; j++) {// 读取每个章节的名称
							int nameLength = fis.read();// 得到每个章节名称的长度
							contentStart++;
							currCatalogList.get(j).setChaptername(
									readInfo(nameLength, fis));
						}
					} else {
						Log4an.e("jin.umdapp", "this is not a umd file!!!");
					}
					// Index pass: each non-0x23 byte starts a content block that is inflated only
					// to learn its size; a 0x81 block switches later blocks to skipping, and 0x82
					// ends the pass.
					int i = 0;
					boolean shouldReadBlock = true;
					int k = 0;
					int m = 0;
					while (i != 1) {
						int filetype = fis.read();
						if (filetype != 0x23) {// 寻找数据块的开始
							if (shouldReadBlock) {// 是则是内容数据块
								fis.skip(0x04);// 是则是内容数据块，则记录解压后内容的起止位置
								byte[] temp6 = new byte[4];
								fis.read(temp6);
								int dataBlockLeng = checkLength(bytesToInt(temp6) - 9,
										file.length());
								byte[] dataBlock = new byte[dataBlockLeng];
								fis.read(dataBlock);
								byte[] unDataBlock = decompress(dataBlock);
								Map<String, String> map = new HashMap<String, String>();
								map.put("id", k + "");
								map.put("beginIndex", m + "");
								// m is the running inflated size, so ranges are contiguous: blocks
								// of 32768 and 100 bytes get 0..32767 and 32768..32867.
								m += unDataBlock.length;
								map.put("endIndex", m - 1 + "");
								list.add(map);
								k++;
							} else {
								fis.skip(4); // 否则，跳过数据块。
								byte[] dataBlockLengByte = new byte[4];
								fis.read(dataBlockLengByte);
								length = bytesToInt(dataBlockLengByte) - 9;
								fis.skip(length);
							}
						} else {
							int s = fis.read();// 寻找数据块属性
							if (s == 0x82) {// 遇到0x82数据块时结束扫描
								fis.skip(3); // 跳过当前数据块
								fis.skip(4);
								i = 1;
							} else {
								if (s == 0x81) {// 遇到0x81数据块后不再读取内容数据块。
									shouldReadBlock = false;
								}
								fis.skip(2);// 否则，跳过当前数据块。
								length = fis.read() - 5;
								fis.skip(length);
							}
						}

					}

					BookContentInfo bookInfo = new BookContentInfo();
					// Reads the last 200 bytes, 100 characters, to find trailing whitespace.
					getContent(bookInfo, true, 2 * currBookInfos.getTotalNumber() - 200,2*currBookInfos.getTotalNumber());
					if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getChaptercontent())) {
						// Scans back over CR, LF, space and ideographic space; with 100 characters
						// whose last non-blank is at n = 96, the total drops by 3 so the last page
						// ends on text.
						for (int n = bookInfo.getChaptercontent().length() - 1; n >= 0; n--) {
							if (bookInfo.getChaptercontent().charAt(n) == '\r'
									|| bookInfo.getChaptercontent().charAt(n) == '\n'
									|| bookInfo.getChaptercontent().charAt(n) == ' '
									|| bookInfo.getChaptercontent().charAt(n) == '　') {
								continue;
							} else {
								currBookInfos.setTotalNumber(currBookInfos.getTotalNumber() - (bookInfo.getChaptercontent().length() - 1 - n));
								break;
							}
						}
					}
					
					// Keeps a saved position inside the trimmed text: with 5000 characters, 4999
					// becomes 4997, leaving getInfo room for a forward page.
					if(cur_index>currBookInfos.getTotalNumber()-3)
					{
						cur_index=(int) currBookInfos.getTotalNumber()-3;
						currBookInfos.setStartIndex(cur_index);
					}
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Clearing both neighbours under the lock makes the fetch threads rebuild them around the
		// new position.
		synchronized (this) {
			prevInfo = null;
			nextInfo = null;
			currInfo = getInfo(cur_index, true);
		}
		// Both threads take the same monitor, so the two slots are filled one after the other, in
		// either order.
		new PageFetchThread(false).start();
		new PageFetchThread(true).start();
		return currInfo;
	}

	@Override
	public BookContentInfo getCurrInfo(Context context) {
		return currInfo;
	}

	@Override
	public BookContentInfo getPrevInfo(Context context) {

		return prevInfo;
	}

	@Override
	public BookContentInfo getNextInfo(Context context) {

		return nextInfo;
	}

	@Override
	public void loadPrevInfo(Activity context,
			final BookContentPageCache.OnAfterLoadPage onAfterLoadPage) {
		synchronized (this) {
			// Taking the monitor waits for a fetch thread that holds it; the slot, possibly null,
			// is then handed to the callback on the UI thread.
			final BookContentInfo info = getPrevInfo(context);
			context.runOnUiThread(new Runnable() {
				public void run() {
					onAfterLoadPage.runOnUiThread(info);
				}
			});
		}
	}

	@Override
	public void loadNextInfo(Activity context,
			final BookContentPageCache.OnAfterLoadPage onAfterLoadPage) {
		synchronized (this) {
			final BookContentInfo info = getNextInfo(context);
			context.runOnUiThread(new Runnable() {
				public void run() {
					onAfterLoadPage.runOnUiThread(info);
				}
			});
		}
	}

	/**
	 * Fills one empty neighbour slot in the background; it does nothing when the slot is already
	 * set or the current page is at that end of the book.
	 */
	class PageFetchThread extends Thread {
		boolean isNext;

		public PageFetchThread(boolean isNext) {
			this.isNext = isNext;
		}

		@Override
		public void run() {
			synchronized (BookContentLocalApp_UMD.this) {
				try {
					if (isNext) {
						if (cur_index < (currBookInfos.getTotalNumber() - 1)&&nextInfo==null) {
							// The next page begins right after the current page's last character.
							nextInfo = getInfo(currInfo.getEndIndex()+1, true);
						}
					} else {
						if (cur_index >0&&prevInfo==null) {
							// With isNext false, getInfo builds a page ending at cur_index - 1,
							// directly before the current page.
							prevInfo = getInfo(cur_index, false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setCurrentPage(Activity context, boolean isMoveNext) {
		if (isMoveNext) {
			cur_index=nextInfo.getStartIndex();
			currBookInfos.setStartIndex(cur_index);
			prevInfo = currInfo;
			currInfo = nextInfo;
			nextInfo = null;
			new PageFetchThread(true).start();
		} else {
			cur_index=prevInfo.getStartIndex();
			currBookInfos.setStartIndex(cur_index);
			nextInfo=currInfo;
			currInfo = prevInfo;
			prevInfo = null;
			new PageFetchThread(false).start();
		}

	}

	@Override
	public boolean hasPrevChapter() {

		return prevInfo != null;
	}

	@Override
	public boolean hasNextChapter() {

		return nextInfo != null;
	}

	/**
	 * Turns a character position into a byte range and fills a new record through getContent; it
	 * returns null when going back from 0, going forward from the last character, or on any
	 * exception.
	 */
	public BookContentInfo getInfo(int startIndex, boolean isNext) {
		BookContentInfo bookInfo = null;
		try {
			if((startIndex>0||isNext))
			{
				if (!(startIndex >= currBookInfos.getTotalNumber() - 1&&isNext)&& currBookInfos != null) {// 判断是否到尾页
					bookInfo = new BookContentInfo();
					bookInfo.setChaptername(currBookInfos.getBookname());
					if (isNext) {
						// With 25000 characters, start 0 reads characters 0..10000, bytes
						// 0..20001; start 20000 is within 10500 of the end, so it reads to
						// character 24999, bytes 40000..49999.
						getContent(bookInfo, isNext, 2L * startIndex,
								2L * ((startIndex + CONTENT_NUMBER
												+ CONTENT_SMALL >= currBookInfos
												.getTotalNumber() - 1 ? currBookInfos
												.getTotalNumber() - 1
												: startIndex + CONTENT_NUMBER))+1);
					} else {
						// Start 15000 reads characters 5000..14999, bytes 10000..29999; from 10300
						// the window would leave under 500 characters, so it starts at 0.
						getContent(bookInfo, isNext,
								2L * (startIndex - CONTENT_NUMBER
										- CONTENT_SMALL <= 0 ? 0 : startIndex
										- CONTENT_NUMBER), 2L * (startIndex - 1)+1);
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return bookInfo;
	}

	/**
	 * Fills bookInfo with the inclusive byte range start..end of the inflated text. It uses list
	 * to find the covering blocks, walks the file from contentStart, inflates only those blocks
	 * and copies their bytes after a 0xff 0xfe prefix, then decodes and trims the text to whole
	 * paragraphs.
	 */
	public void getContent(BookContentInfo bookInfo, boolean nex, long start,
			long end) {
		int k = 0;

		if (start < 0) {
			start = 0;
		}
		if (end > 2 * currBookInfos.getTotalNumber() - 1) {
			end = 2 * currBookInfos.getTotalNumber() - 1;// 当结尾大于文章总大小时结尾指向文章结尾。
		}
		// Two prefix bytes plus an inclusive range, so bytes 0..19999 need 20002 slots.
		int allContentNumber = (int) (end - start + 3);
		byte[] stringByte = new byte[allContentNumber];
		stringByte[0] = (byte) 0xff;
		stringByte[1] = (byte) 0xfe;

		try {
			FileInputStream fileInputStream = new FileInputStream(currFileName);
			fileInputStream.skip(contentStart);
			int b;
			int e;
			// b is the first block whose range reaches start and e the first reaching end; with
			// ranges 0..32767 and 32768..65535, bytes 30000..40000 give b = 0 and e = 1.
			while (Integer.valueOf(list.get(k).get("endIndex")) < start) {
				k++;
			}
			b = k;
			while (Integer.valueOf(list.get(k).get("endIndex")) < end) {
				k++;
			}
			e = k;
			k = 0;
			while (k <= e) {
				int c;
				// A block follows a 0x24 byte, 4 skipped bytes and a length stored 9 above the
				// data size; blocks before b are skipped without inflating.
				while ((c = fileInputStream.read()) != 0x24) {
					if (c == -1) {
						throw new IOException("unexpected end of file");
					}
				}
				fileInputStream.skip(4);
				byte[] temp4 = new byte[4];// 读取当前内容数据块长度
				fileInputStream.read(temp4);
				int length = checkLength(bytesToInt(temp4) - 9,
						new File(currFileName).length());
				if (k < b) {// 若当前并非查找段落，则循环跳过。
					fileInputStream.skip(length);
				} else {
					byte[] content = new byte[length];// 读取文章内容。
					fileInputStream.read(content);
					byte[] temp = decompress(content);// 解压缩当前内容
					int dataBegin = Integer.valueOf(list.get(k).get("beginIndex"));// 得到当前数据块的起点
					int dataEnd = Integer.valueOf(list.get(k).get("endIndex"));// 得到当前数据块的终点
					long idex;
					long number;
					int temps;
					if (k == b) {// 如果当前段落是开始段落。
						if (b == e) {// 如果开始段落与结尾段落是一个数据块
							number = end - start + 3;
							// Buffer position i maps to block byte i + idex; with start 30000 in a
							// block beginning at 0, idex is 29998, so position 2 takes byte 30000.
							idex = start - dataBegin - 2;
							// Position 2 is copied first so the loop starts at 3 and the look-back
							// at temps - 1 stays inside the block.
							stringByte[2] = temp[(int) (2 + idex)];
							for (int i = 3; i < number; i++) {
								temps = (int) (i + idex);
								// A 41 byte followed by 32 becomes 10 then 0, which decodes as a
								// line feed that the paragraph trimming below can find.
								if (temp[temps] == (byte) 32
										&& temp[temps - 1] == (byte) 41) {
									stringByte[i] = 0;
									stringByte[i - 1] = (byte) 10;
								} else {
									stringByte[i] = temp[temps];
								}
							}
						} else {
							number = dataEnd - start + 2;
							idex = start - dataBegin - 2;
							stringByte[2] = temp[(int) (2 + idex)];
							for (int i = 3; i <= number; i++) {
								temps = (int) (i + idex);
								if (temp[temps] == (byte) 32
										&& temp[temps - 1] == (byte) 41) {
									stringByte[i] = 0;
									stringByte[i - 1] = (byte) 10;
								} else {
									stringByte[i] = temp[temps];
								}
							}
						}
					} else if (k == e) {// 如果当前段落是结尾段落

						number = end - start + 3;
						idex = start - dataBegin - 2;
						// A later block starts in the buffer at dataBegin - start + 2, which with
						// the same idex maps to its byte 0.
						stringByte[(int) (dataBegin - start + 2)] = temp[(int) (dataBegin
								- start + 2 + idex)];
						for (int i = (int) (dataBegin - start + 3); i < number; i++) {

							temps = (int) (i + idex);
							if (temp[temps] == (byte) 32
									&& temp[temps - 1] == (byte) 41) {
								stringByte[i] = 0;
								stringByte[i - 1] = (byte) 10;
							} else {
								stringByte[i] = temp[temps];
							}
						}
					} else {
						// A middle block is copied whole, up to buffer position dataEnd - start +
						// 2, its last byte.
						number = dataEnd - start + 2;
						idex = start - dataBegin - 2;
						stringByte[(int) (dataBegin - start + 2)] = temp[(int) (dataBegin
								- start + 2 + idex)];
						for (int i = (int) (dataBegin - start + 3); i <= number; i++) {
							temps = (int) (i + idex);
							if (temp[temps] == (byte) 32
									&& temp[temps - 1] == (byte) 41) {
								stringByte[i] = 0;
								stringByte[i - 1] = (byte) 10;
							} else {
								stringByte[i] = temp[temps];
							}
						}
					}
				}
				k++;
			}
			// The Unicode charset reads the 0xff 0xfe prefix as a little-endian marker and drops
			// it, so string index 0 is character start / 2.
			String stringBegin = new String(stringByte, "Unicode");
			int firstParagraph = stringBegin.indexOf("\n");
			int endParagraph = stringBegin.lastIndexOf("\n");
			// A forward page is cut after its last line feed unless it reaches the book's end, and
			// a backward page drops text before its first line feed unless it starts at 0; end
			// indices are inclusive.
			if (nex) {
				if (end != 2 * currBookInfos.getTotalNumber() - 1) {
					stringBegin = stringBegin.substring(0, endParagraph + 1);
					// Start 0 with the last line feed at string index 9800 gives end index 9800,
					// so the next page starts at 9801.
					bookInfo.setEndIndex((int) (start / 2 + endParagraph));
				} else {
					bookInfo.setEndIndex((int) ((end - 1) / 2));
				}
				bookInfo.setStartIndex((int) (start / 2));
			} else {
				if (start != 0) {
					stringBegin = stringBegin.substring(firstParagraph + 1);
					bookInfo.setStartIndex((int) (start / 2 + firstParagraph + 1));
					bookInfo.setEndIndex((int) ((end - 1) / 2));
				} else {
					bookInfo.setStartIndex(0);
					bookInfo.setEndIndex((int) ((end - 1) / 2));
				}
			}

			bookInfo.setChaptercontent(stringBegin);
			fileInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes length bytes as UTF-16 little-endian by prepending 0xff 0xfe, advancing contentStart
	 * by length.
	 */
	private String readInfo(int length, FileInputStream fis) throws IOException {
		byte[] bytes = new byte[length];
		fis.read(bytes);
		contentStart += length;
		byte[] Ibytes = new byte[length + 2];
		Ibytes[0] = (byte) 0xff;
		Ibytes[1] = (byte) 0xfe;
		System.arraycopy(bytes, 0, Ibytes, 2, bytes.length);
		String str = new String(Ibytes, "Unicode");
		String str1 = new String(str.getBytes(), "UTF-8");
		return str1;
	}

	/**
	 * Rejects a length larger than the whole file before it sizes an array.
	 */
	private static int checkLength(int length, long limit) throws IOException {
		if (length > limit) {
			throw new IOException("invalid block length: " + length);
		}
		return length;
	}

	/**
	 * Little-endian: {0x10, 0x27, 0, 0} gives 10000; the masks stop each byte's sign from
	 * spreading.
	 */
	public static int bytesToInt(byte[] bytes) {
		int num = bytes[0] & 0xFF;
		num |= ((bytes[1] << 8) & 0xFF00);
		num |= ((bytes[2] << 16) & 0xFF0000);
		num |= ((bytes[3] << 24) & 0xFF000000);
		return num;
	}

	// 解压缩
	public static byte[] decompress(byte[] data) {
		byte[] output = null;

		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);

		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[1024];
			int n;
			// Inflates until inflate returns 0; if it throws, the input bytes are returned
			// unchanged.
			while ((n = decompresser.inflate(buf)) != 0) {
				o.write(buf, 0, n);
			}
			output = o.toByteArray();
		} catch (Exception e) {
			output = data;
			e.printStackTrace();
		} finally {
			try {
				o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		decompresser.end();
		return output;
	}

	@Override
	public BookContentInfo getBookInfos() {
		// Copies the file name and current page text onto the shared record; an exception, such as
		// when no page is loaded, is printed and the record is returned as is.
		if (currBookInfos != null) {
			try {
				currBookInfos.setFileName(currFileName);
				currBookInfos.setChaptercontent(currInfo.getChaptercontent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return currBookInfos;
	}

	@Override
	public boolean isPageFetching() {

		return false;
	}

	@Override
	public List<BookContentInfo> getBookCatalogList() {
		return currCatalogList;
	}
}
