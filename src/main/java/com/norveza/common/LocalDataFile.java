/*
 * Writes and reads raw byte arrays as files named dataName plus ".dat" in the app's private
 * storage through Context's file APIs, printing errors rather than throwing them.
 */
package com.norveza.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据本地存取类<br>
 *
 */
public final class LocalDataFile {
	
	/**
	 * 将数据缓存至本地
	 */
	public static void writeData(String dataName, byte[] data, Context context) {
        FileOutputStream fileos = null;
        try {
        	// MODE_PRIVATE replaces any existing file of that name rather than appending.
        	fileos = context.openFileOutput(dataName + ".dat", Context.MODE_PRIVATE);
            fileos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if (fileos != null) {
        		try {
                    fileos.flush();
	        		fileos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
	}
	
	/**
	 * 恢复缓存数据
	 */
	public static byte[] readData(String dataName, Context context) {
    	byte[] data = null;
        File file = context.getFileStreamPath(dataName + ".dat");
        // Checking existence first lets a missing file return null without an exception.
        if (file.exists()) {
        	FileInputStream fileis = null;
			try {
				fileis = context.openFileInput(dataName + ".dat");
				// The buffer is sized from available(), so an empty file gives a zero-length
				// array, not null.
				data = new byte[fileis.available()];
	        	while (fileis.read(data) > 0) {
	        		;
	        	}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Any failure also returns null, like a missing file.
				data = null;
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			} finally {
				if (fileis != null) {
					try {
						fileis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
        return data;
    }
}
