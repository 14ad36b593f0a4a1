package com.belravel.common.android.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Connection settings shared by every feed request. */
public class ConnectionFactory {
    /** Query parameters every feed request carries (platform, version, install id), filled at start-up. */
    public static final Map<String, String> DEFAULT_PARAMETERS = Collections.synchronizedMap(new LinkedHashMap<String, String>());
}
