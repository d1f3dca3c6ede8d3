/*
 * Maps rows of the facts table to Fact objects and back. The static finders and listers build a
 * query, walk the cursor and turn each row into a Fact through fromCursor. insert and update stamp
 * lastModified and write the fields back through toContentValues. Each fact belongs to a person or
 * a family through a possess id string from PersonHelper.makePossessId. When a Context is given,
 * fromCursor also fills sortKey, which compareTo uses to order facts by their next occurrence.
 */
package net.vellaria.myHeritage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.Calendar;

import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.data.lunar.LunarDate;
import net.vellaria.support.CalendarUtils;
import net.vellaria.support.DateFormatUtils;

public final class Fact extends FactBase implements Comparable {
    private long id;
    private String possessId;
    private int type;
    private String label;
    private long startDate;
    /**
     * A value of 1 sends a Korean user's fact down the lunar path when sortKey is computed; other
     * values are treated as solar dates.
     */
    private int dateType;
    /**
     * 0 means not repeated and 1 means repeated, the reverse of setNotRepeated and isNotRepeated.
     * listAll and listByPossessWithContext return only rows with 0.
     */
    private int repeatedFlag;
    private String place;
    private String description;
    private long lastModified;

    /**
     * compareTo reads this packed date. It stays unsetValue for facts loaded without a Context, so
     * those facts compare equal to each other.
     */
    public Long sortKey;

    {
        // -1 marks a fact not read from the database. insert does not store the new row id back
        // here.
        id = -1;
        type = 0;
        startDate = DateFormatUtils.unsetValue;
        repeatedFlag = 0;
        sortKey = Long.valueOf(DateFormatUtils.unsetValue);
    }

    public static int countAll(SQLiteDatabase db) {
        Cursor cu = db.rawQuery("select count(*) from facts", null);
        try {
            cu.moveToFirst();
            return cu.getInt(0);
        } finally {
            cu.close();
        }
    }

    /**
     * Reads the row the cursor points at, so callers must position it first. Returns null only for
     * an empty result, which is how the finders signal no match.
     */
    private static Fact fromCursor(Cursor cu, Context cxt) {
        if (cu.getCount() == 0)
            return null;

        Fact fact = new Fact();
        fact.id = cu.getInt(cu.getColumnIndex("_id"));
        fact.possessId = cu.getString(cu.getColumnIndex("possess_id"));
        fact.type = cu.getInt(cu.getColumnIndex("type"));
        fact.label = cu.getString(cu.getColumnIndex("label"));
        fact.startDate = cu.getLong(cu.getColumnIndex("start_date"));
        fact.dateType = cu.getInt(cu.getColumnIndex("date_type"));
        fact.repeatedFlag = cu.getInt(cu.getColumnIndex("is_repeated"));
        fact.place = cu.getString(cu.getColumnIndex("place"));
        fact.description = cu.getString(cu.getColumnIndex("description"));
        fact.lastModified = cu.getLong(cu.getColumnIndex("last_modified"));

        // sortKey: next occurrence of the date, from today on
        if (cxt != null) {
            Calendar cal = CalendarUtils.toCalendar(fact.startDate);
            Calendar today = CalendarUtils.getTodayCalendar();
            int thisYear = today.get(Calendar.YEAR);

            // Converts the lunar date for last year, this year and next year in turn, keeping the
            // first result that is not before today. If a conversion throws, cal keeps the last
            // value it was given.
            if (PersonHelper.isKorean(cxt) && fact.dateType == 1) {
                // Lunar to today
                try {
                    LunarDate lunar = CalendarUtils.unpackDate(fact.startDate);
                    cal = lunar.toSolarCalendar(thisYear - 1);
                    if (today.after(cal)) {
                        cal = lunar.toSolarCalendar(thisYear);
                    }
                    if (today.after(cal)) {
                        cal = lunar.toSolarCalendar(thisYear + 1);
                    }
                } catch (Throwable e) {
                }
            } else {
                // Solar path: the date moves into this year, and into next year if it has already
                // passed. For a 15 March fact checked on 1 June, the key becomes next year's 15
                // March.
                cal.set(Calendar.YEAR, thisYear);
                if (today.after(cal))
                    cal.set(Calendar.YEAR, thisYear + 1);
            }
            fact.sortKey = CalendarUtils.packDate(cal);
        }

        return fact;
    }

