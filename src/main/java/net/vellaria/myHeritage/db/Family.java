/*
 * Maps rows of the family table to Family objects and back. Each row links a husband and a wife by
 * individual id, with a status, a kind and a relative id. Reads go through fromCursor, which uses
 * the private all-fields constructor. Writes go through toContentValues, and insert and update
 * stamp lastModified first. Ids default to -1, both for unset partners and for an object that has
 * not been saved.
 */
package net.vellaria.myHeritage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.Calendar;

public final class Family {
    private long id;

    private long husbandId;
    private long wifeId;
    private int status;
    private int kind;
    private long relativeId;
    private long lastModified;

    {
        id = -1;
        husbandId = -1;
        wifeId = -1;
        status = 0;
        kind = 0;
        relativeId = -1;
    }

    public Family () {

    }

    private Family(long id, long husband, long wife, int fStatus, int fKind, long relativeId, long lastModified) {
        this.id = id;
        husbandId = husband;
        wifeId = wife;
        status = fStatus;
        kind = fKind;
        this.relativeId = relativeId;
        this.lastModified = lastModified;
    }

    public static int countAll(SQLiteDatabase db) {
        Cursor cu = db.rawQuery("select count(*) from family", null);
        try {
            cu.moveToFirst();
            return cu.getInt(0);
        } finally {
            cu.close();
        }
    }

    /**
     * Reads the cursor's current row, mapping the fStatus and fKind columns to status and kind.
     * Returns null only for an empty result.
     */
    private static Family fromCursor(Cursor cu) {
        if (cu.getCount() == 0)
            return null;
        return new Family(cu.getLong(cu.getColumnIndex("_id")),
                cu.getLong(cu.getColumnIndex("husband_id")),
                cu.getLong(cu.getColumnIndex("wife_id")),
                cu.getInt(cu.getColumnIndex("fStatus")),
                cu.getInt(cu.getColumnIndex("fKind")),
                cu.getLong(cu.getColumnIndex("relative_id")),
                cu.getLong(cu.getColumnIndex("last_modified")));
    }

    public static Family findById(SQLiteDatabase db, long id) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("family");
        // Returns null when no family has this id, because fromCursor returns null for the empty
        // cursor.
        qb.appendWhere("_id=" + id);
        Cursor cu = qb.query(db, null, null, null, null, null, null);
        try {
            cu.moveToFirst();
            return Family.fromCursor(cu);
        } finally {
            cu.close();
        }
    }

    public static Family[] listAll(SQLiteDatabase db) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("family");
        // Lists all families ordered by kind. The array has one element per row and is empty when
        // the table is.
        Cursor cu = qb.query(db, null, null, null, null, null,
                "fKind ASC");
        Family[] result;
        try {
            result = new Family[cu.getCount()];
            cu.moveToFirst();
            for (int i = 0; !cu.isAfterLast(); cu.moveToNext(), i++) {
                result[i] = Family.fromCursor(cu);
            }
        } finally {
            cu.close();
        }
        return result;
    }

    /**
     * _id is not written, so the database assigns it on insert and update leaves it unchanged.
     */
    private ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("husband_id", husbandId);
        cv.put("wife_id", wifeId);
        cv.put("fStatus", status);
        cv.put("fKind", kind);
        cv.put("relative_id", relativeId);
        cv.put("last_modified", lastModified);
        return cv;
    }

    public final long getId() {
        return id;
    }

    /**
     * Returns the other partner of the given individual, or -1 if it is neither. With husband 5
     * and wife 8, getPartnerId(5) is 8 and getPartnerId(3) is -1. Because unset partners are -1,
     * passing -1 matches an unset husband first and returns wifeId.
     */
    public final long getPartnerId(long itself) {
        if (husbandId == itself) {
            return wifeId;
        } else if (wifeId == itself) {
            return husbandId;
        }
        return -1;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final long getHusbandId() {
        return husbandId;
    }

    public final void setKind(int kind) {
            this.kind = kind;
    }

    /**
     * insert does not write the new row id back. A caller that wants to update a newly inserted
     * family must set the id here first.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final long getWifeId() {
        return wifeId;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 on failure.
     */
    public final long insert(SQLiteDatabase db) {
        lastModified = Calendar.getInstance().getTimeInMillis();
        return db.insert("family", null, toContentValues());
    }

    public final void setHusbandId(long husbandId) {
        this.husbandId = husbandId;
    }

    public final int getStatus() {
        return status;
    }

    public final int update(SQLiteDatabase db) {
        lastModified = Calendar.getInstance().getTimeInMillis();
        return db.update("family", toContentValues(),
                "_id=?", new String[] { String.valueOf(id) });
    }

    public final void setWifeId(long wifeId) {
        this.wifeId = wifeId;
    }

    public final int getKind() {
        return kind;
    }

    public final void setRelativeId(long relativeId) {
        this.relativeId = relativeId;
    }

    public final long getRelativeId() {
        return relativeId;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
