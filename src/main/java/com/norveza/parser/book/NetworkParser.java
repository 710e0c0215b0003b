/*
 * Loads one chapter through BookChapterLoader and copies the returned ChapterInfo into the
 * caller's PayChapterInfo, which the parser keeps as its only state. fetch stores params as
 * bookInfo and loads the chapter directly. When a listener is given, it also passes a callback,
 * and a chapter delivered there is applied to the same object before the listener is notified. The
 * navigation checks then read the neighbour chapter ids from that stored object, so they return
 * false until fetch has run once.
 */
package com.norveza.parser.book;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.common.util.Logger;
import com.norveza.chapter.BookChapterLoader;
import com.norveza.chapter.ChapterLoadListener;
import com.norveza.book.data.ChapterInfo;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.parser.ResultListener;
import com.norveza.parser.ResultProvider;

import java.util.List;

public final class NetworkParser extends ResultProvider {

  /**
   * The same object the caller passed to the last fetch, which both the direct result and a later
   * callback result write into.
   */
  private PayChapterInfo  bookInfo;

  /**
   * Byte length of the most recent chapter text; it is kept when a result has no text.
   */
  private int contentLength = 0;

  /**
   * A null result leaves bookInfo untouched. When the chapter type equals "-7", only the type and
   * page title are copied, so content, ids and prices from an earlier result stay in place.
   */
  private void applyResult(ChapterInfo result) {
    if (result != null) {
      Logger.info("dbg","【setCurrInfo】curTpye="+result.getCurChapterType());
      if (String.valueOf(-7).equals(result.getCurChapterType())) {
        bookInfo.setCurChapterType(result.getCurChapterType());
        bookInfo.setPageTitle(result.getMsg());
      } else {
        bookInfo.setCurChapterName(result.getCurName());
        bookInfo.setCurChapterType(result.getCurChapterType());
        bookInfo.setPageTitle(result.getMsg());
        if (result.getCurChapterInfo() != null) {
          // totalWords is set to a byte count, not a character count: under Android's default
          // UTF-8, "abc" plus one CJK character gives 3 + 3 = 6.
          byte[] bs = result.getCurChapterInfo().getBytes();
          contentLength = bs.length;
          bookInfo.setTotalWords(contentLength);
          bookInfo.setCurContent(bs);
        } else {
          // Clears earlier text, while totalWords and contentLength keep their previous values.
          bookInfo.setCurContent((byte[]) null);
        }
        bookInfo.setEncoding("UTF-8");
        bookInfo.setBookId(result.getBookId());
        bookInfo.setUid(result.getUid());
        bookInfo.setCurChapterId(result.getCurCid());
        bookInfo.setNextChapterId(result.getNextCid());
        bookInfo.setPreChapterId(result.getPreCid());
        bookInfo.setCurPayMode(result.getCurPayMode());
        bookInfo.setNextPayMode(result.getNextPayMode());
        bookInfo.setPrePayMode(result.getPrePayMode());
        bookInfo.setCurChapterPrice(result.getCurDiscountPrice());
        bookInfo.setNextChapterPrice(result.getNextDiscountPrice());
        bookInfo.setPreChapterPrice(result.getPreDiscountPrice());
        bookInfo.setCurChapterName(result.getCurName());
        bookInfo.setNextChapterName(result.getNextName());
        bookInfo.setPreChapterName(result.getPreName());
      }
    }
  }

  @Override
  public final PayChapterInfo fetch(Context context, PayChapterInfo params, boolean isOnline, final ResultListener listener) {
    // Assigned before the load so that the callback's applyResult writes into this request's
    // object.
    bookInfo = params;
    Logger.info("dbg","[索要底层数据]bid="+params.getBookId()+",cid="+params.getCurChapterId()+",bookname="+params.getBookUrl()+"\n"
        +"uid="+params.getUid()+",isNeedBuy="+params.isPaid()+",sourceID="+params.getSourceId());
    // With no listener, no callback is passed and only the direct result below is used.
    ChapterInfo chaperInfo = BookChapterLoader.loadChapter(context, params.getSourceId(), params.getBookId(),
        params.getCurChapterId(), params.isPaid(), params.getUid(), listener == null ? null :
        new ChapterLoadListener() {
          @Override
          public void onChapterLoaded(ChapterInfo chapter) {
            // A null chapter from the callback neither updates bookInfo nor notifies the listener.
            if (chapter != null) {
              applyResult(chapter);
              if (listener != null) {
                listener.onComplete();
              }
            }
          }
        });
    applyResult(chaperInfo);
    // Always returns params itself, filled by applyResult or left as passed when the direct result
    // is null.
    return bookInfo;
  }

  @Override
  public final boolean isAvailable(int position) {
    // The position is ignored; true only once a previous chapter id is known.
    return bookInfo != null && !TextUtils.isEmpty(bookInfo.getPreChapterId());
  }

  @Override
  public final boolean isAllowed(int position) {
    // The position is ignored; true only once a next chapter id is known.
    return bookInfo != null && !TextUtils.isEmpty(bookInfo.getNextChapterId());
  }

  @Override
  public final List<PayChapterInfo> getItems() {
    return null;
  }

  @Override
  public final boolean validate(String bookId, String chapterId, String sourceId, String uid) {
    return BookChapterLoader.isChapterCached(bookId, chapterId, sourceId, uid);
  }
}
