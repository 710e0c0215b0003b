package com.norveza.controller;
import android.content.SharedPreferences;
import android.view.View;
import com.norveza.base.BookContentAppBase;
import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookContentLineInfo;
import com.norveza.common.BookContentPageCache;
import com.norveza.common.BookContentPageModel;
import com.norveza.common.BookContentPageSettings;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.errorlistener.ErrorListener;
import com.norveza.exception.ErrSAXException;
import com.norveza.view.BookContentMenuView;
import com.norveza.view.BookContentPageView;
import com.norveza.view.BookContentPanel;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
public class BookContent extends FragmentActivityBase implements ErrorListener, BookContentMenuView.OnMenuEventListener, BookContentPageView.OnViewEventListener, BookContentPanel.onTouchListener {

	public BookContentAppBase app;
	public int index;
	public int linesNum;
	public List<BookContentLineInfo> currContent;
	public List<BookContentLineInfo> prevContent;
	public List<BookContentLineInfo> nextContent;
	public BookContentPageSettings settings;
	public BookContentInfo params;
	private boolean isJumpNextChapterOnLine;
	private int hintIdOnFail;
	
	private BookContentMenuView menuView;
	public BookContentPageView mView;
	public BookContentPageModel model;
	//超时参数设置
	private Timer secondTimeUPTimer;  //二次超时
	/**
	 * 30 seconds, in milliseconds, for Timer.schedule.
	 */
	private int timeUpDuration = 30 * 1000;
	
	private float tempScrollOffset = 0F;

