/*
 * Finds the picture for an individual. A photo file stored under external storage comes first,
 * then the linked contact's photo, then a default image chosen by gender. Loading a picked image
 * from a content URI is handed to a background task, which fills the image view when it finishes.
 */
package net.vellaria.myHeritage.data;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

import net.vellaria.support.PhotoFiles;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.contacts.ContactAccessor;

public final class ContactPhotos
{
	/**
	 * Returns null when no stored file exists and contactId is -1, or when the contact lookup
	 * finds no photo.
	 */
	public static Bitmap loadContactPhoto(Context context, long id, long contactId)
	{
		Bitmap photo;
		File photoFile = new File(Environment.getExternalStorageDirectory(), contactPhotoPath(id));
		if (photoFile.exists())
		{
			// the photo file exists, so load it at a reduced size
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 keeps one pixel per 4x4 block, so a 1600x1200 file decodes to
			// 400x300, a sixteenth of the memory.
			options.inSampleSize = 4;
			photo = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
		}
		else if (contactId != -1)
		{
	    	// load the photo of the linked contact
			ContentResolver resolver = context.getContentResolver();
			// The contact id is cast to int for the accessor; a value outside the int range keeps
			// only its low 32 bits.
			int uid = (int) contactId;
			photo = ContactAccessor.getInstance().loadPhoto(context, resolver, uid); // may return null
		}
		else
		{
			photo = null;
		}
			
		return photo;
    }
	
	public static String contactPhotoPath(long id)
	{
		// Builds a path relative to the external storage directory; the individual's id is the
		// file name between the directory and the extension.
		return PhotoFiles.photoDirectory + id + PhotoFiles.photoExtension;
	}
	
	public static void loadPhotoFromUri(ContentResolver resolver, ImageView view, Uri data)
	{
		PhotoLoadTask task = new PhotoLoadTask(resolver, view);
		// The task runs in the background and sets the view itself when done, so this method
		// returns before the image appears.
		task.execute(new Uri[] { data });
	}
	
	public static void setContactPhoto(Context context, ImageView picture, long individualId, long contactId, int gender)
	{
		Bitmap photo = loadContactPhoto(context, individualId, contactId);
		if (photo != null)
		{
			picture.setImageBitmap(photo);
		}
		else if (gender == 0)
		{
			picture.setImageResource(R.drawable.ic_contact_picture_male);
		}
		else
		{
			picture.setImageResource(R.drawable.ic_contact_picture_female);
		}
	}
}
