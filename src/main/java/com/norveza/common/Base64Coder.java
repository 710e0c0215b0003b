/*
 * Holds a coder's output buffer and the count of bytes written.
 */
package com.norveza.common;

abstract class Base64Coder {

  public byte[] bytes;
  public int length;

}
