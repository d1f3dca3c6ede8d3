package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class CommonAdditionalInfo extends android.app.Activity
{
    boolean isFamily;
    long ownerId;
    FactBase[][] children;
    String[] groups;
    android.graphics.Bitmap[] photos;
    AdditionalInfoAdapter expandableAdapter;
}
