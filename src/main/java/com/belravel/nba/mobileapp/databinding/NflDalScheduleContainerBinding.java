/*
 * Binds the schedule container layout, whose single required child is a LinearLayout found by the
 * nfl_dal_schedule_container_layout id. Both inflate overloads inflate the layout and then call
 * bind, which checks that child before constructing the binding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class NflDalScheduleContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nflDalScheduleContainerLayout;

  private NflDalScheduleContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nflDalScheduleContainerLayout) {
    this.rootView = rootView;
    this.nflDalScheduleContainerLayout = nflDalScheduleContainerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NflDalScheduleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NflDalScheduleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the root's layout params here; adding it to the parent is a
    // separate, optional step.
    View root = inflater.inflate(R.layout.nfl_dal_schedule_container, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NflDalScheduleContainerBinding bind(@NonNull View rootView) {
    // With only one lookup, no labeled block is needed: a null result throws right away and the
    // message names this resource.
    int id = R.id.nfl_dal_schedule_container_layout;
    LinearLayout nflDalScheduleContainerLayout = ViewBindings.findChildViewById(rootView, id);
    if (nflDalScheduleContainerLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The outer view must be a LinearLayout, or the cast throws ClassCastException.
    return new NflDalScheduleContainerBinding((LinearLayout) rootView, nflDalScheduleContainerLayout
    );
  }
}
