package com.belravel.wallet.core.data.code;

import java.io.Serializable;

/**
 * Whether the home screen shows a root code, and the path it is fetched from.
 */
public class CodeConfig implements Serializable {
    private boolean showCode;
    private String codePath;

    public boolean getShowCode() {
        return showCode;
    }

    public String getCodePath() {
        return codePath;
    }
}
