/*
 * Caches lists of BookInfo in app-private files as compact binary records. Each save method writes
 * an int count and then a fixed sequence of per-book fields through DataOutputStream, and passes
 * the bytes to LocalDataFile.writeData under the given name. The paired load method takes
 * LocalDataFile.readData and reads the same sequence back. There are three layouts: full, brief,
 * and full plus status and discount. A name must therefore be read with the loader paired to the
 * saver that wrote it. IOExceptions are printed and swallowed, not thrown.
 */
package com.norveza.common;

import android.text.TextUtils;

import com.norveza.application.NorvezaApplication;
import com.norveza.database.model.BookInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 书单图片与书籍信息的缓存工具类<br>
 * 
 */
public final class BookListStore {
	
	private static BookListStore instance;
	
	private final String galleryDataName = "MBOOKSEARCHRECOMMENDGALLERYDATALOCALDATANAME";
	private final String searchLabelDataName = "MBOOKSEARCHRECOMMENDSEARCHLABELDATALOCALDATANAME";
	private final String rankDataName = "MBOOKSEARCHRANKLOCALDATANAME";
	private final String manSearchDataName = "MBOOKSEARCH_MAN_LOCALDATANAME";
	private final String womanSearchDataName = "MBOOKSEARCH_WOMAN_LOCALDATANAME";
	private final String allSearchDataName = "MBOOKSEARCH_ALL_LOCALDATANAME";
	private final String rankLabelDataName = "MRANKLISTFRAGMENTLABLELOCALDATANAME";
	private final String rankBookListDataName = "MRANKLISTFRAGMENTBOOKLISTLOCALDATANAME";
	private final String sortDataName = "MSORTFRAGMENTLOCALDATANAME";
	private final String squareRecommendImgsDataName = "MSQUARERECOMMENDFRAGMENTIMGSLOCALDATANAME";
	private final String squareAddRecommendBookInfoDataName = "MSQUAREADDRECOMMENDFRAGMENTBOOKINFOLOCALDATANAME";
	private final String limitFreeBookInfoDataName = "MLIMITFREEFRAGMENTBOOKINFOLOCALDATANAME";
	private final String womanBookInfoDataName = "MWOMANFRAGMENTBOOKINFOLOCALDATANAME";
	private final String manBookInfoDataName = "MMANFRAGMENTBOOKINFOLOCALDATANAME";
	
	private BookListStore() {
	}
	
	/**
	 * Lazily creates one shared instance under the class lock; the load and save methods are
	 * static and don't use it.
	 */
	public static synchronized BookListStore getInstance() {
		if (instance == null) {
			NorvezaApplication.getContext();
			instance = new BookListStore();
		}
		return instance;
	}
	
