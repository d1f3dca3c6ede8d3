package net.vellaria.myHeritage;

import android.app.Application;

import net.vellaria.myHeritage.db.DatabaseHelper;
import net.vellaria.myHeritage.db.Individual;

/**
 * The application: holds the one database helper and the individual the app is showing.
 */
public final class MyHeritage extends Application
{
    public static DatabaseHelper databaseHelper;
    /**
     * Stays -1 until setIndividualId is called; isFlagged compares each individual's id against
     * this value.
     */
    private static long individualId = -1;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Created once per process. Every screen reads this static field, so nothing may use it
        // before this line runs.
        databaseHelper = new DatabaseHelper(this);
    }

    public static void setIndividualId(long id)
    {
        individualId = id;
    }

    /** The owner is the individual of kind -1, the first one registered. */
    public static boolean isOwner(Individual individual)
    {
        return individual != null && individual.getKind() == -1;
    }

    /** The individual set by setIndividualId is flagged in the tree. */
    public static boolean isFlagged(Individual individual)
    {
        return individual != null && individual.getId() == individualId;
    }
}
