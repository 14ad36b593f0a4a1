/*
 * Binds a card-wrapped variant of the schedule container, whose outer view is a CardView and whose
 * single required child is a LinearLayout found by the nfl_dal_schedule_container_layout id. Both
 * inflate overloads end in bind, which checks that child and then casts the outer view to
 * CardView.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class NflDalScheduleContainerCarBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot returns the card and callers can use card-specific methods
   * without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout nflDalScheduleContainerLayout;

  private NflDalScheduleContainerCarBinding(@NonNull CardView rootView,
      @NonNull LinearLayout nflDalScheduleContainerLayout) {
    this.rootView = rootView;
    this.nflDalScheduleContainerLayout = nflDalScheduleContainerLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NflDalScheduleContainerCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NflDalScheduleContainerCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the root's layout params here; adding it to the parent is a
    // separate, optional step.
    View root = inflater.inflate(R.layout.nfl_dal_schedule_container_car, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NflDalScheduleContainerCarBinding bind(@NonNull View rootView) {
    // This child id is the same one NflDalScheduleContainerBinding looks up, so both layouts
    // expose the inner LinearLayout under one id.
    int id = R.id.nfl_dal_schedule_container_layout;
    LinearLayout nflDalScheduleContainerLayout = ViewBindings.findChildViewById(rootView, id);
    if (nflDalScheduleContainerLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The outer view must be a CardView, so passing the plain container layout's root here throws
    // ClassCastException.
    return new NflDalScheduleContainerCarBinding((CardView) rootView,
        nflDalScheduleContainerLayout);
  }
}
