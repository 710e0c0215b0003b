/*
 * Decodes UTF-8 bytes from offset up to the end index length into the inherited chars array. Every
 * malformed unit becomes a space, and decoding stops before a sequence cut off at the end,
 * returning that sequence's lead index. Lead bytes of two- to six-byte forms are accepted, and
 * values above 0xFFFF are written as surrogate pairs.
 */
package com.norveza.decode;

/**
 * 
 * utf8 编码解码器
 */
public final class Utf8Decoder extends Decoder
{
    /**
     * The standard UTF-8 byte order mark. decode does not strip it, so EF BB BF decodes to the
     * char U+FEFF.
     */
    public static final byte[] utf8Bom =
        {(byte)0xef, (byte)0xbb, (byte)0xbf};
    
    public Utf8Decoder()
    {
    }
    
    @Override
    public final int decode(byte[] bytes, int offset, int length)
    {
        if ((((length - offset) | offset) < 0)
            || (length - offset) > (bytes.length - offset))
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        
        int lead, value;
        int charCount = 0;
        int result =
            offset;
        int codePoint;
        int i, inc, mark;

        char[] newChars =
            new char[length - offset];
        
        
        decodeLoop:
        for (;;)
        {
            if (result >= length)
            {
                break;
            }

            lead = bytes[result++];

            if ((lead & 0x80) == 0)
            {
                newChars[charCount++] = (char)(lead & 0xff);
                continue;
            }

            // Lead patterns 110, 1110, 11110, 111110 and 1111110 give inc of 1 to 5 continuation
            // bytes. A stray continuation byte, 0xFE or 0xFF fails this test and becomes a space
            // below.
            if ((lead & 0xe0) == 0xc0 || (lead & 0xf0) == 0xe0
                    || (lead & 0xf8) == 0xf0 || (lead & 0xfc) == 0xf8
                    || (lead & 0xfe) == 0xfc)
            {
                inc = 1;

                if ((lead & 0xf0) == 0xe0)
                {
                    inc = 2;
                }
                else if ((lead & 0xf8) == 0xf0)
                {
                    inc = 3;
                }
                else if ((lead & 0xfc) == 0xf8)
                {
                    inc = 4;
                }
                else if ((lead & 0xfe) == 0xfc)
                {
                    inc = 5;
                }

                // A truncated sequence steps result back to its lead byte and stops, so that index
                // is returned with the sequence left undecoded.
                if (result + inc > length)
                {
                    result--;
                    break;
                }

                mark = 0x80;

                // Keeps the lead's payload bits: mask 0x1f for a two-byte form, down to 0x01 for a
                // six-byte form.
                codePoint = lead & (0x1f >> (inc - 1));

                for (i = 0; i < inc; i++)
                {
                    value = bytes[result++];
                    // Example: {0xC3, 0x41} gives a space and then 'A', because 0x41 is reread as
                    // a new lead.
                    if ((value & 0xc0) != mark)
                    {
                        // 非法的后续字节：输出空格，并从该字节重新解析
                        newChars[charCount++] = ' ';
                        result--;
                        continue decodeLoop;
                    }
                    codePoint =
                        (codePoint << 6) | (value & 0x3f);
                }

                // Three-byte forms are accepted at any value, including 0xD800 to 0xDFFF. Other
                // lengths are rejected inside that range, and any value above 0x10FFFF falls
                // through to a single space.
                if ((inc == 2 || (codePoint < 0xd800)
                                || (codePoint > 0xdfff))
                        && codePoint <= 0x10ffff)
                {
                    if (codePoint < 0x10000)
                    {
                        value = codePoint;

                        newChars[charCount++] = (char)value;
                    }
                    else
                    {
                        // Example: U+1F600 gives value 0xF600, high 0xD800 | 0x3D = 0xD83D and low
                        // 0xDC00 | 0x200 = 0xDE00.
                        value = codePoint - 0x10000;

                        newChars[charCount++] =
                            (char)(0xd800 | (value >> 10));
                        newChars[charCount++] =
                            (char)(0xdc00 | (value & 0x3ff));

                    }
                    continue;
                }
            }
            newChars[charCount++] = ' ';
        }
        
        // Every char or pair written consumes at least as many bytes, so newChars is never
        // overrun. Trimming applies whenever fewer chars than bytes were produced.
        if(charCount == length - offset)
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
