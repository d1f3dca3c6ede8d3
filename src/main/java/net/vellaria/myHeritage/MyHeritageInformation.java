package net.vellaria.myHeritage;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class MyHeritageInformation extends android.app.Activity
{

}
