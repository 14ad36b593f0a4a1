/*
 * Turns a list of schedule entries into RecyclerView rows, covering both games and other events.
 * Each holder wraps a single container, and every bind empties it and fills it with a freshly
 * inflated cell. The cell is chosen by item type and game state: a pre-game cell for scheduled
 * games, a live-or-final cell for other games, and an event cell for everything else. Team logos
 * and names go on the home or away side according to the entry's home flag. Buttons from each
 * entry's list open links through the URL resolver, while tapping the row opens game stats or
 * event detail. The carousel flag given at construction selects alternate container and event
 * layouts.
 */
package com.belravel.nba.mobile.filterschedule.schedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.calendar.FilterEventDetailActivity;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.social.ShareLauncher;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;

import java.util.ArrayList;

public class FilterScheduleAdapter extends RecyclerView.Adapter<FilterScheduleAdapter.MyViewHolder>
{

    /**
     * Entries shown by the adapter, stored by reference from the constructor; row count and
     * binding read it by position, so whoever changes it must also notify the adapter.
     */
    private ArrayList<GameEventCombinedData> eventsList;
    /**
     * Team whose schedule is shown; its tri-code and name fill the home or away side depending on
     * each entry's is_home flag.
     */
    CalendarTeam myTeam;
    /**
     * Assigned the private "listofeventids" preferences when an event row is tapped.
     */
    SharedPreferences shared;
    /**
     * Created as an empty list on the first event row tap if it is still null.
     */
    ArrayList<String> idsList;
    /**
     * Recomputed from the configured alternate color at the start of every bind, then used for
     * button strokes, button text and the live indicator, so a color change reaches rows as they
     * are rebound.
     */
    int modeSwitchTintColor;

    private ShareLauncher mShareLauncher;
    private final String TYPE_GAME = "GAME";
    private final String TYPE_EVENT = "EVENT";
    private final String STATE_PREVIEW = "P";
    private final String STATE_CURRENT = "C";
    private final String STATE_FINAL = "F";


    /**
     * Context given at construction; used for inflating cells, reading resources and strings,
     * starting detail screens and resolving button URLs.
     */
    private Context context;
    /**
     * False unless the four-argument constructor is used; when true, the container and event cells
     * use the carousel layouts, while game cells use the same layouts either way.
     */
    private boolean mIsCarousel = false;


    /**
     * Stores the list and team as given, with carousel mode left off.
     */
    public FilterScheduleAdapter(ArrayList<GameEventCombinedData> eventsList, CalendarTeam team, Context context) {
        this.eventsList = eventsList;
        this.context = context;
        this.myTeam = team;
    }

    /**
     * Delegates to the three-argument constructor, then turns carousel layouts on or off.
     */
    public FilterScheduleAdapter(ArrayList<GameEventCombinedData> eventsList, CalendarTeam team, Context context, boolean isCarousel) {
        this(eventsList, team, context);
        this.mIsCarousel = isCarousel;
    }

