/*
 * Reads a local file that starts with a fixed four-byte signature, walks its tagged sections for
 * two header strings, a total length and chapter offsets and titles, then builds blockIndex from
 * the compressed text blocks. The header parse happens once per parser: loadBook runs only while
 * bookInfo is null. Each fetch then calls loadChunk, which picks a window of about blockSize
 * decompressed bytes forward or backward from a position. decodeRange decompresses the needed
 * blocks, copies the window into a UTF-16 buffer, trims it to whole lines and records the window
 * bounds in params. fileOffset, blockIndex and bookInfo are written by loadBook and read by
 * decodeRange.
 */
package com.norveza.parser.book;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norveza.common.util.Logger;
import com.norveza.book.data.ChapterContent;
import com.norveza.book.data.PayChapterInfo;
import com.norveza.parser.ResultListener;
import com.norveza.parser.ResultProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;

public final class UmdLocalParser extends ResultProvider {
  /**
   * Window length in decompressed bytes.
   */
  private final int blockSize = 10000;
  /**
   * Slack at either end of the text: if a window would leave fewer bytes than this, it is
   * stretched to the end. With a total of 25000, a forward read from 14600 gives 14600 + 10000 +
   * 500 >= 24999, so the window ends at 24999 instead of 24599.
   */
  private final int overlapSize = 500;

  private static final String     TAG         = "BookContentLocalAppUMDParser"; //$NON-NLS-1$
  /**
   * Taken from params.getLastOid() on each fetch.
   */
  private String                  fileName;
  /**
   * Non-null once the header has been parsed, after which loadBook no longer reads the file even
   * if fileName changes.
   */
  private PayChapterInfo          bookInfo;

  /**
   * Each entry holds a chapter start offset in curLength and the file path in lastOid. It stays
   * null until a file with the chapter-offset section is read.
   */
  private List<PayChapterInfo>    chapters;

  private int                     currentIndex;

  private PayChapterInfo          currentInfo;

  /**
   * Bytes consumed through the header and chapter titles; decodeRange skips this many bytes and
   * then scans for block markers from there.
   */
  private int                     fileOffset;

  /**
   * One map per text block, with keys id, beginIndex and endIndex as decimal strings. Ranges are
   * contiguous and inclusive: blocks inflating to 32768 and 20000 bytes give 0–32767 and
   * 32768–52767.
   */
  private List<Map<String,String>>      blockIndex  = new ArrayList<Map<String,String>>();

  public UmdLocalParser() {
  }

