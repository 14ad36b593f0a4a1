package com.valtetro.android.managers.cache;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

/**
 * Provides an ITextCache interface implementation that will store data in the local phone's cache folder
 * The data will be stored as plain text files so only plain text data should be used (not binary data)
 */
public class TextDiskCache<T extends ITextCachable> implements ITextCache<T> {
    /**
     * One shared instance and one static folder path serve every caller. The path is rewritten on
     * each getInstance call, so the most recent context decides where all reads and writes go.
     */
    private static TextDiskCache theInstance = null;
    private static String cacheSubfolderName = "appTechCache";
    private static String cacheFolderLocation;
    private static String cachedItemFileExtension = "tmp";

    /**
     * Private constructor
     */
    private TextDiskCache() {}

    /**
     * Creates a textDiskCache instance if necessary, links it to the supplied application context, and returns it
     * @param applicationContext Context of the application being used
     * @return instance of this class
     */
    public static TextDiskCache getInstance(Context applicationContext) {
        // Determine the location to use for the cache folder to be used with this instance
        String parentCacheFolderLocation = applicationContext != null ? applicationContext.getCacheDir().getAbsolutePath() : ".";

        // Initialize the cache folder location based on the application context being supplied
        init(parentCacheFolderLocation);

        // Make sure that the init method has been run at least once and that it was successful
        if (cacheFolderLocation == null || cacheFolderLocation.length() < 1) {
            throw new IllegalArgumentException("The init method must be called at least once before the instances can be accessed");
        }

        // Every call re-runs init, so the folder path follows the latest context even when the
        // instance already exists. A null context falls back to the process's current directory.
        if (theInstance == null) {
            theInstance = new TextDiskCache();
        }

        return theInstance;
    }

    /**
     * Initializes a TextDiskCache instance by deciding where on disk cache files will be stored.  The value used with this method
     * will always be the path to the parent cache directory, and a subfolder ("appTechCache") will be created inside it and used as the
     * a place to store any cached files
     * @param parentCacheDirectory Absolute path location of a suitable parent directory to store (in a subfolder) disk cache files
     * @return true
     */
    private static boolean init(String parentCacheDirectory) {
        // A null or empty parent path is rejected before any folder path is stored, leaving the
        // previous location in place.
        if (parentCacheDirectory == null || parentCacheDirectory.length() < 1) {
            throw new IllegalArgumentException("Param 'item' must not be null or empty");
        }

        // Create the cache folder object (and any missing directories)
        cacheFolderLocation = parentCacheDirectory + File.separator + cacheSubfolderName;

        File cacheFolder = new File(cacheFolderLocation);
        // mkdirs also creates any missing parent folders. Its result is not checked, so a folder
        // that cannot be created shows up later as failed reads or writes.
        cacheFolder.mkdirs();

        return true;
    }
    /**
     * Get the Data attached to the parameter, if any has been cached
     * @param item ITextCachable instance
     * @return success flag... true if data has been set, otherwise false
     */
    public boolean getItemData(T item) {
        if (item == null) {
            throw new IllegalArgumentException("Param 'item' must not be null");
        }

        // Get the name of the file in which the cached data (might) be stored
        String fileName = createFileNameFromKey(item.getUniqueKey());
        String fullCacheFileLocation = cacheFolderLocation +  File.separator + fileName;

        // Check if the file exists in which the cached data would be stored (if any had been cached before)
        File dataFile = new File(fullCacheFileLocation);
        // A missing file resets the item with an empty string and reports false, so callers can
        // tell a miss from a hit.
        if (! dataFile.exists()) {
            // No cached data exists.  Tell the instance that we had no data for it
            item.loadFromText("");
            return false;
        }
        else {
            // Read in the text data in the cache file
            String data = loadText(fullCacheFileLocation);
            // loadText yields null when the file exists but cannot be read. The item is then reset
            // with an empty string and the call reports false, as for a miss.
            item.loadFromText(data != null ? data : "");
            return data != null;
        }
    }

    public void purge() {
        if(cacheFolderLocation==null) {
            return;
        }
        File cacheFolder = new File(cacheFolderLocation);
        if(!cacheFolder.exists()) {
            return;
        }
        // list() returns null when the folder cannot be read, and in that case nothing is deleted.
        String[] files = cacheFolder.list();
        if(files==null) {
            return;
        }
        String cacheFolderName = cacheFolder.getAbsolutePath();
        for(String s : files) {
            try {
                File file = new File(cacheFolderName + File.separator + s);
                // Only plain files directly inside the cache folder are removed. Subfolders and
                // their contents are left in place.
                if(file.exists()&&file.isFile()) {
                    file.delete();
                }
            }
            catch(Exception e) {
                //swallow error so the remaining files are still deleted
            }
        }
    }
    /**
     * Sets the data for this instance to the data from the ITextCachable parameter
     * @param item ITextCachable instance
     * @return success flag... true for success or false for failure
     */
    public boolean putItemData(T item) {
        if (item == null) {
            throw new IllegalArgumentException("Param 'item' must not be null");
        }
        String data = item.getDataAsText();
        // Null or empty text writes nothing and returns false, so an existing entry for the key
        // stays on disk. removeItemData is the way to clear it.
        if(null != data && data.length() > 0) {
            String fileName = createFileNameFromKey(item.getUniqueKey());
            String fullCacheFileLocation = cacheFolderLocation + File.separator + fileName;
            return saveText(fullCacheFileLocation, data);
        }
        return false;
    }

    public void removeItemData(T item) {
        if(item==null) {
            throw new IllegalArgumentException("Param 'item' must not be null");
        }
        String fileName = createFileNameFromKey(item.getUniqueKey());
        String fullCacheFileLocation = cacheFolderLocation +  File.separator + fileName;
        File dataFile = new File(fullCacheFileLocation);
        // The directory check keeps a key from deleting a folder that happens to share the file
        // name.
        if(dataFile.exists() && !dataFile.isDirectory())  {
            dataFile.delete();
        }
    }

    private String createFileNameFromKey(String key) {
        // Example: key "order42" maps to "order42.tmp" in the cache folder. A null or empty key
        // yields null.
        return (null==key || key.length() < 1) ? null : key + "." + cachedItemFileExtension;
    }
    /**
     * Reads in the raw text from the parameter filePath, decoded with the default charset, and returns it as a java.lang.String instance
     * @param filePath Absolute file path from which to read raw text
     * @return Raw text data of the file, or null if it could not be read
     */
    private String loadText(String filePath) {
        String contents = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // The whole file is mapped from offset 0, so an empty file decodes to an empty string.
            // Decoding uses the default charset, which is also what FileWriter uses in saveText,
            // so text round-trips on the same device.
            FileChannel fc = fis.getChannel();
            // Map the file read-only
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            // The default charset
            contents = Charset.defaultCharset().decode(bb).toString();
        } catch (Exception e) {
            contents = null;
        } finally {
            if (null != fis) {
                try {
                    // Closing the stream also closes the channel obtained from it.
                    fis.close();
                } catch (IOException ioe) {
                    // Intentionally swallow this since it's not a serious problem for the end result of a file being loaded
                }
            }
        }
        return contents;
    }

    private boolean saveText(String filePath, String text) {
        File file = new File(filePath);
        Writer bw = null;
        try {
            // FileWriter truncates any existing file, so each save replaces the previous contents
            // stored for that key.
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(text);
        } catch (IOException e) {
            return false;
        } finally {
            if (null != bw) {
                try {
                    bw.close();
                } catch (IOException ioe) {
                    // Intentionally swallow this since it's not a serious problem for the end result of a file being saved
                }
            }
        }
        return true;
    }
}
