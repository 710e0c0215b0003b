/*
 * Gates all logging on a static flag that init sets once, from the build's debuggable bit or from
 * a marker file. Every output method checks the flag and writes through android.util.Log only when
 * it is "1". The many short names, such as info, debug and print, forward to d, i and e with a
 * default tag. Null tags or messages are replaced with "null" before logging.
 */
package com.norveza.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;

public class Logger {
  private static String logFlag;

  // Logging is on for debuggable builds, or when a marker file named after the hashed device id exists.
  public static void init(Context context, String logDirPath) {
    Log.v("Log4an", "init:1" + logFlag);
    File logFile = null;
    // Once logFlag is set, later calls do nothing. If the second try fails before assigning it,
    // logFlag stays null and logging stays off.
    if (logFlag == null) {
      Log.v("Log4an", "init:2" + logFlag);
      try {
        if (TextUtils.isEmpty(logDirPath)) {
          logFile = Environment.getExternalStorageDirectory();
        } else {
          logFile = new File(logDirPath);
        }
        if (logFile != null && !logFile.exists()) {
          logFile.mkdirs();
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The marker file's name is the 32-character hex MD5 of the device id, placed in
        // logDirPath, or in external storage when no path is given.
        String fileName = md5(tm.getDeviceId());
        logFile = new File(logFile.getAbsolutePath(), fileName);
      } catch (Exception e) {
        e.printStackTrace();
        // With logFile null, the exists call below throws into the catch, which leaves logFlag
        // null.
        logFile = null;
      }

      try {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
            PackageManager.GET_META_DATA);
        if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
          logFlag = "1";
          // Debuggable builds create the marker file, so logging stays on for that directory
          // afterwards, even in non-debuggable builds.
          if (!logFile.exists()) {
            logFile.createNewFile();
          }
        } else if (logFile.exists()) {
          logFlag = "1";
        } else {
          logFlag = "0";
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      Log.v("Log4an", "init:" + logFlag);
    }
  }

  public static void info(String logData) {
    i("Log4an", logData);
  }

  public static void info(String tag, String msg) {
    i(tag, msg);
  }

  public static void debug(String tag, String msg) {
    d(tag, msg);
  }

  public static void error(String tag, String msg) {
    e(tag, msg);
  }

  public static void log(String tag, String msg) {
    d(tag, msg);
  }

  public static void print(String msg) {
    d("Log4an", msg);
  }

  public static void i(String msg) {
    i("Log4an", msg);
  }

  public static void e(String msg) {
    e("Log4an", msg);
  }

  public static void v(String msg) {
    v("Log4an", msg);
  }

  public static void v(String tag, String msg) {
    // Messages sent before init, or while init has left logFlag null, are dropped.
    if (logFlag != null && "1".equals(logFlag)) {
      if (tag == null) {
        tag = "null";
      }
      if (msg == null) {
        msg = "null";
      }
      Log.v(tag, msg);
    }
  }

  /**
   * Returns the lowercase hex MD5 of str's default-charset bytes, or null if hashing fails.
   */
  public static final String md5(String str) {
    try {
      byte[] resultBuff = str.getBytes();
      MessageDigest msgDigest = MessageDigest.getInstance("MD5");
      msgDigest.update(resultBuff);
      byte[] msgByte = msgDigest.digest();
      StringBuffer hexValue = new StringBuffer();
      for (int i = 0; i < msgByte.length; i++) {
        int val = ((int) msgByte[i]) & 0xff;
        // Pads single-digit bytes so that each byte gives two characters: 0x0a yields "0a", not
        // "a".
        if (val < 16) {
          hexValue.append("0");
        }
        hexValue.append(Integer.toHexString(val));
      }
      return hexValue.toString();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public static void d(String tag, String msg) {
    if (logFlag != null && "1".equals(logFlag)) {
      if (tag == null) {
        tag = "null";
      }
      if (msg == null) {
        msg = "null";
      }
      Log.d(tag, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (logFlag != null && "1".equals(logFlag)) {
      if (tag == null) {
        tag = "null";
      }
      if (msg == null) {
        msg = "null";
      }
      Log.i(tag, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (logFlag != null && "1".equals(logFlag)) {
      if (tag == null) {
        tag = "null";
      }
      if (msg == null) {
        msg = "null";
      }
      Log.w(tag, msg);
    }
  }

  public static void e(String tag, String msg) {
    if (logFlag != null && "1".equals(logFlag)) {
      if (tag == null) {
        tag = "null";
      }
      if (msg == null) {
        msg = "null";
      }
      Log.e(tag, msg);
    }
  }

}
