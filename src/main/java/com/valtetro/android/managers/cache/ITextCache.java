package com.valtetro.android.managers.cache;

/**
 * A store of ITextCachable items, each kept as text under its unique key.
 */
public interface ITextCache<T extends ITextCachable> {

    /**
     * Loads the cached text into item; false when nothing is cached for its key.
     */
    boolean getItemData(T item);

    /**
     * Caches the item's text; false when nothing was written.
     */
    boolean putItemData(T item);

    void removeItemData(T item);

    /**
     * Removes every cached item.
     */
    void purge();
}