    /**
     * Only the outer container is inflated here, attached as false because RecyclerView adds the
     * view itself; viewType is not consulted, since all per-entry content is built in
     * onBindViewHolder.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;

        if(mIsCarousel){
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_schedule_container_car, parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filter_schedule_container, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    /**
     * Looks up the entry at position, branches first on item type and then, for games, on game
     * state, builds one cell with its buttons, and adds that cell to the holder's container.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final LinearLayout container = holder.containerLayout;
        // Holders are recycled, so the previous entry's cell has to be removed first; otherwise
        // the old and new cells would stack in the same row.
        container.removeAllViews();
        final GameEventCombinedData event = eventsList.get(position);
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse; a value
        // such as "#RRGGBB" yields an opaque ARGB int.
        modeSwitchTintColor = Color.parseColor(BaseConfig.getAlternateColor());
        Log.w("Mode"   , "Tint color: schedule:"+modeSwitchTintColor +"");

        LayoutInflater inflater;
        View itemView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The item type is compared through its string form against "GAME", and any other value is
        // rendered as an event cell.
        if(event.itemType.toString().equals("GAME")) {
            // SCHEDULED games get the pre-game cell; every other game type, including CURRENT and
            // FINAL, falls to the default live-or-final cell.
            switch (event.type) {

                case SCHEDULED: {
                    // Inflated with a null root, so the cell's own root layout params are not
                    // applied before it is added to the container.
                    itemView = inflater.inflate(R.layout.filter_schedule_cell_game_pre, null);
                    final LinearLayout scheduleLayoutGame = (LinearLayout) itemView.findViewById(R.id.nfl_dal_schedule_button_container);
                    LinearLayout preGameLayout = (LinearLayout) itemView.findViewById(R.id.nfl_dal_schedule_root);
                    ImageView AwayTeamLogo = (ImageView) itemView.findViewById(R.id.nfl_dal_schedule_pre_away_team_logo);
                    ImageView HomeTeamLogo = (ImageView) itemView.findViewById(R.id.nfl_dal_schedule_pre_home_team_logo);
                    TextView HomeTeamName = (TextView) itemView.findViewById(R.id.nfl_dal_schedule_pre_home_team_name);
                    TextView AwayTeamName = (TextView) itemView.findViewById(R.id.nfl_dal_schedule_pre_away_team_name);
                    TextView GameDate = (TextView) itemView.findViewById(R.id.nfl_dal_schedule_pre_game_date_text);
                    TextView GameTime = (TextView) itemView.findViewById(R.id.nfl_dal_schedule_pre_game_time_and_tv);
                    View preGameShareButton = itemView.findViewById(R.id.pre_game_share_button);
                    // The share button is shown only if at least one of the four social fields is
                    // non-empty; here it becomes INVISIBLE, which keeps its space, whereas the
                    // other cells use GONE.
                    if (TextUtils.isEmpty(event.social.twitter) && TextUtils.isEmpty(event.social.facebook) &&
                            TextUtils.isEmpty(event.social.text) && TextUtils.isEmpty(event.social.url)) {
                        preGameShareButton.setVisibility(View.INVISIBLE);
                    } else {
                        preGameShareButton.setVisibility(View.VISIBLE);
                        preGameShareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The casts run only when the view's context is a
                                // FilterScheduleActivity; in any other host the tap does nothing.
                                if (v.getContext() instanceof FilterScheduleActivity) {
                                    ShareLauncher launcher = new ShareLauncher(((YinzActivity)v.getContext()), event.getResourceMajor(),
                                            event.getResourceMinor());
                                    launcher.setShareData(event);
                                    Popup.sharePopup((YinzActivity)v.getContext(), launcher);
                                }
                            }
                        });
                    }


                    // Tapping the row opens the game stats screen, with the entry id passed under
                    // ID_PARAM.
                    preGameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String eventID = event.id;
                            Intent intent = new Intent(context, GameStatsTabActivity.class);
                            intent.putExtra(YinzMenuActivity.ID_PARAM, eventID);
                            context.startActivity(intent);
                        }
                    });

                    // When is_home is true, the shown team fills the home slots and the opponent
                    // the away slots. For example, with is_home false and opponent "XYZ", "XYZ"
                    // appears as home and the shown team as away.
                    if (event.is_home == true) {

                        Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(HomeTeamLogo);
                        Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode, LogoFactory.BackgroundType.LIGHT)).into(AwayTeamLogo);
                        HomeTeamName.setText(myTeam.name);
                        AwayTeamName.setText(event.opponent.name);
                    } else {

                        Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(AwayTeamLogo);
                        Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode, LogoFactory.BackgroundType.LIGHT)).into(HomeTeamLogo);
                        HomeTeamName.setText(event.opponent.name);
                        AwayTeamName.setText(myTeam.name);
                    }
                    GameDate.setText(event.dow_month);
                    // Appends the TV text only when it is non-null and non-empty. A time "7:30 PM"
                    // with tv "XYZ" shows "7:30 PM | XYZ"; with a null or empty tv it shows just
                    // "7:30 PM".
                    String tvData = event.tv != null && event.tv.length() > 0 ? " | "+event.tv : "";
                    GameTime.setText(event.venueDateTimeNumeric + tvData);



                    DLog.v("Bucks_schedule", "Size is " + event.buttonsList.size());
                    // Each entry button becomes either an image button or a text button, appended
                    // in list order to the button container.
                    for (int i = 0; i < event.buttonsList.size(); i++) {
                        final GameEventCombinedData.EventButton button = event.buttonsList.get(i);
                        LayoutInflater inflater_sub = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // A non-empty ImageURL selects the image button layout; ImageURL must be
                        // non-null, because isEmpty is called on it directly.
                        if (!button.ImageURL.isEmpty()) {

                            LinearLayout button_layout = (LinearLayout) inflater_sub.inflate(R.layout.schedule_image_button, scheduleLayoutGame, false);
                            ImageView button_image = (ImageView) button_layout.findViewById(R.id.schedule_button_image);
                            TextView button_title = (TextView) button_layout.findViewById(R.id.schedule_button_title);
                            // The layout background must be a GradientDrawable for this cast to
                            // succeed; it receives a 5-pixel stroke in the tint color.
                            GradientDrawable drawable = (GradientDrawable) button_layout.getBackground();
                            drawable.setStroke(5, modeSwitchTintColor);

                            // Without a title, both the label and the bordered background are
                            // removed, so only the image shows.
                            if (!TextUtils.isEmpty(button.title)) {
                                button_title.setVisibility(View.VISIBLE);
                                button_title.setText(button.title);
                                button_title.setTextColor(modeSwitchTintColor);
                            } else {
                                button_title.setVisibility(View.GONE);
                                button_layout.setBackgroundResource(0);
                            }


                            Picasso.get().load(button.ImageURL).into(button_image);
                            button_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Ticket links first notify the analytics listeners with
                                    // "TICKETS", then resolve the link like any other button.
                                    if (button.linkType.equals(GameEventCombinedData.LinkType.TICKET)) {
                                        YinzThirdPartyIntegrationManager.notifyAnalyticsListeners(null, null, "TICKETS");
                                    }
                                    // The button's link is opened through the URL resolver with
                                    // the PUSH_TOP launch type.
                                    YCUrlResolver.get().resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);
                                }
                            });

                            scheduleLayoutGame.addView(button_layout);

                        } else {
                            // Without an image URL, the button is a text-only outlined button
                            // whose title is shown in caps in the tint color.
                            TextView button_auto = (TextView) inflater_sub.inflate(R.layout.filter_schedule_button, scheduleLayoutGame, false);
                            GradientDrawable drawable = (GradientDrawable) button_auto.getBackground();
                            drawable.setStroke(5, modeSwitchTintColor);
                            button_auto.setBackground(drawable);
                            button_auto.setTextColor(modeSwitchTintColor);
                            button_auto.setAllCaps(true);
                            button_auto.setText(button.title);

                            button_auto.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YCUrlResolver.get().resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);
                                }
                            });

                            scheduleLayoutGame.addView(button_auto);
                        }
                    }

                    container.addView(itemView);
                    break;
                }
                // Covers CURRENT, FINAL and any other non-scheduled game type; FINAL is treated as
                // finished below, and every other type is rendered as live.
                default: {
                    itemView = inflater.inflate(R.layout.filter_schedule_cell_game_live_or_final,
                            null);
                    final LinearLayout scheduleLayout = (LinearLayout)
                            itemView.findViewById(R.id.nfl_dal_schedule_button_container);
                    LinearLayout scheduleRoot = (LinearLayout)
                            itemView.findViewById(R.id.nfl_dal_schedule_root);
                    ImageView postGameAwayTeamLogo = (ImageView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_away_team_logo);
                    ImageView postGameHomeTeamLogo = (ImageView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_home_team_logo);
                    TextView HomeTeamName = (TextView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_home_team_name);
                    TextView AwayTeamName = (TextView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_away_team_name);
                    TextView AwayTeamScore = (TextView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_away_team_score);
                    TextView HomeTeamScore = (TextView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_home_team_score);
                    LinearLayout live_game_indicator = (LinearLayout)
                            itemView.findViewById(R.id.live_game_indicator);
                    TextView GameDetailOne = (TextView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_info_one);
                    TextView GameDetailTwo = (TextView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_info_two);
                    TextView GameDetailThree = (TextView)
                            itemView.findViewById(R.id.nfl_dal_schedule_post_info_three);
                    // As in the pre-game cell, tapping the row opens game stats for this entry id.
                    scheduleRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String eventID = event.id;
                            Intent intent = new Intent(context, GameStatsTabActivity.class);
                            intent.putExtra(YinzMenuActivity.ID_PARAM, eventID);
                            context.startActivity(intent);
                        }
                    });
                    // Scores are filled in before the FINAL/live split, so they show in both
                    // states.
                    AwayTeamScore.setText(event.awayScore);
                    HomeTeamScore.setText(event.homeScore);

                    // Same visibility rule as the pre-game share button, except that an empty
                    // social set uses GONE and frees the space.
                    View postGameShareButton = itemView.findViewById(R.id.post_game_share_button);
                    if (TextUtils.isEmpty(event.social.twitter) && TextUtils.isEmpty(event.social.facebook) &&
                            TextUtils.isEmpty(event.social.text) && TextUtils.isEmpty(event.social.url)) {
                        postGameShareButton.setVisibility(View.GONE);
                    } else {
                        postGameShareButton.setVisibility(View.VISIBLE);
                        postGameShareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getContext() instanceof FilterScheduleActivity) {
                                    ShareLauncher launcher = new ShareLauncher(((YinzActivity)v.getContext()), event.getResourceMajor(),
                                            event.getResourceMinor());
                                    launcher.setShareData(event);
                                    Popup.sharePopup((YinzActivity)v.getContext(), launcher);
                                }
                            }
                        });
                    }

                    // Same home/away placement rule as the pre-game cell, applied to the post-game
                    // logo and name views.
                    if (event.is_home == true) {
                        Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(postGameHomeTeamLogo);
                        Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode, LogoFactory.BackgroundType.LIGHT)).into(postGameAwayTeamLogo);
                        HomeTeamName.setText(myTeam.name);
                        AwayTeamName.setText(event.opponent.name);
                    } else {

                        Picasso.get().load(LogoFactory.logoUrl(myTeam.triCode, LogoFactory.BackgroundType.LIGHT)).into(postGameAwayTeamLogo);
                        Picasso.get().load(LogoFactory.logoUrl(event.opponent.tricode, LogoFactory.BackgroundType.LIGHT)).into(postGameHomeTeamLogo);
                        HomeTeamName.setText(event.opponent.name);
                        AwayTeamName.setText(myTeam.name);
                    }

                    // FINAL sets a white background, hides the live indicator, and shows the date,
                    // "@", and the game state across the three detail lines.
                    if (event.type == GameEventCombinedData.Type.FINAL) {
                        itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        GameDetailOne.setVisibility(View.VISIBLE);
                        live_game_indicator.setVisibility(View.GONE);
                        GameDetailOne.setText(event.dow_month);
                        GameDetailTwo.setText("@");
                        GameDetailThree.setText(event.gameState);
                    } else {
                        // Any non-FINAL state gets the live background, shows a tint-colored live
                        // indicator, and hides the date line.
                        itemView.setBackgroundColor(context.getResources().getColor(R.color.live_schedule_background));
                        live_game_indicator.setVisibility(View.VISIBLE);
                        live_game_indicator.setBackgroundColor(modeSwitchTintColor);
                        GameDetailOne.setVisibility(View.GONE);
                        // NFL builds show down-and-distance and ball position, while NBA builds
                        // show quarter and clock and hide the third line; in any other build,
                        // lines two and three keep their layout text.
                        if (Config.isNFLApp()) {
                            GameDetailTwo.setText(event.downDistance);
                            GameDetailThree.setText("Ball On : " + event.yardLine);
                        } else if (Config.isNBAApp()) {
                            GameDetailTwo.setText(event.quarter + " " + event.clock);
                            GameDetailThree.setVisibility(View.GONE);
                        }
                    }

                    for (int i = 0; i < event.buttonsList.size(); i++) {
                        final GameEventCombinedData.EventButton button = event.buttonsList.get(i);
                        LayoutInflater inflater_sub = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final TextView button_auto;
                        // CURRENT games get buttons filled with the tint color and white text;
                        // every other state gets outlined buttons with tint-colored text.
                        if (event.type == GameEventCombinedData.Type.CURRENT) {
                            button_auto = (TextView) inflater_sub.inflate(R.layout.filter_schedule_live_state_button, scheduleLayout, false);
                            GradientDrawable drawable = (GradientDrawable) button_auto.getBackground();
                            drawable.setColor(modeSwitchTintColor);
                            button_auto.setBackground(drawable);
                            button_auto.setTextColor(Color.WHITE);
                        } else {
                            button_auto = (TextView) inflater_sub.inflate(R.layout.filter_schedule_button, scheduleLayout, false);
                            GradientDrawable drawable = (GradientDrawable) button_auto.getBackground();
                            drawable.setStroke(5, modeSwitchTintColor);
                            button_auto.setBackground(drawable);
                            button_auto.setTextColor(modeSwitchTintColor);
                        }
                        button_auto.setAllCaps(true);
                        button_auto.setText(button.title);
                        button_auto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YCUrlResolver.get().resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);
                            }
                        });

                        // Buttons are added in list order; an empty list leaves the container with
                        // no children.
                        scheduleLayout.addView(button_auto);
                    }

                    container.addView(itemView);
                    break;
                }
            }

        }

        else
        {   String common = "";
            View itemView_Event;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Carousel mode picks the carousel event layout, and both layouts are expected to
            // contain the ids looked up below.
            if(mIsCarousel){
                itemView_Event = inflater.inflate(R.layout.filter_schedule_cell_event_car,
                        null);
            }else {
                itemView_Event = inflater.inflate(R.layout.filter_schedule_cell_event,
                        null);
            }
            
            final LinearLayout scheduleLayout = (LinearLayout)
                    itemView_Event.findViewById(R.id.nfl_dal_schedule_button_container);
            LinearLayout scheduleRoot = (LinearLayout)
                    itemView_Event.findViewById(R.id.nfl_dal_event_root);
            ImageView eventThumbnail = (ImageView)
                    itemView_Event.findViewById(R.id.nfl_dal_schedule_event_thumbnail);

            TextView eventDate = (TextView)
                    itemView_Event.findViewById(R.id.nfl_dal_schedule_event_date_text);
            TextView eventNumericTime = (TextView)
                    itemView_Event.findViewById(R.id.nfl_dal_schedule_event_numeric_time);
            TextView eventTitle  = (TextView) itemView_Event.findViewById(R.id.nfl_dal_schedule_event_title);
            // The share rule is the same as in game cells: hidden with GONE when all four social
            // fields are empty.
            View eventShareButton = itemView_Event.findViewById(R.id.event_share_button);
            if (TextUtils.isEmpty(event.social.twitter) && TextUtils.isEmpty(event.social.facebook) &&
                    TextUtils.isEmpty(event.social.text) && TextUtils.isEmpty(event.social.url)) {
                eventShareButton.setVisibility(View.GONE);
            } else {
                eventShareButton.setVisibility(View.VISIBLE);
                eventShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getContext() instanceof FilterScheduleActivity) {
                            ShareLauncher launcher = new ShareLauncher(((YinzActivity)v.getContext()), event.getResourceMajor(),
                                    event.getResourceMinor());
                            launcher.setShareData(event);
                            Popup.sharePopup((YinzActivity)v.getContext(), launcher);
                        }
                    }
                });
            }

            // Tapping an event row opens event detail through its createIntent factory, with the
            // entry id passed under ID_PARAM.
            scheduleRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String eventID = event.id;
                    Intent intent = FilterEventDetailActivity.createIntent(context);
                    intent.putExtra(YinzMenuActivity.ID_PARAM, eventID);
                    if (idsList == null) {
                        idsList = new ArrayList<>();
                    }

                    shared = context.getSharedPreferences("listofeventids", Context.MODE_PRIVATE);
                    context.startActivity(intent);
                }
            });
            // A null or empty dow_month falls back to venueDate for both the label and the
            // accessibility text.
            if(event.dow_month != null && !event.dow_month.isEmpty()){
                eventDate.setText(event.dow_month);
                common += event.dow_month+" ";
            }
            else{
                eventDate.setText(event.venueDate);
                common += event.venueDate+" ";
            }

            // A null or empty venueDateTimeNumeric falls back to venueTime, and the chosen value
            // is also appended to common.
            if(event.venueDateTimeNumeric != null && !event.venueDateTimeNumeric.isEmpty()) {
                eventNumericTime.setText(event.venueDateTimeNumeric);
                common += event.venueDateTimeNumeric+" ";
            } else {
                eventNumericTime.setText(event.venueTime);
                common += event.venueTime+" ";
            }

            eventTitle.setText(event.title);
            common+=event.title;
            // The thumbnail is loaded only for a non-null, non-empty URL; otherwise it keeps its
            // layout default, and because the cell is freshly inflated, no stale image carries
            // over.
            if(event.image_url != null && !event.image_url.isEmpty() && event.image_url.length() > 0 ){
                Picasso.get().load(event.image_url).into(eventThumbnail);
            }

            // There are three cases: listed buttons take priority, then a single tickets button
            // when has_tickets_link is set, and otherwise the button container is hidden.
            if (event.buttonsList.size()>0) {
                for (int i = 0; i < event.buttonsList.size(); i++) {
                    final GameEventCombinedData.EventButton button = event.buttonsList.get(i);
                    LayoutInflater inflater_sub = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final TextView button_auto = (TextView) inflater_sub.inflate(R.layout.filter_schedule_button, scheduleLayout, false);
                    GradientDrawable drawable = (GradientDrawable) button_auto.getBackground();
                    drawable.setStroke(5, modeSwitchTintColor);
                    button_auto.setBackground(drawable);
                    button_auto.setTextColor(modeSwitchTintColor);
                    button_auto.setAllCaps(true);
                    button_auto.setText(button.title);
                    button_auto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YCUrlResolver.get().resolveUrl(button.ycUrl, context, URLResolver.LaunchType.PUSH_TOP);
                        }
                    });
                    // Accessibility text: button title followed by the event's date, time and title
                    final StringBuilder description = new StringBuilder(common);
                    // The formatted title string goes in front of common; since common is complete
                    // before the loop, every button shares the same date, time and title suffix.
                    description.insert(0,context.getString(R.string.acc_title_for,button.title));
                    button_auto.setContentDescription(description.toString());

                    scheduleLayout.addView(button_auto);
                }
            } else if(event.has_tickets_link) {
                // Made visible explicitly, as the opposite of the INVISIBLE case below.
                scheduleLayout.setVisibility(View.VISIBLE);
                LayoutInflater inflater_sub = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final TextView button_auto = (TextView) inflater_sub.inflate(R.layout.filter_schedule_button, scheduleLayout, false);
                GradientDrawable drawable = (GradientDrawable) button_auto.getBackground();
                drawable.setStroke(5, modeSwitchTintColor);
                button_auto.setBackground(drawable);
                button_auto.setTextColor(modeSwitchTintColor);
                // The tickets label is used as given, with no forced caps, unlike the list
                // buttons.
                button_auto.setText(event.tickets_label);

                button_auto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty tickets_url makes the tap do nothing; a non-empty one is
                        // resolved without a launch type argument.
                        if(!event.tickets_url.isEmpty()) {
                            YCUrlResolver.get().resolveUrl(event.tickets_url, context);
                        }
                    }
                });

                scheduleLayout.addView(button_auto);
            } else {
                // INVISIBLE keeps the container's space in the cell even though it has no buttons.
                scheduleLayout.setVisibility(View.INVISIBLE);
            }

            container.addView(itemView_Event);

        }

    }

    /**
     * The row count is the entry list's current size, so rows match the list at the time
     * RecyclerView asks.
     */
    @Override
    public int getItemCount()
    {
        return eventsList.size();
    }

    /**
     * Holds only the container; all cell content is rebuilt inside it on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout containerLayout;
        public MyViewHolder(View view)
        {
            super(view);
            // Both the normal and carousel container layouts must contain this id, because
            // onBindViewHolder uses the result without a null check.
            containerLayout = (LinearLayout)view.findViewById(R.id.nfl_dal_schedule_container_layout);
        }
    }
}
