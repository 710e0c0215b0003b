/*
 * Turns book bag files into raw bytes and reads single entries from them. decodeBag returns a
 * file's decoded bytes; unzipEntry reads those bytes as a zip archive and returns one entry's
 * content. deleteCacheFiles removes matching .sqb files from the book bag directory. Every method
 * catches its own errors, prints the stack trace, and returns null or simply stops.
 */
package com.norveza.common.util;

import com.norveza.common.StoragePaths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class BagFileUtils {

    /**
     * 根据书籍bag和书籍文件名，返回文件对应的ByteArrayInputStream
     * @param baos
     * @param fileName
     * @return ByteArrayInputStream
     */
    public static ByteArrayInputStream unzipEntry(
            ByteArrayOutputStream baos, String fileName) {
        // 从ByteArrayOutputStream中构建ByteArrayInputStream
        ByteArrayInputStream bais = null;
        ZipInputStream zin = null;
        try {
            // The whole bag is copied into memory here, so memory use grows with the size of the
            // decoded file.
            bais = new ByteArrayInputStream(baos.toByteArray());
            zin = new ZipInputStream(bais);

            ZipEntry ze;

            while ((ze = zin.getNextEntry()) != null) {
                // 解压指定文件，返回解压后的ByteArrayInputStream
                if (ze.toString().equals(fileName)) {
                    ByteArrayOutputStream bais_1 = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    while (true) {
                        int readStatus = zin.read(buffer);
                        // The loop stops at the first read that returns 0 or -1, and the entry is
                        // then copied into a fresh in-memory stream.
                        if (readStatus <= 0)
                            break; // end of zipStream has been reached
                        bais_1.write(buffer, 0, readStatus);
                    }
                    return new ByteArrayInputStream(bais_1.toByteArray());
                }
            }

            // 没有该文件，返回null
            return null;

        } catch (Exception e) {
            e.printStackTrace();
            // A corrupt archive and a missing entry both give null, so callers cannot tell them
            // apart.
            return null;
        } finally {
            try {
                if (bais != null) bais.close();
                if (zin != null) zin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解码得到书籍的bag输入流
     * @param encryptSqbName 加密的书籍目录下的.sqb文件包名
     * @return 解码后的书籍输入流
     */
    public static ByteArrayOutputStream decodeBag(String encryptSqbName, String flag) {
        // 返回.sqb文件对应的File
        File sqbFile = new File(encryptSqbName);
        // All three streams open the same file: fi3 checks the header, fi1 reads the tail block,
        // and fi2 reads the body from the start.
        FileInputStream fi1 = null;
        FileInputStream fi2 = null;
        FileInputStream fi3 = null;  // fi3用来判断文件是否为解码文件
        ByteArrayInputStream bais_1 = null;
        ByteArrayOutputStream baos = null;
        try {

            fi1 = new FileInputStream(sqbFile);
            fi2 = new FileInputStream(sqbFile);
            fi3 = new FileInputStream(encryptSqbName);
            long JudgeSkipLength = 0;
            // 文件长度对2048取余，即最后一块的字节数
            int OffsetLength = 0;
            byte[] b = new byte[128];
            // Only the first 17 bytes are compared against the fixed header text; fi3 is left past
            // the header in both branches.
            JudgeSkipLength = fi3.read(b, 0, 17);
            // 读入17字节的文件头
            if ("shuqireaderbag1.0".equals(new String(b, 0, 17))) {
                // 带文件头：每读128字节后跳过1字节
                baos = new ByteArrayOutputStream();
                int len;

                // Each read takes up to 128 bytes and is followed by a 1-byte skip. For example,
                // 257 bytes after the header give 128 bytes kept, 1 dropped, 128 kept.
                while ((len = fi3.read(b)) != -1) {
                    baos.write(b, 0, len);
                    JudgeSkipLength = fi3.skip(1);
                }
                // 写入字节流
                baos.flush();
               return baos;
            } else {
                ByteArrayOutputStream baos_decrypt = new ByteArrayOutputStream();

                // strBuffer存放文件末尾的streamLength个字节，buffer用于分块读取
                byte[] strBuffer = new byte[2048];
                byte[] buffer = new byte[2048];
                byte[] bufferTmp = new byte[2048];
                int streamLength = 0;
                boolean isFirstRead = true;
                // streamLength is the sum of each digit plus one. For flag "12" that is 2+3=5. A
                // character that is not a digit throws NumberFormatException, which ends up in the
                // catch and returns null.
                for (int i = 0; i < flag.length(); i++) {
                    streamLength = streamLength
                            + Integer.parseInt(flag.substring(i, i + 1)) + 1;
                }
                int BagLength = 0;
                BagLength = (int) sqbFile.length();
                // The last streamLength bytes of the file are read first, so they start the
                // decoded output; this assumes streamLength is at most 2048.
                JudgeSkipLength = fi1.skip(BagLength - streamLength);
                int fin1len = fi1.read(strBuffer);
                baos_decrypt.write(strBuffer, 0, fin1len);
                int fin2len;
                // The size of the final partial 2048-byte chunk decides how the tail is cut off
                // the body. For 4101 bytes it is 5, and with streamLength 5 the else branch writes
                // two full chunks and 0 bytes of the last one.
                OffsetLength = BagLength % 2048;
                int counter = 0;
                while ((fin2len = fi2.read(buffer)) != -1) {
                    // When the final chunk is shorter than the tail, part of the tail sits in the
                    // previous chunk, so each chunk is held in bufferTmp and written one read
                    // later. For 4099 bytes (offset 3) the second chunk is cut to 2048-(5-3)=2046
                    // bytes, giving 4094 body bytes, which is 4099-5.
                    if (OffsetLength < streamLength) {
                        if (counter != 0) {
                            if (fin2len == 2048) {
                                baos_decrypt.write(bufferTmp, 0, fin2len);
                            } else {
                                baos_decrypt.write(bufferTmp, 0, bufferTmp.length
                                        - (streamLength - OffsetLength));
                                break;
                            }
                        }
                        System.arraycopy(buffer, 0, bufferTmp, 0, fin2len);
                        counter = 1;
                    } else {
                        if (fin2len == 2048) {
                            baos_decrypt.write(buffer, 0, fin2len);
                        } else {
                            baos_decrypt
                                    .write(buffer, 0, fin2len - streamLength);
                        }
                    }
                }
                // When the length is an exact multiple of 2048, no partial chunk triggers the
                // break, so the held last chunk is written here without its final streamLength
                // bytes.
                if (OffsetLength == 0 && counter != 0) {
                    baos_decrypt.write(bufferTmp, 0, bufferTmp.length - streamLength);
                }
                bais_1 = new ByteArrayInputStream(baos_decrypt.toByteArray());
                baos = new ByteArrayOutputStream();
                int totalStrSize = 0;
                while ((fin1len = bais_1.read(buffer)) != -1) {
                    if (isFirstRead == true) {
                        // 首块按flag的每一位写出对应字节数，之后跳过1字节
                        for (int s = 0; s < flag.length(); s++) {
                            int ss = Integer.parseInt(flag.substring(s, s + 1));
                            baos.write(buffer, totalStrSize, ss);
                            totalStrSize = totalStrSize + (ss + 1);
                        }
                        baos.write(buffer, totalStrSize, fin1len
                                - totalStrSize);
                        isFirstRead = false;
                    } else {
                        baos.write(buffer, 0, fin1len);
                    }
                }
                return baos;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fi1 != null) fi1.close();
                if (fi2 != null) fi2.close();
                if (bais_1 != null) bais_1.close();
                // Closing a ByteArrayOutputStream has no effect, so the baos already returned
                // stays usable after this finally block.
                if (baos != null) baos.close();
                if (fi3 != null) fi3.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除书籍目录(bookBagDir)下的以.sqb结尾的文件
     * @param encryptSqbName 文件名前缀
     */
    public static void deleteCacheFiles(String encryptSqbName) {
        // Only files directly in the bag directory are matched. A missing directory makes
        // listFiles return null, and then nothing is deleted.
        File dir = new File(StoragePaths.bookBagDir);
        SqbFilenameFilter sqbFilenameFilter = new SqbFilenameFilter(encryptSqbName);
        try {
            File[] files = dir.listFiles(sqbFilenameFilter);  // 以参数加"_"开头的.sqb文件
            if (files != null && files.length > 0) {
                Logger.e("", "will delete num = " + files.length);
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        boolean rval = files[i].delete();
                        Logger.e("", "delete " + rval + " fileName=" + files[i].getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
