/*
 * Stores push messages in a local SQLite table through an SQLiteOpenHelper built on the
 * application Context. insertMessage writes one row and sets the new row id back on the message.
 * getMessages reads one user's messages of one type, newest first. updateMessageReadFlag sets the
 * read flag of one row. Each method opens the database as it needs it and closes the helper after
 * its work.
 */
package com.melsator.intellisenseapp.common.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melsator.intellisenseapp.DCApplication;
import com.melsator.intellisenseapp.common.push.DCPushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息的本地存储(SQLite)
 */
public class DCPushService {
    private static final String TABLE = "push_message";
    private final SQLiteOpenHelper helper;

    public DCPushService() {
        // Needs DCApplication.onCreate to have run, since the Context comes from its static field;
        // the schema is version 1.
        helper = new SQLiteOpenHelper(DCApplication.getContext(), "dc_push.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps new ids increasing, which is what lets the "id DESC"
                // ordering in getMessages put the newest messages first; read_flag starts at 0.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, title TEXT,"
                        + " sub_title TEXT, url TEXT, type INTEGER, read_flag INTEGER NOT NULL DEFAULT 0, create_time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insertMessage(DCPushMessage message) {
        ContentValues values = new ContentValues();
        values.put("user_id", message.getUserId());
        values.put("title", message.getTitle());
        values.put("sub_title", message.getSubTitle());
        values.put("url", message.getUrl());
        values.put("type", message.getType());
        // A missing read flag is stored as unread (0), and a missing createTime as the current
        // time in milliseconds.
        values.put("read_flag", message.getReadFlag() == null ? 0 : message.getReadFlag());
        values.put("create_time", message.getCreateTime() == null ? System.currentTimeMillis() : message.getCreateTime());
        // SQLite insert returns -1 on failure, so the message's id is -1 in that case.
        message.setId(helper.getWritableDatabase().insert(TABLE, null, values));
        helper.close();
    }

    /**
     * 某用户某类消息(type)，新的在前；readFlag 为 null 时不按已读状态筛选
     */
    public List<DCPushMessage> getMessages(String userId, int type, Integer readFlag) {
        // With readFlag 0 and type 2 the selection is "user_id = ? AND type = ? AND read_flag = ?"
        // with arguments {userId, "2", "0"}; values are bound as arguments, not put into the SQL
        // text.
        String selection = "user_id = ? AND type = ?" + (readFlag == null ? "" : " AND read_flag = ?");
        String[] args = readFlag == null ? new String[]{userId, String.valueOf(type)}
                : new String[]{userId, String.valueOf(type), String.valueOf(readFlag)};
        List<DCPushMessage> messages = new ArrayList<>();
        // try-with-resources closes the cursor, and finally closes the helper after all rows are
        // copied.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                DCPushMessage message = new DCPushMessage();
                message.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                message.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                message.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                message.setSubTitle(cursor.getString(cursor.getColumnIndexOrThrow("sub_title")));
                message.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                message.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                message.setReadFlag(cursor.getInt(cursor.getColumnIndexOrThrow("read_flag")));
                message.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                messages.add(message);
            }
        } finally {
            helper.close();
        }
        return messages;
    }

    public void updateMessageReadFlag(Long id, int readFlag) {
        ContentValues values = new ContentValues();
        values.put("read_flag", readFlag);
        // Updates zero rows when no row has that id.
        helper.getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        helper.close();
    }
}
