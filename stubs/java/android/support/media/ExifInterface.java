// Stand-in for android.support.media.ExifInterface (support-library exifinterface, which Picasso 2.71828's
// FileRequestHandler loads): delegates to android.media.ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final android.media.ExifInterface mExif;

    public ExifInterface(String filename) throws IOException {
        mExif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return mExif.getAttributeInt(tag, defaultValue);
    }
}
