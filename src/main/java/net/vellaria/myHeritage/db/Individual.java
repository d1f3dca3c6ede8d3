/*
 * Maps one row of the individual table to an object and back, and holds the static queries that
 * load individuals by id, relative, family or table order. Each finder runs a query and turns
 * every cursor row into an object through fromCursor, closing the cursor in finally. Several
 * finders then look up each person's type-3 and type-4 facts to fill birthKey and deathKey, and
 * compareTo orders people by birthKey. Writes build their values in toContentValues after stamping
 * lastModified with the current time. The static setters change single family columns in the table
 * without a loaded object.
 */
package net.vellaria.myHeritage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.Calendar;

import net.vellaria.support.DateFormatUtils;
import net.vellaria.myHeritage.MyHeritagePreferences;

/**
 * 個人情報
 */
public final class Individual implements Comparable {
    /**
     * id stays -1 until fromCursor or setId fills it. update() selects its row by this value.
     */
    private long id = -1;           // 個人ID
    private String name;            // 名前
    private String alias;           // 異名
    private int gender;             // 性別
    /**
     * contactId, relativeId, familySpouseId and familyChildId use -1 for "none". The clear methods
     * restore -1, and toContentValues writes the value as it is.
     */
    private long contactId = -1;    // コンタクトID
    private long relativeId = -1;   // 血縁先ID
    /**
     * relation and kind start at 0. getFirst keeps a person only when kind is -1.
     */
    private int relation = 0;       // 血縁関係
    private int kind = 0;           // 個人属性
    /**
     * insert and update overwrite this with the current time in milliseconds before writing.
     */
    private long lastModified;      // 最終更新日時
    private long familySpouseId = -1;   // 配偶者関係
    private long familyChildId = -1;    // 子供関係

    /**
     * The keys are boxed so compareTo can use Long.compareTo. They start at
     * DateFormatUtils.unsetValue, change only through setBirthKey and setDeathKey, and are never
     * written to the table.
     */
    private Long birthKey = Long.valueOf(DateFormatUtils.unsetValue);   // 出生情報（ソート用キー）
    private Long deathKey = Long.valueOf(DateFormatUtils.unsetValue);   // 逝去情報（ソート用キー）


    /**
     * コンテントバリューの生成
     *
     * @return	セットされたバリューオブジェクト
     */
    private ContentValues toContentValues() {
        // _id is left out, so insert lets SQLite assign it and update leaves the key unchanged.
        ContentValues values = new ContentValues();
        values.put("gender", gender);
        values.put("name", name);
        values.put("alias", alias);
        values.put("contact_id", contactId);
        values.put("relation", relation);
        values.put("relative_id", relativeId);
        values.put("kind", kind);
        values.put("last_modified", lastModified);
        values.put("family_id_spouse", familySpouseId);
        values.put("family_id_child", familyChildId);

        return values;
    }

    /**
     * 生存個人判定<br />
     *
     * @param kind	個人属性値
     * @return 生存者の場合は true
     */
    public static boolean isLivingKind(int kind) {
        // For example, kinds 5 to 49 are living, 4 and below are not, and 50 and above are
        // deceased.
        return (kind > 4 && !isDeceasedKind(kind));
    }

    /**
     * 逝去個人判定
     *
     * @param kind	個人属性値
     * @return 逝去者の場合は true
     */
    public static boolean isDeceasedKind(int kind) {
        // The threshold 50 is the same one used by isDeceased and normalizeKind.
        return (kind >= 50);
    }

    /**
     * 個人属性正規化<br />
     *
     * @param kind	個人属性値
     * @return 正規化後の個人属性値
     */
    public static int normalizeKind(int kind) {
        int result;
        // The checks run from the highest threshold down. For example, 53 gives 3, 42 gives 2 and
        // 7 stays 7. Testing 40 first would turn 53 into 13.
        if (kind >= 50) {
            result = kind - 50;
        } else if (kind >= 40) {
            result = kind - 40;
        } else {
            result = kind;
        }

        return result;
    }

