package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class AnniversaryList extends android.app.ListActivity
{
    static Fact[] facts;
}
