/*
 * Abstract contract for a fact that can be attached to a person or family, given a type, label and
 * parsed start date, and inserted into the database. Fact implements it.
 */
package net.vellaria.myHeritage.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class FactBase {
    public abstract long getId();
    public abstract int getKind();

    public abstract long insert(SQLiteDatabase db);

    public abstract int getType();
    public abstract void setType(int type);
    public abstract void setLabel(String label);
    public abstract void setDisplayOrder(int displayOrder);
    public abstract boolean parseStartDate(String s);
    public abstract void setPossessId(long possess, boolean isFamily);
}
