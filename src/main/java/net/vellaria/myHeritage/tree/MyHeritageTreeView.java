package net.vellaria.myHeritage.tree;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class MyHeritageTreeView extends android.view.View
{
    static long mSelectedIndividualId = -1;
    public MyHeritageTreeView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    boolean setZoom(boolean in) { return false; }
    boolean setHorizontalGap(boolean increase) { return false; }
}
