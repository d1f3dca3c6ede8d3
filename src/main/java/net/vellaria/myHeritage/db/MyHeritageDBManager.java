package net.vellaria.myHeritage.db;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class MyHeritageDBManager extends android.app.Activity
{
    public static java.io.File getBackupFile() { return null; }
    static void displayDbUpdateResult(MyHeritageDBManager manager) {}
}
