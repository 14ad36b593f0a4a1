/*
 * Wraps one inflated live-or-final game cell and holds direct references to its twelve required
 * child views: two team logos, names and scores, three info lines, a button container, a share
 * image and an inner root layout. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or call bind on a view they already hold. bind looks up
 * every child by id in a fixed order and fails on the first absent one, so a constructed instance
 * never carries a null field. All fields are final and are set once, in the private constructor.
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

public final class NflDalScheduleCellGameLiveOrFinalBinding implements ViewBinding {
  /**
   * The outer view handed back by getRoot; it is private, so other code reaches it only through
   * the ViewBinding interface method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nflDalScheduleButtonContainer;

  @NonNull
  public final ImageView nflDalSchedulePostAwayTeamLogo;

  @NonNull
  public final TextView nflDalSchedulePostAwayTeamName;

  @NonNull
  public final TextView nflDalSchedulePostAwayTeamScore;

  @NonNull
  public final ImageView nflDalSchedulePostHomeTeamLogo;

  @NonNull
  public final TextView nflDalSchedulePostHomeTeamName;

  @NonNull
  public final TextView nflDalSchedulePostHomeTeamScore;

  @NonNull
  public final TextView nflDalSchedulePostInfoOne;

  @NonNull
  public final TextView nflDalSchedulePostInfoThree;

  @NonNull
  public final TextView nflDalSchedulePostInfoTwo;

  /**
   * Not the same view as rootView: it is found by id among the outer layout's descendants, so it
   * is an inner layout.
   */
  @NonNull
  public final LinearLayout nflDalScheduleRoot;

  @NonNull
  public final ImageView postGameShareButton;

  /**
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private NflDalScheduleCellGameLiveOrFinalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nflDalScheduleButtonContainer,
      @NonNull ImageView nflDalSchedulePostAwayTeamLogo,
      @NonNull TextView nflDalSchedulePostAwayTeamName,
      @NonNull TextView nflDalSchedulePostAwayTeamScore,
      @NonNull ImageView nflDalSchedulePostHomeTeamLogo,
      @NonNull TextView nflDalSchedulePostHomeTeamName,
      @NonNull TextView nflDalSchedulePostHomeTeamScore,
      @NonNull TextView nflDalSchedulePostInfoOne, @NonNull TextView nflDalSchedulePostInfoThree,
      @NonNull TextView nflDalSchedulePostInfoTwo, @NonNull LinearLayout nflDalScheduleRoot,
      @NonNull ImageView postGameShareButton) {
    this.rootView = rootView;
    this.nflDalScheduleButtonContainer = nflDalScheduleButtonContainer;
    this.nflDalSchedulePostAwayTeamLogo = nflDalSchedulePostAwayTeamLogo;
    this.nflDalSchedulePostAwayTeamName = nflDalSchedulePostAwayTeamName;
    this.nflDalSchedulePostAwayTeamScore = nflDalSchedulePostAwayTeamScore;
    this.nflDalSchedulePostHomeTeamLogo = nflDalSchedulePostHomeTeamLogo;
    this.nflDalSchedulePostHomeTeamName = nflDalSchedulePostHomeTeamName;
    this.nflDalSchedulePostHomeTeamScore = nflDalSchedulePostHomeTeamScore;
    this.nflDalSchedulePostInfoOne = nflDalSchedulePostInfoOne;
    this.nflDalSchedulePostInfoThree = nflDalSchedulePostInfoThree;
    this.nflDalSchedulePostInfoTwo = nflDalSchedulePostInfoTwo;
    this.nflDalScheduleRoot = nflDalScheduleRoot;
    this.postGameShareButton = postGameShareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout params are not turned into real layout params, so the
   * caller must size or attach the view itself.
   */
  @NonNull
  public static NflDalScheduleCellGameLiveOrFinalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NflDalScheduleCellGameLiveOrFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from the parent's type without adding it yet; the add happens just below, and only when
    // asked.
    View root = inflater.inflate(R.layout.nfl_dal_schedule_cell_game_live_or_final, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so both inflate paths share bind's checks and its
    // exception.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout whose descendants include every id looked up
   * below, or this method throws.
   */
  @NonNull
  public static NflDalScheduleCellGameLiveOrFinalBinding bind(@NonNull View rootView) {
    // Tracks the id of the last looked-up view so a missing one can be reported.
    int id;
    // A lookup that returns null breaks out of this labeled block, skipping the return and landing
    // on the throw with id still holding the missing view's id; for example, if the home score
    // view is absent, six lookups succeed, id is nfl_dal_schedule_post_home_team_score, and the
    // message names that resource.
    missingId: {
      id = R.id.nfl_dal_schedule_button_container;
      LinearLayout nflDalScheduleButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleButtonContainer == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_away_team_logo;
      ImageView nflDalSchedulePostAwayTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostAwayTeamLogo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_away_team_name;
      TextView nflDalSchedulePostAwayTeamName = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostAwayTeamName == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_away_team_score;
      TextView nflDalSchedulePostAwayTeamScore = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostAwayTeamScore == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_home_team_logo;
      ImageView nflDalSchedulePostHomeTeamLogo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostHomeTeamLogo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_home_team_name;
      TextView nflDalSchedulePostHomeTeamName = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostHomeTeamName == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_home_team_score;
      TextView nflDalSchedulePostHomeTeamScore = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostHomeTeamScore == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_info_one;
      TextView nflDalSchedulePostInfoOne = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostInfoOne == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_info_three;
      TextView nflDalSchedulePostInfoThree = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostInfoThree == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_post_info_two;
      TextView nflDalSchedulePostInfoTwo = ViewBindings.findChildViewById(rootView, id);
      if (nflDalSchedulePostInfoTwo == null) {
        break missingId;
      }

      id = R.id.nfl_dal_schedule_root;
      LinearLayout nflDalScheduleRoot = ViewBindings.findChildViewById(rootView, id);
      if (nflDalScheduleRoot == null) {
        break missingId;
      }

      id = R.id.post_game_share_button;
      ImageView postGameShareButton = ViewBindings.findChildViewById(rootView, id);
      if (postGameShareButton == null) {
        break missingId;
      }

      // The cast requires the outer view to be a LinearLayout; any other type throws
      // ClassCastException. Arguments must follow the constructor's order, in which info three
      // comes before info two.
      return new NflDalScheduleCellGameLiveOrFinalBinding((LinearLayout) rootView,
          nflDalScheduleButtonContainer, nflDalSchedulePostAwayTeamLogo,
          nflDalSchedulePostAwayTeamName, nflDalSchedulePostAwayTeamScore,
          nflDalSchedulePostHomeTeamLogo, nflDalSchedulePostHomeTeamName,
          nflDalSchedulePostHomeTeamScore, nflDalSchedulePostInfoOne, nflDalSchedulePostInfoThree,
          nflDalSchedulePostInfoTwo, nflDalScheduleRoot, postGameShareButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException rather than a checked or custom exception,
    // so callers catching other types will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
