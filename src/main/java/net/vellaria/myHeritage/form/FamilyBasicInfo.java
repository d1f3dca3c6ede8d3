package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class FamilyBasicInfo extends android.app.Activity
{
    Family family;
    Individual[] members;
    String[] relationLabels;
    void addMember(int kind) {}
    void reloadMembers() {}
}