	/**
	 * 翻页
	 * @param isNext 是否翻向下一页
	 * @param isBack 是否是手指离开屏幕后的回退
	 * @param isJump 是否跳到章节开头
	 * @param preScrollOffset 滚动模式下的偏移量
	 * @return 翻页类型，未翻页时为5
	 */
	private int loadNextPage(boolean isNext, boolean isBack, final boolean isJump, float preScrollOffset) {
		// 5 means no turn; 4 is a backward turn and 3 a forward one.
		int returnVar = 5;
		if(currContent == null ||  app == null) {
			return returnVar;
		}
		
		if(!isBack || !isNext){
			model.preIndex = index;
		}
		
		if(!isNext){
			if(index <= 1 && !app.hasPrevChapter()) {
				// Same rule as the forward case: an id of null, "" or "0" means no previous
				// chapter, and the flag marks the backward direction.
				if("bag".equals(params.getType()) && app.getBookInfos().getPrechapterid() != null && !"".equals(app.getBookInfos().getPrechapterid()) && !"0".equals(app.getBookInfos().getPrechapterid())){
					isJumpNextChapterOnLine = false;
					showDialog(-1);
				}else{
					showMsg(getString(R.string.c_bc_upd_tip));
				}
			} else {
				PVCount.setPV(getApplicationContext(), 222);
				if(prevContent != null || index + linesNum - 1 >= 1) {
					if(findViewById(R.id.bookcontent_progressbar).isShown()){
						findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
					}
					
					// The previous chapter is prefetched synchronously when this turn reaches the
					// chapter start.
					if(index >= 0 && index - linesNum <= 0 && prevContent == null) {
						// 往上追加一章
						BookContentInfo bcinfo = app.getPrevInfo(this);
						if(bcinfo != null) {
							prevContent = addChapterHeader(bcinfo.getChaptername());
							prevContent = model.resolve(prevContent, bcinfo.getChaptercontent(), bcinfo.getStartIndex(),false);
							addChapterFoot(prevContent, bcinfo.getChapterSrcUrl(), prevContent
									.get(prevContent.size() - 1).getEndIndex() + 1);
						}
					}
					
					if(!isBack && mView.getPageTurnMode() != 3) {
						model.preparePicture(1, 4, isJump);
						model.preparePicture(2, 4);
					}
					
					if(isJump && nextContent == null && index >= currContent.size()){
						index = 0;
					}else{
						index -= getLinesNum();
					}
					
					// A negative index means the turn lands in the previous chapter, counted back
					// from its end. Example: prevContent size 40, index −5 gives 35.
					if(index < 0 && prevContent != null) {
						if(isJump){
							index = 0;
						}else{
							index = prevContent.size() + index;
						}
						nextContent = currContent;
						currContent = prevContent;
						prevContent = null;
						app.setCurrentPage(this,false);
						if(menuView != null && menuView.isShown()) {
							menuView.showToastChapterName(app.getBookInfos().getChaptername());
						}
						saveBookMark();
						// 往上追加一章
						BookContentInfo bcinfo = app.getPrevInfo(this);
						if(bcinfo != null) {
							prevContent = addChapterHeader(bcinfo.getChaptername());
							prevContent = model.resolve(prevContent, bcinfo.getChaptercontent(),
									bcinfo.getStartIndex(),false);
							addChapterFoot(prevContent, bcinfo.getChapterSrcUrl(), prevContent.get(prevContent.size() - 1).getEndIndex() + 1);
						}
					}
					
					// Nothing is loaded before the first line, so the previous chapter loads on a
					// worker thread while the progress bar shows.
					if(index + linesNum - 1 <= 0) {
						if (prevContent == null) {
							//show progressbar
							findViewById(R.id.bookcontent_progressbar).setVisibility(View.VISIBLE);
							new Thread() {
								public void run() {
									 Timer timer = null;
									try {
										if("net".equals(params.getType())){
											timer = new Timer();
											// The timeout runs only for "net" books. The finally
											// block cancels timer under the same "net" check, so
											// it is never null there.
											timer.schedule(new TimerUpTask(true), timeUpDuration);
										}
										
										app.loadPrevInfo(BookContent.this, new BookContentPageCache.OnAfterLoadPage() {
											@Override
											public void runOnUiThread(BookContentInfo bcinfo) {
												// 往上追加一章
												if(prevContent == null && index + linesNum - 1 <= 0){
													if (bcinfo != null) {
														prevContent = addChapterHeader(bcinfo.getChaptername());
														prevContent = model.resolve(prevContent, bcinfo.getChaptercontent(), bcinfo.getStartIndex(),false);
														addChapterFoot(prevContent, bcinfo.getChapterSrcUrl(), prevContent
																.get(prevContent.size() - 1).getEndIndex() + 1);
														// This lands on the last page of the loaded chapter.
														// Example: size 60, linesNum 20 gives index 40.
														index = prevContent.size() - linesNum;
														if(isJump){
															index  = 0;
														}
														nextContent = currContent;
														currContent = prevContent;
														prevContent = null;
														app.setCurrentPage(BookContent.this,false);
														if(mView.getPageTurnMode() == 3){
															model.scrollOffset = 0F;
															model.preparePicture(4,0);
														}else{
															model.preparePicture(0, 0);
														}
														findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
														if(menuView.isShown()){
															menuView.initBooklableSate();
														}
														
														if(menuView != null && menuView.isShown()) {
															menuView.showToastChapterName(app.getBookInfos().getChaptername());
														}
														saveBookMark();
													}else{
														if(bcinfo == null && !"net".equals(params.getType()) && hintIdOnFail == 0){
															hintIdOnFail = R.string.err_filenotfoundexception;
															showMyDialog(101);
														}
													}
												}
												
											}
										});
									}catch (SAXException e) {
										e.printStackTrace();
										// hintIdOnFail stays nonzero after a failure, so only the
										// first failure shows dialog 101.
										if(hintIdOnFail == 0 && prevContent == null && index + linesNum - 1 <= 0){
											if("net".equals(params.getType())){
												// When errorCache returns true, the failure is
												// handled there and no dialog is shown.
												if(errorCache(e)){
													return;
												}
												hintIdOnFail = R.string.err_saxexception_604;
												// 记录SAXException异常信息
												ErrorInfo.getInstance(BookContent.this).getError(604,(ErrSAXException) e);
											}else if("bag".equals(params.getType())){
												hintIdOnFail = R.string.err_saxexception_605;
												ErrorInfo.getInstance(BookContent.this).getError(605,e);
											}else{
												hintIdOnFail = R.string.err_filenotfoundexception;
											}
											showMyDialog(101);
										}
									} catch(IOException e){
										if(hintIdOnFail == 0 && prevContent == null && index + linesNum - 1 <= 0){
											if("net".equals(params.getType())){
												hintIdOnFail = R.string.err_ioexception;
											}else{
												hintIdOnFail = R.string.err_filenotfoundexception;
											}
											showMyDialog(101);
										}
										e.printStackTrace();
									}catch (Exception e) {
										if(hintIdOnFail == 0 && prevContent == null && index + linesNum - 1 <= 0){
											if("net".equals(params.getType())){
												SharedPreferences share = getSharedPreferences("info_fail", MODE_PRIVATE);
												String failCause = share.getString("cause", "");
												// The cause is "&"-separated flags. Fields 0, 1 and
												// 3 are checked in that order, and the first "1"
												// picks the message.
												String[] items = failCause.split("&");
												if(items.length > 0){
													if(items[0].equals("1")){
														hintIdOnFail = R.string.err_saxexception_608;
													}else if(items[1].equals("1")){
														hintIdOnFail = R.string.err_saxexception_609;
													}else if(items[3].equals("1")){
														hintIdOnFail = R.string.err_saxexception_610;
													}else{
														hintIdOnFail = R.string.err_empty;
													}
												}else{
													hintIdOnFail = R.string.err_empty;
												}
												// The reset writes four zero fields so a stale cause
												// does not affect the next failure.
												share.edit().putString("cause", "0&0&0&0").commit();
												sendErrorXmlInfo();
											}else{
												hintIdOnFail = R.string.err_filenotfoundexception;
											}
											showMyDialog(101);
										}
										e.printStackTrace();
									} finally {
										if("net".equals(params.getType()) ){
											timer.cancel();
											if(secondTimeUPTimer != null){
												secondTimeUPTimer.cancel();
											}
										}
									}
								};
							}.start();
						}
					} else if(index < 0 && index + linesNum - 1 > 0) {
						index = 0;
					}
					if(mView.getPageTurnMode() == 3){
						model.scrollOffset = 0F;
						model.preparePicture(4,0);
					}else{
						model.preparePicture(0, 0);
					}
					returnVar = 4;
				}
			}
		}else{
			if(index + linesNum - 1 >= currContent.size() - 1 && !app.hasNextChapter()) {
				// In a "bag" book, a next chapter id that is null, "" or "0" means no chapter. The
				// flag tells dialog −1 which direction to go.
				if("bag".equals(params.getType()) && app.getBookInfos().getNextchapterid() != null && !"".equals(app.getBookInfos().getNextchapterid()) && !"0".equals(app.getBookInfos().getNextchapterid())){
					isJumpNextChapterOnLine = true;
					showDialog(-1);
				}else{
					showMsg(getString(R.string.c_bc_nextd_tip));
					showCommentMenu();
				}
			} else {
				// In scroll mode (3), if the remaining lines fit in the text area, this is already
				// the end. Example: 10 lines × (30 + 10) + 0 = 400 ≤ 800 − 40 − 60, so the end tip
				// is shown.
				if(settings != null && settings.getPageTurnMode() == 3 && nextContent == null && !app.hasNextChapter()  && (currContent.size() - index)*(settings.getTextSize() + settings.getLineSpace()) + preScrollOffset <= model.getViewHeight() - settings.getTopSpace() - settings.getInfoHeight()){
					showMsg(getString(R.string.c_bc_nextd_tip));
					showCommentMenu();
				}else{
					PVCount.setPV(getApplicationContext(), 223);
					if(nextContent != null || index <= currContent.size() - 1) {
						
						if(findViewById(R.id.bookcontent_progressbar).isShown()){
							findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
						}
						
						// The next chapter is prefetched when the following page would reach this
						// chapter's last line.
						if(index + getLinesNum() - 1 < currContent.size() && (index + linesNum + getLinesNum() - 1) >= currContent.size() - 1 && nextContent == null) {
							BookContentInfo bcinfo = app.getNextInfo(this);
							if(bcinfo != null) {
								nextContent = addChapterHeader(bcinfo.getChaptername());
								nextContent = model.resolve(nextContent, bcinfo.getChaptercontent(), bcinfo.getStartIndex(),false);
								addChapterFoot(nextContent, bcinfo.getChapterSrcUrl(), nextContent
										.get(nextContent.size() - 1).getEndIndex() + 1);
							}
						}

						if(!isBack && mView.getPageTurnMode() != 3) {
							model.preparePicture(1, 3);
						}
						//点击屏幕间进行翻页处理
						if(isBack && index == 0){
							// Undoing a backward drag that crossed into the previous chapter
							// leaves index at 0, so the page saved before that drag is restored
							// instead.
							index = model.preIndex;
						}else if(settings != null && settings.getPageTurnMode() == 3 && nextContent == null 
								&& (currContent.size() - index)*(settings.getTextSize() + settings.getLineSpace()) + preScrollOffset <= model.getViewHeight() - settings.getTopSpace() - settings.getInfoHeight()){
							// The remaining lines already fit on screen, so index moves past the
							// last line, and the chapter switch or load below runs.
							index = currContent.size();
						}else{
							index += getLinesNum();
						}
						// With isSaveLastLine, a page holding only the last line is skipped by
						// moving past the end.
						if(settings.isSaveLastLine() && index == currContent.size() - 1 && nextContent == null) {
							index = currContent.size();
						}
						if(index > currContent.size() - 1) {
							if(nextContent == null ) {
								findViewById(R.id.bookcontent_progressbar).setVisibility(View.VISIBLE);
								new Thread() {
									public void run() {
										
										Timer timer = null;
										try {
											if("net".equals(params.getType()) ){
												timer = new Timer();
												timer.schedule(new TimerUpTask(true), timeUpDuration);
											}
											
											app.loadNextInfo(BookContent.this, new BookContentPageCache.OnAfterLoadPage() {
												@Override
												public void runOnUiThread(BookContentInfo bcinfo) {
													// 往下追加一章
													if(nextContent == null && currContent != null && index > currContent.size() - 1){
														if (bcinfo != null) {
															nextContent = addChapterHeader(bcinfo.getChaptername());
															nextContent = model.resolve(nextContent, bcinfo.getChaptercontent(),
																	bcinfo.getStartIndex(),false);
															addChapterFoot(nextContent, bcinfo.getChapterSrcUrl(), nextContent
																	.get(nextContent.size() - 1).getEndIndex() + 1);
															index = 0;
															prevContent = currContent;
															currContent = nextContent;
															nextContent = null;
															app.setCurrentPage(BookContent.this,true);
															if(mView.getPageTurnMode() == 3){
																model.scrollOffset = 0F;
																model.preparePicture(4,0);
															}else{
																model.preparePicture(0, 0);
															}
															findViewById(R.id.bookcontent_progressbar).setVisibility(View.GONE);
															if(menuView.isShown()){
																menuView.initBooklableSate();
															}
															
															if(menuView != null && menuView.isShown()) {
																menuView.showToastChapterName(app.getBookInfos().getChaptername());
															}
															saveBookMark();
														}else{
															if(bcinfo == null && !"net".equals(params.getType()) && hintIdOnFail == 0){
																hintIdOnFail = R.string.err_filenotfoundexception;
																showMyDialog(101);
															}
														}
													}
												}
											});
										}catch (SAXException e) {
											e.printStackTrace();
											if(hintIdOnFail == 0 && nextContent == null && (currContent == null || index > currContent.size() - 1)){
												if("net".equals(params.getType())){
													if(errorCache(e)){
														return;
													}
													hintIdOnFail = R.string.err_saxexception_604;
													// 记录SAXException异常信息
													ErrorInfo.getInstance(BookContent.this).getError(604,(ErrSAXException) e);
												}else if("bag".equals(params.getType())){
													hintIdOnFail = R.string.err_saxexception_605;
													ErrorInfo.getInstance(BookContent.this).getError(605,e);
												}else{
													hintIdOnFail = R.string.err_filenotfoundexception;
												}
												showMyDialog(101);
											}
										} catch (IOException e) {
											if(hintIdOnFail == 0 && nextContent == null && (currContent == null || index > currContent.size() - 1)){
												if("net".equals(params.getType())){
													hintIdOnFail = R.string.err_ioexception;
												}else{
													hintIdOnFail = R.string.err_filenotfoundexception;
												}
												showMyDialog(101);
											}
											e.printStackTrace();
										} catch(Exception e){
											if(hintIdOnFail == 0 && nextContent == null && (currContent == null || index > currContent.size() - 1)){
												if("net".equals(params.getType())){
													SharedPreferences share = getSharedPreferences("info_fail", MODE_PRIVATE);
													String failCause = share.getString("cause", "");
													String[] items = failCause.split("&");
													if(items.length > 0){
														if(items[0].equals("1")){
															hintIdOnFail = R.string.err_saxexception_608;
														}else if(items[1].equals("1")){
															hintIdOnFail = R.string.err_saxexception_609;
														}else if(items[3].equals("1")){
															hintIdOnFail = R.string.err_saxexception_610;
														}else{
															hintIdOnFail = R.string.err_empty;
														}
													}else{
														hintIdOnFail = R.string.err_empty;
													}
													share.edit().putString("cause", "0&0&0&0").commit();
													sendErrorXmlInfo();
												}else{
													hintIdOnFail = R.string.err_filenotfoundexception;
												}
												showMyDialog(101);
											}
											e.printStackTrace();
										}finally {
											if("net".equals(params.getType()) ){
												timer.cancel();
												if(secondTimeUPTimer != null){
													secondTimeUPTimer.cancel();
												}
											}
										}
									};
								}.start();
							} else {
								// Excess lines carry into the next chapter. Example: size 50,
								// index 55 gives 5 in the new chapter.
								index -= currContent.size();
								prevContent = currContent;
								currContent = nextContent;
								nextContent = null;
								app.setCurrentPage(this,true);
								if(menuView != null && menuView.isShown()) {
									menuView.showToastChapterName(app.getBookInfos().getChaptername());
								}
								saveBookMark();
								// 往下追加一章
								if(prevContent.size() < linesNum * 2) {
									BookContentInfo bcinfo = app.getNextInfo(this);
									if(bcinfo != null) {
										nextContent = addChapterHeader(bcinfo.getChaptername());
										nextContent = model.resolve(nextContent, bcinfo.getChaptercontent(),
												bcinfo.getStartIndex(),false);
										addChapterFoot(nextContent, bcinfo.getChapterSrcUrl(), nextContent.get(nextContent.size() - 1).getEndIndex() + 1);
									}
								}
							}
						} else {
							firstCacheNextPage();
						}
						if(mView.getPageTurnMode() == 3){
							model.scrollOffset = 0F;
							model.preparePicture(4,0);
						}else{
							model.preparePicture(2, 3);
							model.preparePicture(0, 0);
						}
						returnVar = 3;
					}
				}
			}
		}
		
		return returnVar;
	}

