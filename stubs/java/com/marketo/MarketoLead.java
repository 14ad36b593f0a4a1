// Stand-in for com.marketo.MarketoLead (Marketo Mobile SDK): a lead's profile; an invalid email is refused.
package com.marketo;

import android.util.Patterns;

import com.marketo.errors.MktoException;

public class MarketoLead {
    private String mEmail;

    public MarketoLead() {
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) throws MktoException {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new MktoException("Invalid email: " + email);
        }
        mEmail = email;
    }
}
