/*
 * Gives typed access to the h49_content_item layout: a LinearLayout root holding a
 * ConstraintLayout container, an ImageView, a FontTextView and a media3 PlayerView. inflate
 * creates the tree and calls bind. bind requires all four children by id and either returns a
 * binding over them or throws NullPointerException naming the first absent one. The binding only
 * holds references; nothing here loads an image, sets text or attaches a player.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

public final class H49ContentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final FontTextView contentSelection;

  @NonNull
  public final PlayerView contentVideo;

  private H49ContentItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull ImageView contentImage,
      @NonNull FontTextView contentSelection, @NonNull PlayerView contentVideo) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentImage = contentImage;
    this.contentSelection = contentSelection;
    this.contentVideo = contentVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static H49ContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static H49ContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.h49_content_item, parent, false);
    // With attachToParent true, the root is added as the last child of parent, which must then be
    // non-null. bind runs after this step, so the lookups see the same tree either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static H49ContentItemBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // The four lookups run in field order. If content_container and content_image are present but
    // content_selection is absent, id equals R.id.content_selection when the break fires, and
    // content_video is never looked up.
    missingId: {
      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_image;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.content_selection;
      FontTextView contentSelection = ViewBindings.findChildViewById(rootView, id);
      if (contentSelection == null) {
        break missingId;
      }

      id = R.id.content_video;
      PlayerView contentVideo = ViewBindings.findChildViewById(rootView, id);
      if (contentVideo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new H49ContentItemBinding((LinearLayout) rootView, contentContainer, contentImage,
          contentSelection, contentVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
