package net.vellaria.myHeritage.tree;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class MyHeritageTree extends android.app.Activity
{
    MyHeritageTreeView treeView;
    android.widget.Button zoomInButton, zoomOutButton, increaseGapButton, decreaseGapButton, saveGapButton;
    android.widget.Toast toast;
}
