/*
 * Reads the saved book marks of types 1, 3, 4 and 7 from the book_mark table of the app-private
 * database into BookMarkInfo objects. The single instance opens the database once, and
 * queryBookMarks turns each row into a bookmark. For type 3, 4 and 7 rows, the stored fields are
 * adjusted from the file name. For type 3, the chapter id is found by parsing the chapter list
 * packed inside the book file.
 */
package com.norveza.database.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.common.StatParams;
import com.norveza.common.StoragePaths;
import com.norveza.common.XMLHelper;
import com.norveza.common.util.BagFileUtils;
import com.norveza.common.util.BookIdUtils;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.parser.book.ChapterInfoParser3;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 访问BookMarkInfo表的简单方式
 */
public final class BookMarkDao {
    /**
     * Single shared instance, built on the first getInstance call; getInstance is synchronized, so
     * concurrent first calls build only one.
     */
    private static BookMarkDao instance = null;
    SQLiteDatabase database = null;
	/**
	 * Created lazily on the first type 3 row and reused for every later type 3 row and later
	 * query.
	 */
	private ChapterInfoParser3 chapterReader = null;

    private BookMarkDao() {
    	database = NorvezaApplication.getContext().openOrCreateDatabase("norveza2.db", Context.MODE_PRIVATE, null);
    }

    /* 单例访问控制*/
    public static synchronized BookMarkDao getInstance() {
        if (instance == null) {
            instance = new BookMarkDao();
        }
        return instance;
    }

