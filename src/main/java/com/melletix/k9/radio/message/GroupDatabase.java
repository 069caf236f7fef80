/*
 * Stores sent and received group messages in an on-device SQLite file through one shared helper,
 * and keeps a separate table of group names marked as deleted. Callers get the instance from
 * getInstance. The helper opens the file lazily on the first read or write call, running onCreate
 * for a new file or onUpgrade when the stored version is lower. The methods that add or remove
 * rows each wrap one statement in a transaction. Queries map matching cursor rows into ChannelInfo
 * objects whose listType marks the source table. Query and insert errors are caught and logged, so
 * callers get empty or partial lists and sentinel ids instead of exceptions.
 */
package com.melletix.k9.radio.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class helps open, create, and upgrade the database file.
 */
public class GroupDatabase extends SQLiteOpenHelper {

    /**
     * File name given to SQLiteOpenHelper; deleteDatabase removes the file by this same name.
     */
    private static final String DATABASE_NAME = "datagroups";
    /**
     * SQLiteOpenHelper records this number in the file. An existing file with a lower number
     * triggers onUpgrade on the next open, while a new file is built only by onCreate at this
     * version, so onCreate must already contain every column that the ALTERs in onUpgrade add.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * A column constant names the column in every table that has it, so renaming one changes
     * tb_sent, tb_received and, for id, tb_deletedgoups, along with every query that uses it.
     */
    private static String idColumn = "id";
    private static String subjectColumn = "subject";
    private static String filePathColumn = "filepath";
    private static String fileUrlColumn = "fileurl";
    private static String groupNameColumn = "groupname";
    private static String emailIdColumn = "emailid";
    private static String replyEmailIdColumn = "replyemailid";
    private static String replyTypeColumn = "replytype";
    private static String messageColumn = "message";
    private static String messageTimeColumn = "messagetime";
    /**
     * Used only by tb_deletedgoups, which stores each name as its own row.
     */
    private static String deletedGroupNameColumn = "deletedGroupName";

    /**
     * Process-wide helper built by the first getInstance call; every caller shares it and its
     * connection.
     */
    private static GroupDatabase instance;
    /**
     * Kept so deleteDatabase can remove the file by name.
     */
    private Context context;

