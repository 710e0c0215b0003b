/*
 * Maps a read-only window of the public file field into memory. The file must be assigned first;
 * an IOException is printed and yields null.
 */
package com.norveza.common.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class OfferWallSupport {
    public RandomAccessFile file;

    public final MappedByteBuffer map(int position, int size) {
        Object buffer = null;
        try {
            buffer = this.file.getChannel().map(FileChannel.MapMode.READ_ONLY, position, size);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return (MappedByteBuffer) buffer;
    }
}
