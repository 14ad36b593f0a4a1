// Stand-in for com.marketo.errors.MktoException (Marketo Mobile SDK): the SDK's checked error.
package com.marketo.errors;

public class MktoException extends Exception {
    public MktoException(String message) {
        super(message);
    }
}
