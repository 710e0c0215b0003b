/*
 * Base for byte decoders: decode fills the public chars array and returns the index where decoding
 * stopped.
 */
package com.norveza.decode;

public abstract class Decoder
{
    public char[] chars = null;
    
    public abstract int decode(byte[] bytes, int offset, int length);
}
