package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class FamilyTextList extends android.app.Activity
{
    java.util.List<FamilyItem> items;
    java.util.HashMap<Long, android.graphics.Bitmap> photoCache;
    FamilyListAdapter adapter;
    static void setPhoto(FamilyTextList list, Individual individual, android.widget.ImageView imageView) {}
}
