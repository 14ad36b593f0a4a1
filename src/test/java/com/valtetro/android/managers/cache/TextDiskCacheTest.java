/*
 * Exercises the disk-backed text cache through its singleton, using a Note that implements
 * ITextCachable: the cache keys each entry by getUniqueKey, writes getDataAsText and fills a note
 * back through loadFromText. A single test runs puts, reads, a miss, a removal and a purge in
 * order against one folder under the app cache directory. Each step depends on the state the
 * previous one left.
 */
package com.valtetro.android.managers.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextDiskCacheTest {

    static class Note implements ITextCachable {
        final String key;
        String text;

        Note(String key, String text) {
            this.key = key;
            this.text = text;
        }

        @Override public String getUniqueKey() { return key; }
        @Override public void loadFromText(String text) { this.text = text; }
        @Override public String getDataAsText() { return text; }
    }

    @Test
    public void putGetRemoveAndPurge() {
        Context context = RuntimeEnvironment.getApplication();
        @SuppressWarnings("unchecked")
        TextDiskCache<Note> cache = TextDiskCache.getInstance(context);
        // Entries are expected here as files named after the key with a .tmp suffix, as the next
        // assertion checks.
        File folder = new File(context.getCacheDir(), "appTechCache");

        assertTrue(cache.putItemData(new Note("order42", "{\"total\":\"12.50\"}")));
        assertTrue(new File(folder, "order42.tmp").isFile());
        Note hit = new Note("order42", null);
        assertTrue(cache.getItemData(hit));
        assertEquals("{\"total\":\"12.50\"}", hit.text);

        // a later put replaces the text; empty text writes nothing and keeps the entry
        assertTrue(cache.putItemData(new Note("order42", "second")));
        // An empty text returns false, and the read below shows the earlier "second" entry is
        // still there.
        assertFalse(cache.putItemData(new Note("order42", "")));
        cache.getItemData(hit);
        assertEquals("second", hit.text);

        Note miss = new Note("order43", "stale");
        // A miss returns false and still sets the note's text to an empty string, so "stale" does
        // not survive the failed read.
        assertFalse(cache.getItemData(miss));
        assertEquals("", miss.text);

        cache.removeItemData(hit);
        assertFalse(cache.getItemData(hit));

        cache.putItemData(new Note("a", "1"));
        cache.putItemData(new Note("b", "2"));
        // A subfolder is created before purge so the test can show that purge deletes entry files
        // but leaves directories.
        new File(folder, "sub").mkdir();
        cache.purge();
        assertFalse(cache.getItemData(new Note("a", null)));
        assertFalse(cache.getItemData(new Note("b", null)));
        assertTrue("subfolders are left in place", new File(folder, "sub").isDirectory());
    }
}
