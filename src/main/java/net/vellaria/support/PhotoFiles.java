package net.vellaria.support;

/**
 * Where the representative photos are kept, relative to the external storage directory.
 */
public final class PhotoFiles
{
    /**
     * As a child path, the leading slash still resolves under the parent directory.
     */
    public static final String photoDirectory = "/data/net.vellaria.myHeritage/photos/";
    public static final String photoExtension = ".jpg";
}
