/*
 * Reads chapters from a local epub zip. fetch takes the file path from lastOid and the chapter
 * index from the chapter id. It loads the table of contents once, from the first entry ending in
 * .ncx, through NcxParser, and buildChapter turns the requested chapter's XHTML entry into plain
 * text. chapters, bookInfo and chapterIndex persist between calls, and isAvailable and isAllowed
 * move chapterIndex as they answer.
 */
package com.norveza.parser.book;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norveza.book.data.PayChapterInfo;
import com.norveza.common.XMLHelper;
import com.norveza.common.util.Logger;
import com.norveza.parser.ResultListener;
import com.norveza.parser.ResultProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jsoup.Jsoup;

/**
 * 本地epub书的章节解析
 */
public final class EpubParser extends ResultProvider
{
    /**
     * 当前章节
     */
    private PayChapterInfo currentChapter;
    
    /**
     * 当前章节索引
     */
    private int chapterIndex;
    
    // ==============epub专用==============
    
    /**
     * 文件地址
     */
    private String filePath;
    
    /**
     * 所有章节的列表
     */
    public List<PayChapterInfo> chapters;
    
    /**
     * 书籍信息
     */
    private PayChapterInfo bookInfo;
    
    // 进度
    private DecimalFormat percentFormat = new DecimalFormat("#0.##");
    
    /**
     * 根据相对位置，构建章节
     */
    private PayChapterInfo buildChapter(PayChapterInfo curInfo, int dir) {
        // A null target gets a fresh object, so this method never returns null.
        if(curInfo == null) {
            curInfo = new PayChapterInfo();
        }
        try {
            // dir is a zero-based position in chapters; when the list is not longer than dir,
            // curInfo comes back unchanged.
            if(chapters != null && chapters.size() > dir ) {
                final String fileName = chapters.get(dir).getCurTitle();
                String text = readEntryText(filePath, fileName);
                
                if(text != null) {
                    List<String> list = new ArrayList<String>();
                    int imgIndex = 0;
                    // Each img start found makes the search resume at its following "/>". For
                    // example, two self-closed images add two entries.
                    while(true) {
                        int imgStart = text.indexOf("<img", imgIndex);
                        if(imgStart == -1) {break;}
                        imgIndex = text.indexOf("/>", imgStart);
                        list.add("pic");
                        // 未自闭合的图片标签后不再查找
                        if(imgIndex == -1) {break;}
                    }
                    
                    // 图片代替字符
                    StringBuffer picChar = new StringBuffer();
                    for(int i = 0; i<list.size(); i++) {
                        // One picture marker line per image goes ahead of the text, because tag
                        // stripping removes the images themselves.
                        picChar.append("《图》\n");
                    }
                    
                    // 外层文件头截字
                    if(text.indexOf("<body>") != -1) {
                        // Keeps only the text between the first "<body>" and the last "</body>";
                        // the +6 skips the six characters of "<body>".
                        text = text.substring(text.indexOf("<body>") + 6, text.lastIndexOf("</body>"));
                    }
                    
                    // 去除所有标签
                    final org.jsoup.nodes.Document doc = Jsoup.parseBodyFragment(text);
                    final String s = doc.body().text();
                    if(s != null) {text = s;}
                    
                    text = picChar.length() > 0 ? picChar.toString()+text : text;
                    // 全角空格作为段落开始符
                    text = text.replaceAll("<[/]?[A-Za-z0-9 ]+[=]?['\"]?[A-Za-z0-9. ]+['\"]?[/]?>", "")
                                .replaceAll("<[/]?[A-Za-z0-9 ]+[/]?>", "\u3000\u3000");
                } else {
                    // An unreadable or missing entry becomes a fixed missing-file message as
                    // content.
                    text = "文件缺失";
                }
                curInfo.setCurChapterName(chapters.get(dir).getCurChapterName());
                curInfo.setCurContent(text.getBytes());
                curInfo.setTotalWords(chapters.size());
                // The id comes from chapterIndex while the name and text come from dir; fetch
                // passes chapterIndex as dir, so they agree.
                curInfo.setCurChapterId(String.valueOf(chapterIndex));
                // Neighbour ids are positions clamped at the list edges. With 10 chapters and dir
                // 9, next is "10" and previous is "8"; with dir 0, previous is "0".
                curInfo.setNextChapterId(String.valueOf(Math.min(chapters.size(), dir + 1)));
                curInfo.setPreChapterId(String.valueOf(Math.max(0, dir - 1)));
                try {
                    Logger.e("epub", "currCatalogList.size()="+chapters.size());
                    // curBookName carries the reading percentage. For example, dir 2 of 8 chapters
                    // gives 100*3/8 = 37.5, formatted as "37.5".
                    curInfo.setCurBookName(String.valueOf(percentFormat.format(100f * (dir + 1) / chapters.size())));
                    Logger.e("epub", "getPercent1="+curInfo.getCurBookName());
                } catch(Exception e) {
                    curInfo.setCurBookName("0");
                    e.printStackTrace();
                }
            }
        } catch(final Exception e) {
            e.printStackTrace();
        }
        return curInfo;
    }
    
