package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class EditFamily extends android.app.Activity
{
    Family familyLink;
    Note note;
    boolean isEdit;
}