    /**
     * Returns null when the database is absent, the query throws, or any row fails; one bad row
     * discards every row already read.
     */
    public List<BookMarkInfo> queryBookMarks() {
        List<BookMarkInfo> list = null;
        if (database != null) {
            Cursor cursor = null;
		    try {
		    	cursor = database.rawQuery("select * from book_mark where type in ('1','3','4','7')", null);
		    } catch (Exception e) {
	            e.printStackTrace();
            }
		    if (cursor != null) {
		    	list = new ArrayList<BookMarkInfo>();
		    	try {
						while (cursor.moveToNext()) {
							String name = cursor.getString(cursor.getColumnIndex("mark_title"));
							String strChapterPercent = cursor.getString(cursor.getColumnIndex("percent"));
							String chapterName = cursor.getString(cursor.getColumnIndex("mark_content"));
							String bookId = cursor.getString(cursor.getColumnIndex("book_id"));
							String chapterId = cursor.getString(cursor.getColumnIndex("chapter_id"));
							String type = cursor.getString(cursor.getColumnIndex("type"));
							String status = cursor.getString(cursor.getColumnIndex("flag"));
							String url = cursor.getString(cursor.getColumnIndex("img_url"));
							String time = cursor.getString(cursor.getColumnIndex("create_time"));
							String chapterFilename = cursor.getString(cursor.getColumnIndex("chapter_filename"));
							String filename = cursor.getString(cursor.getColumnIndex("filename"));
							String param1 = cursor.getString(cursor.getColumnIndex("param1"));
							String param2 = cursor.getString(cursor.getColumnIndex("param2"));
							int numchapter = cursor.getInt(cursor.getColumnIndex("numchapter"));
							String userId =  cursor.getString(cursor.getColumnIndex("account"));
							
							// The type is parsed with no guard, so a non-numeric type ends in the
							// outer catch and the method returns null.
							int int_type = Integer.parseInt(type);
							BookMarkInfo info = new BookMarkInfo();
							info.setBookName(name);
							info.setPercent(strChapterPercent);
							info.setBookId(bookId);
							info.setChapterId(chapterId);
							info.setBookType(Integer.parseInt(type));
							try {
								info.setDeleteFlag(Integer.parseInt(status));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (!TextUtils.isEmpty(time)) {
								long l_time = Long.parseLong(time);
								// A 10-digit value is taken as seconds, e.g. 1500000000 becomes
								// 1500000000000 ms; other lengths are kept as they are.
								if (time.length() == 10) {
									l_time = l_time * 1000;
								}
								info.setUpdateTime(l_time);
							}
							if (int_type == 4) {
								info.setLocalImageUrl();
							} else {
								info.setBookCoverImgUrl(url);
							}
							info.setUserId(userId);
							info.setTotalChapter(numchapter);
							// param1 holds bytes read and param2 total bytes; empty or negative
							// values become 0, and a non-numeric value skips the setter.
							int byteLength = 0;
							try {
								if (!TextUtils.isEmpty(param1)) {
									byteLength = Integer.parseInt(param1);
								}
								if (byteLength < 0) {
									byteLength = 0;
								}
								info.setBookReadByte(byteLength);
							} catch (Exception e) {
								e.printStackTrace();
							}
							byteLength = 0;
							try {
								if (!TextUtils.isEmpty(param2)) {
									byteLength = Integer.parseInt(param2);
								}
								if (byteLength < 0) {
									byteLength = 0;
								}
								info.setBookTotalByte(byteLength);
							} catch (Exception e) {
								e.printStackTrace();
							}
							info.setChapterName(chapterName);
							if (int_type == 7) {
								// Type 7 is reported as book type 10, with the source id taken
								// from the file name's sourceid= value up to the next &, e.g.
								// ...?sourceid=ab12&p=1 gives ab12.
								info.setBookType(10);
								info.setFilePath(filename);
								String out_book_id = BookIdUtils.extractChapterId(filename);
								String sourceid;
								if (TextUtils.isEmpty(filename)) {
									sourceid = "";
								} else {
									sourceid = "sourceid=";
									int idx = filename.lastIndexOf(sourceid);
									// Because idx must be above 0, a name that starts with
									// sourceid= gets an empty source id.
									if (idx > 0) {
										sourceid = filename.substring(idx + sourceid.length());
										int i = sourceid.indexOf("&");
										if (i >= 0) {
											sourceid = sourceid.substring(0, i);
										}
									} else {
										sourceid = "";
									}
								}
								info.setChapterId(out_book_id);
								info.setSourceId(sourceid);
							} else {
								if (int_type == 4 || int_type == 3) {
									info.setFilePath(filename);
									if (!TextUtils.isEmpty(filename)) {
										int idx = filename.lastIndexOf(".");
										// With no dot, idx is -1, so the whole file name is
										// compared as the extension.
										if (filename.length() > (idx + 1)) {
											String type_str = filename.substring(idx + 1);
											if ("umd".equalsIgnoreCase(type_str)) {
												// For umd files the stored total is doubled into the
												// read position, and the total is cleared.
												info.setBookReadByte(info.getBookTotalByte() * 2);
												info.setBookTotalByte(0);
											} else if ("txt".equalsIgnoreCase(type_str)) {
												info.setBookTotalByte(0);
												info.setBookReadByte(0);
												try {
													// For txt files the read position is the file's
													// current size times the stored percent, e.g. 2000
													// bytes at 25 gives 500; a bad percent leaves it at
													// 0.
													int percent = (int)(new File(filename).length() * Float.valueOf(strChapterPercent) * 0.01);
													info.setBookReadByte(percent);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									if (int_type == 3) {
										if (chapterReader == null) {
											chapterReader = new ChapterInfoParser3();
										}
										// chapter_filename 中存放的是章节序号
										int chapterNum = 0;
										try {
											// An unparsable chapter index falls back to 0, the
											// first chapter.
											chapterNum = Integer.parseInt(chapterFilename);
										} catch (Exception e) {
											e.printStackTrace();
										}
										System.currentTimeMillis();
										
										String relative_path = info.getFilePath();
										// The relative path is resolved under the book bag
										// directory and decoded with StatParams.sn, and its
										// chapterinfo.xml entry is parsed.
										String absolute_path = StoragePaths.bookBagDir + "/" + relative_path;
										ByteArrayInputStream is = BagFileUtils.unzipEntry(
												BagFileUtils.decodeBag(absolute_path, StatParams.sn), "chapterinfo.xml");
										XMLHelper.doISParse(chapterReader, is);
										List<PayChapterInfo> chapterList = chapterReader.getChapters();
										// The chapter id is replaced only when the index lies
										// inside the parsed list; otherwise the chapter_id column
										// value stays.
										if (chapterList != null && chapterList.size() > 0 
												&& chapterNum < chapterList.size()) {
											info.setChapterId(chapterList.get(chapterNum).getCurChapterId());
										}
									}
								} 
							}
							list.add(info);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						list = null;
					} finally {
						cursor.close();
					}
		    }
        }
        return list;
    }
}
