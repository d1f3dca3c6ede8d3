package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class FamilyTab extends android.app.TabActivity
{
    Family family;
}
