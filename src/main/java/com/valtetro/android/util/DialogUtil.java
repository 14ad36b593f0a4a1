package com.valtetro.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.valtetro.android.R;
import com.valtetro.android.data.User;

/**
 * Dialogs of the SDK screens.
 */
public class DialogUtil {

    /**
     * Asks for the address to send the order's receipt to, prefilled with the user's e-mail, and
     * hands a receipt e-mail for that address to the device's mail app. An address that is not
     * valid is refused with a message.
     */
    public static void showSendEmailDialog(final Activity activity, final String orderId, User user) {
        final EditText emailField = new EditText(activity);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setHint(R.string.edit_email);
        if (user != null && user.getEmail() != null) {
            emailField.setText(user.getEmail());
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.send_email)
                .setView(emailField)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.send_email, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String address = emailField.getText().toString().trim();
                        if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                            Toast.makeText(activity, R.string.valid_email, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.email_receipt_subject, orderId));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
