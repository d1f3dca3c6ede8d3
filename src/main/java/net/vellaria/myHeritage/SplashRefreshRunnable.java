package net.vellaria.myHeritage;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.support.DateFormatUtils;

/**
 * Loads the root individual and the entry counts from the database, then
 * updates the buttons, the photo filter and the advertisement of the splash
 * screen on its handler.
 */
final class SplashRefreshRunnable implements Runnable
{
    final Button individualListButton, anniversaryButton, treeButton;
    final MyHeritageSplash context;
    final Button familyButton, familyListButton;
    final ImageView photoView;
    
    SplashRefreshRunnable(MyHeritageSplash context, Button individualListButton, Button anniversaryButton, Button treeButton, Button familyButton, Button familyListButton, ImageView photoView)
    {
        this.context = context;
        this.individualListButton = individualListButton;
        this.anniversaryButton = anniversaryButton;
        this.treeButton = treeButton;
        this.familyButton = familyButton;
        this.familyListButton = familyListButton;
        this.photoView = photoView;
    }
        	       
    @Override
    public final void run()
    {
        // Both counts stay -1 if the database read fails, and the photo tint below is still
        // computed from them.
        int families = -1; // number of families
        int individuals = -1; // number of individuals
        
        // show the loading indicator
        context.handler.post(new ShowLoadingRunnable(this));

        SQLiteDatabase db = null;

        try
        {
            // The finally block closes this handle even when a query throws.
            db = MyHeritage.databaseHelper.getReadableDatabase();

            context.rootIndividual = Individual.getFirst(db);
            if (context.rootIndividual != null)
            {
                MyHeritage.setIndividualId(context.rootIndividual.getId());
                // Prefer the family where the root is a spouse; fall back to the family where the
                // root is a child when that id is not positive.
                context.familyId = context.rootIndividual.getFamilySpouseId();
                if (!DateFormatUtils.isPositive(context.familyId))
                {
                    // if no spouse, show the parent as primary family
                    context.familyId = context.rootIndividual.getFamilyChildId();
                }
            }
            else
            {
                // With no root individual the family id is -1, so EnableButtonsRunnable disables
                // the family buttons.
                context.familyId = -1;
            }

            // count the number of individuals and families
            individuals = Individual.countAll(db);
            families = Family.countAll(db);
        }
        catch (Throwable t)
        {
            // ignore; the counts keep their defaults
        }
        finally
        {
            // done
            if (null != db && db.isOpen())
            {
                db.close();
            }
        }

        // enable the buttons
        context.handler.post(new EnableButtonsRunnable(this));

        // compare the screen height with the height of the main views
        WindowManager window = context.getWindow().getWindowManager();
        Display display = window.getDefaultDisplay();
        // Screen height is compared against the summed heights of the title, button and tree
        // views; LayoutCheckRunnable applies a 50 pixel margin.
        int screenHeight = display.getHeight();
        int viewsHeight = context.findViewById(R.id.custom_title).getHeight() +
                   context.findViewById(R.id.main_buttons).getHeight() +
                   context.findViewById(R.id.tree_frame).getHeight();
        context.handler.post(new LayoutCheckRunnable(this, screenHeight, viewsHeight));
        
    	// if the photograph is shown, tint it based on the number of entries
    	if (photoView.getVisibility() == View.VISIBLE)
    	{
    	    // a filter to adjust the color saturation based on the number of individuals
    	    float x = ((float) individuals) / 20.0f; // individuals
    	    if (x > 1.0f) x = 1.0f;
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(x);
            ColorMatrixColorFilter saturationFilter = new ColorMatrixColorFilter(matrix);
            
            // a filter to scale the colors based on the number of families
            x = (((float) families) / 5.0f) + 0.4f;
            if (x > 1.0f) x = 1.0f;
            float fa = (x * 0.5f) + (-0.5f); // dampen color
            fa *= 0xFF; // for RGB color scale
            float[] mA = { x, 0, 0, 0, fa,
                              0, x, 0, 0, fa,
                              0, 0, x, 0, fa,
                              0, 0, 0, 1, 0 };
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.set(mA);
    
            // combine filters
            ColorMatrix combinedMatrix = new ColorMatrix();
            // The combined matrix holds both saturation and scaling, so the view needs only this
            // single filter.
            combinedMatrix.setConcat(matrix, colorMatrix);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(combinedMatrix);
            context.handler.post(new ApplyColorFilterRunnable(this, saturationFilter, colorFilter));
    	}
    	
    	// setup the ad
    	context.handler.post(new LoadAdRunnable(this));
    }
}
