/*
 * Gives typed access to the fragment_sso_signup layout, whose root is a ScrollView holding a
 * Guideline, an ImageView and a TextView. inflate builds the tree and hands it to bind, which
 * resolves the three children by id in order. The resulting binding keeps them in final fields, so
 * it holds only the views found at bind time.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class FragmentSsoSignupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView;

  private FragmentSsoSignupBinding(@NonNull ScrollView rootView, @NonNull Guideline guideline,
      @NonNull ImageView imageView4, @NonNull TextView textView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageView4 = imageView4;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSsoSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and stays detached; the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSsoSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sso_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSsoSignupBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // Leaving this block by break means one lookup returned null, and id still holds that lookup's
    // value. For example, if guideline is found but imageView4 is missing, the message is "Missing
    // required view with ID: " followed by the package:id/imageView4 resource name.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentSsoSignupBinding((ScrollView) rootView, guideline, imageView4, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
