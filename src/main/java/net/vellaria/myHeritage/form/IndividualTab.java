package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class IndividualTab extends android.app.TabActivity
{
    Individual individual;
    static void openGallery(IndividualTab tab) {}
    static void takePicture(IndividualTab tab) {}
}