	/**
	 * 从缓存中恢复书籍信息
	 */
	public static List<BookInfo> loadBooks(String dataName) {
		// The list starts empty, so a missing file gives an empty list, never null. A zero-byte
		// file does too, because readInt then throws EOFException, which is caught below.
		List<BookInfo> books = new ArrayList<BookInfo>();
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		byte[] data = LocalDataFile.readData(dataName, NorvezaApplication.getContext());
		if (data != null) {
			bin = new ByteArrayInputStream(data);
			din = new DataInputStream(bin);
			try {
				// If the data ends early or a string is malformed, the IOException ends the loop,
				// keeping the books already added and dropping the one half read.
				int count = din.readInt();
				for (int i = 0; i < count; i++) {
					BookInfo book = new BookInfo();
					// Read order must match saveBooks field for field: id, source id, cover URL,
					// name, author, type, intro, hide state, then the cover hide int.
					book.setBookId(din.readUTF());
					book.setSourceId(din.readUTF());
					book.setBookCoverImgUrl(din.readUTF());
					book.setBookName(din.readUTF());
					book.setBookAuthorName(din.readUTF());
					book.setBookType(din.readUTF());
					book.setBookIntro(din.readUTF());
					book.setBookHideState(din.readUTF());
					book.setCoverHideState(din.readInt());
					books.add(book);
				}				
			} catch (IOException e) {				
				e.printStackTrace();
			} finally {
				try {
					din.close();
					bin.close();
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}
		}
		return books;
	}
	
	/**
	 * 将书籍信息写入缓存
	 */
	public static void saveBooks(List<BookInfo> books, String dataName) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			// A null list throws NullPointerException here, which escapes because only IOException
			// is caught.
			int count = books.size();
			dout.writeInt(count);	
			for (int i = 0; i < count; i++) {
				BookInfo book = books.get(i);
				// writeUTF cannot take null, so null and empty fields are both written as an empty
				// string and load back as empty, never null. Each string costs two length bytes
				// plus its modified UTF-8 bytes, so one book with only id "42" set takes 4 (count)
				// + 4 + 7×2 + 4 (cover int) = 26 bytes.
				dout.writeUTF(TextUtils.isEmpty(book.getBookId()) ? "" : book.getBookId());
				dout.writeUTF(TextUtils.isEmpty(book.getSourceId()) ? "" : book.getSourceId());
				dout.writeUTF(TextUtils.isEmpty(book.getBookCoverImgUrl()) ? "" : book.getBookCoverImgUrl());
				dout.writeUTF(TextUtils.isEmpty(book.getBookName()) ? "" : book.getBookName());
				dout.writeUTF(TextUtils.isEmpty(book.getBookAuthorName()) ? "" : book.getBookAuthorName());
				dout.writeUTF(TextUtils.isEmpty(book.getBookType()) ? "" : book.getBookType());
				dout.writeUTF(TextUtils.isEmpty(book.getBookIntro()) ? "" : book.getBookIntro());
				dout.writeUTF(TextUtils.isEmpty(book.getBookHideState()) ? "" : book.getBookHideState());
				dout.writeInt(book.getCoverHideState());
			}
			// Reached only if every field encoded. A string over 65535 encoded bytes makes
			// writeUTF throw UTFDataFormatException, so nothing is written and the old cache file
			// stays.
			LocalDataFile.writeData(dataName, bout.toByteArray(), NorvezaApplication.getContext());
		} catch (IOException e) {			
			e.printStackTrace();
		} finally {
			try {
				dout.close();
				bout.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从缓存中恢复书籍信息
	 */
	public static List<BookInfo> loadBooksBrief(String dataName) {
		// Same empty-list and partial-read behavior as loadBooks.
		List<BookInfo> books = new ArrayList<BookInfo>();
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		byte[] data = LocalDataFile.readData(dataName, NorvezaApplication.getContext());
		if (data != null) {
			bin = new ByteArrayInputStream(data);
			din = new DataInputStream(bin);
			try {
				int count = din.readInt();
				for (int i = 0; i < count; i++) {
					BookInfo book = new BookInfo();
					// The brief layout is count, then id, name, cover URL and type. Name precedes
					// the cover URL here, the reverse of the full layout, so each file must be
					// read with the loader matching its saver.
					book.setBookId(din.readUTF());
					book.setBookName(din.readUTF());
					book.setBookCoverImgUrl(din.readUTF());
					book.setBookType(din.readUTF());
					books.add(book);
				}				
			} catch (IOException e) {				
				e.printStackTrace();
			} finally {
				try {
					din.close();
					bin.close();
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}
		}
		return books;
	}
	
	/**
	 * 将书籍信息写入缓存
	 */
	public static void saveBooksBrief(List<BookInfo> books, String dataName) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			int count = books.size();
			dout.writeInt(count);	
			for (int i = 0; i < count; i++) {
				BookInfo book = books.get(i);
				// Only these four fields are stored, each with the same empty-string substitution
				// for null.
				dout.writeUTF(TextUtils.isEmpty(book.getBookId()) ? "" : book.getBookId());
				dout.writeUTF(TextUtils.isEmpty(book.getBookName()) ? "" : book.getBookName());
				dout.writeUTF(TextUtils.isEmpty(book.getBookCoverImgUrl()) ? "" : book.getBookCoverImgUrl());
				dout.writeUTF(TextUtils.isEmpty(book.getBookType()) ? "" : book.getBookType());
			}
			// Same all-or-nothing write as saveBooks.
			LocalDataFile.writeData(dataName, bout.toByteArray(), NorvezaApplication.getContext());
		} catch (IOException e) {			
			e.printStackTrace();
		} finally {
			try {
				dout.close();
				bout.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从缓存中恢复书籍信息
	 */
	public static List<BookInfo> loadBooksWithStatus(String dataName) {
		// Returns an empty or partial list under the same conditions as loadBooks.
		List<BookInfo> books = new ArrayList<BookInfo>();
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		byte[] data = LocalDataFile.readData(dataName, NorvezaApplication.getContext());
		if (data != null) {
			bin = new ByteArrayInputStream(data);
			din = new DataInputStream(bin);
			try {
				int count = din.readInt();
				for (int i = 0; i < count; i++) {
					BookInfo book = new BookInfo();
					// The layout is the full one without source id, with status and discount
					// strings appended after the cover hide int; it must mirror
					// saveBooksWithStatus exactly.
					book.setBookId(din.readUTF());
					book.setBookCoverImgUrl(din.readUTF());
					book.setBookName(din.readUTF());
					book.setBookAuthorName(din.readUTF());
					book.setBookType(din.readUTF());
					book.setBookIntro(din.readUTF());
					book.setBookHideState(din.readUTF());
					book.setCoverHideState(din.readInt());
					book.setBookStatus(din.readUTF());
					book.setDiscount(din.readUTF());
					books.add(book);
				}				
			} catch (IOException e) {				
				e.printStackTrace();
			} finally {
				try {
					din.close();
					bin.close();
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}
		}
		return books;
	}
	
	/**
	 * 将书籍信息写入缓存
	 */
	public static void saveBooksWithStatus(List<BookInfo> books, String dataName) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			int count = books.size();
			dout.writeInt(count);	
			for (int i = 0; i < count; i++) {
				BookInfo book = books.get(i);
				dout.writeUTF(TextUtils.isEmpty(book.getBookId()) ? "" : book.getBookId());
				dout.writeUTF(TextUtils.isEmpty(book.getBookCoverImgUrl()) ? "" : book.getBookCoverImgUrl());
				dout.writeUTF(TextUtils.isEmpty(book.getBookName()) ? "" : book.getBookName());
				dout.writeUTF(TextUtils.isEmpty(book.getBookAuthorName()) ? "" : book.getBookAuthorName());
				dout.writeUTF(TextUtils.isEmpty(book.getBookType()) ? "" : book.getBookType());
				dout.writeUTF(TextUtils.isEmpty(book.getBookIntro()) ? "" : book.getBookIntro());
				dout.writeUTF(TextUtils.isEmpty(book.getBookHideState()) ? "" : book.getBookHideState());
				dout.writeInt(book.getCoverHideState());
				// Status and discount go last, after the int, matching where loadBooksWithStatus
				// reads them.
				dout.writeUTF(TextUtils.isEmpty(book.getBookStatus()) ? "" : book.getBookStatus());
				dout.writeUTF(TextUtils.isEmpty(book.getDiscount()) ? "" : book.getDiscount());
			}
			LocalDataFile.writeData(dataName, bout.toByteArray(), NorvezaApplication.getContext());
		} catch (IOException e) {			
			e.printStackTrace();
		} finally {
			try {
				dout.close();
				bout.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
		}
	}
}
