/*
 * Adds or edits a photo or video resource belonging to an individual or a family. With a resource
 * id extra, it loads the record, splits its possess id into owner kind and number, and shows its
 * label, description and media. Without one, the owner comes from the launching intent. Tapping
 * the image goes to PickResourceListener. A successful result returns to onActivityResult, which
 * shows the picked media and keeps its Uri in uri.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.db.Resource;

/**
 * Adds a photo or video to an individual or a family, or edits one.
 */
public class EditResource extends Activity
{
    /**
     * Request code checked in onActivityResult; results with any other code are ignored there.
     */
    static final int PICK_RESOURCE = 1;

    /**
     * The media currently shown: the stored resource's Uri at first, then replaced by each
     * successful pick.
     */
    Uri uri;
    ImageView photoView;
    Resource resource;
    boolean isEdit;
    long possessId;
    boolean possessIsFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_resource);
        photoView = (ImageView) findViewById(R.id.photo);
        EditText titleText = (EditText) findViewById(R.id.title);
        EditText descriptionText = (EditText) findViewById(R.id.description);

        // -1 means the screen adds a resource rather than editing one.
        long resourceId = getIntent().getLongExtra("net.vellaria.myHeritage.resource.id", -1);
        if (resourceId != -1)
        {
            SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
            try
            {
                resource = Resource.findById(db, resourceId);
            }
            finally
            {
                db.close();
            }
            if (resource == null)
            {
                finish();
                return;
            }
            isEdit = true;
            // the owner id is "INDI" or "FAM_" followed by the number
            possessIsFamily = resource.getPossessId().startsWith("FAM_");
            // "FAM_5" gives 5 as a family id; parseLong throws when the text after the first four
            // characters is not a number.
            possessId = Long.parseLong(resource.getPossessId().substring(4));
            titleText.setText(resource.getLabel());
            descriptionText.setText(resource.getDescription());
            showPhoto(resource.getUri());
        }
        else
        {
            possessIsFamily = CommonAdditionalInfo.namesFamily(getIntent());
            possessId = CommonAdditionalInfo.ownerIdOf(getIntent());
        }

        photoView.setOnClickListener(new PickResourceListener(this));
        findViewById(R.id.save).setOnClickListener(new EditResourceSaveListener(this, titleText, descriptionText));
        findViewById(R.id.cancel).setOnClickListener(new EditResourceCancelListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data Uri, leaves the shown media and uri unchanged.
        if (requestCode == PICK_RESOURCE && resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            showPhoto(data.getData());
        }
    }

    /**
     * Sets uri before loading, so uri always matches the last media asked to be shown.
     */
    private void showPhoto(Uri picked)
    {
        uri = picked;
        ContactPhotos.loadPhotoFromUri(getContentResolver(), photoView, picked);
    }

    /**
     * For a new resource the resource field is left null by onCreate, so it must be assigned
     * before this runs.
     */
    void insertResource()
    {
        CommonAdditionalInfo.insertRecord(resource, possessId, possessIsFamily);
    }

    /**
     * The writable handle is closed afterwards, even when update throws.
     */
    void updateResource()
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        try
        {
            resource.update(db);
        }
        finally
        {
            db.close();
        }
    }
}
