/*
 * Stores chat messages in LocalDatabase's room_chats table, one row per message with time, text,
 * state, sender and the owner_id that groups a conversation. State "3" is what the unsent-message
 * methods filter on: insertChat replaces such a row, delUnSendChat clears it and hasUnSendChat
 * reads the newest one. delLongTimeChat prunes a conversation's older rows, then merges its stored
 * state-2 rows into a caller's list sorted by time. Each method opens the writable database itself
 * and closes it in its finally block.
 */
package com.norveza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.norveza.beans.ZonePteMsg;
import com.sq.sdk.log.Log4an;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * These methods synchronize on the BookMarkHelper.class lock the other helpers use.
 */
public class ZoneLetterHelper {
    private static final String TAG = "zh.ZoneLetterHelper";
    /**
     * 获取对话列表
     *
     * @param context
     * @return
     */
    public static List<ZonePteMsg> getLabels(Context context) {
        synchronized (BookMarkHelper.class) {

        List<ZonePteMsg> list = null;
        // A null context is logged and answered with null; a failed query instead returns the rows
        // read so far, or null if it failed before the list was created.
        if (context == null) {
            Log4an.e(TAG, "获取标记列表出错！context is null");
            return null;
        }

        LocalDatabase datebase = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            datebase = LocalDatabase.getInstance(context);
            db = datebase.getWritableDatabase();
            // Rows of every owner are read, newest row id first.
            cursor = db.query("room_chats", new String[]{"time", "info", "state",
                    "user_id", "owner_id"}, null, null, null, null, "id desc");
            list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ZonePteMsg label = new ZonePteMsg();
                label.setTime(cursor.getString(cursor.getColumnIndex("time")));
                label.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                label.setFrom(cursor.getString(cursor.getColumnIndex("user_id")));
                label.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                label.setState(cursor.getInt(cursor.getColumnIndex("state")));
                list.add(label);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        } finally {
            if (db != null && db.isOpen()) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            }

        }
        return list;
        }

    }

    public static int insertChat(Context context, ZonePteMsg pte) {
        synchronized (BookMarkHelper.class) {
        LocalDatabase datebase = LocalDatabase.getInstance(context);
        SQLiteDatabase db = null;
        int result = 0;

        try {
            db = datebase.getWritableDatabase();
            //先删除该对话中未发送成功的消息
            db.delete("room_chats", "state=? and owner_id=?", new String[]{"3", pte.getOwnerId()});
            ContentValues values = new ContentValues();
            values.put("time", pte.getTime());
            values.put("info", pte.getInfo());
            values.put("state", pte.getState());
            values.put("user_id", pte.getFrom());
            values.put("owner_id", pte.getOwnerId());
            // Returns the new row id, -1 if the insert is rejected, or 0 if a SQLException is
            // thrown.
            result = (int) db.insert("room_chats", null, values);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
        return result;
        }
    }

    /**
     * 根据指定的msg删除标记
     *
     * @param context
     * @param entity  将被删除的对象
     * @return
     */
    public static boolean delChat(Context context, ZonePteMsg entity) {
        synchronized (BookMarkHelper.class) {
        boolean result = true;
        LocalDatabase datebase = LocalDatabase.getInstance(context);
        SQLiteDatabase db = null;

        try {
            db = datebase.getWritableDatabase();
            // Every row of that conversation with the same text is removed; a null entity clears
            // the whole table for all owners.
            if (entity != null) {
                String[] args = new String[]{entity.getInfo(), entity.getOwnerId()};
                db.delete("room_chats", "info=? and owner_id=?", args);
            } else
                db.delete("room_chats", null, null);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
        return result;
        }
    }

    /**
     * 删除未发送成功对话
     *
     * @param context
     */
    public static boolean delUnSendChat(Context context, String ownerid) {
        synchronized (BookMarkHelper.class) {
        boolean result = true;
        LocalDatabase datebase = LocalDatabase.getInstance(context);
        SQLiteDatabase db = null;

        try {
            db = datebase.getWritableDatabase();
            // Returns false only when the delete throws; deleting no rows still gives true.
            db.delete("room_chats", "state=? and owner_id=?", new String[]{"3", ownerid});
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
        return result;
        }
    }

    /**
     * 是否有未发送的对话
     *
     * @param context
     * @return
     */
    public static ZonePteMsg hasUnSendChat(Context context, String ownerid) {
        synchronized (BookMarkHelper.class) {

        ZonePteMsg pte = null;
        LocalDatabase datebase = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            datebase = LocalDatabase.getInstance(context);
            db = datebase.getWritableDatabase();
            cursor = db.query("room_chats", new String[]{"time", "info", "state",
                    "user_id", "owner_id"}, "state=? and owner_id=?", new String[]{"3", ownerid}, null, null, "id desc");
            cursor.moveToFirst();
            // The first moveToFirst result is ignored; this second call rewinds and reports
            // whether a row exists, so an empty result leaves pte null and id desc makes the
            // newest unsent message the one returned.
            if (cursor.moveToFirst()) {
                pte = new ZonePteMsg();
                pte.setTime(cursor.getString(cursor.getColumnIndex("time")));
                pte.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                pte.setFrom(cursor.getString(cursor.getColumnIndex("user_id")));
                pte.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                pte.setState(cursor.getInt(cursor.getColumnIndex("state")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If reading a column fails, the partly filled message is returned rather than null.
            return pte;
        } finally {
            if (db != null && db.isOpen()) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            }

        }
        return pte;
        }
    }

    /**
     * 删除数据库中对应的长时间未读消息
     *
     * @param context
     * @param list
     * @param key
     */
    public static List<ZonePteMsg> delLongTimeChat(Context context, List<ZonePteMsg> list, String key) {
        synchronized (BookMarkHelper.class) {
        LocalDatabase datebase = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            datebase = LocalDatabase.getInstance(context);
            db = datebase.getWritableDatabase();
            //删除数据库里的相应key和对应时间之前的数据
            if (list != null && list.size() != 0) {
                String delTime = list.get(0).getTime();
                db.delete("room_chats", "time<? and owner_id=?", new String[]{delTime, key});
            }

            //查找数据库里与key相符的消息
            cursor = db.query("room_chats", new String[]{"time", "info", "state",
                    "user_id", "owner_id"}, "owner_id=?", new String[]{key}, null, null, "id desc");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Only stored state-2 rows are added; the caller's list is changed in place and
                // also returned.
                if (cursor.getInt(cursor.getColumnIndex("state")) == 2) {
                    ZonePteMsg label = new ZonePteMsg();
                    label.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    label.setInfo(cursor.getString(cursor.getColumnIndex("info")));
                    label.setState(2);
                    label.setMsgId("0");
                    label.setFrom(cursor.getString(cursor.getColumnIndex("user_id")));
                    label.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
                    list.add(label);
                }
                cursor.moveToNext();
            }
            // String.compareTo orders the times as text, so "999" sorts after "1700000000"; times
            // need equal width to come out in time order, and a null time throws into the catch
            // below.
            Collections.sort(list, new Comparator<ZonePteMsg>() {
                @Override
                public int compare(ZonePteMsg lhs, ZonePteMsg rhs) {
                    return lhs.getTime().compareTo(rhs.getTime());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, including a null list, since add or sort then throws; the
            // caller's list may already have been changed.
            list = null;
        } finally {
            if (db != null && db.isOpen()) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            }
        }
        return list;
        }
    }
}
