package net.vellaria.myHeritage;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class MyHeritageManager extends android.app.Activity
{
    static void access$400(MyHeritageManager manager, int position) {}
}