  /**
   * flag true reads forward from currIndex, and false reads backward, ending just before it. It
   * returns null going backward from 0 or forward from the last position; otherwise it returns
   * params, even when decoding failed.
   */
  private PayChapterInfo loadChunk(PayChapterInfo params, int currIndex, boolean flag) {
    PayChapterInfo chapterInfo = null;
    if (currIndex <= 0 && !flag)  return chapterInfo;
    try {
      if (currIndex >= bookInfo.getTotalWords() - 1 && flag)  return chapterInfo;
      if (bookInfo == null) return null;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    try {
      long startContent;
      long endContent;
      if (flag) {// 向前读取
        if(params.getCurLength() == 0 && params.getCurWordCount() == 0){
          // 对齐到10000的整数倍
          currIndex = params.getCurVersion() / 10000 * 10000;
        }
        startContent = currIndex;
        if(currIndex + blockSize + overlapSize >= bookInfo.getTotalWords() - 1)
        {
          endContent = bookInfo.getTotalWords() - 1;
        }else{
          endContent = currIndex + blockSize - 1;
        }
      } else{// 向后读取
        // When fewer than blockSize + overlapSize bytes precede currIndex, the window starts at 0.
        // With currIndex 10400, 10400 - 10500 <= 0, so the window is 0–10399.
        endContent = currIndex - 1;
        if(currIndex - blockSize - overlapSize <= 0)
        {
          startContent = 0;
        }else{
          startContent = currIndex - blockSize;
        }
      }
      decodeRange(params, flag, startContent, endContent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    chapterInfo = params;
    return chapterInfo;
  }

  /**
   * Little-endian: bytes {0x10, 0x27, 0, 0} give 0x2710 = 10000.
   */
  private static int readLeInt(byte[] b) {
    return (b[0] & 0xFF) | ((b[1] << 8) & 0xFF00) | ((b[2] << 16) & 0xFF0000) | ((b[3] << 24) & 0xFF000000);
  }

  /**
   * Needs blockIndex, fileOffset and fileName from loadBook. On any failure it logs and returns
   * with params left as they were.
   */
  private void decodeRange(PayChapterInfo params, boolean flag, long startContent, long endContent){
    Log.d(TAG,"isNext="+flag+",startContent="+startContent+",endContent="+endContent);
    if(startContent < 0){
      startContent = 0;
    }

    if(endContent > bookInfo.getTotalWords() - 1){
      endContent = bookInfo.getTotalWords() - 1;
    }
    Log.d(TAG,"**endContent="+endContent);
    // Holds the inclusive window plus two leading bytes, so 20000–29999 needs 10002 bytes. The
    // 0xff 0xfe prefix makes the "Unicode" decoder read the rest as little-endian UTF-16.
    byte[] stringByte=new byte[(int)(endContent - startContent + 3)];//开始为0xfffe
    stringByte[0] = (byte)0xff;
    stringByte[1] = (byte)0xfe;
    try {
      Log.d(TAG,"**currFileName="+fileName);
      FileInputStream in = null;
      in = new FileInputStream(fileName);
      long fileLength = new File(fileName).length();
      in.skip(fileOffset);
      //多次遍历blockIndex
      int nBegin = 0;
      // Finds the first block whose range reaches startContent. A position past the last block
      // makes get throw, and the catch below absorbs it.
      while(Integer.valueOf(blockIndex.get(nBegin).get("endIndex")) < startContent){
        nBegin++;
      }
      Log.d(TAG,"beginBlock="+nBegin);
      int nEnd = nBegin;
      while(Integer.valueOf(blockIndex.get(nEnd).get("endIndex")) < endContent){
        nEnd++;
      }
      Log.d(TAG,"endBlock="+nEnd+",py=0");
      // Blocks can only be found by scanning in order, so every block up to nEnd is located by its
      // marker byte and those before nBegin are skipped by length.
      for (int py = 0; py <= nEnd; py++) {
        int marker;
        while ((marker = in.read()) != 0x24) {
          if (marker < 0) throw new IOException("unexpected end of file");
        }
        in.skip(4);
        //读取文本块长度
        byte[] b2=new byte[4];
        in.read(b2);
        // The stored length covers the 1 + 4 + 4 bytes just read, so subtracting 9 leaves the
        // compressed payload; checkLength rejects values outside 0..file size.
        int nTextLen=checkLength(readLeInt(b2) - 9, fileLength);

        Log.d(TAG,"1.beginBlock="+nBegin+",py="+py+",length="+nTextLen);
        if(py < nBegin){
          in.skip(nTextLen);
        }else{
          byte[] bText=new byte[nTextLen];
          in.read(bText);
          byte[] tempDecompress=inflate(bText);
          int nBeginIndex = Integer.valueOf(blockIndex.get(py).get("beginIndex"));
          int nEndIndex = Integer.valueOf(blockIndex.get(py).get("endIndex"));
          if (py == nBegin) {
            if(nBegin == nEnd){
              long count = endContent - startContent + 3;
              // gab maps buffer index i to decompressed index i + gab, cancelling the 2-byte
              // prefix. With startContent 20000 and block begin 16384, gab is 3614, so buffer
              // index 2 reads decompressed byte 3616, which is absolute position 20000.
              long gab = startContent - nBeginIndex - 2;
              // The first byte is copied before the loop, so inside it i - 1 never points into the
              // prefix.
              int start = 2;
              stringByte[start] = tempDecompress[(int) (start + gab)];
              int end = start + 1;
              for (int i = end; i < count; i += 1) {
                int real = (int)(i + gab);
                // The byte pair 0x29, 0x20 becomes 0x0a, 0x00, which the little-endian decoding
                // below reads as a line feed that the line trimming can find.
                if ((tempDecompress[real] == 0x20)&& (tempDecompress[real - 1] == 0x29)) {
                  stringByte[i] = 0x0;
                  stringByte[i - 1] = 0xa;
                } else {
                  stringByte[i] = tempDecompress[real];
                }
              }
            }else{
              long count = nEndIndex - startContent;
              long gab = startContent - nBeginIndex - 2;
              int start = 2;
              stringByte[start] = tempDecompress[(int) (start + gab)];
              int end = start + 1;
              for (int i = end; i <= count; i+=1) {
                int real = (int) (i + gab);
                if ((tempDecompress[real] == 0x20)&& (tempDecompress[real - 1] == 0x29)) {
                  stringByte[i] = 0x0;
                  stringByte[i - 1] = 0xa;
                } else {
                  stringByte[i] = tempDecompress[real];
                }
              }
            }
          }else if (py == nEnd){
            int returnLength = (int) (endContent - startContent + 3);
            long gab = startContent - nBeginIndex - 2;
            stringByte[(int) (nBeginIndex - startContent + 2)] = tempDecompress[(int) (nBeginIndex - startContent + 2 + gab)];
            int i = (int) (nBeginIndex - startContent + 3);
            while(i < returnLength){
              int real = (int) (i + gab);
              if (tempDecompress[real] == 0x20&& tempDecompress[real - 1] == 0x29) {
                stringByte[i] = 0;
                stringByte[i - 1] = 10;
              } else {
                stringByte[i] = tempDecompress[real];
              }
              i++;
            }
          }else{
            long count = nEndIndex - startContent;
            long gab = startContent - nBeginIndex - 2;
            stringByte[(int) (nBeginIndex - startContent + 2)] = tempDecompress[(int) (nBeginIndex - startContent + 2 + gab)];
            int start = (int) (nBeginIndex - startContent + 3);
            for (int k = start; k <= count; k += 1) {
              int real = (int) (k + gab);
              if ((tempDecompress[real] == 0x20 && tempDecompress[real - 1] == 0x29)) {
                stringByte[k] = 0x0;
                stringByte[k - 1] = 0xa;
              } else {
                stringByte[k] = tempDecompress[real];
              }
            }
          }
        }
      }
      Log.d(TAG,"*******1111************************");
      String stringBegin = new String(stringByte, "Unicode");
      int firstIndex = stringBegin.indexOf("\n");
      int lastIndex = stringBegin.lastIndexOf("\n");
      // Forward: unless the window reaches the end, text after the last line feed is dropped so
      // the next window begins on a line start. The character index is doubled to turn it back
      // into a byte position.
      if (flag) {// 如果有下一块
        if(endContent != bookInfo.getTotalWords() - 1){
          stringBegin = stringBegin.substring(0, lastIndex + 1);
          params.setCurWordCount((int)(startContent + lastIndex * 2 - 1));
        }else{
          params.setCurWordCount((int)(endContent - 1));
        }
        params.setCurLength((int)startContent);
      } else {
        // Backward: unless the window starts at 0, the partial first line is dropped and the
        // recorded start moves past it.
        if(startContent != 0){
          stringBegin=stringBegin.substring(firstIndex+1);
          params.setCurLength((int)(startContent + firstIndex + 1));
        }else{
          params.setCurLength(0);
        }
        params.setCurWordCount((int)(endContent));
        Log.d(TAG, " stringByte.length :" + stringByte.length
          + " stringBegin ： " + stringBegin.length() + " info.getStartIndex() : " + params.getCurLength());
      }
      Log.d("1","stringBegin="+stringBegin);
      // Java's "Unicode" encoder writes big-endian with a leading byte-order mark, and fetch
      // labels the result "Unicode" to match.
      params.setCurContent(stringBegin.getBytes("Unicode"));
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      Log.d(TAG,"e="+e.toString());
    }
  }

  private static void logRange(String msg, ChapterContent range) {
    Log.d(TAG,msg + " startIndex : " + range.getLength() + " endIndex : " + range.getWordCount()); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
  }

  /**
   * Returns false only when the file does not exist. A parse error is logged and still returns
   * true, with whatever fields were filled up to that point.
   */
  private boolean loadBook(){
    if(bookInfo == null){
      File file = new File(fileName);
      Log.d(TAG,"file.exists() : " + file.exists());
      if(!file.exists()){
        Log.d(TAG,"the file is null");
        return false;
      }
      bookInfo = new PayChapterInfo();
      bookInfo.setCurLength(currentIndex);
      FileInputStream in = null;
      fileOffset = 0;
      try{
        in = new FileInputStream(file);
        byte[] b=new byte[4];
        in.read(b);
        fileOffset += 4;
        // On a signature mismatch the header parsing is skipped, but the block scan below still
        // runs.
        if((b[0] == (byte)0x89) && (b[1] == (byte)0x9b) && (b[2] == (byte)0x9a) && (b[3] == (byte)0xde)){
          in.skip(12);
          fileOffset = fileOffset + 12;
          // Each string length comes from a single byte minus 5; the first string is stored in
          // bookUrl and the second in lastUpdateTime.
          int nLength = in.read()-5;
          fileOffset++;
          //读取书名
          bookInfo.setBookUrl(readText(nLength,in));
          Log.d(TAG,"getBookname="+bookInfo.getBookUrl());
          in.skip(4);
          fileOffset = fileOffset + 4;
          nLength=in.read()-5;
          fileOffset++;
          //读取作者名
          bookInfo.setLastUpdateTime(readText(nLength,in));
          Log.d(TAG,"getAuthor="+bookInfo.getLastUpdateTime());
          //读取文本块ID
          boolean flag = true;
          int offset;
          // Sections start with marker 0x23 followed by a type byte. Type 11 carries the total
          // length, type 131 carries the chapter offset table and ends this loop, and any other
          // type is skipped by its length byte.
          while(flag){
            int marker;
            while ((marker = in.read()) != 0x23) {
              if (marker < 0) throw new IOException("unexpected end of file");
              fileOffset++;
            }
            switch (in.read()) {
              case 11: {
                in.skip(2);
                nLength = in.read() - 5;
                byte[] b2 = new byte[4];
                in.read(b2);
                offset = readLeInt(b2);
                bookInfo.setTotalWords(offset);

                Log.d(TAG,"getTotalLength="+bookInfo.getTotalWords());
                fileOffset += 7;
              }
                break;
              case 131:{
                in.skip(12);
                fileOffset += 14;
                byte[] b2=new byte[4];
                in.read(b2);
                fileOffset += 4;
                nLength = checkLength(readLeInt(b2) - 9, file.length());
                int[] blockValue = new int[nLength/4];
                int[] block = new int[nLength/4];
                chapters = new ArrayList<PayChapterInfo>();
                int overflow = 0;
                for(int y = 0;y < nLength/4;y++){
                  in.read(b2);
                  fileOffset += 4;
                  blockValue[y] = readLeInt(b2);
                  // A value lower than the one before counts as a wrap and adds 65535 per wrap.
                  // Values 60000 then 100 give 60000 and 100 + 65535 = 65635.
                  if (y > 0) {
                    if (blockValue[y] < blockValue[y-1]) {
                      overflow++;
                    }
                  }
                  block[y] = blockValue[y] + 65535 * overflow;

                  PayChapterInfo info = new PayChapterInfo();
                  chapters.add(info);
                  info.setCurLength((int) block[y]);
                  info.setLastOid(fileName);
                }
                flag = false;
              }
              break;
              default:
                in.skip(2);
                nLength = in.read() - 5;
                in.skip(nLength);
                fileOffset = fileOffset + nLength + 5;
                break;
            }
          }
          flag=true;
          while(flag){
            int marker;
            do {
              fileOffset++;
            } while ((marker = in.read()) != 0x23 && marker >= 0);
            if (marker < 0) throw new IOException("unexpected end of file");
            if (in.read() == 132) {
              in.skip(16);
              fileOffset += 16;
              flag = false;
            }
            fileOffset++;
          }
          // nLength still holds the offset-table length from type 131, so nLength / 4 is the
          // chapter count, and each title is preceded by its own length byte.
          for (int k=0; k<nLength/4; k++) {
            int nChapValue= in.read();
            fileOffset++;
            //读取章节标题
            chapters.get(k).setCurChapterName(readText(nChapValue, in));
          }
        }else{
          Logger.error("dbg","this is not a umd file!!!");
        }
        Log.d(TAG, "111111111111111111111111");
        //获取文本块部分信息
        boolean bText=true;
        boolean flag = true;
        int offset = 0;
        int blockIndexID = 0;
        while(flag){
          if(in.read() == 0x23){
            int nType = in.read();
            if(nType == 0x82){
              in.skip(3);
              in.skip(4);
              flag = false;
            }else{
              if(nType == 0x81){
                bText=false;
              }
              in.skip(2);
              int next = in.read()-5;
              in.skip(next);
            }
          }else{
            // A non-marker byte is the first of a data record, so 4 more bytes are skipped before
            // its length, matching the 9-byte header in decodeRange.
            if(bText){
              in.skip(4);
              byte[] b2 = new byte[4];
              in.read(b2);
              byte[] bBlock = new byte[checkLength(readLeInt(b2) - 9, file.length())];
              in.read(bBlock);
              byte[] decomp =inflate(bBlock);
              Map<String, String> map = new HashMap<String, String>();
              map.put("id", "" + blockIndexID);
              map.put("beginIndex", "" + offset);
              offset += decomp.length;
              map.put("endIndex", "" + (offset - 1));
              blockIndex.add(map);
              blockIndexID++;
            }
            else{
              in.skip(4);
              byte[] b2=new byte[4];
              in.read(b2);
              in.skip(readLeInt(b2) - 9);
            }
          }
        }
        // A probe over the last 100 positions. If its curChapterUrl is non-empty, trailing CR, LF,
        // space and 0x3000 characters are counted and totalWords shrinks by 2 each. For text
        // ending "abc\r\n", two characters trail, so totalWords drops by 4.
        PayChapterInfo params = new PayChapterInfo();
        decodeRange(params, true, bookInfo.getTotalWords() - 100,bookInfo.getTotalWords());
        Log.d(TAG, "222222222222222222222222==false");
        if(!TextUtils.isEmpty(params.getCurChapterUrl())) {
          for(int i = params.getCurChapterUrl().length()-1; i >= 0; i--){
            if (params.getCurChapterUrl().charAt(i) == 0x0d || params.getCurChapterUrl().charAt(i) == 0x0a || params.getCurChapterUrl().charAt(i) == 0x20 || params.getCurChapterUrl().charAt(i) == 0x3000) {
              continue;
            } else {
              bookInfo.setTotalWords((int)(bookInfo.getTotalWords() - (params.getCurChapterUrl().length() - 1 - i) * 2));
              Log.d(TAG, "3333333333333333333=="+bookInfo.getTotalWords());
              break;
            }
          }
        }
        Log.d(TAG, "4444444444444444444444");
        // The saved start is clamped to totalWords - 3: with a total of 5000, an index of 4999
        // becomes 4997.
        if(currentIndex > bookInfo.getTotalWords() - 3)
        {
          currentIndex = bookInfo.getTotalWords() - 3;
          bookInfo.setCurLength(currentIndex);
        }
        Log.d(TAG, "55555555555555555555");
        in.close();
      }catch(Exception e){
        e.printStackTrace();
        Log.e(TAG,"error msg : " + e.getMessage()); //$NON-NLS-1$
      }
    }
    Log.d(TAG, "66666666666666666666666");
    return true;
  }

  /**
   * Bounds a length read from the file before it is used to size an array.
   */
  private static int checkLength(int length, long limit) throws IOException {
    if (length < 0 || length > limit) {
      throw new IOException("invalid length: " + length);
    }
    return length;
  }

  private String readText(int length, FileInputStream in) throws IOException {
    byte[]  brText  = new byte[length];
    in.read(brText);
    fileOffset += length;
    byte[] brFull =new byte[length + 2];
    brFull[0] = (byte)0xff;
    brFull[1] = (byte)0xfe;
    System.arraycopy(brText, 0, brFull, 2, brText.length);
    String tempString = new String(brFull, "Unicode");
    // Re-encoding with the platform default, which is UTF-8 on Android, and decoding as UTF-8
    // yields the same text.
    return new String(tempString.getBytes(),"UTF-8");
  }

  /**
   * Inflates in 1 KB steps until inflate returns 0. On a decompression error it returns the input
   * bytes unchanged, so callers receive the raw payload.
   */
  private static byte[] inflate(byte[] input) {
    Inflater decompressor = new Inflater();
    decompressor.reset();
    decompressor.setInput(input);
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    try {
      byte[] buf = new byte[1024];
      while (true) {
        int got = decompressor.inflate(buf);
        if (got == 0) {
          break;
        }
        o.write(buf, 0, got);
      }
      return o.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
      return input;
    } finally {
      try {
        o.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      decompressor.end();
    }
  }

  @Override
  public final PayChapterInfo fetch(Context context, PayChapterInfo params,
      boolean isOnline, ResultListener listener) {
    logRange("next", params.getNextChapter()); //$NON-NLS-1$
    logRange("pre", params.getPreChapter()); //$NON-NLS-1$
    logRange("cur", params.getCurChapter()); //$NON-NLS-1$

    Log.d(TAG , "getCurInfos START ....... "); //$NON-NLS-1$

    this.fileName = params.getLastOid();
    Logger.debug("dbg","currFileName："+fileName+" ,cur_index="+params.getCurLength());
    Logger.debug("dbg","params.getStartIndex()="+params.getCurLength());
    currentIndex = (int) params.getCurLength();

    // Only a missing file gives false, and then this returns null.
    boolean fileExists = loadBook();
    Logger.debug("dbg","fileExists="+fileExists);
    if(!fileExists){
      params.setPageTitle("文件已删除");
      return null;
    }else{
      // isOnline serves as the direction flag: true reads forward from currentIndex, false reads
      // backward.
      currentInfo = loadChunk(params, currentIndex, isOnline);
      Logger.debug("dbg","currInfo is null="+(currentInfo == null));

      if(currentInfo != null){
        currentInfo.setEncoding("Unicode");
        if (!TextUtils.isEmpty(bookInfo.getBookUrl())) {
          currentInfo.setBookUrl(bookInfo.getBookUrl());
        }
        currentInfo.setTotalWords(bookInfo.getTotalWords());
      }

      if (currentInfo != null && currentInfo.getCurContent() != null) {
        // The previous page resumes at this window's start, and the next page at one past its
        // recorded end.
        params.getPreChapter().setPageIndex((int) (currentInfo.getCurLength()));
        params.getNextChapter().setPageIndex((int) (currentInfo.getCurWordCount() + 1));
      } else {
        params.setPageTitle("很抱歉，暂不支持解析该文件");
        params.setCurBookName(String.valueOf(0));
      }
    }
    return currentInfo;
  }

  @Override
  public final List<PayChapterInfo> getItems() {
    return chapters;
  }

  @Override
  public final boolean isAvailable(int position) {
    // Any position above 0 has earlier text to read backward.
    return position > 0;
  }

  @Override
  public final boolean isAllowed(int position) {
    // False at or beyond the total, or when fewer than 10 positions would remain after the next
    // window. With a total of 25000, 14995 leaves 25000 - 24995 = 5 and gives false, while 20000
    // falls in the last window with 5000 left and gives true.
    if(position < bookInfo.getTotalWords()){
      if(position + blockSize >= bookInfo.getTotalWords()){
        if(bookInfo.getTotalWords() - position < 10){
          return false;
        }
      }else{
        int pos = position + blockSize;
        if(pos < bookInfo.getTotalWords()){
          if(bookInfo.getTotalWords() - pos < 10){
            return false;
          }
        }
      }
    }else{
      return false;
    }
    return true;
  }
}
