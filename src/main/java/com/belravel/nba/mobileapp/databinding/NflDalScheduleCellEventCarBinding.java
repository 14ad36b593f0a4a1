/*
 * Gives typed access to the nfl_dal_schedule_cell_event_car layout. It carries the same child ids
 * as nfl_dal_schedule_cell_event except event_share_button: a LinearLayout root with two nested
 * LinearLayouts, date, time and title TextViews, and a thumbnail ImageView. inflate builds the
 * tree, and bind resolves the six children by id. bind constructs the binding only when all six
 * are present; otherwise it throws NullPointerException with the first missing id's resource name.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class NflDalScheduleCellEventCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nflDalEventRoot;

  @NonNull
  public final LinearLayout nflDalScheduleButtonContainer;

  @NonNull
  public final TextView nflDalScheduleEventDateText;

  @NonNull
  public final TextView nflDalScheduleEventNumericTime;

  @NonNull
  public final ImageView nflDalScheduleEventThumbnail;

  @NonNull
  public final TextView nflDalScheduleEventTitle;

  /**
   * Private so that instances come only from bind, which ensures the six views are non-null before
   * they are stored.
   */
  private NflDalScheduleCellEventCarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nflDalEventRoot, @NonNull LinearLayout nflDalScheduleButtonContainer,
      @NonNull TextView nflDalScheduleEventDateText,
      @NonNull TextView nflDalScheduleEventNumericTime,
      @NonNull ImageView nflDalScheduleEventThumbnail,
      @NonNull TextView nflDalScheduleEventTitle) {
    this.rootView = rootView;
    this.nflDalEventRoot = nflDalEventRoot;
    this.nflDalScheduleButtonContainer = nflDalScheduleButtonContainer;
    this.nflDalScheduleEventDateText = nflDalScheduleEventDateText;
    this.nflDalScheduleEventNumericTime = nflDalScheduleEventNumericTime;
    this.nflDalScheduleEventThumbnail = nflDalScheduleEventThumbnail;
    this.nflDalScheduleEventTitle = nflDalScheduleEventTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NflDalScheduleCellEventCarBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates detached with no parent, so the root gets no
    // container-derived layout parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NflDalScheduleCellEventCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it is used only to compute the root's layout parameters here.
    // Attachment waits for the addView call below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nfl_dal_schedule_cell_event_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NflDalScheduleCellEventCarBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups follow field order. If nfl_dal_event_root is missing, the block ends at once with id
    // equal to R.id.nfl_dal_event_root, and none of the other five ids are looked up.
    missingId: {
      id = R.id.nfl_dal_event_root;
      LinearLayout nflDalEventRoot = ViewBindings.findChildViewById(rootView, id);
      if (nflDalEventRoot == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_button_container;
      LinearLayout nflDalScheduleButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleButtonContainer == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_event_date_text;
      TextView nflDalScheduleEventDateText = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleEventDateText == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_event_numeric_time;
      TextView nflDalScheduleEventNumericTime = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleEventNumericTime == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_event_thumbnail;
      ImageView nflDalScheduleEventThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleEventThumbnail == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_event_title;
      TextView nflDalScheduleEventTitle = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleEventTitle == null) {
        break missingId;
      }

      // Because every lookup above returned non-null, all of the binding's fields hold views; the
      // root cast still requires the inflated root to be a LinearLayout.
      return new NflDalScheduleCellEventCarBinding((LinearLayout) rootView, nflDalEventRoot,
          nflDalScheduleButtonContainer, nflDalScheduleEventDateText, nflDalScheduleEventNumericTime,
          nflDalScheduleEventThumbnail, nflDalScheduleEventTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
