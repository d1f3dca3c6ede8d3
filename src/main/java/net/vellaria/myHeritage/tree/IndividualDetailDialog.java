package net.vellaria.myHeritage.tree;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class IndividualDetailDialog extends android.app.Activity
{
    Individual individual;
    long familyId;
}
