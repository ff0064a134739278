/*
 * Drives the traveller's swipe-card screen. Each time it is shown, it checks the network and the
 * stored profile's active flag to choose among the network-disabled, discovery-disabled and card
 * views, then fills the card container from the local DB or through a background load task. Each
 * swipe deletes the card from the DB, submits the judgement, tops up cards when the combined card
 * count reaches a threshold, and on a mutual like shows a timed banner and saves the match
 * serially in the background. A local broadcast can press the yes or no button from outside. The
 * services and userId set in onCreate and the views bound in onCreateView must exist before onShow
 * or any judgement runs.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerUpdateAccountStatusRequest;
import com.Telrinex.Ventoura.Ghost.guide.BookingScheduleService;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.Ghost.guide.TravellerProfileGateway;
import com.Telrinex.Ventoura.Ghost.guide.TravellerSettingsRepository;
import com.Telrinex.Ventoura.Ghost.guide.VentouraRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.Model.CardClickListener;
import com.Telrinex.Ventoura.Model.CardModel;
import com.Telrinex.Ventoura.Model.CardSwipeListener;
import com.Telrinex.Ventoura.UI.Activity.GuideDetailVentouraActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerDetailVentouraActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerVentouringFilterActivity;
import com.Telrinex.Ventoura.UI.View.CardContainerView;
import com.Telrinex.Ventoura.UI.View.CircleButton;
import com.Telrinex.Ventoura.UI.adapter.VentouraCardAdapter;
import com.Telrinex.Ventoura.Util.DeviceStatusCheckerUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TravellerVentouringFragment extends ShowableFragment {

    /**
     * Cast from getActivity in onCreate, so the fragment must be hosted by a
     * TravellerPortalActivity or that cast throws.
     */
    TravellerPortalActivity activity;

    VentouraRepository ventouraService;
    MatchRepository matchService;
    private TravellerProfileGateway travellerService;
    TravellerSettingsRepository travellerVFunctionSettingsService;
    BookingScheduleService travellerBookingScheduleService;

    /**
     * Read from the login shared preferences in onCreate, and -1 when no id is stored there.
     */
    long userId;

    // for top bar layout
    private TextView destinationText;
    private View destinationLayout;
    private View noTripAlertView;

    // for ventoura's name, city, age view
    private TextView nameText;
    private TextView ageText;
    private TextView cityText;

    // for change page action
    private View outOfUserView;
    private View cardsLayout;
    /**
     * Holds the whole-screen progress bar that updateDiscoveryStatus shows while the status
     * request is sent.
     */
    View discoveryDisabledView;
    private View networkDisabledView;

    // for discovery disabled view
    private View discoveryTurnOnLayout;
    // for network disabled view
    private View networkRetryLayout;
    // for action buttons (yes, no)
    CircleButton yesButton;
    CircleButton noButton;

    // for card container
    ProgressBar loadingProgressBar;
    CardContainerView cardContainer;
    // for ventoura cards
    VentouraCardAdapter cardAdapter;
    JSONBooking needReviewBooking;
    // match notification layout
    View matchNotificationLayout;
    // match_hide_time = 3500ms
    TextView matchNotificationText;
    // animations for popup match notification
    Animation slideDownAnimation;
    Animation slideUpAnimation;
    // task to hide popup match notification
    AnimationHideRunnable hideMatchNotificationTask = new AnimationHideRunnable(this);
    /**
     * Bound to the looper of the thread that constructs the fragment, and the hide task is posted
     * to and removed from it.
     */
    Handler handler = new Handler();
    // Asynctask for loading cards
    VentouraListLoadTask loadTask = null;

    /**
     * onActivityResult acts only on results that carry this request code from the filter screen.
     */
    int filterRequestCode = 1;

    private View reviewNotificationLayout;

    LocalBroadcastManager localBroadcastManager;

    /**
     * A missing extra defaults to true, so a broadcast without it counts as a like. Pressing the
     * buttons sends the outside choice through the same click handling as a tap.
     */
    private BroadcastReceiver externalLikeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean like = intent.getBooleanExtra("ventouraExternalLikeOrNot", true);
            if (like) {
                yesButton.performClick();
            } else {
                noButton.performClick();
            }
        }
    };

    /**
     * Leaves networkDisabledView as it is, since onShow hides it before calling this.
     */
    private void showDiscoveryDisabled() {
        outOfUserView.setVisibility(View.GONE);
        cardsLayout.setVisibility(View.GONE);
        discoveryDisabledView.setVisibility(View.VISIBLE);
    }

    // open detail ventoura page when clicking on the ventoura card
    private void openVentouraDetail(JSONVentoura ventoura) {
        Intent detail = new Intent();
        detail.putExtra("ventoura", ventoura);
        // Any role other than GUIDE opens the traveller detail screen.
        if (ventoura.getUserRole() == UserRole.GUIDE) {
            detail.setClass(activity, GuideDetailVentouraActivity.class);
        } else {
            detail.setClass(activity, TravellerDetailVentouraActivity.class);
        }
        startActivity(detail);
    }

    // judgement task when like or dislike a ventoura card
    private void submitJudgement(JSONVentoura ventoura, boolean liked) {
        // Runs JudgeMatchTask asynchronously for this card, and the caller goes on without waiting
        // for the result.
        new JudgeMatchTask(this, liked).execute(ventoura);
    }

    /**
     * Posts its view work to the UI thread so it can be called from any thread. Removing the
     * pending hide task first restarts the 3500 ms timer: a second match 2000 ms after the first
     * keeps the banner until 5500 ms instead of hiding it at 3500 ms.
     */
    void showMatchNotification(final String matchedVentoura) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(hideMatchNotificationTask);
                matchNotificationLayout.startAnimation(slideDownAnimation);
                matchNotificationLayout.setVisibility(View.VISIBLE);
                matchNotificationText.setText(getResources().getString(R.string.TravellerVentouringFragment_you_matched_with) + " " + matchedVentoura + "\n" + getResources().getString(R.string.TravellerVentouringFragment_click_to_chat));
                handler.postDelayed(hideMatchNotificationTask, 3500L);
            }
        });
    }

    /**
     * Walks the list from last to first, so [a, b, c] is added as c, b, a. Null entries and
     * entries with no profile image are skipped. The progress bar is hidden only once a card is
     * actually added, and the adapter is notified once after the loop.
     */
    private void addCards(List<JSONVentoura> ventouraList) {
        // fill the card container with ventoura cards
        for (int i = ventouraList.size() - 1; i >= 0; i--) {
            final JSONVentoura ventoura = ventouraList.get(i);
            if (null != ventoura) {
                if (null != ventoura.getProfileImage()) {
                    CardModel cardModel = new CardModel(ventoura);
                    cardModel.setOnClickListener(new CardClickListener() {
                        @Override
                        public void OnClickListener() {
                            openVentouraDetail(ventoura);
                        }
                    });
                    cardModel.setOnCardDimissedListener(new CardSwipeListener() {

                        @Override
                        public void onLike() {
                            handleJudgement(true, ventoura);
                            // After 100 ms the yes button shows its pressed ring with isQuickClick
                            // false, through a handler on the current thread's looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeBtnAppearance(true, false);
                                }
                            }, 100L);
                        }

                        @Override
                        public void onDislike() {
                            handleJudgement(false, ventoura);
                            // Same delayed pressed-ring effect as onLike, but on the no button.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    changeBtnAppearance(false, false);
                                }
                            }, 100L);
                        }
                    });
                    cardAdapter.add(cardModel);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }
        }
        // Runs after the whole batch has been added, before the adapter is notified.
        System.gc();
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the discovery view's whole-screen progress bar if there is one, then sends the status
     * change through the activity's SpiceManager with TravellerDiscoveryToggleListener as the
     * receiver of the result.
     */
    void updateDiscoveryStatus(boolean newStatus) {
        if (null != discoveryDisabledView.findViewById(R.id.fragment_progress_bar_whole_screen))
            discoveryDisabledView.findViewById(R.id.fragment_progress_bar_whole_screen).setVisibility(View.VISIBLE);

        TravellerUpdateAccountStatusRequest request = new TravellerUpdateAccountStatusRequest(activity, userId, newStatus);
        activity.getSpiceManager().execute(request, new TravellerDiscoveryToggleListener(this));
    }

    private void handleJudgement(boolean liked, final JSONVentoura ventoura) {
        // delete the profile from db
        ventouraService.deleteVentouraFromDB(userId, UserRole.TRAVELLER, ventoura.getId(), ventoura.getUserRole());
        // The judgement is submitted for every swipe, whether or not it matched, before a reload,
        // so the server no longer offers this card.
        submitJudgement(ventoura, liked);

        // load new ventoura if  old one less than 2
        if (cardAdapter.getCount() + cardContainer.getRemainingCount() == 9){
            startLoadTask();
        } else if (cardAdapter.getCount() + cardContainer.getRemainingCount() <= 2) {
            loadCards();
        }

        // show match notification if it is a match
        if (ventoura.isLiked() && liked) {
            showMatchNotification(ventoura.getFirstname());
            // for page switch
            TravellerMessageFragment.currentPageIndex = ventoura.getUserRole().getNumVal();

            // sync the match in the background once the judgement has reached the server, notify local match data updated
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public synchronized void run() {
                    matchService.saveSingleMatch(new JSONMatch(ventoura), userId, UserRole.TRAVELLER);
                    // A head image is saved only when the gallery has entries, and its id is taken
                    // from the first entry.
                    if (null != ventoura.getProfileGallerys() && ventoura.getProfileGallerys().size() != 0) {
                        ImageMatch imageMatch = new ImageMatch();
                        imageMatch.setImageContent(ventoura.getProfileImage());
                        imageMatch.setUserRole(ventoura.getUserRole());
                        imageMatch.setUserId(ventoura.getId());
                        imageMatch.setId(ventoura.getProfileGallerys().get(0).getId());
                        imageMatch.setOwnerId(userId);
                        imageMatch.setOwnerRole(UserRole.TRAVELLER);
                        matchService.saveSingleHeadImage(imageMatch);
                    }
                    Intent updatedIntent = new Intent(
                            "com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
                    localBroadcastManager.sendBroadcast(updatedIntent);
                }
            });
        }
    }

    /**
     * Of the view switches, only this one sets networkDisabledView. On the other paths onShow
     * hides it itself.
     */
    private void showNetworkDisabled() {
        outOfUserView.setVisibility(View.GONE);
        cardsLayout.setVisibility(View.GONE);
        discoveryDisabledView.setVisibility(View.GONE);
        networkDisabledView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves networkDisabledView unchanged, like showCards and showDiscoveryDisabled.
     */
    final void showOutOfUser() {
        outOfUserView.setVisibility(View.VISIBLE);
        cardsLayout.setVisibility(View.GONE);
        discoveryDisabledView.setVisibility(View.GONE);
    }

    private void showCards() {
        outOfUserView.setVisibility(View.GONE);
        cardsLayout.setVisibility(View.VISIBLE);
        discoveryDisabledView.setVisibility(View.GONE);
    }

    /**
     * Shows the loading bar and blanks the name, age and city. addCards hides the bar again once
     * it adds a card.
     */
    private void clearVentouraInfo() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        nameText.setText("");
        ageText.setText("");
        cityText.setText("");
    }

    /**
     * One city id gives "in" plus that city's name from the city service, and three ids give "in 3
     * cities". A null or empty set shows the no-trip alert and makes the title clickable with
     * NoTripAlertClickListener, while any trip makes it unclickable.
     */
    private void updateDestinationText() {
        Set<Integer> cityIdSet = travellerBookingScheduleService.getVentouraingCitiesSet(userId);

        if (null != cityIdSet && cityIdSet.size() >= 1) {
            noTripAlertView.setVisibility(View.GONE);
            destinationLayout.setClickable(false);
            if (cityIdSet.size() == 1) {
                // The set has exactly one element here, so the loop reads it and stops.
                for (int id : cityIdSet) {
                    String city = ServiceProvider.getCityService(activity).getCityById(id).getCityName();
                    destinationText.setText(getResources().getString(R.string.TravellerVentouringFragment_in) + " " + city);
                    break;
                }
            } else {
                destinationText.setText(getResources().getString(R.string.TravellerVentouringFragment_in) + " " + cityIdSet.size() + " " + getResources().getString(R.string.TravellerVentouringFragment_cities));
            }
        } else {
            noTripAlertView.setVisibility(View.VISIBLE);
            destinationText.setText(getResources().getString(R.string.TravellerVentouringFragment_without_destination));
            destinationLayout.setClickable(true);
            destinationLayout.setOnClickListener(new NoTripAlertClickListener(this));
        }
    }

    /**
     * Reads the cards that match the stored filter settings from the DB. Cards already in the
     * container are removed from that list by id and role, so for a container holding (5, GUIDE) a
     * cached (5, GUIDE) is dropped while (5, TRAVELLER) stays. If every cached card is dropped,
     * addCards gets an empty list and adds nothing. Only a null or empty DB result clears the card
     * info and starts the background load.
     */
    final void loadCards() {
        // get ventoura list from db
        List<JSONVentoura> cacheVentouraList = ventouraService.getTravellerVentouraListFromDB(travellerVFunctionSettingsService.loadTravellerVFunctionSettings(userId));

        if (null != cacheVentouraList && cacheVentouraList.size() > 0) {
            if (cardAdapter != null) {
                // Each remaining container card is compared with every cached card. Removing
                // through the iterator keeps the scan valid while entries are deleted.
                for (int i = 0; i < cardContainer.getRemainingCount(); i++) {
                    for (Iterator<JSONVentoura> it = cacheVentouraList.iterator(); it.hasNext(); ) {
                        JSONVentoura ventoura = it.next();
                        if (ventoura.getId() == cardContainer.getMCardModelList().get(i).getVentoura().getId()
                                && ventoura.getUserRole() == cardContainer.getMCardModelList().get(i).getVentoura().getUserRole()) {
                            it.remove();
                        }
                    }
                }
            }
            addCards(cacheVentouraList);
        } else {
            clearVentouraInfo();
            startLoadTask();
        }
    }

    /**
     * A call while loadTask is set does nothing, so this method never starts a second task over an
     * existing one.
     */
    private void startLoadTask() {
        if (loadTask == null) {
            loadTask = new VentouraListLoadTask(this);
            loadTask.execute();
        }
    }

    /**
     * Plays the slide-up animation and then sets INVISIBLE, so the layout keeps its space.
     */
    final void hideReviewNotification() {
        reviewNotificationLayout.startAnimation(slideUpAnimation);
        reviewNotificationLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * isLove picks the yes or no button, and isQuickClick is passed to showPressedRing unchanged.
     */
    public void changeBtnAppearance(boolean isLove, boolean isQuickClick) {
        if (isLove) {
            yesButton.showPressedRing(isQuickClick);
        } else {
            noButton.showPressedRing(isQuickClick);
        }
    }

    // onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK filter result with isFilterUpdated true resets the cards, by creating a fresh
        // adapter and clearing the stack. The new adapter reaches the container only through
        // onShow's setAdapter call, which runs if no load task is set and the container reports no
        // remaining cards.
        if (requestCode == filterRequestCode && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("isFilterUpdated", false)) {
                cardAdapter = new VentouraCardAdapter(activity);
                cardContainer.clearStack();
                // get the new filter, and show new ventouras
                onShow();
            }
        }
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are fetched here, before onCreateView and onShow use them.
        activity = (TravellerPortalActivity) getActivity();

        SharedPreferences userInfo = activity.getSharedPreferences(
                "loginSessionVentouraSharedReference",
                Activity.MODE_PRIVATE);
        userId = userInfo.getLong("userIdInServer", -1L);

        ventouraService = ServiceProvider.getVentouraService(activity);
        matchService = ServiceProvider.getMatchService(activity);
        travellerBookingScheduleService = ServiceProvider.getTravellerBookingScheduleService(activity);
        travellerService = ServiceProvider.getTravellerService(activity);
        travellerVFunctionSettingsService = ServiceProvider.getTravellerVFunctionSettingsService(activity);
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_traveller_ventouring,
                container, false);

        // One listener serves the yes and no buttons, the match text, the review banner, the
        // discovery turn-on view and the network retry view.
        VentouringButtonClickListener buttonClickListener = new VentouringButtonClickListener(
                this);

        loadingProgressBar = (ProgressBar) view
                .findViewById(R.id.ventoura_loading_progress_bar);
        // Stays hidden until clearVentouraInfo shows it for a load.
        loadingProgressBar.setVisibility(View.GONE);

        destinationText = (TextView) view.findViewById(R.id.title_text_small);
        noTripAlertView = view.findViewById(R.id.traveller_ventouraing_no_trip_alert_iv);
        destinationLayout = view.findViewById(R.id.title_text_small_ly);

        // set up animations for notification
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.inapp_notification_slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.inapp_notification_slide_up);

        matchNotificationText = (TextView) view.findViewById(R.id.popup_match_notification_tv);
        matchNotificationLayout = view.findViewById(R.id.popup_match_notification_ly);
        matchNotificationText.setOnClickListener(buttonClickListener);

        reviewNotificationLayout = view.findViewById(R.id.popup_tour_need_review_notification_ly);
        reviewNotificationLayout.setOnClickListener(buttonClickListener);

        // get views related to different page
        cardsLayout = view.findViewById(R.id.fragment_traveller_ventouring_swipe_ly);

        // set default ventoura info
        nameText = (TextView) view.findViewById(R.id.ventoura_name_tv);
        ageText = (TextView) view.findViewById(R.id.ventoura_age_tv);
        cityText = (TextView) view.findViewById(R.id.ventoura_city_tv);

        // initialize no user and pause status page
        discoveryDisabledView = view.findViewById(R.id.fragment_traveller_ventoura_discovery_disabled);
        outOfUserView = view.findViewById(R.id.fragment_traveller_ventoura_out_of_user);

        discoveryTurnOnLayout = view.findViewById(R.id.fragment_traveller_discovery_disabled_turn_on_ly);
        discoveryTurnOnLayout.setOnClickListener(buttonClickListener);

        // initialize network disabled page
        networkDisabledView = view.findViewById(R.id.fragment_ventoura_network_disabled);
        networkRetryLayout = view.findViewById(R.id.fragment_fragment_ventoura_network_disabled_try_again_ly);
        networkRetryLayout.setOnClickListener(buttonClickListener);

        // initialize yes or no button
        yesButton = (CircleButton) view.findViewById(R.id.btn_ventouring_yes);
        noButton = (CircleButton) view.findViewById(R.id.btn_ventouring_no);
        yesButton.setOnClickListener(buttonClickListener);
        noButton.setOnClickListener(buttonClickListener);


        // initialize card container
        cardContainer = (CardContainerView) view.findViewById(R.id.iv_traveller_ventouring_container);

        cardContainer.setVentouraNameTextView(nameText);
        cardContainer.setVentouraAgeTextView(ageText);
        cardContainer.setVentouraLocationTextView(cityText);
        cardContainer.setClickViewId(R.id.ventouring_rounded_image);
        // This adapter is filled by addCards and attached to the container in onShow, not here.
        cardAdapter = new VentouraCardAdapter(activity);
        // Opens the filter screen, whose result returns to onActivityResult under
        // filterRequestCode.
        view.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View view) {
                                                                      Intent intent = new Intent(getActivity(), TravellerVentouringFilterActivity.class);
                                                                      startActivityForResult(intent, filterRequestCode);
                                                                  }
                                                              }
        );

        // show remind notification if need
        needReviewBooking = travellerBookingScheduleService.getTravellerBookingNeedReviewFromDB(userId);

        if (null != needReviewBooking) {
            reviewNotificationLayout.startAnimation(slideDownAnimation);
            reviewNotificationLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    // onDestroy
    @Override
    public void onDestroy() {
        // Cancels a load with interruption and unregisters the external-like receiver that onStart
        // registered.
        if (loadTask != null)
            loadTask.cancel(true);
        localBroadcastManager.unregisterReceiver(externalLikeReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The network is checked first. Without it, nothing else is updated, not even the
        // destination text.
        if (!DeviceStatusCheckerUtil.isNetworkActivated(activity)) {
            showNetworkDisabled();
        } else {
            cardsLayout.setVisibility(View.VISIBLE);
            networkDisabledView.setVisibility(View.GONE);
            // A missing profile counts as active and shows cards. Only a stored inactive profile
            // shows the discovery-disabled view.
            JSONTravellerProfile travellerProfile = travellerService.getTravellerProfileByIdFromDB(userId);
            if (travellerProfile != null && !travellerProfile.isActive()) {
                showDiscoveryDisabled();
            } else {
                showCards();
                // Cards load only when no load task is set and the container is empty, so showing
                // the fragment again keeps the current stack. setAdapter follows loadCards, so the
                // adapter already holds the DB cards when it is attached.
                if (loadTask == null && cardContainer.getRemainingCount() == 0) {
                    loadCards();
                    cardContainer.setAdapter(cardAdapter);
                }
            }

            //update the destination text from time to time
            updateDestinationText();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This action string has to match the one the senders broadcast, or external likes are
        // never received. It is registered once however often the fragment starts.
        localBroadcastManager.unregisterReceiver(externalLikeReceiver);
        localBroadcastManager.registerReceiver(externalLikeReceiver, new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.VentouraFragment.VENTOURA_EXTERNAL_LIKE_OT_NOT"));
    }
}
