/*
 * Gives typed access to the nfl_dal_schedule_cell_event layout: a LinearLayout root with two
 * ImageViews, two nested LinearLayouts and three TextViews. inflate builds the tree from the
 * layout resource and hands it to bind, which resolves all seven children by id before
 * constructing the binding. Construction happens only after every lookup succeeds, so a binding
 * instance never holds a null view.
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

public final class NflDalScheduleCellEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView eventShareButton;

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
   * Only bind calls this, after all seven lookups succeed, so every field matches its non-null
   * annotation.
   */
  private NflDalScheduleCellEventBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView eventShareButton, @NonNull LinearLayout nflDalEventRoot,
      @NonNull LinearLayout nflDalScheduleButtonContainer,
      @NonNull TextView nflDalScheduleEventDateText,
      @NonNull TextView nflDalScheduleEventNumericTime,
      @NonNull ImageView nflDalScheduleEventThumbnail,
      @NonNull TextView nflDalScheduleEventTitle) {
    this.rootView = rootView;
    this.eventShareButton = eventShareButton;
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
  public static NflDalScheduleCellEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NflDalScheduleCellEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take layout parameters from it. addView then
    // attaches the root only when asked, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.nfl_dal_schedule_cell_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NflDalScheduleCellEventBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be named in the error.
    int id;
    // The seven lookups run in field order. For example, if the first three succeed and
    // nfl_dal_schedule_event_date_text is absent, id holds that id at the break and the remaining
    // three views are never searched for.
    missingId: {
      id = R.id.event_share_button;
      ImageView eventShareButton = ViewBindings.findChildViewById(rootView, id);
      if (eventShareButton == null) {
        break missingId;
      }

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

      // Even with all children found, a root that is not a LinearLayout throws ClassCastException
      // at this cast.
      return new NflDalScheduleCellEventBinding((LinearLayout) rootView, eventShareButton,
          nflDalEventRoot, nflDalScheduleButtonContainer, nflDalScheduleEventDateText,
          nflDalScheduleEventNumericTime, nflDalScheduleEventThumbnail, nflDalScheduleEventTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message reads like
    // "Missing required view with ID: <package>:id/event_share_button" instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
