package net.vellaria.myHeritage.form;

import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;

public class EditResource extends android.app.Activity
{
    android.net.Uri uri;
    android.widget.ImageView photoView;
    Resource resource;
    boolean isEdit;
    long possessId;
    boolean possessIsFamily;
    void insertResource() {}
    void updateResource() {}
}
