/*
 * Serves chapters of a locally stored sqb book bag. The first fetch loads the catalog from
 * BookBagCatalogDao. If the DAO has none, fetch scans the bag directory for the book's files,
 * unzips each decoded bag's chapterinfo.xml, parses it with ChapterInfoParser3 and saves the
 * combined list. buildPageMap then indexes the chapters by id. fetch unzips the requested
 * chapter's entry, parses it with ChapterContentParser2 and fills in neighbour ids and position,
 * while isAvailable and isAllowed step pageIndex.
 */
package com.norveza.parser.book;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.common.StatParams;
import com.norveza.common.StoragePaths;
import com.norveza.common.XMLHelper;
import com.norveza.common.util.BagFileUtils;
import com.norveza.database.dao.BookBagCatalogDao;
import com.norveza.parser.ResultListener;
import com.norveza.parser.ResultProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地sqb书包的章节加载器
 */

public final class ChapterLoader extends ResultProvider {
    
    private List<PayChapterInfo> chapters;// 本bag包的章节列表
    /**
     * Maps a chapter id to the chapter and its list position; fetch and getCode look up chapters
     * here.
     */
    private Map<String, PageInfo> pageMap = new HashMap<String, PageInfo>();
    
    private int pageIndex = 0;// 翻页记录
    
    private ChapterInfoParser3 chapterParser;
    private ChapterContentParser2 contentParser;
    
    /**
     * 补充map
     */
    private void buildPageMap() {
        // When two chapters share an id, the later one overwrites the earlier, so the map returns
        // the last index for that id.
        if(chapters != null && chapters.size() > 0) {
            final int size = chapters.size();
            PageInfo pageInfo;
            for(int i = 0; i<size; i++) {
                pageInfo = new PageInfo();
                pageInfo.setChapter(chapters.get(i));
                pageInfo.setIndex(i);
                pageMap.put(chapters.get(i).getCurChapterId(), pageInfo);
            }
        }
    }
    
    /**
     * 根据章节id获取章节索引
     */
    @Override
    public final int getCode(String msg) {
        if(pageMap != null){
            PageInfo pageInfo = pageMap.get(msg);
            if(pageInfo != null){
                return pageInfo.getIndex();
            }
        }
        return super.getCode(msg);
    }
    
