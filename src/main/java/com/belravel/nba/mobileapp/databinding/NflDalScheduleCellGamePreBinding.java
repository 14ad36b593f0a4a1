/*
 * Wraps one inflated pre-game cell and holds direct references to its nine required child views:
 * two team logos and names, a date line, a time-and-TV line, a button container, a share image and
 * an inner root layout. The two inflate overloads both end in bind, which can also be called on an
 * existing view. bind finds each child by id in a fixed order and throws on the first absent one,
 * so every field of a constructed instance is non-null.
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

public final class NflDalScheduleCellGamePreBinding implements ViewBinding {
  /**
   * The outer view returned by getRoot, reachable from other code only through that method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nflDalScheduleButtonContainer;

  @NonNull
  public final ImageView nflDalSchedulePreAwayTeamLogo;

  @NonNull
  public final TextView nflDalSchedulePreAwayTeamName;

  @NonNull
  public final TextView nflDalSchedulePreGameDateText;

  @NonNull
  public final TextView nflDalSchedulePreGameTimeAndTv;

  @NonNull
  public final ImageView nflDalSchedulePreHomeTeamLogo;

  @NonNull
  public final TextView nflDalSchedulePreHomeTeamName;

  /**
   * Found by id among the outer layout's descendants, so it is an inner layout and not rootView
   * itself.
   */
  @NonNull
  public final LinearLayout nflDalScheduleRoot;

  @NonNull
  public final ImageView preGameShareButton;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private NflDalScheduleCellGamePreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nflDalScheduleButtonContainer,
      @NonNull ImageView nflDalSchedulePreAwayTeamLogo,
      @NonNull TextView nflDalSchedulePreAwayTeamName,
      @NonNull TextView nflDalSchedulePreGameDateText,
      @NonNull TextView nflDalSchedulePreGameTimeAndTv,
      @NonNull ImageView nflDalSchedulePreHomeTeamLogo,
      @NonNull TextView nflDalSchedulePreHomeTeamName, @NonNull LinearLayout nflDalScheduleRoot,
      @NonNull ImageView preGameShareButton) {
    this.rootView = rootView;
    this.nflDalScheduleButtonContainer = nflDalScheduleButtonContainer;
    this.nflDalSchedulePreAwayTeamLogo = nflDalSchedulePreAwayTeamLogo;
    this.nflDalSchedulePreAwayTeamName = nflDalSchedulePreAwayTeamName;
    this.nflDalSchedulePreGameDateText = nflDalSchedulePreGameDateText;
    this.nflDalSchedulePreGameTimeAndTv = nflDalSchedulePreGameTimeAndTv;
    this.nflDalSchedulePreHomeTeamLogo = nflDalSchedulePreHomeTeamLogo;
    this.nflDalSchedulePreHomeTeamName = nflDalSchedulePreHomeTeamName;
    this.nflDalScheduleRoot = nflDalScheduleRoot;
    this.preGameShareButton = preGameShareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout params are not applied, so the caller must attach or
   * size the view itself.
   */
  @NonNull
  public static NflDalScheduleCellGamePreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NflDalScheduleCellGamePreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false for attachToRoot lets the root get layout params of
    // the parent's type; the add is done separately below.
    View root = inflater.inflate(R.layout.nfl_dal_schedule_cell_game_pre, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout containing every id looked up below, or this
   * method throws.
   */
  @NonNull
  public static NflDalScheduleCellGamePreBinding bind(@NonNull View rootView) {
    // Tracks the id of the last looked-up view so a missing one can be reported.
    int id;
    // A null lookup breaks out of this block to the throw, with id naming the view that was
    // missing; for example, if the date text is absent, three lookups succeed and the message
    // names nfl_dal_schedule_pre_game_date_text.
    missingId: {
      id = R.id.nfl_dal_schedule_button_container;
      LinearLayout nflDalScheduleButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleButtonContainer == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_away_team_logo;
      ImageView nflDalSchedulePreAwayTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreAwayTeamLogo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_away_team_name;
      TextView nflDalSchedulePreAwayTeamName = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreAwayTeamName == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_game_date_text;
      TextView nflDalSchedulePreGameDateText = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreGameDateText == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_game_time_and_tv;
      TextView nflDalSchedulePreGameTimeAndTv = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreGameTimeAndTv == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_home_team_logo;
      ImageView nflDalSchedulePreHomeTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreHomeTeamLogo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_pre_home_team_name;
      TextView nflDalSchedulePreHomeTeamName = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePreHomeTeamName == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_root;
      LinearLayout nflDalScheduleRoot = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleRoot == null) {
        break missingId;
      }

      id = R.id.pre_game_share_button;
      ImageView preGameShareButton = ViewBindings.findChildViewById(rootView, id);
      if (preGameShareButton == null) {
        break missingId;
      }

      // The cast requires the outer view to be a LinearLayout; any other type throws
      // ClassCastException.
      return new NflDalScheduleCellGamePreBinding((LinearLayout) rootView,
          nflDalScheduleButtonContainer, nflDalSchedulePreAwayTeamLogo,
          nflDalSchedulePreAwayTeamName, nflDalSchedulePreGameDateText,
          nflDalSchedulePreGameTimeAndTv, nflDalSchedulePreHomeTeamLogo,
          nflDalSchedulePreHomeTeamName, nflDalScheduleRoot, preGameShareButton);
    }
    // Reached only through a break; the numeric id becomes its package:type/name resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
