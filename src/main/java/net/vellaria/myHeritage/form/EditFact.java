package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class EditFact extends android.app.Activity
{
    android.widget.Button dateButton;
    android.widget.CheckBox leapCheckBox;
    int year;
    int month;
    int day;
    Fact fact;
    boolean isEdit;
    long possessId;
    boolean possessIsFamily;
    void setSolarDate(int year, int month, int day) {}
    void setLunarDate(int year, int month, int day) {}
    static void insertFact(EditFact form) {}
    static void updateFact(EditFact form) {}
}
