package com.valtetro.android.managers.cache;

/**
 * Something that can be kept in an ITextCache as plain text under a unique key.
 */
public interface ITextCachable {

    /**
     * The key the item is stored under; it becomes part of a file name.
     */
    String getUniqueKey();

    /**
     * Restores the item from cached text; an empty string when nothing was cached.
     */
    void loadFromText(String text);

    String getDataAsText();
}
