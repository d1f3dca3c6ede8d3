package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class EditNote extends android.app.Activity
{
    Note note;
    boolean isEdit;
    long possessId;
    boolean possessIsFamily;
    void insertNote() {}
    void updateNote() {}
}