    /**
     * ユーザＩＤから個人情報を取得<br />
     *
     * @param db	アクセス用のデータベースオブジェクト
     * @param id	取得対象の個人ＩＤ番号
     * @param keyEntry 主要なイベントの取得を行う場合は trueを指定
     * @return 該当個人 ／該当データが無い場合は null
     */
    public static Individual getById(SQLiteDatabase db, long id, boolean keyEntry) {
        Individual entity = null;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("individual");
        // The id is appended into the where clause as a number.
        qb.appendWhere("_id=" + id);

        Cursor c = qb.query(db, null, null, null, null, null, null);
        try {
            // With no matching row the cursor is empty, fromCursor returns null, and the key
            // lookup below is skipped.
            c.moveToFirst();
            entity = fromCursor(c);
        } finally {
            c.close();
        }

        // When keyEntry is false, birthKey and deathKey stay at unsetValue.
        if (entity != null && keyEntry) {
            // 主要イベントの取得
            Fact birthEvent = Fact.findByPossessAndType(db, entity.id, false, 3);
            Fact deathEvent = Fact.findByPossessAndType(db, entity.id, false, 4);

            if (birthEvent != null) {
                entity.setBirthKey(birthEvent.getStartDate());
            }
            if (deathEvent != null) {
                entity.setDeathKey(deathEvent.getStartDate());
            }
        }

        return entity;
    }

    /**
     * リレーション個人の取得<br />
     *
     * @param db	アクセス用のデータベースオブジェクト
     * @param relation	絞り込み対象の血縁関係
     * @param relativeId 関係人物のID
     * @return リレーション個人配列 ／該当無しの場合は要素数０
     */
    public static Individual[] findByRelativeAndRelation(SQLiteDatabase db, long relativeId, int relation) {
        Individual[] result;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("individual");
        // A row must match both the relative id and the relation.
        qb.appendWhere("relative_id=" + relativeId + " AND relation=" + relation);

        Cursor c = qb.query(db, null, null, null, null, null, "_id ASC");
        try {
            // The array is sized from the row count and filled in _id order. With no rows it has
            // length 0 and the loop is skipped.
            result = new Individual[c.getCount()];

            c.moveToFirst();
            int i = 0;
            while(!c.isAfterLast()) {
                result[i] = fromCursor(c);
                c.moveToNext();
                i++;
            }
        } finally {
            c.close();
        }

        // 主要イベント日のキーセット
        for (Individual individual : result) {
            Fact birthEvent = Fact.findByPossessAndType(db, individual.id, false, 3);
            Fact deathEvent = Fact.findByPossessAndType(db, individual.id, false, 4);

            if (birthEvent != null) {
                individual.setBirthKey(birthEvent.getStartDate());
            }
            if (deathEvent != null) {
                individual.setDeathKey(deathEvent.getStartDate());
            }
        }

        return result;
    }

    /**
     * 配偶者ファミリーで検索<br />
     *
     * @param db	アクセス用のデータベースオブジェクト
     * @param familyId	配偶者のファミリーＩＤ
     * @return 該当個人配列 ／該当無しの場合は要素数０
     */
    public static Individual[] findBySpouseFamily(SQLiteDatabase db, long familyId) {
        Individual[] result;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("individual");
        // Everyone whose spouse family is familyId is matched, in _id order.
        qb.appendWhere("family_id_spouse=" + familyId);

        Cursor c = qb.query(db, null, null, null, null, null, "_id ASC");
        try {
            result = new Individual[c.getCount()];

            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                result[i] = fromCursor(c);
                c.moveToNext();
                i++;
            }
        } finally {
            c.close();
        }

        // 主要イベント日のキーセット
        for (Individual individual : result) {
            Fact birthEvent = Fact.findByPossessAndType(db, individual.id, false, 3);
            Fact deathEvent = Fact.findByPossessAndType(db, individual.id, false, 4);

            if (birthEvent != null) {
                individual.setBirthKey(birthEvent.getStartDate());
            }
            if (deathEvent != null) {
                individual.setDeathKey(deathEvent.getStartDate());
            }
        }

