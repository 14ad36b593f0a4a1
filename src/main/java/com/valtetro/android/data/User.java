package com.valtetro.android.data;

/**
 * The signed-in SDK user.
 */
public class User {

    private String email;

    public String getEmail() {
        return email;
    }
}
