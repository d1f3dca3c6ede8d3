package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class IndividualRelationInfo extends android.app.Activity
{
    Individual[][] children;
    String[] groupNames;
    String[] relationLabels;
    static void addFirstRelation(IndividualRelationInfo info) {}
    static void addRelation(IndividualRelationInfo info, int group) {}
}
