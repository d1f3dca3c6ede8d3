/*
 * Reads the device's contacts through the ContactsContract provider. A picked contact's URI
 * becomes a ContactRecord holding its id, its display name, and its birthday, e-mails, phones,
 * postal addresses and websites converted to Fact and Note objects. A linked individual can be
 * refreshed from its contact, and photos and type labels are looked up by contact id and note
 * kind. Each cursor and stream opened here is closed in a finally block before the method returns.
 */
package net.vellaria.myHeritage.data.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.FactBase;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;

/**
 * The contacts accessor for platform level 5 and later, on ContactsContract.
 */
public class ContactAccessorSdk5 extends ContactAccessor
{
    /**
     * Read by position: column 0 is the contact id and column 1 the display name.
     */
    private static final String[] NAME_PROJECTION = { Contacts._ID, Contacts.DISPLAY_NAME };
    /**
     * Read by position: 0 is the mime type telling what a data row holds, 1 its value, 2 its type
     * code and 3 its custom label.
     */
    private static final String[] DATA_PROJECTION = { Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3 };

    /**
     * Reads the linked contact again: 1 when its name changed (the individual takes it), 2 when
     * the contact is gone (the link is dropped), 0 when nothing changed or it can't be read.
     */
    @Override
    public int syncWithContact(ContentResolver cr, Individual i)
    {
        Cursor c = cr.query(ContentUris.withAppendedId(Contacts.CONTENT_URI, i.getContactId()),
                NAME_PROJECTION, null, null, null);
        // A null cursor counts as no change, and the link is kept.
        if (c == null)
        {
            return 0;
        }
        try
        {
            if (!c.moveToFirst())
            {
                // An empty result means the contact id no longer exists, so the link is cleared on
                // the individual object; storing that change is left to the caller.
                i.setContactId(-1);
                return 2;
            }
            String name = c.getString(1);
            // A null name never overwrites the individual's name.
            if (name != null && !name.equals(i.getName()))
            {
                i.setName(name);
                return 1;
            }
            return 0;
        }
        finally
        {
            c.close();
        }
    }

    /** The contacts type label of a note of the kind, by its type and custom label. */
    @Override
    public String getLabel(Context context, int noteKind, int type, String customLabel)
    {
        CharSequence label;
        switch (noteKind)
        {
            case 1:
                label = Email.getTypeLabel(context.getResources(), type, customLabel);
                break;
            case 6:
                label = Phone.getTypeLabel(context.getResources(), type, customLabel);
                break;
            case 8:
                label = StructuredPostal.getTypeLabel(context.getResources(), type, customLabel);
                break;
            default:
                // Kinds other than 1, 6 and 8, which toFact gives to e-mails, phones and postal
                // addresses, get no label here; websites (kind 9) are among them.
                return null;
        }
        return label == null ? null : label.toString();
    }

    /** The contact's name, its birthday as a fact and its phones, e-mails, addresses and webs as notes. */
    @Override
    public ContactRecord queryRecord(ContentResolver cr, Uri contactUri)
    {
        Cursor c = cr.query(contactUri, NAME_PROJECTION, null, null, null);
        if (c == null)
        {
            return null;
        }
        ContactRecord record = new ContactRecord();
        try
        {
            if (!c.moveToFirst())
            {
                // A URI that matches no contact yields null, the same as a failed query.
                return null;
            }
            record.setContactId(c.getLong(0));
            record.setDisplayName(c.getString(1));
        }
        finally
        {
            c.close();
        }

        List<FactBase> facts = new ArrayList<FactBase>();
        // All data rows of the contact are read in one query by its id, and rows of kinds that are
        // not wanted are dropped by toFact.
        c = cr.query(Data.CONTENT_URI, DATA_PROJECTION, Data.CONTACT_ID + "=?",
                new String[] { String.valueOf(record.getContactId()) }, null);
        if (c != null)
        {
            try
            {
                while (c.moveToNext())
                {
                    FactBase fact = toFact(c.getString(0), c.getInt(2), c.getString(3));
                    String data = c.getString(1);
                    // A row is kept only when it maps to a fact or note, has a value, and
                    // parseStartDate accepts that value; a row failing any of these checks is
                    // skipped silently.
                    if (fact != null && data != null && fact.parseStartDate(data))
                    {
                        facts.add(fact);
                    }
                }
            }
            finally
            {
                c.close();
            }
        }
        // With a null data cursor or no usable rows, facts is an empty array rather than null.
        record.facts = facts.toArray(new FactBase[0]);
        return record;
    }

    /** A fact (birthday) or note of the note kind the mime type means; null for other data. */
    private static FactBase toFact(String mimeType, int type, String label)
    {
        int kind;
        if (Event.CONTENT_ITEM_TYPE.equals(mimeType))
        {
            // Only a birthday row becomes a Fact, with type 3; every other event yields null.
            if (type != Event.TYPE_BIRTHDAY)
            {
                return null;
            }
            Fact birth = new Fact();
            birth.setType(3);
            return birth;
        }
        else if (Email.CONTENT_ITEM_TYPE.equals(mimeType))
        {
            kind = 1;
        }
        else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType))
        {
            kind = 6;
        }
        else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType))
        {
            kind = 8;
        }
        else if (Website.CONTENT_ITEM_TYPE.equals(mimeType))
        {
            kind = 9;
        }
        else
        {
            return null;
        }
        Note note = new Note();
        // The note kind goes through setDisplayOrder, and the row's type code and custom label are
        // kept as they come from the row.
        note.setDisplayOrder(kind);
        note.setType(type);
        note.setLabel(label);
        return note;
    }

    @Override
    public Intent createPickIntent()
    {
        return new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
    }

    /** The contact's photo, or null when it has none or it can't be read. */
    @Override
    public Bitmap loadPhoto(Context context, ContentResolver cr, int contactId)
    {
        try
        {
            InputStream in = Contacts.openContactPhotoInputStream(cr,
                    ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId));
            if (in == null)
            {
                // A contact without a photo gives no stream, so null is returned without decoding
                // anything.
                return null;
            }
            try
            {
                return BitmapFactory.decodeStream(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            // Any exception, whether from opening, decoding or closing, is turned into a null
            // result.
            return null;
        }
    }
}
