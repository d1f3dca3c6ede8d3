package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick the photo or video of an {@link EditResource} form.
 */
final class PickResourceListener implements View.OnClickListener
{
    final EditResource editResource;

    PickResourceListener(EditResource owner)
    {
        editResource = owner;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // A single type cannot name both images and videos, so any type is asked for and
        // EXTRA_MIME_TYPES narrows it to these two.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" });
        editResource.startActivityForResult(intent, EditResource.PICK_RESOURCE);
    }
}
