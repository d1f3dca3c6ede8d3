/*
 * Loads a picked image in two steps. doInBackground queries the content URI for the media file
 * path. onPostExecute then decodes that file at reduced size into the view, or shows a default
 * picture when decoding fails.
 */
package net.vellaria.myHeritage.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import net.vellaria.myHeritage.R;

final class PhotoLoadTask extends AsyncTask
{
	final ContentResolver resolver;
	final ImageView view;
	
	PhotoLoadTask(ContentResolver resolver, ImageView view)
	{
		super();
		this.resolver = resolver;
		this.view = view;
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		// Only the first URI is read; ContactPhotos passes exactly one.
		Uri[] data = (Uri[]) params;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// Get the cursor
		Cursor cursor = resolver.query(data[0], filePathColumn, null, null, null);
		if (cursor != null)
		{
			if (!cursor.moveToFirst())
			{
				// After cancel, AsyncTask skips onPostExecute, so the view keeps its current
				// image.
				cancel(true);
				cursor.close();
				return null;
			}
		}
		else
		{
			cancel(true);
			return null;
		}
		
		// Get the file path of the image
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		String picturePath = (String) result;
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// A sample size of 2 halves each side, so 2000x1500 decodes to 1000x750.
    	options.inSampleSize = 2;
    	Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
    	// decodeFile returns null when the file is missing or cannot be decoded.
    	if (bitmap == null)
    	{
            view.setImageResource(R.drawable.ic_contact_picture);
    	}
    	else
    	{
            view.setImageBitmap(bitmap);
    	}
	}
}
