/*
 * Gives typed access to the h49_content_video layout: a ConstraintLayout root with one PlayerView.
 * inflate builds the tree and passes it to bind, which finds the player by id. A layout lacking
 * content_video therefore fails at bind time rather than on later use.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class H49ContentVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView contentVideo;

  private H49ContentVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView contentVideo) {
    this.rootView = rootView;
    this.contentVideo = contentVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static H49ContentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout parameters from a container and is not
    // attached; callers must add getRoot() somewhere to display it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static H49ContentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.h49_content_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static H49ContentVideoBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // With a single lookup, the only failure this block can report is R.id.content_video, which is
    // turned into its resource name for the error message.
    missingId: {
      id = R.id.content_video;
      PlayerView contentVideo = ViewBindings.findChildViewById(rootView, id);
      if (contentVideo == null) {
        break missingId;
      }

      return new H49ContentVideoBinding((ConstraintLayout) rootView, contentVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
