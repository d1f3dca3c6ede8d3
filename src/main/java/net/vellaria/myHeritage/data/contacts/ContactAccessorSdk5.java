package net.vellaria.myHeritage.data.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import net.vellaria.myHeritage.db.Individual;

/**
 * The contacts accessor for platform level 5 and later, on ContactsContract.
 */
public class ContactAccessorSdk5 extends ContactAccessor
{
    @Override
    public int countFacts(ContentResolver cr, Individual i) { return 0; }

    @Override
    public String getLabel(Context context, int dataType, int typeColumnIndex, String labelColumnIndex) { return null; }

    @Override
    public ContactRecord queryRecord(ContentResolver cr, Uri contactUri) { return null; }

    @Override
    public Intent createPickIntent() { return null; }

    @Override
    public Bitmap loadPhoto(Context context, ContentResolver cr, int photoColumnIndex) { return null; }
}
