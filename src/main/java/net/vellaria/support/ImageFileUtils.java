/*
 * Copies a file's bytes, checks whether external storage reads as mounted, and deletes a path
 * resolved against the external storage directory.
 */
package net.vellaria.support;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageFileUtils
{
    public static void copyFile(File from, File to) throws IOException
    {
        InputStream in = new FileInputStream(from);
        // The nested finally blocks close the output before the input, and close the input even
        // when opening the output throws.
        try
        {
            OutputStream out = new FileOutputStream(to);
            try
            {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the
                // stream.
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
            }
            finally
            {
                out.close();
            }
        }
        finally
        {
            in.close();
        }
    }

    public static boolean isExternalStorageMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Deletes a file given by its path under the external storage directory.
     */
    public static boolean deleteExternalFile(String path)
    {
        return new File(Environment.getExternalStorageDirectory(), path).delete();
    }
}
