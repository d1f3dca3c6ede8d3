/*
 * Maps one row of the notes table to an object and provides the queries on that table. A note
 * belongs to an owner through possessId, a key built from an individual or family number and a
 * family flag, and each finder selects rows by that key or by the _id row id. insert and update
 * stamp lastModified with the current time before toContentValues turns the fields into a row, so
 * a written row carries the time of that write. fromCursor reads the row at the cursor's current
 * position, and each finder positions the cursor first and closes it afterwards.
 */
package net.vellaria.myHeritage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.Calendar;

import net.vellaria.myHeritage.data.PersonHelper;

public final class Note extends FactBase
{
	/**
	 * Defaults to 0; it is stored in the type column and is the sort key in findByPossessAndKind.
	 */
	private int type = 0;
	/**
	 * Holds the value passed to setDisplayOrder; findAllByPossess sorts notes by it and
	 * findByPossessAndKind matches on it.
	 */
	private int kind;
	/**
	 * Encoded as stored: 0 means private and 1 means not private, so a new note starts as not
	 * private.
	 */
	private int isPrivate = 1;
	private String possessId;
	private long lastModified;
	private String description;
	private String label;
	/**
	 * Stays -1 until fromCursor fills it from a row; update selects its row by this id.
	 */
	private long rowId = -1;

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.vellaria.myHeritage.db.FactBase#setDisplayOrder(int)
	 */
	@Override
	public final void setDisplayOrder(int displayOrder)
	{
		kind = displayOrder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.vellaria.myHeritage.db.FactBase#setPossessId(long,
	 * boolean)
	 */
	@Override
	public final void setPossessId(long possess, boolean isFamily)
	{
		// The stored key combines the id and the family flag, so the same number with a different
		// flag refers to a different owner.
		possessId = PersonHelper.makePossessId(possess, isFamily);
	}