    /**
     * synchronized so two threads making the first call at once cannot build two helpers for the
     * same file. The application context is stored rather than the caller's, so the long-lived
     * instance does not keep, for example, an activity alive.
     */
    public static synchronized GroupDatabase getInstance(Context context) {

        if (instance == null) {
            instance = new GroupDatabase(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Private, so instances come only from getInstance. The superclass only records the name and
     * version here; the file is opened later by the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private GroupDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // Creating Table
    @Override
    public void onCreate(SQLiteDatabase db) {

        // tb_sent has no reply columns; the sent queries and addSentMessage use only the eight
        // columns defined here.
        String CREATE_GROUP_TABLE_SENT = "CREATE TABLE tb_sent( "
                + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + subjectColumn + " TEXT, "
                + filePathColumn + " TEXT ,"
                + fileUrlColumn + " TEXT, "
                + groupNameColumn + " TEXT, "
                + emailIdColumn + " TEXT, "
                + messageTimeColumn + " TEXT, "
                + messageColumn + " TEXT )";


        // Same layout as tb_sent plus the two reply columns that the received methods read and
        // write.
        String CREATE_GROUP_TABLE_RECEIVED = "CREATE TABLE tb_received( "
                + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + subjectColumn + " TEXT, "
                + filePathColumn + " TEXT ,"
                + fileUrlColumn + " TEXT, "
                + groupNameColumn + " TEXT, "
                + emailIdColumn + " TEXT, "
                + messageTimeColumn + " TEXT, "
                + messageColumn + " TEXT, "
                + replyEmailIdColumn + " TEXT , "
                + replyTypeColumn + " TEXT DEFAULT NO)";

        Log.e(GroupDatabase.class.getSimpleName(), CREATE_GROUP_TABLE_SENT.toLowerCase());
        db.execSQL(CREATE_GROUP_TABLE_SENT);
        Log.e(GroupDatabase.class.getSimpleName(), CREATE_GROUP_TABLE_RECEIVED.toLowerCase());
        db.execSQL(CREATE_GROUP_TABLE_RECEIVED);

        // createDeletedGroupsSql is an instance field declared below, but it is already set here
        // because field initializers run in the constructor, and onCreate only runs later when the
        // file is first opened.
        Log.e(GroupDatabase.class.getSimpleName(), createDeletedGroupsSql.toLowerCase());
        db.execSQL(createDeletedGroupsSql);

    }

    /**
     * Shared by onCreate and onUpgrade so both build the deleted-groups table the same way; during
     * an upgrade it throws if the table already exists, and the loop there catches that.
     */
    String createDeletedGroupsSql = "CREATE TABLE tb_deletedgoups( "
            + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + deletedGroupNameColumn + " TEXT )";

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // Every upgrade runs this same sequence whatever the old and new versions are, because
        // both version arguments are ignored. Each statement has its own try, so one that throws,
        // for example an ALTER for a column that an earlier upgrade already added, only prints its
        // exception and the statements after it still run.
        String ALTER_NEW_COLUMN_TABLE_RECEIVED_REPLY_EMAIL_ID =
                "ALTER TABLE tb_received ADD COLUMN " + replyEmailIdColumn + " TEXT " + "DEFAULT NO";

        String ALTER_NEW_COLUMN_TABLE_RECEIVED_REPLY_TYPE =
                "ALTER TABLE tb_received ADD COLUMN " + replyTypeColumn + " TEXT " + "DEFAULT NO";

        String ALTER_NEW_COLUMN_TABLE_SENT_TIME =
                "ALTER TABLE tb_sent ADD COLUMN " + messageTimeColumn + " TEXT " + "DEFAULT 0";

        String ALTER_NEW_COLUMN_TABLE_RECEIVED_TIME =
                "ALTER TABLE tb_received ADD COLUMN " + messageTimeColumn + " TEXT " + "DEFAULT 0";
        // The array order is the run order. Statements that succeed stay applied when a later one
        // fails, because every failure is caught inside the loop.
        for (String sql : new String[]{ALTER_NEW_COLUMN_TABLE_RECEIVED_REPLY_EMAIL_ID, ALTER_NEW_COLUMN_TABLE_RECEIVED_REPLY_TYPE,
                ALTER_NEW_COLUMN_TABLE_SENT_TIME, ALTER_NEW_COLUMN_TABLE_RECEIVED_TIME, createDeletedGroupsSql}) {
            try {
                sqLiteDatabase.execSQL(sql);
            } catch (Exception e) {
                // The exception is only printed, so onUpgrade returns normally and the helper
                // still records the new version for the file.
                e.printStackTrace();

            }
        }
    }

    /**
     * Returns each distinct group name in tb_sent, sorted ascending in SQLite's text order; an
     * empty table gives an empty list. Rows with a null group name collapse into one null entry,
     * which sorts first in ascending order.
     */
    public ArrayList<String> getSentGroupNames() {
        ArrayList<String> groups = new ArrayList<>();
        String select = "select DISTINCT " + groupNameColumn + " from tb_sent ORDER BY " + groupNameColumn + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(select, null);

        try {
            // moveToFirst is false for an empty result, so the do-while body never reads a row
            // that is not there.
            if (cursor.moveToFirst()) {
                do {
                    String group = cursor.getString(cursor.getColumnIndex(groupNameColumn));
                    groups.add(group);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "Error while trying to get all data from tb_sent");
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws and the
            // catch only logs.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Binds the argument to the emailid column and returns those rows from tb_sent, newest first
     * by messagetime, each marked as a sent row.
     */
    public ArrayList<ChannelInfo> getSentMessages(String groupName) {
        ArrayList<ChannelInfo> groups = new ArrayList<>();
        // messagetime is a TEXT column, so DESC compares text: millisecond timestamps with the
        // same number of digits sort as their numbers would, but "900" sorts above "1000".
        String select = "select * from tb_sent WHERE "
                + emailIdColumn + "=? ORDER BY " + messageTimeColumn + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null argument into the text "null", so the bound value is never
        // null.
        Cursor cursor = db.rawQuery(select, new String[]{String.valueOf(groupName)});

        try {
            if (cursor.moveToFirst()) {
                do {

                    ChannelInfo channelInfo = new ChannelInfo();

                    // addSentMessage writes the same columns back, so a change here must be
                    // mirrored there and in searchSentMessages.
                    channelInfo.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    channelInfo.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                    channelInfo.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                    channelInfo.setFileUrl(cursor.getString(cursor.getColumnIndex(fileUrlColumn)));
                    channelInfo.setGroupName(cursor.getString(cursor.getColumnIndex(groupNameColumn)));
                    channelInfo.setEmailId(cursor.getString(cursor.getColumnIndex(emailIdColumn)));
                    channelInfo.setMessage(cursor.getString(cursor.getColumnIndex(messageColumn)));
                    channelInfo.setTime(cursor.getString(cursor.getColumnIndex(messageTimeColumn)));
                    // listType carries a fixed marker: "listtypesender" for
                    // sent rows and "listtypereceiver" for received rows.
                    channelInfo.setListType("listtypesender");

                    groups.add(channelInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "Error while trying to get all data from tb_sent");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Builds the WHERE clause from the filters that are set, appending each placeholder and its
     * value to args in the same order, so the Nth entry in args binds to the Nth question mark.
     * The date filter is not part of the SQL; it is applied row by row in Java after the query.
     */
    public ArrayList<ChannelInfo> searchSentMessages(String emailId, String groupName, String txtSearchDesc, String searchDate) {

        ArrayList<ChannelInfo> groups = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<String> args = new ArrayList<>();
        String select = "select * from tb_sent WHERE "
                + emailIdColumn + "=?";
        // String.valueOf turns a null emailId into the text "null", so the query then only
        // matches rows whose emailid is that literal text.
        args.add(String.valueOf(emailId));
        // Both null and "" skip the group filter, so the rows for that emailid come back from
        // every group.
        if (!TextUtils.isEmpty(groupName)) {
            select += " AND "
                    + groupNameColumn + "=?";
            args.add(groupName);
        }

        // Only null skips the subject filter. An empty string gives the pattern "%%", which
        // matches every non-null subject but still drops rows whose subject is null. A % or _ in
        // the search text acts as a wildcard, and SQLite LIKE ignores case for ASCII letters, so
        // "hi" also matches "HI there".
        if (txtSearchDesc != null) {
            select += " AND "
                    + subjectColumn + " LIKE ?";
            args.add("%" + txtSearchDesc + "%");
        }

        select += " ORDER BY " + messageTimeColumn + " DESC";

        // Example: emailId "a", groupName "g" and txtSearchDesc "hi" produce WHERE emailid=? AND
        // groupname=? AND subject LIKE ? ORDER BY messagetime DESC, with args ["a", "g", "%hi%"].
        Cursor cursor = db.rawQuery(select, args.toArray(new String[0]));

        try {
            if (cursor.moveToFirst()) {
                do {
                    // With no date, every row the query returned is kept.
                    if (searchDate == null) {
                        ChannelInfo channelInfo = new ChannelInfo();

                        channelInfo.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                        channelInfo.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                        channelInfo.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                        channelInfo.setFileUrl(cursor.getString(cursor.getColumnIndex(fileUrlColumn)));
                        channelInfo.setGroupName(cursor.getString(cursor.getColumnIndex(groupNameColumn)));
                        channelInfo.setEmailId(cursor.getString(cursor.getColumnIndex(emailIdColumn)));
                        channelInfo.setMessage(cursor.getString(cursor.getColumnIndex(messageColumn)));
                        channelInfo.setTime(cursor.getString(cursor.getColumnIndex(messageTimeColumn)));
                        channelInfo.setListType("listtypesender");

                        groups.add(channelInfo);
                    } else {
                        Calendar cal = Calendar.getInstance();
                        Calendar cal1 = Calendar.getInstance();

                        // messagetime must hold a millisecond count as text. Long.parseLong throws
                        // on a null or non-numeric value, and the catch below then ends the loop,
                        // so the method returns only the rows already collected.
                        cal.setTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(messageTimeColumn))));

                        // searchDate is parsed again for every row. Both calendars use the default
                        // time zone, so the day boundary is local midnight: two times one hour
                        // apart on either side of it do not match.
                        cal1.setTimeInMillis(Long.parseLong(searchDate));

                        // only messages from the same calendar day as searchDate
                        if (cal1.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
                            ChannelInfo channelInfo = new ChannelInfo();

                            channelInfo.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                            channelInfo.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                            channelInfo.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                            channelInfo.setFileUrl(cursor.getString(cursor.getColumnIndex(fileUrlColumn)));
                            channelInfo.setGroupName(cursor.getString(cursor.getColumnIndex(groupNameColumn)));
                            channelInfo.setEmailId(cursor.getString(cursor.getColumnIndex(emailIdColumn)));
                            channelInfo.setMessage(cursor.getString(cursor.getColumnIndex(messageColumn)));
                            channelInfo.setTime(cursor.getString(cursor.getColumnIndex(messageTimeColumn)));
                            channelInfo.setListType("listtypesender");

                            groups.add(channelInfo);
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // This catch logs no stack trace; the partial list is still returned.
            Log.d("TAG", "Error while trying to get all data from tb_received");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }


    /**
     * Writes the seven data columns, and the id comes from AUTOINCREMENT. Nothing is returned, so
     * a failed insert shows only in the printed stack trace.
     */
    public void addSentMessage(ChannelInfo channelInfo) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(subjectColumn, channelInfo.getSubject());
            values.put(filePathColumn, channelInfo.getFilePath());
            values.put(fileUrlColumn, channelInfo.getFileUrl());
            values.put(groupNameColumn, channelInfo.getGroupName());
            values.put(emailIdColumn, channelInfo.getEmailId());
            values.put(messageColumn, channelInfo.getMessage());
            values.put(messageTimeColumn, channelInfo.getTime());

            // insertOrThrow throws on failure instead of returning -1, which skips
            // setTransactionSuccessful so endTransaction rolls the insert back.
            db.insertOrThrow("tb_sent", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. It sits in finally
            // because it must run on every path, or the connection stays inside an open
            // transaction.
            db.endTransaction();
        }
    }

    /**
     * Same as getSentGroupNames but over tb_received: distinct names, ascending, with one null
     * entry first if any row has no group name.
     */
    public ArrayList<String> getReceivedGroupNames() {
        ArrayList<String> groups = new ArrayList<>();
        String select = "select DISTINCT " + groupNameColumn + " from tb_received ORDER BY " + groupNameColumn + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(select, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    String group = cursor.getString(cursor.getColumnIndex(groupNameColumn));
                    groups.add(group);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "Error while trying to get all data from tb_sent");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Mirrors searchSentMessages over tb_received, with the same clause building, argument order
     * and Java-side day filter. It also reads the two reply columns and marks rows
     * "listtypereceiver".
     */
    public ArrayList<ChannelInfo> searchReceivedMessages(String emailId, String groupName, String txtSearch, String searchDate) {

        ArrayList<ChannelInfo> groups = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<String> args = new ArrayList<>();
        String select = "select * from tb_received WHERE "
                + emailIdColumn + "=?";
        args.add(String.valueOf(emailId));
        if (!TextUtils.isEmpty(groupName)) {
            select += " AND "
                    + groupNameColumn + "=?";
            args.add(groupName);
        }

        if (txtSearch != null) {
            select += " AND "
                    + subjectColumn + " LIKE ?";
            args.add("%" + txtSearch + "%");
        }

        select += " ORDER BY " + messageTimeColumn + " DESC";

        Cursor cursor = db.rawQuery(select, args.toArray(new String[0]));
        try {
            if (cursor.moveToFirst()) {
                do {
                    // With no date the row is kept as is; otherwise only rows from the local
                    // calendar day of searchDate are added.
                    if (searchDate == null) {
                        ChannelInfo channelInfo = new ChannelInfo();

                        channelInfo.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                        channelInfo.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                        channelInfo.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                        channelInfo.setFileUrl(cursor.getString(cursor.getColumnIndex(fileUrlColumn)));
                        channelInfo.setGroupName(cursor.getString(cursor.getColumnIndex(groupNameColumn)));
                        channelInfo.setEmailId(cursor.getString(cursor.getColumnIndex(emailIdColumn)));
                        channelInfo.setMessage(cursor.getString(cursor.getColumnIndex(messageColumn)));
                        channelInfo.setTime(cursor.getString(cursor.getColumnIndex(messageTimeColumn)));
                        // Received rows also have replyemailid and replytype; tb_sent has neither
                        // column.
                        channelInfo.setReplyEmailId(cursor.getString(cursor.getColumnIndex(replyEmailIdColumn)));
                        channelInfo.setReplyType(cursor.getString(cursor.getColumnIndex(replyTypeColumn)));
                        channelInfo.setListType("listtypereceiver");

                        groups.add(channelInfo);
                    } else {
                        Calendar cal = Calendar.getInstance();
                        Calendar cal1 = Calendar.getInstance();

                        // Same parse rule as the sent search: a null or non-numeric messagetime
                        // ends the loop through the catch, and the rows already added are kept.
                        cal.setTimeInMillis(Long.parseLong(cursor.getString(cursor.getColumnIndex(messageTimeColumn))));

                        cal1.setTimeInMillis(Long.parseLong(searchDate));

                        // only messages from the same calendar day as searchDate
                        if (cal1.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
                            ChannelInfo channelInfo = new ChannelInfo();

                            channelInfo.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                            channelInfo.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                            channelInfo.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                            channelInfo.setFileUrl(cursor.getString(cursor.getColumnIndex(fileUrlColumn)));
                            channelInfo.setGroupName(cursor.getString(cursor.getColumnIndex(groupNameColumn)));
                            channelInfo.setEmailId(cursor.getString(cursor.getColumnIndex(emailIdColumn)));
                            channelInfo.setMessage(cursor.getString(cursor.getColumnIndex(messageColumn)));
                            channelInfo.setTime(cursor.getString(cursor.getColumnIndex(messageTimeColumn)));
                            channelInfo.setReplyEmailId(cursor.getString(cursor.getColumnIndex(replyEmailIdColumn)));
                            channelInfo.setReplyType(cursor.getString(cursor.getColumnIndex(replyTypeColumn)));
                            channelInfo.setListType("listtypereceiver");

                            groups.add(channelInfo);
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The partial list built before the exception is still returned.
            Log.d("TAG", "Error while trying to get all data from tb_received");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Deletes the tb_sent row whose id equals channelInfo.getId(); the other fields are ignored.
     * An id with no row changes nothing and raises no error, and a null channelInfo throws inside
     * the try, where it is only logged.
     */
    public void deleteSentMessageById(ChannelInfo channelInfo) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            db.delete("tb_sent", idColumn + "=?", new String[]{channelInfo.getId() + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to delete from tb_sent");
        } finally {
            db.endTransaction();
        }
    }

    public void deleteSentMessageById(String id) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            // The string is compared with the integer id column. SQLite converts a numeric string
            // such as "42" for the comparison, while a null id becomes "null" and matches no
            // row.
            db.delete("tb_sent", idColumn + "=?", new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to delete from tb_sent");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts into tb_received, returns the new row id and also writes that id back into
     * channelInfo.
     */
    public long addReceivedMessage(ChannelInfo channelInfo) {
        SQLiteDatabase db = getWritableDatabase();
        // Stays -1 when insertOrThrow throws, so -1 is the failure value returned to callers.
        long id = -1;

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(subjectColumn, channelInfo.getSubject());
            values.put(filePathColumn, channelInfo.getFilePath());
            values.put(fileUrlColumn, channelInfo.getFileUrl());
            values.put(groupNameColumn, channelInfo.getGroupName());
            values.put(emailIdColumn, channelInfo.getEmailId());
            values.put(messageColumn, channelInfo.getMessage());
            values.put(messageTimeColumn, channelInfo.getTime());
            // These two getters must stay paired with the setReplyEmailId and setReplyType reads
            // in the received queries.
            values.put(replyEmailIdColumn, channelInfo.getReplyEmailId());
            values.put(replyTypeColumn, channelInfo.getReplyType());

            id = db.insertOrThrow("tb_received", null, values);
            // Reached only after a successful insert, so a failed insert leaves the id held by
            // channelInfo unchanged.
            channelInfo.setId(id);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Returns every row of tb_deletedgoups with no DISTINCT and no ORDER BY, so a name added twice
     * by addDeletedGroup appears twice, in whatever order SQLite scans the table.
     */
    public ArrayList<String> getDeletedGroupNames() {
        ArrayList<String> groups = new ArrayList<>();
        String select = "select * from tb_deletedgoups";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(select, null);

        try {
            if (cursor.moveToFirst()) {
                do {

                    String group = cursor.getString(cursor.getColumnIndex(deletedGroupNameColumn));
                    groups.add(group);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to get all data from tb_received");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Like getSentMessages but over tb_received: the argument is bound to emailid, rows come
     * newest first, and each row also carries the reply columns.
     */
    public ArrayList<ChannelInfo> getReceivedMessages(String groupName) {
        ArrayList<ChannelInfo> groups = new ArrayList<>();
        String select = "select * from tb_received WHERE "
                + emailIdColumn + "=? ORDER BY " + messageTimeColumn + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(select, new String[]{String.valueOf(groupName)});

        try {
            if (cursor.moveToFirst()) {
                do {

                    ChannelInfo channelInfo = new ChannelInfo();

                    channelInfo.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    channelInfo.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
                    channelInfo.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                    channelInfo.setFileUrl(cursor.getString(cursor.getColumnIndex(fileUrlColumn)));
                    channelInfo.setGroupName(cursor.getString(cursor.getColumnIndex(groupNameColumn)));
                    channelInfo.setEmailId(cursor.getString(cursor.getColumnIndex(emailIdColumn)));
                    channelInfo.setMessage(cursor.getString(cursor.getColumnIndex(messageColumn)));
                    channelInfo.setTime(cursor.getString(cursor.getColumnIndex(messageTimeColumn)));
                    channelInfo.setReplyEmailId(cursor.getString(cursor.getColumnIndex(replyEmailIdColumn)));
                    channelInfo.setReplyType(cursor.getString(cursor.getColumnIndex(replyTypeColumn)));
                    channelInfo.setListType("listtypereceiver");

                    groups.add(channelInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to get all data from tb_received");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Closes the helper's connection before removing the file. The singleton stays in place, so a
     * later call through it reopens by name, finds no file, and runs onCreate to build empty
     * tables.
     */
    public void deleteDatabase() {

        SQLiteDatabase db = getWritableDatabase();

        if (db != null) {
            db.close();
        }
        context.deleteDatabase(DATABASE_NAME);
    }

    /**
     * Same as deleteSentMessageById(ChannelInfo) but removes the row from tb_received.
     */
    public void deleteReceivedMessageById(ChannelInfo channelInfo) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            db.delete("tb_received", idColumn + "=?", new String[]{channelInfo.getId() + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to delete from tb_received");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * String overload for tb_received; the text is compared with the integer id the same way as in
     * deleteSentMessageById(String).
     */
    public void deleteReceivedMessageById(String id) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            db.delete("tb_received", idColumn + "=?", new String[]{id + ""});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to delete from tb_received");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Records a group name as deleted and returns its row id. Duplicates are not checked, so each
     * call adds a row.
     */
    public long addDeletedGroup(String groupName) {
        SQLiteDatabase db = getWritableDatabase();
        // Returned unchanged when the insert fails; AUTOINCREMENT ids start at 1, so 0 never names
        // a real row.
        long id = 0;

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(deletedGroupNameColumn, groupName);

            id = db.insertOrThrow("tb_deletedgoups", null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            db.endTransaction();
        }
        return id;
    }

    /**
     * Removes every row holding exactly this name, so all duplicates left by repeated
     * addDeletedGroup calls go at once; SQLite's default = comparison is case-sensitive, so "Team"
     * does not remove "team".
     */
    public void removeDeletedGroup(String groupName) {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            db.delete("tb_deletedgoups", deletedGroupNameColumn + "=?", new String[]{groupName});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("TAG", "Error while trying to delete from tb_deletedgoups");
        } finally {
            db.endTransaction();
        }
    }
}
