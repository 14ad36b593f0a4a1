package com.valtetro.android.proxy;

/**
 * A host-supplied menu for the SDK screens; null means the SDK shows no custom menu.
 */
public interface MenuProxy {
}
