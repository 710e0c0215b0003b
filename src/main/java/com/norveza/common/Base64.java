/*
 * Decodes a standard-alphabet Base64 string to bytes, throwing IllegalArgumentException when the
 * decoder rejects it.
 */
package com.norveza.common;

public class Base64 {

  private Base64() { }

  public static byte[] decode(String s) {
    byte[] data = s.getBytes();

    Base64Decoder b64d = new Base64Decoder(new byte[data.length * 3/4]);
    if (!b64d.decode(data, data.length)) {
      throw new IllegalArgumentException("bad base-64");
    }

    // Skipped characters or padding leave length below the buffer size, so only that prefix is
    // copied out.
    if (b64d.length == b64d.bytes.length) {
        return b64d.bytes;
    }
    byte[] tmp = new byte[b64d.length];
    System.arraycopy(b64d.bytes, 0, tmp, 0, b64d.length);
    return tmp;
  }
}