	@Override
	public int onViewClick(int where) {
		try {
			int returnVar = 5;
			// Zone 4 opens the menu and disables page input.
			if( where == 4 ) {
				menuView.setVisibility(0, true);
				mView.setViewEnabled(false);
				doOnOpenMenu(true);
				return returnVar;
			} else if (!settings.isLeftHandMode() && (where == 0 || where == 3)
					|| settings.isLeftHandMode() && (where == 2 || where == 5)
					|| where == 1) {
				
				if(settings.getPageTurnMode() == 3){
					model.scrollOffset = 0F;
				}
				return loadNextPage(false,false, false);
			} else if (settings.isLeftHandMode() && (where == 0 || where == 3 || where == 6 || where == 8)
					|| !settings.isLeftHandMode() && (where == 2 || where == 5 || where == 8 || where == 6)
					|| where == 7 ) {
				// The last nonzero scroll offset is kept because scrollOffset is reset to 0 before
				// the turn below.
				if(model.scrollOffset != 0){
					tempScrollOffset = model.scrollOffset;
				}
				if(settings.getPageTurnMode() == 3){
					model.scrollOffset = 0F;
				}
				return loadNextPage(true,false, false, tempScrollOffset);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// 0 is returned when no zone matches or an exception was caught, unlike 5 from
		// loadNextPage.
		return 0;
	}

	@Override
	public boolean onViewTouchStart(int scrollDirection) {
		boolean isCanScroll = true;
		switch (scrollDirection) {
		case 3:
			// Scrolling is allowed only when loadNextPage reports no turn (5).
			if(5 != loadNextPage(true,false, false)) { 
				isCanScroll = false;
			}
			break;
		case 4:
			if(5 != loadNextPage(false,false, false)) { 
				isCanScroll = false;
			}
			break;
		default:
			isCanScroll = false;
			break;

		}
		return isCanScroll;
	}

	@Override
	public void onViewTouchEnd(int scrollDirection,boolean isback) {
		// Releasing a drag backwards reverses the turn begun in onViewTouchStart. Direction 3 was
		// forward, so it is undone with a backward turn.
		if(isback){
			switch (scrollDirection) {
			case 3:
				loadNextPage(false,true, false);
				break;
			case 4:
				loadNextPage(true,true, false);
				break;
			}
		}
	}
	
	@Override
	public int onViewDistanceInScrollMode() {
		// Distance = line height × lines per page + current offset. Example: (30 + 10) × 20 + 15 =
		// 815.
		return (settings.getTextSize() + settings.getLineSpace()) * getLinesNum() + (int) model.scrollOffset;
	}
}
