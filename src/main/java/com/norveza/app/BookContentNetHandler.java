/*
 * Parses a chapter-content XML response with SAX into a list of BookContentInfo records, each
 * carrying a BookContentDisclaimerInfo. startDocument creates the list, startElement opens a
 * record on each Chapter element and otherwise records in inWhich which field the following text
 * belongs to, and characters appends text to that field of the latest record. getParsedData must
 * run after parsing: it decodes and formats each chapter's content, saves a flag string about
 * missing fields, and nulls out unusable chapters.
 */
package com.norveza.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.norveza.base.HandlerBase;
import com.norveza.beans.BookContentDisclaimerInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.common.Rot13Utils;
import com.norveza.common.Util;
import com.sq.sdk.log.Log4an;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookContentNetHandler extends HandlerBase<BookContentInfo> {
	/**
	 * Field codes stored in inWhich to route text in characters; 0 means the current element's
	 * text is ignored.
	 */
	private final int IMAGEURL = 16;
	private final int NUMCHAPTER = 15;
	private final int CHAPTERVID = 14;
	private final int CHAPTERZID = 13;
	private final int PERCENT = 12;
	private final int NEXTID = 11;
	private final int PREID = 6;
	private final int AUTHOR = 9;
	private final int CHAPTERID = 1;
	private final int PAGEINDEX = 2;
	private final int CHAPTERNAME = 3;
	private final int BOOKID = 4;
	private final int BOOKNAME = 5;
	private final int CHAPTERCONTENT = 8;
	private final int PAGECOUNT = 7;
	private final int CHAPTERSRCURL = 17;
	private final int DISCLAIMEMORESRC = 18;
	private final int DISCLAIMECONTENT = 19;
	/*
	 * 在哪一个节点
	 */
	private int inWhich = 0;

	/**
	 * Created in startDocument, so startElement and characters assume parsing has started; info
	 * and disclaimerInfo always point at the most recently opened Chapter.
	 */
	private List<BookContentInfo> list;
	private BookContentInfo info;
	private BookContentDisclaimerInfo disclaimerInfo;
	/**
	 * Kept only so getParsedData can write to SharedPreferences.
	 */
	private Context cur_context = null;

	public BookContentNetHandler(Context context) {
		super();
		cur_context = context;

	}

	public void startDocument() throws SAXException {
		list = new ArrayList<BookContentInfo>();
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) {
		// A Chapter element must come before its field elements, since characters writes through
		// info without a null check.
		if (localName.equals("Chapter")) {
			info = new BookContentInfo();
			disclaimerInfo = new BookContentDisclaimerInfo();
			info.setDisclaimerInfo(disclaimerInfo);
			list.add(info);
			// Only an explicit "0" (or "Y" for hide) changes a flag; any other or absent attribute
			// leaves the bean's default.
			if ("0".equals(getAttribute(atts, "isopen"))) {
				info.setOpen(false);
			}
			if ("0".equals(getAttribute(atts, "sr_cover_isopen"))) {
				info.setOpenCover(false);
			}
			if ("Y".equals(getAttribute(atts, "hide"))) {
				info.setHide(true);
			}

			info.setIsReviewed(getAttribute(atts, "isreviewed"));
			info.setIsRead(getAttribute(atts, "isread"));
		} else if (localName.equals("ChapterId")) {
			inWhich = CHAPTERID;
		} else if (localName.equals("PageIndex")) {
			inWhich = PAGEINDEX;
		} else if (localName.equals("ChapterName")) {
			inWhich = CHAPTERNAME;
		} else if (localName.equals("BookId")) {
			inWhich = BOOKID;
		} else if (localName.equals("BookName")) {
			inWhich = BOOKNAME;
		} else if (localName.equals("Author")) {
			inWhich = AUTHOR;
		} else if (localName.equals("PageCount")) {
			inWhich = PAGECOUNT;
		} else if (localName.equals("ChapterContent")) {
			inWhich = CHAPTERCONTENT;
		}else if(localName.equals("Disclaime")){
			inWhich = DISCLAIMECONTENT;
		}else if(localName.equals("DisclaimeMoreSrc")){
			inWhich = DISCLAIMEMORESRC;
		} else if (localName.equals("PreChapterId")) {
			inWhich = PREID;
		} else if (localName.equals("NextChapterId")) {
			inWhich = NEXTID;
		} else if (localName.equals("Percent")) {
			inWhich = PERCENT;
		} else if (localName.equals("ChapterZid")) {
			inWhich = CHAPTERZID;
		} else if (localName.equals("ChapterVid")) {
			inWhich = CHAPTERVID;
		} else if (localName.equals("NumChapter")) {
			inWhich = NUMCHAPTER;
		} else if (localName.equals("ImageUrl")) {
			inWhich = IMAGEURL;
		} else if (localName.equals("disclaimeChapterUrl")) {
			inWhich = CHAPTERSRCURL;
		} else {
			inWhich = 0;
		}
	}

	public void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);
		// Whitespace-only chunks are dropped, including those between elements, so stale inWhich
		// values only ever receive non-blank text.
		if (value == null || value.trim().equals("")) {
			return;
		}
		switch (inWhich) {
		// SAX may deliver one element's text in several calls, so every case appends to what is
		// already stored rather than replacing it.
		case CHAPTERID:
			info.setChapterid((info.getChapterid() == null ? ""
					: info.getChapterid())
					+ value);
			break;
		// Page index and page count text is read but deliberately not stored.
		case PAGEINDEX:
			break;
		case CHAPTERNAME:
			if(info.getChaptername() != null){
				info.setChaptername(info.getChaptername() + value);
			}else{
				info.setChaptername(value);
			}
			break;
		case BOOKID:
			info.setBookid((info.getBookid() == null ? "" : info.getBookid())
					+ value);
			break;
		case BOOKNAME:
			if(info.getBookname() != null){
				info.setBookname(info.getBookname() + value);
			}else{
				info.setBookname(value);
			}
			break;
		case AUTHOR:
			if(info.getAuthor() != null){
				info.setAuthor(info.getAuthor() + value);
			}else{
				info.setAuthor(value);
			}
			break;
		case PAGECOUNT:
			break;
		case CHAPTERCONTENT:
			String old_info = info.getChaptercontent();
			if (old_info == null) {
				old_info = "";
			}
			info.setChaptercontent(old_info + value);
			break;
		case PREID:
			info.setPrechapterid((info.getPrechapterid() == null ? ""
					: info.getPrechapterid())
					+ value);
			
			break;
		case NEXTID:
			info.setNextchapterid((info.getNextchapterid() == null ? ""
					: info.getNextchapterid())
					+ value);
			break;
		case PERCENT:
			info.setPrecent((info.getPrecent() == null ? "" : info.getPrecent())
					+ value);
			break;
		case CHAPTERZID:
			info.setChapterzid((info.getChapterzid() == null ? "" : info
					.getChapterzid()) + value);
			break;
		case CHAPTERVID:
			info.setChaptervid((info.getChaptervid() == null ? "" : info
					.getChaptervid()) + value);
			break;
		case NUMCHAPTER:
			info.setNumchapter((info.getNumchapter() == null ? "" : info
					.getNumchapter()) + value);
			break;
		case IMAGEURL:
			info.setImageUrl((info.getImageUrl() == null ? "" : info
					.getImageUrl()) + value);
			break;
		case CHAPTERSRCURL:
			// Each chunk is URL-decoded on its own; if decoding fails the raw chunk is appended
			// unchanged.
			String tempUrl = value;
			if (!TextUtils.isEmpty(tempUrl)) {
				try {
					tempUrl = URLDecoder.decode(tempUrl, "UTF-8");
				} catch (Exception e) {

				}
			}

			info.setChapterSrcUrl((info.getChapterSrcUrl() == null ? "" : info
					.getChapterSrcUrl()) + tempUrl);
			break;
			
		case DISCLAIMEMORESRC:
			Log4an.e("dd", "netApp..DISCLAIMEMORESRC value = " + value);
			try {
				// Unlike the chapter source URL, a decoding failure here skips the setter, so that
				// chunk is lost.
				value = URLDecoder.decode(value, "UTF-8");
				if(disclaimerInfo.getMoreSourcesUrl() != null){
					disclaimerInfo.setMoreSourcesUrl(disclaimerInfo.getMoreSourcesUrl() + value);
				}else{
					disclaimerInfo.setMoreSourcesUrl(value);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case DISCLAIMECONTENT:
			Log4an.e("dd", "netApp..DISCLAIMECONTENT value = " + value);
			if(disclaimerInfo.getDisclaimerText() != null){
				disclaimerInfo.setDisclaimerText(disclaimerInfo.getDisclaimerText() + value);
			}else{
				disclaimerInfo.setDisclaimerText(value);
			}
			
			break;
		}
	}

	public List<BookContentInfo> getParsedData() {
		// Records stay in place and invalid ones become null, so indexes match the XML order and
		// callers must check for null.
		for (int i = 0; list != null && i < list.size(); i++) {
			try {
				// Content is reversed through ROT13 and then Base64-decoded with flag 0
				// (Base64.DEFAULT); a failure here skips the rest of this record's processing,
				// including the validity check.
				list.get(i).setChaptercontent(
						new String(Base64.decode(Rot13Utils.rot13(list.get(i)
								.getChaptercontent()), 0)));
				if (list.get(i) != null && !TextUtils.isEmpty(list.get(i).getChaptercontent())) {
					// At most ten leading ASCII or ideographic spaces are removed, for example "
					// text" becomes "text", before a fixed indent is prefixed so every chapter
					// starts with the same indentation.
					for (int j = 0; j < 10; j++) {
						if (list.get(i).getChaptercontent().charAt(0) == ' ' || list.get(i).getChaptercontent().charAt(0) == '\u3000') {
							list.get(i).setChaptercontent(list.get(i).getChaptercontent().substring(1));
						}else{
							break;
						}
					}
					list.get(i).setChaptercontent("　　" + list.get(i).getChaptercontent());
					String s = list.get(i).getChaptercontent();
					s = Util.replaceByRule(s);
					list.get(i).setChaptercontent(s);
				}

				// The cause string is four 0/1 flags for null content, name, previous id and next
				// id, e.g. "0&1&0&0" when only the name is missing; each chapter overwrites the
				// same key, so the last processed one remains.
				String cause = "0&0&0&0";
				SharedPreferences sp  = cur_context.getSharedPreferences("info_fail", Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				if(list.get(i) == null){
					cause = "0&0&0&0";
				}else{
					cause = (list.get(i).getChaptercontent() == null?"1":"0") + "&"
						+ (list.get(i).getChaptername() == null?"1":"0") + "&"
						+ (list.get(i).getPrechapterid() == null?"1":"0") + "&"
						+ (list.get(i).getNextchapterid() == null?"1":"0");
				}
				e.putString("cause", cause);
				e.commit();
				
				//获取的内容中有一项不存在，则认为该章节无效
				if (list.get(i) == null || list.get(i).getChaptercontent() == null
						|| TextUtils.isEmpty(list.get(i).getChaptername())) {
					// A chapter with no decoded content or an empty name is treated as invalid and
					// replaced by null.
					list.set(i, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