	public final void setPrivate(boolean p)
	{
		// true is stored as 0, the same encoding that isPrivate() reads back.
		if (p)
		{
			isPrivate = 0;
		}
		else
		{
			isPrivate = 1;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.vellaria.myHeritage.db.FactBase#parseStartDate(java.lang
	 * .String)
	 */
	@Override
	public final boolean parseStartDate(String date)
	{
		// The date text is kept as the note's description, and the parse always reports success.
		description = date;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.vellaria.myHeritage.db.FactBase#setType(int)
	 */
	@Override
	public final void setType(int type)
	{
		this.type = type;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.vellaria.myHeritage.db.FactBase#setLabel(java.lang.
	 * String)
	 */
	@Override
	public final void setLabel(String label)
	{
		this.label = label;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.vellaria.myHeritage.db.FactBase#insert(android.
	 * database.sqlite.SQLiteDatabase)
	 */
	@Override
	public final long insert(SQLiteDatabase db)
	{
		// Stamping first makes the stored last_modified the time of this insert; the result is
		// SQLiteDatabase.insert's new row id, or -1 on error.
		lastModified = Calendar.getInstance()
						.getTimeInMillis();
		ContentValues values = toContentValues();
		return db.insert("notes",
						null, values);
	}

	private ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();
		values.put("possess_id", possessId);
		values.put("kind", kind);
		values.put("type", type);
		values.put("label", label);
		values.put("description",
						description);
		values.put("is_private", isPrivate);
		values.put("last_modified", lastModified);
		return values;
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives 0.
	 */
	public static int count(SQLiteDatabase db)
	{
		Cursor c = db.rawQuery("select count(*) from notes",
						null);
		try
		{
			c.moveToFirst();
			return c.getInt(0);
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Reads the row at the cursor's current position, so callers must move to it first; returns
	 * null only when the cursor has no rows at all.
	 */
	private static Note fromCursor(Cursor c)
	{
		Note found = null;
		if (c.getCount() != 0)
		{
			found = new Note();
			found.rowId = c.getInt(c
							.getColumnIndex("_id"));
			found.possessId = c.getString(c
							.getColumnIndex("possess_id"));
			found.kind = c.getInt(c
							.getColumnIndex("kind"));
			found.type = c.getInt(c
							.getColumnIndex("type"));
			found.label = c.getString(c
							.getColumnIndex("label"));
			found.description = c.getString(c
							.getColumnIndex("description"));
			found.isPrivate = c.getInt(c
							.getColumnIndex("is_private"));
			found.lastModified = c
							.getLong(c
											.getColumnIndex("last_modified"));
		}
		return found;
	}

	public static Note findById(SQLiteDatabase db, long rowId)
	{
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables("notes");
		// With no matching row the cursor is empty and fromCursor yields null.
		sqlBuilder.appendWhere("_id=" + rowId);
		Cursor c = sqlBuilder.query(db, null, null, null, null,
						null, null);
		try
		{
			c.moveToFirst();
			return fromCursor(c);
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Rewrites every column of the row whose _id equals rowId and returns the number of rows
	 * changed, 0 when no row has that id.
	 */
	public final int update(SQLiteDatabase db)
	{
		lastModified = Calendar.getInstance()
						.getTimeInMillis();
		ContentValues values = toContentValues();
		return db.update(
						"notes",
						values,
						"_id=?",
						new String[] { String
										.valueOf(rowId) });
	}

	/**
	 * @return the description
	 */
	public final String getDescription()
	{
		return description;
	}

	/**
	 * @return the rowId
	 */
	@Override
	public final long getId()
	{
		return rowId;
	}

	/**
	 * @return the label
	 */
	public final String getLabel()
	{
		return label;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.vellaria.myHeritage.db.FactBase#getKind()
	 */
	@Override
	public final int getKind()
	{
		return kind;
	}

	/**
	 * @return the isPrivate
	 */
	public final boolean isPrivate()
	{
		return isPrivate == 0;
	}

	/**
	 * @return the owner id, "INDI" or "FAM_" followed by the number
	 */
	public final String getPossessId()
	{
		return possessId;
	}

	/**
	 * @return the lastModified
	 */
	public final long getLastModified()
	{
		return lastModified;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.vellaria.myHeritage.db.FactBase#getType()
	 */
	@Override
	public final int getType()
	{
		return type;
	}

	/**
	 * Returns one Note per row owned by the key, ordered by kind; an owner with no notes gives an
	 * empty array, because an empty cursor already reports isAfterLast.
	 */
	public static Note[] findAllByPossess(SQLiteDatabase db,
					long possess, boolean isFamily)
	{
		Note[] found = null;
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables("notes");
		String indyId = PersonHelper.makePossessId(possess,
						isFamily);
		sqlBuilder.appendWhere("possess_id='" + indyId
						+ "'");
		Cursor c = sqlBuilder.query(db, null, null, null, null,
						null, "kind ASC");
		try
		{
			found = new Note[c.getCount()];
			int i = 0;
			c.moveToFirst();
			while (!c.isAfterLast())
			{
				found[i] = fromCursor(c);
				c.moveToNext();
				++i;
			}
		}
		finally
		{
			c.close();
		}
		return found;
	}

	/**
	 * Returns the note of the given kind with the lowest type for that owner, or null when there
	 * is none, since fromCursor returns null on an empty cursor.
	 */
	public static Note findByPossessAndKind(SQLiteDatabase db,
					long possess, boolean isFamily, int noteKind)
	{
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables("notes");
		sqlBuilder.appendWhere("(possess_id='"
						+ PersonHelper.makePossessId(possess,
										isFamily) + "')");
		// appendWhere joins its pieces with no separator, so this piece starts with AND to
		// continue the owner condition, giving a clause of the form (possess_id='...')AND(kind=6).
		sqlBuilder.appendWhere("AND(kind="
						+ noteKind + ")");
		Cursor c = sqlBuilder.query(db, null, null, null, null,
						null, "type ASC");
		try
		{
			c.moveToFirst();
			return fromCursor(c);
		}
		finally
		{
			c.close();
		}
	}

	/**
	 * Removes every note of one owner and returns how many rows were deleted.
	 */
	public static int deleteByPossess(SQLiteDatabase db,
					long possess, boolean isFamily)
	{
		String indyId = PersonHelper.makePossessId(possess,
						isFamily);
		return db.delete("notes",
						"possess_id=?",
						new String[] { indyId });
	}

	public static int deleteById(SQLiteDatabase db, long rowId)
	{
		return db.delete("notes", "_id=?",
						new String[] { String.valueOf(rowId) });
	}

	/**
	 * Finds the note of kind 6 and type 2 of an individual. In case there is
	 * none, the first note of kind 6 is returned.
	 * 
	 * @param db
	 *            : the database to search on
	 * @param possess
	 *            : the individual to search for
	 * 
	 * @return the found note
	 */
	public static Note findSpecialByPossess(SQLiteDatabase db, long possess)
	{
		Note found = null;
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables("notes");
		String indyId = PersonHelper.makePossessId(possess,
						false);
		sqlBuilder.appendWhere("(possess_id='" + indyId
						+ "')");
		// The leading space keeps the concatenated clause readable as (possess_id='...') AND
		// (kind=6) AND (type=2).
		sqlBuilder.appendWhere(" AND (kind=6)");
		sqlBuilder.appendWhere(" AND (type=2)");
		Cursor c = sqlBuilder.query(db, null, null, null, null,
						null, "type ASC");
		try
		{
			// moveToFirst guards the empty case, leaving found null so the fallback below runs.
			if (c.moveToFirst())
			{
				found = fromCursor(c);
			}
		}
		finally
		{
			c.close();
		}
		if (found == null)
		{
			// Falls back to the kind 6 note with the lowest type for the individual, or null if it
			// has none.
			found = findByPossessAndKind(db, possess, false,
							6);
		}
		return found;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString()
	{
		return super.toString();
	}
}
