/*
 * Decodes Base64 bytes into a caller-supplied buffer with a small state machine driven by a
 * 256-entry table that maps each byte to its 6-bit value, -1 for characters to skip, or -2 for
 * '='. The constructor selects the standard alphabet. decode takes a fast path over whole quads of
 * valid values, falls back to one character at a time at padding or skipped characters, and
 * finally flushes any partial quad. A failure locks the decoder in its end state, so every later
 * call returns false.
 */
package com.norveza.common;

final class Base64Decoder extends Base64Coder {

    /**
     * Every byte value 0-255 has an entry, so indexing with input & 0xff is always in range.
     */
    private static final int[] STANDARD_DECODE_TABLE = new int[256];
    /**
     * Same values as the standard table except that '-' and '_' stand for 62 and 63 in place of
     * '+' and '/'.
     */
    private static final int[] URL_SAFE_DECODE_TABLE = new int[256];

    private final int[] decodeTable;
    /**
     * Kept between calls; state 6 marks an earlier failure.
     */
    private int state;        // current state
    private int accumulator;  // bits collected from the current quad

    static {
    // char, integer value,  base64 value
    // ----------------------------------
    // 'A',      65,           0
    // 'Z',      90,           25
    // 'a',      97,           26
    // 'z',      122,          51
    // '0',      48,           52
    // '9',      57,           61
    // '+',      43,           62 // Standard Base64 decode table
    // '-',      45,           62 // only in URL-safe Base64
    // '/',      47,           63 // Standard Base64 decode table
    // '_',      95,           63 // only in URL-safe Base64
        // 所有值设置为“无效”.
        for (int i = 0; i < 256; i++) {
            // Start with every byte marked -1 so that any character not listed below is skipped by
            // decode.
            STANDARD_DECODE_TABLE[i] = -1;
        }
        // 设置有效的字符.
        for (int i = 'A'; i <= 'Z'; i++) {
            // Capitals map to 0..25; 'C' (67) gives 67 - 65 = 2.
            STANDARD_DECODE_TABLE[i] = (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            // Lower case follows at 26..51; 'c' (99) gives 99 - 97 + 26 = 28.
            STANDARD_DECODE_TABLE[i] = (i - 'a') + 26;
        }
        for (int i = '0'; i <= '9'; i++) {
            // Digits take 52..61; '5' gives 5 + 52 = 57.
            STANDARD_DECODE_TABLE[i] = (i - '0') + 52;
        }
        STANDARD_DECODE_TABLE['+'] = 62;
        STANDARD_DECODE_TABLE['/'] = 63;
        // 设置填充字符.
        STANDARD_DECODE_TABLE['='] = -2;

    // URL安全的Base64解码表.
        for (int i = 0; i < 256; i++) URL_SAFE_DECODE_TABLE[i] = -1;
        // The URL-safe table shares the letter and digit values; only 62, 63 and '=' are set
        // separately below.
        for (int i = 'A'; i <= 'Z'; i++) URL_SAFE_DECODE_TABLE[i] = (i - 'A');
        for (int i = 'a'; i <= 'z'; i++) URL_SAFE_DECODE_TABLE[i] = (i - 'a') + 26;
        for (int i = '0'; i <= '9'; i++) URL_SAFE_DECODE_TABLE[i] = (i - '0') + 52;

        URL_SAFE_DECODE_TABLE['-'] = 62; // plus
        URL_SAFE_DECODE_TABLE['_'] = 63; // slash
        URL_SAFE_DECODE_TABLE['='] = -2; // equal
    }

    /**
     * buf must hold the whole decoded output; if it is too small, decode throws
     * ArrayIndexOutOfBoundsException.
     */
    public Base64Decoder(byte[] buf) {
        bytes = buf;  

        decodeTable = STANDARD_DECODE_TABLE;
        state = 0;
        accumulator = 0;
    }

    /*
     * return true : the input was decoded, length holds the number of output bytes.
     * return false: is not a valid Base64 content for decoding.
     */    
    public final boolean decode(byte[] input, int len) {
        // Terminal state set on any error.
        final int STATE_END = 6;

        if (this.state == STATE_END)
            return false;

        int position = 0;  /* [position, end-1] is unread content in the input buf */
        // Only the first len bytes of input are read.
        int end = position+len;

        int b;  /* decoded base64 value */
        // Works on local copies; the state is written back only when the call succeeds.
        int state = this.state;
        int accumulator = this.accumulator; 
        byte[] output = this.bytes;
        int[] decodeTable = this.decodeTable;
        // Output always starts at index 0, so each call overwrites earlier results.
        int output_len = 0;

        // state 0~3: number of values of the current quad received so far
        // state 4: one '=' seen, state 5: '==' seen
        while(position < end){

          if(state == 0) {
            // decode whole quads as long as all 4 values are valid
            for(; position+4 <= end; position += 4) {
              // Packs four 6-bit values into 24 bits; 'TWFu' gives 19, 22, 5, 46, so 0x4D616E, the
              // bytes 'M', 'a', 'n'.
              accumulator = decodeTable[input[position  ]&0xff] << 18
                          | decodeTable[input[position+1]&0xff] << 12
                          | decodeTable[input[position+2]&0xff] << 6
                          | decodeTable[input[position+3]&0xff];

              // any invalid or padding value makes the result negative
              if(accumulator < 0)                                 
                break;

              // The highest index takes the low byte, so the 24 bits come out most significant
              // byte first.
              output[output_len+2] =  (byte)accumulator;           
              output[output_len+1] =  (byte)(accumulator >> 8);
              output[output_len  ] =  (byte)(accumulator >> 16);

              output_len +=3;
            }
            // If the fast loop broke on a negative value, position still points at that quad,
            // which the code below reads again one character at a time.
            if(position >= end)
                break;
          }

          // Slow path; a -1 value leaves the state unchanged, so skipped characters may appear
          // anywhere.
          b = decodeTable[input[position++]&0xff];
          switch(state) {  
            case 0:
                // A '=' at the start of a quad is an error.
                if (b >= 0) {
                    state++;
                    accumulator = b;
                } else if (b != -1) {
                    this.state = STATE_END;
                    return false;
                }
                break;

            // A '=' after one value fails, since 6 bits cannot form a byte.
            case 1:
                if (b >= 0) {
                    accumulator = (accumulator<<6) | b;
                    state++;
                } else if (b != -1) {
                    this.state = STATE_END;
                    return false;
                }
                break;

            // '=' after two values ends the data: 12 bits give one byte, the low 4 bits are
            // dropped; 'TQ==' gives 19<<6|16 = 1232, and 1232>>4 = 77, which is 'M'.
            case 2: 
                if (b >= 0) {
                    accumulator = (accumulator<<6) | b;
                    state++;
                } else if (b == -2) {
                    output[output_len++] =  (byte)(accumulator >> 4);
                    state = 4;
                } else if (b != -1) {  
                    this.state = STATE_END;
                    return false;
                }
                break;

            // A fourth value completes the quad; '=' instead leaves 18 bits whose top 16 form two
            // bytes, e.g. 'TWE=' gives 79236, then 79236>>10 = 77 ('M') and the low byte of
            // 79236>>2 = 97 ('a').
            case 3:
                if (b >= 0) {
                    accumulator = (accumulator<<6) | b;                     
                    output[output_len+2] =  (byte)accumulator;     
                    output[output_len+1] =  (byte)(accumulator >> 8);
                    output[output_len  ] =  (byte)(accumulator >> 16);
                    output_len+=3;
                    state=0;
                } else if (b == -2) {
                    output[output_len+1] =  (byte)(accumulator >> 2);
                    output[output_len] =  (byte)(accumulator >> 10);  
                    output_len+=2;                                           
                    state=5; 
                } else if (b != -1) {
                    this.state = STATE_END;
                    return false;
                }
                break;                
                      
            // After one '=', only a second '=' or skipped characters are accepted.
            case 4:  
                if (b == -2) {
                    state++;                 
                } else if (b != -1) {
                    this.state = STATE_END;
                    return false;
                } 
                break;

            // After '==', any further value fails.
            case 5:
                if (b != -1) {
                    this.state = STATE_END;
                    return false;
                }
                break;
          }
        }

      // flush the bits of an unfinished quad
      switch (state) {
          // A lone trailing value cannot form a byte, so 'TWFuT' fails.
          case 1:
            this.state = STATE_END;
            return false;

          // An unpadded ending with two values gives one byte, as '=' does in the loop.
          case 2:
            output[output_len++] =  (byte)(accumulator >> 4);
            break;

          // An unpadded three-value ending gives two bytes, as '=' does in the loop.
          case 3:
            output[output_len++] =  (byte)(accumulator >> 10);
            output[output_len++] =  (byte)(accumulator >> 2);
            break;

          // A single '=' without its pair is rejected.
          case 4:
            this.state = STATE_END;
            return false;
        }   

        // length counts only the bytes written by this call.
        this.state = state;
        this.length = output_len;
        return true;
    }
}
