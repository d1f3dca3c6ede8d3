/*
 * Builds thumbnails for resource records off the UI thread and stores them in the owner's `photos`
 * array at the same index as each resource. `onPreExecute` shows the parent activity's
 * indeterminate progress indicator. `doInBackground` looks up each resource's file path, decodes
 * and scales the image, and `onPostExecute` refreshes the owner's expandable adapter and hides the
 * indicator. The resources must be passed to `execute` in the order of the adapter's resource
 * group, since rows read `photos[childPosition]`.
 */
package net.vellaria.myHeritage.form;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore.MediaColumns;

import java.util.Arrays;

import net.vellaria.myHeritage.db.Resource;

final class PhotoLoadTask extends AsyncTask {

    final CommonAdditionalInfo owner;

    PhotoLoadTask(CommonAdditionalInfo owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        final String[] columns = { MediaColumns.DATA };
        // The varargs array must really be a `Resource[]`; passing the resource array itself to
        // `execute` does that.
        final Resource[] resources = (Resource[]) objects;
        final int loadCount = resources.length;
        Bitmap bmp = null;
        Cursor cur = null;
        for (int i = 0; i < loadCount; i++) {
            if (resources[i] != null) {
                // The media `DATA` column gives the file path that `decodeFile` needs. A null
                // slot, a null cursor or an empty cursor leaves `photos[i]` as it was.
                cur = owner.getContentResolver().query(resources[i].getUri(), columns, null, null, null);
                if (cur != null && cur.moveToFirst()) {
                    String filePath = cur.getString(cur.getColumnIndex(columns[0]));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes every second pixel in each direction, so a
                    // 1600×1200 file arrives as 800×600.
                    options.inSampleSize = 2;
                    // decode the image at half size
                    bmp = BitmapFactory.decodeFile(filePath, options);
                    if (bmp != null) {
                        int w = bmp.getWidth();
                        int h = bmp.getHeight();
                        // With integer arithmetic, 800×600 becomes 800*120/600 = 160 wide by 120
                        // high, and 600×800 becomes 160 wide by 800*160/600 = 213 high.
                        if (w > h) {
                            // wide image: scale it to a height of 120
                            w = Math.round(w * 120 / h);
                            h = 120;
                        } else {
                            // tall image: scale it to a width of 160
                            h = Math.round(h * 160 / w);
                            w = 160;
                        }
                        owner.photos[i] = Bitmap.createScaledBitmap(bmp, w, h, true);
                    }
                }
                // The cursor is closed whether or not a row was found, so no cursor stays open
                // across loop passes.
                if (cur != null) {
                    cur.close();
                    cur = null;
                }
            }
        }
        // recycle the last decoded full-size image, unless it already had the thumbnail's size and
        // so is the thumbnail itself
        if (bmp != null && !Arrays.asList(owner.photos).contains(bmp)) {
            bmp.recycle();
        }
        return loadCount;
    }

    @Override
    protected final void onPostExecute(Object loadCount) {
        // Rows are rebound so that the thumbnails now in `photos` appear.
        owner.expandableAdapter.notifyDataSetChanged();
        owner.getParent().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    protected final void onPreExecute() {
        owner.getParent().setProgressBarIndeterminateVisibility(true);
    }
}