    public static Fact findById(SQLiteDatabase db, long id) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("facts");
        // fromCursor gets a null Context here, so sortKey is not computed.
        qb.appendWhere("_id=" + id);
        Cursor cu = qb.query(db, null, null, null, null, null, null);
        try {
            cu.moveToFirst();
            return fromCursor(cu, null);
        } finally {
            cu.close();
        }
    }

    public static Fact findByPossessAndType(SQLiteDatabase db, long person, boolean isFamily, int factType)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("facts");
        qb.appendWhere("(possess_id='" + PersonHelper.makePossessId(person, isFamily) + "')");
        qb.appendWhere("AND(type=" + factType + ")");
        // is_repeated ASC puts a non-repeated row (0) ahead of repeated ones, and only that first
        // row becomes the Fact. Returns null if the owner has no fact of this type.
        Cursor cu = qb.query(db, null, null, null, null, null, "is_repeated ASC");
        try {
            cu.moveToFirst();
            return fromCursor(cu, null);
        } finally {
            cu.close();
        }
    }

    public static Fact[] listAll(Context cxt, SQLiteDatabase db) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("facts");
        // Lists only non-repeated facts, across all owners. Passing cxt lets fromCursor fill in
        // each sortKey.
        qb.appendWhere("is_repeated=0");
        Cursor cu = qb.query(db, null, null, null, null, null, "start_date ASC");

        Fact facts[];
        try {
            // The array is sized from the cursor count and gets one element per row, so it is
            // empty, not null, when nothing matches.
            facts = new Fact[cu.getCount()];
            cu.moveToFirst();
            for (int i = 0; !cu.isAfterLast(); cu.moveToNext(), i++) {
                facts[i] = Fact.fromCursor(cu, cxt);
            }
        } finally {
            cu.close();
        }
        return facts;
    }

    public static Fact[] listByPossessWithContext(Context cxt, SQLiteDatabase db, long person) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("facts");
        // The owner is always treated as a person here (isFamily false), and only non-repeated
        // rows are kept.
        qb.appendWhere("possess_id='" + PersonHelper.makePossessId(person, false) +
                        "' AND is_repeated=0");
        Cursor cu = qb.query(db, null, null, null, null, null, "start_date ASC");

        Fact facts[];
        try {
            facts = new Fact[cu.getCount()];
            cu.moveToFirst();
            for (int i = 0; !cu.isAfterLast(); cu.moveToNext(), i++) {
                facts[i] = Fact.fromCursor(cu, cxt);
            }
        } finally {
            cu.close();
        }
        return facts;
    }

    public static Fact[] listByPossess(SQLiteDatabase db, long person, boolean isFamily) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("facts");
        qb.appendWhere("possess_id='" + PersonHelper.makePossessId(person, isFamily) + "'");
        // Unlike the other lists, this one keeps repeated rows and passes no Context, so sortKey
        // stays unset on every element.
        Cursor cu = qb.query(db, null, null, null, null, null, "start_date ASC");

        Fact facts[];
        try {
            facts = new Fact[cu.getCount()];
            cu.moveToFirst();
            for (int i = 0; !cu.isAfterLast(); cu.moveToNext(), i++) {
                facts[i] = Fact.fromCursor(cu, null);
            }
        } finally {
            cu.close();
        }
        return facts;
    }

    public static int deleteById(SQLiteDatabase db, long id) {
        return db.delete("facts", "_id=?", new String[] { String.valueOf(id) });
    }

    public static int deleteByPossess(SQLiteDatabase db, long person, boolean isFamily) {
        return db.delete("facts", "possess_id=?",
                new String[] { PersonHelper.makePossessId(person, isFamily) });
    }

    /**
     * _id is left out, so the database assigns it on insert and update never changes it.
     */
    private ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("possess_id", possessId);
        cv.put("type", type);
        cv.put("label", label);
        cv.put("start_date", startDate);
        cv.put("date_type", dateType);
        cv.put("is_repeated", repeatedFlag);
        cv.put("place", place);
        cv.put("description", description);
        cv.put("last_modified", lastModified);
        return cv;
    }

    @Override
    public final long getId() {
        return id;
    }

    @Override
    public final int getKind() {
        // Every Fact reports the same fixed kind, whatever its type.
        return 99;
    }

    @Override
    public final void setDisplayOrder(int displayOrder) {}

    public final void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public final void setPossessId(long possess, boolean isFamily) {
        possessId = PersonHelper.makePossessId(possess, isFamily);
    }

    public final void setNotRepeated(boolean notRepeated) {
        if (notRepeated) {
            repeatedFlag = 0;
        } else {
            repeatedFlag = 1;		// 1=true
        }
    }

    @Override
    public final boolean parseStartDate(String s) {
        long date = DateFormatUtils.parseDate(s);
        if (DateFormatUtils.isPositive(date)) {
            startDate = date;
            return true;
        }
        return false;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final long insert(SQLiteDatabase db) {
        // lastModified is stamped before the values are built, so the row carries the time of this
        // write. Returns the row id from SQLiteDatabase.insert, or -1 on failure.
        lastModified = Calendar.getInstance().getTimeInMillis();
        return db.insert("facts", null, toContentValues());
    }

    @Override
    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public final void setLabel(String label) {
        this.label = label;
    }

    public final int update(SQLiteDatabase db) {
        // Matches on the current id. A Fact that was never loaded keeps id -1, so this changes no
        // row unless one has _id -1.
        lastModified = Calendar.getInstance().getTimeInMillis();
        return db.update("facts", toContentValues(), "_id=?", new String[] { String.valueOf(id) });
    }

    public final String getLabel() {
        return label;
    }

    public final void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public final void setPlace(String place) {
        this.place = place;
    }

    @Override
    public final int compareTo(Object another) {
        Fact o = (Fact)another;
        return this.sortKey.compareTo(o.sortKey);
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final long getStartDate() {
        return startDate;
    }

    public final int getDateType() {
        return dateType;
    }

    public final boolean isNotRepeated() {
        return (repeatedFlag == 0);
    }

    public final String getPlace() {
        return place;
    }

    public final String getDescription() {
        return description;
    }

    public final long getLastModified() {
        return lastModified;
    }

    public final long getPossessNumber() {
        // Drops the first four characters of possessId, the length of the "FAM_" prefix, and
        // parses the rest as the owner number. Throws if possessId is null or the rest is not a
        // number.
        return Long.parseLong(possessId.substring(4));
    }

    public final int getStartYearCode() {
        // The year of the packed date; for a startDate of 198705120 this gives 1987.
        return (int)(startDate / 100000);
    }

    public final boolean isFamily() {
        return possessId.startsWith("FAM_");
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
