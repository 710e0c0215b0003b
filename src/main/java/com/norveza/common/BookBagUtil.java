/*
 * Loads book data from a local file into memory and reads one entry out of zip bytes. decode2Zip3
 * handles two file layouts. If the file begins with a fixed header string, it copies the rest and
 * drops one byte after each read. Otherwise it treats the last keySum bytes as the displaced front
 * of the data, moves them back ahead of the rest, and strips one padding byte after each run named
 * by a key digit. unzip2 takes such an in-memory buffer and returns the bytes of one named zip
 * entry, and both methods print errors and return null on failure.
 */
package com.norveza.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BookBagUtil {
	private static final int BUFFER = 2048;

	/**
	 * Returns the decoded bytes, or null if anything throws; every character of decodekey goes
	 * through Integer.parseInt, so a non-digit key ends in null.
	 */
	public static ByteArrayOutputStream decode2Zip3(String srcFile,
			String decodekey) {
		File file = new File(srcFile);
		FileInputStream fin = null;
		FileInputStream fin2 = null;
		FileInputStream fin3 = null;
		ByteArrayInputStream bin = null;
		ByteArrayOutputStream bout2 = null;
		try {
			// Three streams over one file: fin reads only the trailing keySum bytes, fin2 streams
			// the whole file, and fin3 checks the header.
			fin = new FileInputStream(file);
			fin2 = new FileInputStream(file);
			fin3 = new FileInputStream(srcFile);
			byte[] headBuffer = new byte[128];
			fin3.read(headBuffer, 0, "shuqireaderbag1.0".length());
			String head = new String(headBuffer, 0, "shuqireaderbag1.0".length());
			if (head != null && "shuqireaderbag1.0".equals(head)) {
				// bag format: chunks of data, each followed by one byte that is dropped
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				do {
					int count = fin3.read(headBuffer);
					if (count == -1) {
						break;
					}
					bytearrayoutputstream.write(headBuffer, 0, count);
					// One byte is skipped after every read call, so the dropped bytes fall after
					// runs of whatever length each read returns, at most 128.
					fin3.skip(1L);
				} while (true);
				bytearrayoutputstream.flush();
				return bytearrayoutputstream;
			}
			ByteArrayOutputStream joined = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER];
			byte[] tail = new byte[BUFFER];
			byte[] previous = new byte[BUFFER];
			boolean firstBlock = true;
			int pos = 0;
			// every key digit stands for that many bytes plus one removed byte
			int keySum = 0;
			// Example: key "21" gives keySum = (2+1) + (1+1) = 5.
			for (int i = 0; i < decodekey.length(); i++) {
				keySum = keySum
						+ Integer.parseInt(decodekey.substring(i, i + 1))
						+ 1;
			}

			int fileSize = (int) file.length();
			int need2skip = fileSize - keySum;
			fin.skip(need2skip);
			// After the skip only keySum bytes remain, so this read brings in at most those, and
			// they go into joined ahead of everything else.
			int size = fin.read(tail);
			joined.write(tail, 0, size);
			// overage is the length of the final partial chunk; it decides whether the trailing
			// keySum bytes can be cut from that chunk alone.
			int overage = fileSize % BUFFER;
			boolean canBeRead = false;
			do {
				size = fin2.read(buffer);
				if (size == -1)
					break;
				// Enough bytes in the last chunk: full chunks pass through unchanged and the final
				// short one loses its last keySum bytes.
				if (overage >= keySum) {
					if (size == BUFFER) {
						joined.write(buffer, 0, size);
					} else {
						joined.write(buffer, 0, size - keySum);
					}
				} else {
					// Otherwise the cut reaches back into the previous chunk, so output lags one
					// chunk behind. Example: fileSize 4100, keySum 5, overage 4 gives reads of
					// 2048, 2048 and 4; the second read writes chunk one whole, and the third
					// writes 2048 - (5 - 4) = 2047 bytes of chunk two and drops the 4, giving 4095
					// = 4100 - 5.
					if (canBeRead) {
						if (size == BUFFER) {
							joined.write(previous, 0, size);
						} else {
							joined.write(previous, 0, BUFFER - (keySum - overage));
							break;
						}
					}
					System.arraycopy(buffer, 0, previous, 0, size);
					canBeRead = true;
				}
			} while (true);
			// A size that is an exact multiple of BUFFER has no short read, so the held last chunk
			// is written here minus keySum.
			if (overage == 0 && canBeRead) {
				joined.write(previous, 0, BUFFER - keySum);
			}

			bin = new ByteArrayInputStream(joined.toByteArray());
			bout2 = new ByteArrayOutputStream();
			do {
				size = bin.read(buffer);
				if (size == -1)
					break;
				// Only the first block holds padding: each key digit gives a run of bytes to keep,
				// and the byte after each run is skipped. With key "21", bytes 0-1 and 3 are kept,
				// bytes 2 and 4 are dropped, and copying resumes at 5.
				if (firstBlock) {
					for (int i = 0; i < decodekey.length(); i++) {
						int len = Integer.parseInt(decodekey.substring(i,
								i + 1));
						bout2.write(buffer, pos, len);
						pos += len + 1;
					}

					int rest = size - pos;
					bout2.write(buffer, pos, rest);
					firstBlock = false;
				} else {
					bout2.write(buffer, 0, size);
				}
			} while (true);
			return bout2;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
				if (fin2 != null) {
					fin2.close();
				}
				if (bin != null) {
					bin.close();
				}
				// This runs on success too, so the returned bout2 is closed, which has no effect
				// on a ByteArrayOutputStream.
				if (bout2 != null) {
					bout2.close();
				}
				if (fin3 != null) {
					fin3.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Scans entries in order and returns the first whose name equals entryName, fully read into a
	 * new in-memory stream; returns null if none matches or reading fails.
	 */
	public static InputStream unzip2(ByteArrayOutputStream bout, String entryName) {
		InputStream inputStream = new ByteArrayInputStream(bout.toByteArray());
		ZipInputStream zis = new ZipInputStream(inputStream);
		ByteArrayInputStream byteInputStream = null;
		try {
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				if (ze.toString().equals(entryName)) {
					ByteArrayOutputStream temp = new ByteArrayOutputStream();
					int size;
					byte[] buffer = new byte[BUFFER];
					while ((size = zis.read(buffer)) > 0) {
						temp.write(buffer, 0, size);
					}
					byte[] bt = temp.toByteArray();
					byteInputStream = new ByteArrayInputStream(bt);
					return byteInputStream;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (zis != null) {
					zis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
