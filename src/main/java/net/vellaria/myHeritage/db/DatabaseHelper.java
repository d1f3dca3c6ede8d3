/*
 * Opens and creates the app's SQLite database, defines its five tables and migrates older stored
 * databases. isOutdated reads the stored version directly, so a caller can learn whether opening
 * through the helper would run onUpgrade. onUpgrade first copies the database file to external
 * storage under a name that holds the old version. It then rewrites every facts.start_date in one
 * transaction into the value CalendarUtils.packDate returns. Finally it reports the outcome with a
 * toast posted to the main thread and a widget-update broadcast, both through the context given to
 * the constructor.
 */
package net.vellaria.myHeritage.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import net.vellaria.myHeritage.R;
import net.vellaria.support.CalendarUtils;
import net.vellaria.support.ImageFileUtils;

/**
 * データベースヘルパークラス<br />
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    // DBヘルパー情報
    private Context context = null;                 // アクティビティコンテキスト
    /**
     * This file name is used both for the helper and for the file paths built in isOutdated and
     * onUpgrade.
     */
    private static final String DATABASE_NAME = "myHeritage.db";
    /**
     * SQLiteOpenHelper compares this number with the stored version. It calls onCreate for a new
     * file and onUpgrade when the stored version is lower.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * コンストラクタ
     *
     * @param context	アクティビティコンテキスト
     */
    public DatabaseHelper(Context context) {
        // A null factory makes queries use the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The context is kept for the toast and the broadcast in onUpgrade.
        this.context = context;
    }

    /**
     * Whether the stored database is older than this version, so that opening it would upgrade it.
     * No stored database yet is not.
     */
    public static boolean isOutdated(Context context) {
        // getDatabasePath resolves the same file the helper opens, without creating it.
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        if (!dbFile.exists()) {
            return false;
        }
        // The file is opened read-only and closed in finally, so this check does not trigger
        // onCreate or onUpgrade. For example, a stored version of 2 gives true because 2 is less
        // than 3.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return db.getVersion() < DATABASE_VERSION;
        } finally {
            db.close();
        }
    }

    /**
     * DDL定義
     *
     * @param db	SQLiteのデータベースオブジェクト
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // individual points to family rows through family_id_spouse and family_id_child. family
        // points back to individuals through husband_id, wife_id and relative_id.
        db.execSQL("CREATE TABLE individual (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " gender INTEGER NOT NULL," +
                        " name TEXT NOT NULL," +
                        " alias INTEGER," +
                        " contact_id INTEGER," +
                        " relation INTEGER," +
                        " relative_id INTEGER," +
                        " kind INTEGER," +
                        " last_modified DATE NOT NULL," +
                        " family_id_spouse INTEGER REFERENCES family(id)," +
                        " family_id_child INTEGER REFERENCES family(id));");

        db.execSQL("CREATE TABLE family (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "husband_id INTEGER REFERENCES individual(id)," +
                        " wife_id INTEGER REFERENCES individual(id)," +
                        " fStatus INTEGER," +
                        " fKind INTEGER," +
                        " relative_id INTEGER REFERENCES individual(id)," +
                        " last_modified DATE NOT NULL);");

        // facts, notes and resources tie each row to its owner through the text column possess_id.
        // facts.start_date holds the date value that onUpgrade converts.
        db.execSQL("CREATE TABLE facts (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "possess_id TEXT NOT NULL," +
                        " type INTEGER NOT NULL," +
                        " label TEXT," +
                        " start_date LONG NOT NULL," +
                        " date_type INTEGER NOT NULL," +
                        " is_repeated INTEGER NOT NULL," +
                        " place TEXT," +
                        " description TEXT," +
                        " last_modified DATE NOT NULL);");

        db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "possess_id TEXT NOT NULL," +
                        " kind INTEGER NOT NULL," +
                        " type INTEGER," +
                        " label TEXT," +
                        " description TEXT NOT NULL," +
                        " is_private INTEGER NOT NULL," +
                        " last_modified DATE NOT NULL);");

        db.execSQL("CREATE TABLE resources (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "possess_id TEXT NOT NULL," +
                        " rType INTEGER NOT NULL," +
                        " label TEXT," +
                        " uri TEXT NOT NULL," +
                        " description TEXT," +
                        " last_modified DATE NOT NULL);");
    }

    /**
     * データベースのアップグレード<br />
     * 
     * @param db	SQLiteのデータベースオブジェクト
     * @param oldVersion 移行元のバージョン
     * @param newVersion 移行先のバージョン
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade whose target is version 3 is migrated. Any other target returns at once
        // and leaves the data unchanged.
        if (newVersion != 3) {
            return;
        }

        // errMsg stays null only if both the backup and the conversion succeed. A conversion
        // failure overwrites a message left by a failed backup.
        String errMsg = null;

        // ======================================================================
        //  旧バージョンデータベースのバックアップ
        // ======================================================================
        String backupFileName = "myHeritage_backup_ver" + oldVersion + ".db";

        File dbFile = new File(Environment.getDataDirectory() + "/data/net.vellaria.myHeritage/databases/" + DATABASE_NAME);
        File exDir = new File(Environment.getExternalStorageDirectory(), "/data/net.vellaria.myHeritage/");
        // The result of mkdirs is ignored. If the directory could not be made, createNewFile below
        // throws an IOException, which is recorded in errMsg.
        if (!exDir.exists()) {
            exDir.mkdirs();
        }
        // For example, upgrading from version 1 writes myHeritage_backup_ver1.db.
        File backupDbFile = new File(exDir, backupFileName);

        // A failed backup does not stop the conversion; only its message is kept.
        try {
            backupDbFile.createNewFile();
            ImageFileUtils.copyFile(dbFile, backupDbFile);
        } catch (IOException e) {
            errMsg = e.getMessage();
        }

        // ======================================================================
        // バージョン更新処理（開始日付の形式変換）
        // ======================================================================
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("facts");
        // Only _id and start_date are read. Each row is written back by its _id, so the ascending
        // order does not change the result.
        Cursor cr = qb.query(db, new String[]{"_id", "start_date"}, null, null, null, null, "start_date ASC");
        // The rows are converted in a transaction of their own: a failure leaves it unmarked, so
        // the whole upgrade is rolled back and the version stays old, with no row half converted.
        db.beginTransaction();
        try {
            // With no facts the loop body never runs, and the empty transaction still commits.
            cr.moveToFirst();
            while (! cr.isAfterLast()) {
                int  id = cr.getInt(cr.getColumnIndex("_id"));
                long startDate = cr.getLong(cr.getColumnIndex("start_date"));
                // Any oldVersion other than 1 or 2 leaves startDate as read, but the row is still
                // written back.
                switch (oldVersion) {
                    case 1:
                        // Version 1 stored milliseconds. They are read into a Calendar in the
                        // default time zone before packing.
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(startDate);
                        startDate = CalendarUtils.packDate(cal);
                        break;
                    case 2:
                        // Version 2 packed year, month and day into one integer. For example,
                        // 201203015 gives year 2012, month 3015 / 1000 = 3 and day 15.
                        int intDate = (int)startDate;
                        int year = intDate / 100000;
                        int month = (int) (startDate % 100000L) / 1000;
                        int day = intDate % 1000;
                        startDate = CalendarUtils.packDate(year, month, day, false);
                        break;
                }
                ContentValues values = new ContentValues();
                values.put("start_date", startDate);
                // Each row is updated by its own _id, inside the open transaction.
                db.update("facts", values, "_id=?", new String[]{String.valueOf(id)});

                cr.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            // Catching Throwable turns any failure into the toast message instead of an exception
            // thrown from onUpgrade.
            errMsg = t.getMessage();
        } finally {
            db.endTransaction();
            // The cursor is closed in finally, so it is also closed when the conversion fails.
            cr.close();
        }
        db.setVersion(2);

        //
        //  結果の表示
        //
        // The result toast and the widget broadcast both use the context given to the
        // constructor. The toast is shown on the main thread, as a restore upgrades in the
        // background.
        final String result = errMsg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null result shows the success string resource. Otherwise the failure message
                // is appended to the text shown.
                if (result == null) {
                    Toast.makeText(context, R.string.db_update_done, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "2131099760" + result, Toast.LENGTH_SHORT).show();
                }
            }
        });

        //  ウィジットの更新
        context.sendBroadcast(new Intent("net.vellaria.myHeritage.action.UPDATE_WIDGET"));
    }
}
