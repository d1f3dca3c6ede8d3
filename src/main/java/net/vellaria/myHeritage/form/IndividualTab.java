/*
 * Hosts the screen of one individual. It loads the record and finishes when it is missing;
 * otherwise it embeds three child activities as tabs, each given the individual's id through an
 * extra. Touches go first to a gesture detector built over a TabSwipeListener, and only the ones
 * it doesn't consume reach the tabs. The photo actions first check external storage. They then
 * either start the camera writing straight into the individual's photo file, or start a picker
 * whose chosen file is copied there. After either succeeds, IndividualTab is started again to show
 * the new photo.
 */
package net.vellaria.myHeritage.form;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.db.*;
import net.vellaria.support.ImageFileUtils;

/**
 * Shows an individual in three tabs: basic information, relations and additional records.
 */
public class IndividualTab extends TabActivity
{
    /**
     * Request codes that tell onActivityResult which photo action returned.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TAKE_PHOTO = 2;

    Individual individual;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        long id = getIntent().getLongExtra("net.vellaria.myHeritage.individual.ID", -1L);
        individual = Individual.getById(MyHeritage.databaseHelper.getReadableDatabase(), id, false);
        if (individual == null)
        {
            // Ends before the layout and gesture detector are made, so onResume and
            // dispatchTouchEvent must cope with a null individual or detector.
            finish();
            return;
        }
        setContentView(R.layout.individual_tab);
        findViewById(R.id.photo_button).setOnClickListener(new PhotoChoiceListener(this));
        findViewById(R.id.edit_button).setOnClickListener(new EditIndividualListener(this));
        findViewById(R.id.tree_button).setOnClickListener(new OpenTreeListener(this));

        TabHost tabHost = getTabHost();
        addTab(tabHost, "basic", R.string.individual_tab_basic,
                new Intent(this, IndividualBasicInfo.class).putExtra("net.vellaria.myHeritage.individual.ID", id));
        addTab(tabHost, "relation", R.string.individual_tab_relation,
                new Intent(this, IndividualRelationInfo.class).putExtra("net.vellaria.myHeritage.individual.ID", id));
        addTab(tabHost, "additional", R.string.individual_tab_additional,
                new Intent(this, CommonAdditionalInfo.class).putExtra("net.vellaria.myHeritage.individual.id", id));
        gestureDetector = new GestureDetector(this, new TabSwipeListener(this, this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (individual == null)
        {
            return;
        }
        // the name may have been edited
        Individual shown = Individual.getById(MyHeritage.databaseHelper.getReadableDatabase(), individual.getId(), false);
        // A failed read keeps the previous record and title.
        if (shown != null)
        {
            individual = shown;
            setTitle(individual.getName());
        }
    }

    private void addTab(TabHost tabHost, String tag, int label, Intent content)
    {
        // Each tab shows a TabIndicatorView with the label text and runs the given activity as its
        // content.
        tabHost.addTab(tabHost.newTabSpec(tag)
                .setIndicator(new TabIndicatorView(this, getString(label)))
                .setContent(content));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event))
        {
            // A consumed gesture stops here, so the tab contents never see that event.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The representative photo file of the individual on the external storage. */
    private static File photoFile(IndividualTab tab)
    {
        // The relative path comes from ContactPhotos for this id and sits under the external
        // storage root; the camera and the copy both write to this file.
        return new File(Environment.getExternalStorageDirectory(), ContactPhotos.contactPhotoPath(tab.individual.getId()));
    }

    private static boolean checkStorage(IndividualTab tab)
    {
        if (ImageFileUtils.isExternalStorageMounted())
        {
            // The directories must exist before the camera or the copy writes the file; the result
            // of mkdirs isn't checked.
            photoFile(tab).getParentFile().mkdirs();
            return true;
        }
        Toast.makeText(tab, R.string.external_storage_unavailable_cancel, Toast.LENGTH_LONG).show();
        return false;
    }

    static void openGallery(IndividualTab tab)
    {
        if (checkStorage(tab))
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any image type may be picked; the answer comes back under PICK_PHOTO.
            intent.setType("image/*");
            tab.startActivityForResult(intent, PICK_PHOTO);
        }
    }

    static void takePicture(IndividualTab tab)
    {
        if (checkStorage(tab))
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the picture itself into the photo file, so its result needs no
            // copy step in onActivityResult.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile(tab)));
            tab.startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    /** Stores a picked photo as the representative photo; then the tab is shown again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
        {
            return;
        }
        // Only a picked photo needs copying; a taken photo is already in place.
        if (requestCode == PICK_PHOTO && data != null && data.getData() != null)
        {
            try
            {
                copyPhoto(data.getData());
            }
            catch (IOException e)
            {
                Toast.makeText(this, R.string.external_storage_unavailable_cancel, Toast.LENGTH_LONG).show();
                // A failed copy shows the message and skips restarting the tab.
                return;
            }
        }
        Intent intent = new Intent(this, IndividualTab.class);
        intent.putExtra("net.vellaria.myHeritage.individual.ID", individual.getId());
        // CLEAR_TOP closes any activities above an IndividualTab already in the task, so this
        // individual's tab comes back with the new photo.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /** Copies the picked image file, found through its media data column, to the photo file. */
    private void copyPhoto(Uri uri) throws IOException
    {
        // Only the DATA column, holding the file path of the picked item, is read.
        Cursor c = getContentResolver().query(uri, new String[] { MediaColumns.DATA }, null, null, null);
        if (c == null)
        {
            // A null cursor, no row or a null path each become an IOException, which
            // onActivityResult reports as a storage message.
            throw new IOException(uri.toString());
        }
        try
        {
            if (!c.moveToFirst() || c.getString(0) == null)
            {
                throw new IOException(uri.toString());
            }
            ImageFileUtils.copyFile(new File(c.getString(0)), photoFile(this));
        }
        finally
        {
            // Closed in finally, so a failing copy doesn't leave the cursor open.
            c.close();
        }
    }
}
