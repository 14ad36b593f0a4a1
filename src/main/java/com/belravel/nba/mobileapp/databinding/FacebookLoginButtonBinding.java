/*
 * Wraps the LinearLayout root of the facebook_login_button layout so callers get it back as a
 * typed view. The layout exposes no child views, so bind only checks and casts the root, and both
 * inflate overloads end in bind.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belravel.nba.mobileapp.R;

public final class FacebookLoginButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FacebookLoginButtonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacebookLoginButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacebookLoginButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView does that afterwards, and only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.facebook_login_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacebookLoginButtonBinding bind(@NonNull View rootView) {
    // A null rootView throws here with the message "rootView", before the cast to LinearLayout
    // runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FacebookLoginButtonBinding((LinearLayout) rootView);
  }
}
