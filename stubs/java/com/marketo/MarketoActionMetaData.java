// Stand-in for com.marketo.MarketoActionMetaData (Marketo Mobile SDK): details attached to a reported action.
package com.marketo;

public class MarketoActionMetaData {
    private String mActionDetails;

    public MarketoActionMetaData() {
    }

    public void setActionDetails(String actionDetails) {
        mActionDetails = actionDetails;
    }

    public String getActionDetails() {
        return mActionDetails;
    }
}