    /**
     * 根据章节id获取章节内容
     */
    @Override
    public final PayChapterInfo fetch(Context context, PayChapterInfo chapterInfo, boolean finished, final ResultListener listener) {
        // 目录相关
        if(chapterInfo == null||TextUtils.isEmpty(chapterInfo.getCurChapterId())) {
            return null;
        }
        
        final String bookId = chapterInfo.getBookId();
        final String chapterId = String.valueOf(chapterInfo.getCurChapterIntId());
        
        // Loading runs only while chapters is empty, so it normally happens once per loader
        // instance.
        if(chapters == null||chapters.size() == 0) {
            
            List<PayChapterInfo> list = BookBagCatalogDao.getInstance().getCatalogs(bookId);
            // The bag directory is scanned only when the DAO holds no catalog. Either way, the
            // catalog is read back from the DAO afterwards, and that read-back list is what gets
            // used.
            if((list==null || list.size() == 0) && !TextUtils.isEmpty(bookId)) {
                
                if(chapterParser == null) {chapterParser = new ChapterInfoParser3();}
                
                final String dir = StoragePaths.bookBagDir;
                final File bookDir = new File(dir);
                if(bookDir.isDirectory()) {
                    final File[] files = bookDir.listFiles(new ChapterFileFilter(this, bookId));
                    list = new ArrayList<PayChapterInfo>();
                    for(final File file : files) {
                        final String bookAbsPath = dir+"/"+file.getName();
                        ByteArrayInputStream inputStream = BagFileUtils.unzipEntry(
                                BagFileUtils.decodeBag(bookAbsPath, StatParams.sn), "chapterinfo.xml");
                        
                        // Both values are set before each parse so every parsed chapter records
                        // which bag file holds its content and which book it belongs to.
                        chapterParser.setPath(bookAbsPath);
                        chapterParser.setBookPath(bookId);
                        XMLHelper.doISParse(chapterParser, inputStream);
                        if(chapterParser.getChapters() != null) {
                            list.addAll(chapterParser.getChapters());
                        }
                    }
                    BookBagCatalogDao.getInstance().saveCatalogs(list, bookId);
                }
            }
            
            chapters = BookBagCatalogDao.getInstance().getCatalogs(bookId);
            buildPageMap();
        }
        
        // An id absent from the map is not in this book's catalog, so nothing is served.
        if(chapters == null || chapters.size() == 0 || pageMap == null || !pageMap.containsKey(chapterId)) {return null;}
        
        // 章节内容解析
        // 按当前章节id获取
        final PageInfo pageInfo = pageMap.get(chapterId);
        if(pageInfo == null) {return null;}
        
        final PayChapterInfo curInfo  = pageInfo.getChapter();
        PayChapterInfo curContent = null;
        // lastOid is the bag path and curTitle the zip entry name recorded for the chapter; both
        // are needed to locate its content.
        if(curInfo != null
                && !TextUtils.isEmpty(curInfo.getLastOid())
                && !TextUtils.isEmpty(curInfo.getCurTitle())) {
            final ByteArrayInputStream inputStream = BagFileUtils.unzipEntry(
                    BagFileUtils.decodeBag(curInfo.getLastOid(), StatParams.sn), curInfo.getCurTitle());
            if(contentParser == null)  {
                contentParser = new ChapterContentParser2();
            }
            curContent = new PayChapterInfo();
            // When no stream comes back, the chapter gets a fixed deleted-file message instead of
            // parsed content.
            if(inputStream != null) {
                XMLHelper.doISParse(contentParser, inputStream);
                curContent = contentParser.getContent();
            } else {
                curContent.setCurChapterUrl("文件已被删除");
            }
        }
        
        // 内容赋值与页码记录
        if(curContent != null) {
            // With 3 chapters, index 0 leaves preId null and takes chapter 1's id as nextId; index
            // 2 leaves nextId null.
            final int i = pageInfo.getIndex();
            pageIndex = i;
            
            final int pageCount = chapters.size();
            String preId = null;
            String nextId = null;
            
            if(i > 0 && i - 1 < pageCount) {
                preId = chapters.get(i - 1).getCurChapterId();
            }
            
            if(i + 1 > 0 && i + 1 < pageCount) {
                nextId = chapters.get(i + 1).getCurChapterId();
            }
            
            // The body comes from curChapterUrl, the field where ChapterContentParser2 stores
            // chapter text.
            chapterInfo.setCurContent(curContent.getCurChapterUrl().getBytes());
            chapterInfo.setEncoding("UTF-8");
            
            chapterInfo.setPreChapterId(preId);//上一章的id
            chapterInfo.setNextChapterId(nextId);//下一章的id
            chapterInfo.setCurLength(i);//当前章节索引
            chapterInfo.setTotalWords(pageCount);// 总章节数
            
            chapterInfo.setCurChapterName(pageInfo.getChapter().getCurChapterName());// 当前章节显示名
            
            return chapterInfo;
        }
        
        return null;
    }

    @Override
    public final List<PayChapterInfo> getItems() {
        return chapters;
    }

    @Override
    public final boolean isAvailable(int direct) {
        // pageIndex moves back on every call, even when the answer is false, so repeated calls
        // keep drifting below zero.
        --pageIndex;
        
        if(pageIndex >= 0) {
            return true;
        }
        
        return false;
    }

    @Override
    public final boolean isAllowed(int direct) {
        // chapters must already be loaded by a fetch; each call moves pageIndex forward, whatever
        // the result.
        ++pageIndex;
        
        if(pageIndex < chapters.size()) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public final String getMessage(int code) {
        if(chapters != null) {
            // Out-of-range codes are clamped. For example, -3 gives the first chapter's id, and a
            // code past the end gives the last chapter's id.
            if(code < 0) {code =0;}
            if(code > chapters.size() - 1) {code = chapters.size() - 1;}
            final PayChapterInfo info =  chapters.get(code);
            if(info != null) {
                return info.getCurChapterId();
            }
        }
        return super.getMessage(code);
    }
}
