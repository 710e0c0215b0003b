/*
 * Decodes GBK bytes from offset up to the end index length into the inherited chars array.
 * Single-byte ASCII is copied directly, and each two-byte pair goes through a reused JDK
 * CharsetDecoder writing into a one-char buffer. A pair that fails to decode is skipped one byte
 * at a time, and a high byte in the last position is left unread. The return value is the index of
 * the first byte not consumed.
 */
package com.norveza.decode;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * 
 * gbk 编码解码器
 */
public final class GbkDecoder extends Decoder
{
    private CoderResult coderResult;
    
    private CharsetDecoder decoder;
    
    private CharBuffer charBuffer = CharBuffer.allocate(1);
    
    private static int asciiLimit = (int)'\u007f';
    
    public GbkDecoder()
    {
        decoder = Charset.forName("GBK").newDecoder();
    }
    
    @Override
    public final int decode(byte[] bytes, int offset, int length)
    {
        // length is an end index, not a count. The check rejects a negative offset, an end before
        // offset, or an end past the array.
        if ((((length - offset) | offset) < 0)
            || (length - offset) > (bytes.length - offset))
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        char[] newChars = new char[length - offset];
        int result = offset;
        char c;
        int charCount = 0;
        while (result < length)
        {
            c = (char)(bytes[result] & 0xff);
            // Bytes 0x00 to 0x7F map one-to-one to chars.
            if (c <= asciiLimit)
            {
                newChars[charCount] = c;
                result += 1;
                charCount += 1;
            }
            else
            {
                // A high byte in the final position cannot form a pair, so the loop stops with
                // result pointing at it. Example: bytes {0x41, 0xC4} with offset 0 and length 2
                // give chars {'A'} and return 1.
                if (result + 2 > length)
                {
                    break;
                }
                coderResult =
                    decoder.decode(ByteBuffer.wrap(bytes, result, 2),
                        charBuffer,
                        true);
                // An error or overflow skips only the first byte and emits nothing, so the
                // following byte is retried as a possible lead.
                if (coderResult.isError())
                {
                    result += 1;
                    continue;
                }
                else if (coderResult.isOverflow())
                {
                    result += 1;
                    continue;
                }
                charBuffer.flip();
                newChars[charCount] = charBuffer.charAt(0);
                
                result += 2;
                charCount += 1;
                
            }
        }
        // Each char consumes at least one byte, so newChars never overflows. Trimming makes
        // chars.length equal the number of decoded chars.
        if (charCount == length - offset)
        {
            chars = newChars;
        }
        else
        {
            chars = new char[charCount];
            System.arraycopy(newChars, 0, chars, 0, charCount);
        }
        return result;
    }
}
