/*
 * Maps one row of the resources table, a labelled URI with a description and a resource type, to
 * an object and provides the queries on that table. Rows belong to an owner through possessId,
 * built from a number and a family flag, and are found or deleted by that key or by the _id row
 * id. Of the FactBase hooks, setDisplayOrder and parseStartDate accept input without storing it
 * and getKind always reports 0, while setType fills the rType column. insert and update stamp
 * lastModified with the current time before toContentValues builds the row.
 */
package net.vellaria.myHeritage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Calendar;

import net.vellaria.myHeritage.data.PersonHelper;

public final class Resource extends FactBase
{
	private String possessId;
	private long lastModified;
	private String uri;
	/**
	 * Stored in the rType column; setType and getType map the generic FactBase type onto it.
	 */
	private int resourceType = 0;
	private String description;
	private String label;
	/**
	 * Stays -1 until fromCursor fills it from a row; update selects its row by this id.
	 */
	private long rowId = -1;

	@Override
	public final void setPossessId(long possess, boolean isFamily)
	{
		// The key combines number and family flag, so a family and an individual with the same
		// number own different resources.
		possessId = PersonHelper.makePossessId(possess, isFamily);
	}

	public final void setUri(Uri uri)
	{
		// The URI is kept in its string form; getUri parses it back.
		this.uri = uri.toString();
	}

	public static int count(SQLiteDatabase db)
	{
		// count(*) always yields exactly one row, so an empty table gives 0.
		Cursor c = db.rawQuery("select count(*) from resources",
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
	 * Reads the row at the cursor's current position; returns null only when the cursor has no
	 * rows at all.
	 */
	private static Resource fromCursor(Cursor c)
	{
		Resource found = null;
		if (c.getCount() != 0)
		{
			found = new Resource();
			found.rowId = c.getInt(c
							.getColumnIndex("_id"));
			found.possessId = c.getString(c
							.getColumnIndex("possess_id"));
			found.resourceType = c.getInt(c
							.getColumnIndex("rType"));
			found.label = c.getString(c
							.getColumnIndex("label"));
			found.uri = c.getString(c
							.getColumnIndex("uri"));
			found.description = c.getString(c
							.getColumnIndex("description"));
			found.lastModified = c
							.getLong(c
											.getColumnIndex("last_modified"));
		}
		return found;
	}

	public static Resource findById(SQLiteDatabase db, long rowId)
	{
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables("resources");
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
	 * Returns one Resource per row owned by the key, in _id order; an owner with no resources
	 * gives an empty array.
	 */
	public static Resource[] findAllByPossess(SQLiteDatabase db,
					long possess, boolean isFamily)
	{
		Resource[] found = null;
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables("resources");
		String indyId = PersonHelper.makePossessId(possess,
						isFamily);
		sqlBuilder.appendWhere("possess_id='" + indyId
						+ "'");
		Cursor c = sqlBuilder.query(db, null, null, null, null,
						null, "_ID ASC");
		try
		{
			found = new Resource[c.getCount()];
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
	 * Removes every resource of one owner and returns how many rows were deleted.
	 */
	public static int deleteByPossess(SQLiteDatabase db,
					long possess, boolean isFamily)
	{
		String indyId = PersonHelper.makePossessId(possess,
						isFamily);
		return db.delete("resources",
						"possess_id=?",
						new String[] { indyId });
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.vellaria.myHeritage.db.FactBase#setDisplayOrder(int)
	 */
	@Override
	public final void setDisplayOrder(int displayOrder)
	{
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
		// A resource keeps no date, so any input is accepted.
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
		resourceType = type;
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

	public final void setDescription(String description)
	{
		this.description = description;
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
		// Stamping first makes the stored last_modified the time of this insert; the result is the
		// new row id, or -1 on error.
		lastModified = Calendar.getInstance().getTimeInMillis();
		ContentValues values = toContentValues();
		return db.insert("resources",
						null, values);
	}

	public final int update(SQLiteDatabase db)
	{
		// Rewrites every column of the row whose _id equals rowId and returns the number of rows
		// changed, 0 when no row has that id.
		lastModified = Calendar.getInstance().getTimeInMillis();
		ContentValues values = toContentValues();
		return db.update(
						"resources",
						values,
						"_id=?",
						new String[] { String
										.valueOf(rowId) });
	}

	private ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();
		values.put("possess_id", possessId);
		values.put("rType", resourceType);
		values.put("label", label);
		values.put("uri", uri);
		values.put("description",
						description);
		values.put("last_modified",
						lastModified);
		return values;
	}

	/**
	 * @return the rowId
	 */
	@Override
	public final long getId()
	{
		return rowId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.vellaria.myHeritage.db.FactBase#getType()
	 */
	@Override
	public final int getType()
	{
		return resourceType;
	}

	/**
	 * @return the owner id, "INDI" or "FAM_" followed by the number
	 */
	public final String getPossessId()
	{
		return possessId;
	}

	public static int deleteById(SQLiteDatabase db, long rowId)
	{
		return db.delete("resources", "_id=?",
						new String[] { String.valueOf(rowId) });
	}

	/**
	 * @return the label
	 */
	public final String getLabel()
	{
		return label;
	}

	/**
	 * @return the uri
	 */
	public final Uri getUri()
	{
		// Parses the stored string on each call, so each call returns a new Uri object.
		return Uri.parse(uri);
	}

	/**
	 * @return the description
	 */
	public final String getDescription()
	{
		return description;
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
	 * @see net.vellaria.myHeritage.db.FactBase#getKind()
	 */
	@Override
	public final int getKind()
	{
		// Resources have no kind, so a constant 0 is reported.
		return 0;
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
