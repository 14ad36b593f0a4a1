package com.belravel.common.android.integrations;

import com.belravel.common.android.util.AbstractYcUrlResolver;

/** A yc:// URL resolver of a partner integration, registered apart from the app's own features. */
public abstract class IntegrationYCUrlResolver extends AbstractYcUrlResolver {
}
