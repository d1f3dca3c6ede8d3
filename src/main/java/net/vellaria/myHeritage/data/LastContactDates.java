package net.vellaria.myHeritage.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import net.vellaria.support.DateFormatUtils;

/**
 * Looks up the dates of the last call and the last text message for a phone number.
 */
public final class LastContactDates
{
    /**
     * Returns the formatted date of the last call the user received or dialed.
     * If no calls can be found then return null.
     */
    public static String lastCallDate(Context context, String number)
    {
        long maxLastCall = DateFormatUtils.unsetValue;
        String lastCall = null;
        String[] projection = { CallLog.Calls.DATE };
        // Dashes are stripped from the number, and newest-first order means the first row is the
        // latest call.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                                                           projection,
                                                           "number=? AND type <> 3",
                                                           new String[] { number.replace("-", "") },
                                                           CallLog.Calls.DATE + " DESC");
        try
        {
            // A null cursor throws here, and the exception is caught, so the date stays unset and
            // null is returned.
            if (cursor.moveToNext())
            {
                // get the time of the last call
                maxLastCall = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            }
            else
            {
                // no call found
                return lastCall;
            }
        }
        catch (Exception e)
        {
            // ignore, the date read so far is used
        }
        finally
        {
        	if (cursor != null)
        	{
        		cursor.close();
        	}
        }
        
        // Only a positive timestamp is formatted; otherwise null is returned.
        if (DateFormatUtils.isPositive(maxLastCall))
        {
            lastCall = DateFormatUtils.formatDaysAgo(context, maxLastCall);
        }
        return lastCall;
    }
    
    /**
     * Returns the formatted date of the last text message for the number.
     * If no messages can be found then return null.
     */
    public static String lastSmsDate(Context context, String number)
    {
        long maxLastText = DateFormatUtils.unsetValue;
        String lastText = null;
        String[] projection = { "date" };
        // Dashes are stripped from the address, and newest-first order means the first row is the
        // latest message.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms"),
                                                           projection,
                                                           "address=?",
                                                           new String[] { number.replace("-", "") },
                                                           "date DESC");
        try
        {
            // As with calls, a null cursor or a read error leaves the date unset and the result
            // null.
            if (cursor.moveToNext())
            {
                // get the time of the last text
                maxLastText = cursor.getLong(cursor.getColumnIndex("date"));
            }
            else
            {
                // no text found
                return lastText;
            }
        }
        catch (Exception e)
        {
            // ignore, the date read so far is used
        }
        finally
        {
        	if (cursor != null)
        	{
        		cursor.close();
        	}
        }
        
        if (DateFormatUtils.isPositive(maxLastText))
        {
            lastText = DateFormatUtils.formatDaysAgo(context, maxLastText);
        }
        return lastText;
    }
}
