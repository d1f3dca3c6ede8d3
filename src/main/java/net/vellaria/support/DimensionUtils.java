package net.vellaria.support;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DimensionUtils
{
    /**
     * Type 0 is a custom entry whose name the user gives, so it must not be blank; the other
     * types take their name from a list.
     */
    public static boolean isValidName(int type, String name)
    {
        return type != 0 || DateFormatUtils.isNotBlank(name);
    }

    public static float toPixels(Resources res, int dp)
    {
        // 16 dp at a density of 2.0 gives 32.0 pixels; the result is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
