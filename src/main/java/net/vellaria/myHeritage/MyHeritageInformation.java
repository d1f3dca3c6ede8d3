/*
 * Fills the information layout's version text by formatting the version string resource with the
 * version name that the package manager reports for this package.
 */
package net.vellaria.myHeritage;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The information screen: the app's name and version.
 */
public class MyHeritageInformation extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
        String version;
        try
        {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Should the lookup fail, the version text is still shown, formatted with an empty
            // name.
            version = "";
        }
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.version, version));
    }
}