        return result;
    }

    /**
     * 子供選択用の兄弟検索<br />
     *
     * @param db	アクセス用のデータベースオブジェクト
     * @param familyId	親ファミリーＩＤ
     * @param myId	自分自身のＩＤ
     * @return 該当個人配列 ／該当無しの場合は要素数０
     */
    public static Individual[] findSiblings(SQLiteDatabase db, long familyId, long myId) {
        Individual[] result;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("individual");
        // The caller is left out. If myId is not in the family, the rows are the same as those of
        // findChildren.
        qb.appendWhere("family_id_child=" + familyId + " AND _id<>" + myId);

        Cursor c = qb.query(db, null, null, null, null, null, "_id ASC");
        try {
            result = new Individual[c.getCount()];

            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                result[i] = fromCursor(c);
                c.moveToNext();
                i++;
            }
        } finally {
            c.close();
        }

        // 主要イベント日のキーセット
        for (Individual individual : result) {
            Fact birthEvent = Fact.findByPossessAndType(db, individual.id, false, 3);
            Fact deathEvent = Fact.findByPossessAndType(db, individual.id, false, 4);

            if (birthEvent != null) {
                individual.setBirthKey(birthEvent.getStartDate());
            }
            if (deathEvent != null) {
                individual.setDeathKey(deathEvent.getStartDate());
            }
        }

        return result;
    }

    /**
     * 子供の検索<br />
     *
     * @param db	アクセス用のデータベースオブジェクト
     * @param familyId	親ファミリーＩＤ
     * @return 該当個人配列 ／該当無しの場合は要素数０
     */
    public static Individual[] findChildren(SQLiteDatabase db, long familyId) {
        Individual[] result;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("individual");
        // Unlike findSiblings, nobody is excluded.
        qb.appendWhere("family_id_child=" + familyId);

        Cursor c = qb.query(db, null, null, null, null, null, "_id ASC");
        try {
            result = new Individual[c.getCount()];

            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                result[i] = fromCursor(c);
                c.moveToNext();
                i++;
            }
        } finally {
            c.close();
        }

        // 主要イベント日のキーセット
        for (Individual individual : result) {
            Fact birthEvent = Fact.findByPossessAndType(db, individual.id, false, 3);
            Fact deathEvent = Fact.findByPossessAndType(db, individual.id, false, 4);

            if (birthEvent != null) {
                individual.setBirthKey(birthEvent.getStartDate());
            }
            if (deathEvent != null) {
                individual.setDeathKey(deathEvent.getStartDate());
            }
        }

        return result;
    }

    /**
     * 全個人の取得
     *
     * @param db アクセス用のデータベースオブジェクト
     * @param keyEntry 主要なイベントの取得を行う場合は trueを指定
     * @return 全個人配列（名前順） ／該当データ無しは要素数０
     */
    public static Individual[] getAll(SQLiteDatabase db, boolean keyEntry) {
        // This empty array is returned when the table has no rows.
        Individual[] entities = {};

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("individual");

        // The rows come in name order. compareTo orders by birthKey instead.
        Cursor c = qb.query(db, null, null, null, null, null, "name ASC");
        // The do-while is valid here because a non-zero count guarantees that moveToFirst lands on
        // a row.
        if (c.getCount() != 0) {
            try {
                entities = new Individual[c.getCount()];

                c.moveToFirst();
                int i = 0;
                do {
                    entities[i] = fromCursor(c);
                    i++;
                } while (c.moveToNext());
            } finally {
                c.close();
            }

            if (keyEntry) {
                // 主要イベントの取得
                for (Individual individual : entities) {
                    Fact birthEvent = Fact.findByPossessAndType(db, individual.id, false, 3);
                    Fact deathEvent = Fact.findByPossessAndType(db, individual.id, false, 4);

                    if (birthEvent != null) {
                        individual.setBirthKey(birthEvent.getStartDate());
                    }
                    if (deathEvent != null) {
                        individual.setDeathKey(deathEvent.getStartDate());
                    }
                }
            }
        } else {
            // The try/finally above covers only the non-empty branch, so the cursor is closed here
            // too.
            c.close();
        }

        return entities;
    }

    /**
     * 登録個人数を返す<br />
     *
     * @param db アクセス用のデータベースオブジェクト
     * @return 登録個人数
     */
    public static int countAll(SQLiteDatabase db) {
        int count;
        // count(*) always returns exactly one row, so moveToFirst always lands on it.
        Cursor c = db.rawQuery("select count(*) from individual", null);
        try {
            c.moveToFirst();
            count = c.getInt(0);
        } finally {
            c.close();
        }
        return count;
    }

    /**
     * QueryCursorからデータエントリーを生成
     * 
     * @param c	Queryの結果カーソル
     * @return マッチした個人エントリー ／無ければnull
     */
    private static Individual fromCursor(Cursor c) {
        Individual entity = null;
        // fromCursor returns null only for an empty cursor. With rows present, the caller must
        // have moved the cursor onto one.
        if (c.getCount() != 0) {
            entity = new Individual();
            entity.id = c.getInt(c.getColumnIndex("_id"));
            entity.gender = c.getInt(c.getColumnIndex("gender"));
            entity.name = c.getString(c.getColumnIndex("name"));
            entity.alias = c.getString(c.getColumnIndex("alias"));
            entity.contactId = c.getLong(c.getColumnIndex("contact_id"));
            entity.relation = c.getInt(c.getColumnIndex("relation"));
            entity.relativeId = c.getLong(c.getColumnIndex("relative_id"));
            entity.kind = c.getInt(c.getColumnIndex("kind"));
            entity.lastModified = c.getLong(c.getColumnIndex("last_modified"));
            entity.familySpouseId = c.getInt(c.getColumnIndex("family_id_spouse"));
            entity.familyChildId = c.getInt(c.getColumnIndex("family_id_child"));
        }

        return entity;
    }

    /**
     * 新規登録
     *
     * @param db アクセス用のデータベースオブジェクト
     * @return 追加した個人ＩＤ（rowId）
     */
    public final long insert(SQLiteDatabase db) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error. The id is not stored in
        // this object, so call setId with it before calling update.
        lastModified = Calendar.getInstance().getTimeInMillis();
        return db.insert("individual", null, toContentValues());
    }

    /**
     * 更新処理
     *
     * @param db アクセス用のデータベースオブジェクト
     * @return 更新されたレコード数
     */
    public final int update(SQLiteDatabase db) {
        lastModified = Calendar.getInstance().getTimeInMillis();
        // The row is selected by this object's id. If no row has that id, the method returns 0,
        // for example for an object never inserted.
        return db.update("individual", toContentValues(), "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * 個人データの削除
     *
     * @param db アクセス用のデータベースオブジェクト
     * @param id 削除対象のレコードＩＤ
     * @return 削除されたレコード数
     */
    public static int deleteById(SQLiteDatabase db, long id) {
        // _id is the primary key, so the result is 0 or 1.
        return db.delete("individual", "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * 最初の一人を取得<br />
     * 
     * @param db	アクセス用のデータベースオブジェクト
     * @return 最初の個人 ／該当無し、または個人属性が -1 以外の場合は null
     */
    public static Individual getFirst(SQLiteDatabase db) {
        Individual result = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables("individual");
        // The candidate is the row with the lowest _id.
        Cursor c = qb.query(db, null, null, null, null, null, "_id ASC");
        try {
            c.moveToFirst();
            result = fromCursor(c);

            // A first row with any kind other than -1 yields null. For example, kind 0 gives null.
            if (result != null && result.kind != -1) {
                result = null;
            }
        } finally {
            c.close();
        }

        return result;
    }

    /**
     * 指定個人のファミリーＩＤ（配偶者）の更新
     *
     * @param db アクセス用のデータベースオブジェクト
     * @param individualId 対象個人ＩＤ
     * @param familyId 配偶者ファミリーＩＤ
     * @return 処理した件数
     */
    public static int setSpouseFamily(SQLiteDatabase db, long individualId, long familyId) {
        ContentValues values = new ContentValues();
        values.put("last_modified", Calendar.getInstance().getTimeInMillis());
        values.put("family_id_spouse", familyId);

        // Only family_id_spouse and last_modified are written, straight to the table. Objects
        // already loaded keep their old value.
        return db.update("individual", values, "_id=?", new String[]{String.valueOf(individualId)});
    }

    /**
     * 指定個人のファミリーＩＤ（親子関係）の更新
     *
     * @param db アクセス用のデータベースオブジェクト
     * @param individualId 対象個人ＩＤ
     * @param familyId 親子ファミリーＩＤ
     * @return 処理した件数
     */
    public static int setChildFamily(SQLiteDatabase db, long individualId, long familyId) {
        ContentValues values = new ContentValues();
        values.put("last_modified", Calendar.getInstance().getTimeInMillis());
        values.put("family_id_child", familyId);

        // Only family_id_child and last_modified are written, straight to the table. Objects
        // already loaded keep their old value.
        return db.update("individual", values, "_id=?", new String[]{String.valueOf(individualId)});
    }

    /**
     * リレーション個人の検索<br />
     *
     * @param db	アクセス用のデータベースオブジェクト
     * @param rId	関係者ＩＤ
     * @return リレーション個人配列 ／該当無しの場合は要素数０
     */
    public static Individual[] findByRelative(SQLiteDatabase db, long rId) {
        Individual[] result;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables("individual");
        // No fact lookup follows, so birthKey and deathKey stay at unsetValue.
        qb.appendWhere("relative_id=" + rId);
        Cursor c = qb.query(db, null, null, null, null, null,"_id ASC");
        try {
            result = new Individual[c.getCount()];

            c.moveToFirst();
            int i = 0;
            while (!c.isAfterLast()) {
                result[i] = fromCursor(c);
                c.moveToNext();
                i++;
            }
        } finally {
            c.close();
        }

        return result;
    }


    // ==================================================
    // プロパティ
    // ==================================================
    /**
     * ＩＤ値アクセサ
     *
     * @return 設定されたＩＤ値
     */
    public final long getId() {
        return id;
    }

    /**
     * ＩＤ値アクセサ
     *
     * @param id 設定するＩＤ値
     */
    public final void setId(long id) {
        this.id = id;
    }

    /**
     * 性別アクセサ
     *
     * @param gender 設定する性別
     */
    public final void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * 性別アクセサ
     *
     * @return 設定された性別
     */
    public final int getGender() {
        return gender;
    }

    /**
     * 名前アクセサ
     *
     * @return 設定された名前
     */
    public final String getName() {
        return name;
    }

    /**
     * 名前アクセサ
     *
     * @param name 設定する名前
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 異名アクセサ
     *
     * @return 設定された異名
     */
    public final String getAlias() {
        return alias;
    }

    /**
     * 異名アクセサ
     *
     * @param alias 設定する異名
     */
    public final void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * コンタクト番号のアクセサ
     *
     * @param contactId 設定するコンタクト番号
     */
    public final void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /**
     * コンタクト番号アクセサ
     *
     * @return contactID
     */
    public final long getContactId() {
        return contactId;
    }

    /**
     * 血縁先IDアクセサ
     *
     * @param relativeId 設定する血縁先ID
     */
    public final void setRelativeId(long relativeId) {
        this.relativeId = relativeId;
    }

    /**
     * 個人属性のアクセサ
     *
     * @param kind 設定する個人属性値
     */
    public final void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * 個人属性
     *
     * @return 個人属性
     */
    public final int getKind() {
        return kind;
    }

    /**
     * 血縁先IDアクセサ
     *
     * @return relativeID
     */
    public final long getRelativeId() {
        return relativeId;
    }

    /**
     * 続柄アクセサ
     *
     * @param relation 設定する血縁関係
     */
    public final void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * 続柄アクセサ
     *
     * @return 続柄
     */
    public final int getRelation() {
        return relation;
    }

    /**
     * 表示名アクセサ<br />
     * 
     * @param context	アクティビティコンテキスト
     * @return 姓名と異名のどちらか
     */
    public final String getDisplayName(Context context) {
        String displayName;

        // The alias is used only when the preference is on and the alias is not blank. Otherwise
        // the name is used, even with the preference on.
        if (MyHeritagePreferences.isAliasPreferred(context) && DateFormatUtils.isNotBlank(alias)) {
            displayName = alias;
        } else {
            displayName = name;
        }

        return displayName;
    }

    /**
     * 異名有無アクセサ
     *
     * @return 異名の有無
     */
    public final boolean hasAlias() {
        return DateFormatUtils.isNotBlank(alias);
    }

    /**
     * 生存判定アクセサ
     *
     * @return 生存していれば true
     */
    public final boolean isLiving() {
        // This is the same test as isLivingKind, applied to this object's own kind.
        return (kind > 4 && !isDeceased());
    }

    /**
     * 逝去者判定アクセサ
     *
     * @return 死亡していれば true
     */
    public final boolean isDeceased() {
        return (kind >= 50);
    }

    /**
     * 親ファミリーリレーションＩＤアクセサ
     *
     * @return 親ファミリーＩＤ
     */
    public final long getFamilyChildId() {
        return familyChildId;
    }

    /**
     * 親ファミリーリレーションＩＤのクリア
     */
    public final void clearFamilyChild() {
        // The change is made in memory only. The next update() writes it to the table.
        familyChildId = -1L;
    }

    /**
     * 生年イベントアクセサ
     *
     * @return 生年ソート用年月日
     */
    public final long getBirthKey() {
        // The key is unboxed here. It is unsetValue when no birth fact was loaded.
        return birthKey;
    }

    /**
     * 逝去イベントアクセサ
     *
     * @return 逝去ソート用年月日
     */
    public final long getDeathKey() {
        return deathKey;
    }

    /**
     * 生年ソート用キーアクセサ<br />
     *
     * @param date 設定する年月日
     */
    private void setBirthKey(long date) {
        // Integer division drops the lowest decimal digit. For example, 12345 becomes 1234.
        birthKey = date / 10L;
    }

    /**
     * 逝去ソート用キーアクセサ<br />
     *
     * @param date 設定する年月日
     */
    private void setDeathKey(long date) {
        deathKey = date / 10L;
    }

    /**
     * This returns Object's default class-and-hash string, not the name. Use getDisplayName to
     * show a person.
     */
    @Override
    public final String toString() {
        return super.toString();
    }


    // ==================================================
    // ビジネスルール
    // ==================================================
    /**
     * 配偶者ファミリーアクセサ
     *
     * @return 配偶者ファミリーＩＤ
     */
    public final long getFamilySpouseId() {
        return familySpouseId;
    }

    /**
     * 配偶者ファミリーリレーションＩＤのクリア
     */
    public final void clearFamilySpouse() {
        // The change is made in memory only. The next update() writes it to the table.
        familySpouseId = -1L;
    }

    /**
     * 比較メソッド定義<br />
     * 
     * @param obj	比較対象
     * @return 大きければ正数、同値は０、小さければ負数
     */
    @Override
    public final int compareTo(Object obj) {
        // Passing anything other than an Individual throws ClassCastException. Only birthKey is
        // compared, so two people with equal keys, or with both keys unset, compare as 0.
        Individual temp = (Individual)obj;

        return this.birthKey.compareTo(temp.birthKey);
    }
}
