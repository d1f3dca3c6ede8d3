/*
 * Picks one contact-access implementation to match the device's Android API level and hands it out
 * as a shared instance. Callers get it through getInstance() and then use the abstract operations:
 * syncing an Individual with a contact, reading a picked contact into a ContactRecord, building
 * the pick Intent, resolving labels and loading photos.
 */
package net.vellaria.myHeritage.data.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import net.vellaria.myHeritage.db.Individual;

public abstract class ContactAccessor {
    private static ContactAccessor instance;

    /**
     * Creates the singleton lazily on the first call. Only the chosen class is loaded, by name, so
     * the implementation for the other API level is never loaded. Any reflection failure becomes
     * an IllegalStateException and leaves instance null, so the next call tries again.
     */
    public static ContactAccessor getInstance() {
        if (instance == null) {
            String className;

            // Compat
            final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
                className = "net.vellaria.myHeritage.data.contacts.ContactAccessorSdk3_4";
            } else {
                className = "net.vellaria.myHeritage.data.contacts.ContactAccessorSdk5";
            }

            // Find the concrete class and instantiate it
            Class<? extends ContactAccessor> clazz;
            try {
                clazz = Class.forName(className).asSubclass(ContactAccessor.class);
                instance = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public abstract int syncWithContact(ContentResolver cr, Individual i);
    public abstract String getLabel(Context context, int noteKind, int type, String customLabel);
    public abstract ContactRecord queryRecord(ContentResolver cr, Uri contactUri);
    public abstract Intent createPickIntent();
    public abstract Bitmap loadPhoto(Context context, ContentResolver cr, int contactId);
}
