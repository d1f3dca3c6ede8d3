package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class IndividualTextList extends android.app.Activity
{
    Individual[] individuals;
    java.util.HashMap<Long, android.graphics.Bitmap> photoCache;
    IndividualListAdapter2 adapter;
    String filterText;
    void applyFilter(boolean b) {}
}