    /**
     * epub专用，读取zip中的文本文件
     * @param filePath 文件路径
     * @param fileName zip文件中的内容的路径
     */
    private static String readEntryText(String filePath, String fileName)
    {
        // Returns the UTF-8 text of the first entry whose name ends with fileName, or null when
        // the zip cannot be opened or nothing matches. Suffix matching lets both an entry name and
        // an extension such as ".ncx" find files in any folder.
        String text = null;
        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile(filePath);
            
            InputStream input = null;
            
            Enumeration<? extends ZipEntry> entrys = zipFile.entries();
            
            while (entrys.hasMoreElements())
            {
                ZipEntry entry = entrys.nextElement();
                if (entry != null && entry.getName().endsWith(fileName))
                {
                     input = zipFile.getInputStream(entry);
                     break;
                }
            }
            
            if (input != null)
            {
                InputStreamReader reader = new InputStreamReader(input, "UTF-8");
                char[] buf = new char[1024];
                int len;
                StringBuffer sb = new StringBuffer();
                while ((len = reader.read(buf)) != -1)
                {
                    // A short read copies only its first len characters; a full buffer is appended
                    // whole.
                    if (len < 1024)
                    {
                        sb.append(new String(buf).substring(0, len));
                    }
                    else
                    {
                        sb.append(new String(buf));
                    }
                }
                text = sb.toString();
                reader.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing the zip file also closes any stream opened from it.
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }
    
    @Override
    public final PayChapterInfo fetch(Context context, PayChapterInfo chapterInfo, boolean finished, final ResultListener listener) {
        filePath = chapterInfo.getLastOid();
        if(TextUtils.isEmpty(filePath) || !(new File(filePath).exists())) {
        	chapterInfo.setPageTitle("文件已删除");
        	return null;
        }
        filePath = chapterInfo.getLastOid();
        Log.d("BookContentLocalAppEPUBParser", "getCurInfos currFileName：" + filePath);
        try
        {
            // A non-numeric id leaves chapterIndex at its previous value.
            chapterIndex = Integer.valueOf(chapterInfo.getCurChapterId());// 章节序号
            Log.d("BookContentLocalAppEPUBParser", "getCurInfos cur_chapterindex : " + chapterIndex);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        
        Log.d("BookContentLocalAppEPUBParser", "getCurInfos currCatalogList is null : " + (chapters == null));
        // The table of contents is parsed once per instance; if parsing fails, chapters stays null
        // and the next fetch tries again.
        if (chapters == null) {
            try
            {
                // 加载目录
                String textNcx = readEntryText(filePath, ".ncx");
                // With no .ncx entry, textNcx is null, the call throws, and the catch leaves
                // chapters null.
                ByteArrayInputStream istream = new ByteArrayInputStream(textNcx.getBytes());
                bookInfo = new PayChapterInfo();
                NcxParser parser = new NcxParser(this, bookInfo);
                XMLHelper.doISParse(parser, istream);
                chapters = parser.getChapters();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        // 解析当前章节
        currentChapter = buildChapter(chapterInfo, chapterIndex);
        if (currentChapter != null) {
            currentChapter.setEncoding("UTF-8");
            // NcxParser stores the book title from docTitle in bookUrl, so this copies the title.
            currentChapter.setBookUrl(bookInfo == null ? "" : bookInfo.getBookUrl());
            return currentChapter;
        }
        return null;
    }
    
    @Override
    public final List<PayChapterInfo> getItems() {
        return chapters;
    }

    @Override
    public final boolean isAvailable(int p) {
        chapterIndex--;
        Logger.e("www", "【epub】pre cur_chapterindex="+chapterIndex);
        return chapterIndex >= 0;
    }

    @Override
    public final boolean isAllowed(int n) {
        chapterIndex++;
        Logger.e("www", "【Epub】next cur_chapterindex="+chapterIndex+",lenth="+(chapters == null ? -1 : chapters.size()-1));
        // With chapters null the answer is false, but the index has still moved forward.
        return chapters != null && chapterIndex <= chapters.size() - 1;
    }
}
