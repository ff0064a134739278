/*
 * Runs the guide's card-swiping screen. Each time the fragment is shown it picks a panel: network
 * off, discovery disabled, auto-match on, or swipe. For the swipe panel it fills a card stack from
 * the local database. Each swipe removes the card from the local db, sends the like or dislike
 * through GuideJudgeTravellerTask, and tops the stack up. On a mutual like it shows a timed match
 * banner and saves the match on AsyncTask's serial executor. Buttons, the banner text and the
 * turn-on and try-again panels share one GuideClickListener. userId, the repositories and the
 * activity come from onCreate, and city from onShow, so they must be set before any card action
 * runs.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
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
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideUpdateAccountStatusRequest;
import com.Telrinex.Ventoura.Ghost.guide.GuideProfileService;
import com.Telrinex.Ventoura.Ghost.guide.GuideSettingsRepository;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.Ghost.guide.VentouraRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.Model.CardClickListener;
import com.Telrinex.Ventoura.Model.CardModel;
import com.Telrinex.Ventoura.Model.CardSwipeListener;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.GuideVentouringFilterActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerDetailVentouraActivity;
import com.Telrinex.Ventoura.UI.View.CardContainerView;
import com.Telrinex.Ventoura.UI.View.CircleButton;
import com.Telrinex.Ventoura.UI.adapter.VentouraCardAdapter;
import com.Telrinex.Ventoura.Util.DeviceStatusCheckerUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Handles ventouring for guides as well as their auto-match settings.
 */
public class GuideVentouringFragment extends ShowableFragment {
    /**
     * Set in onCreate by casting getActivity(). It is the context for intents, the adapter and
     * preferences, and its spice manager runs network requests.
     */
    GuidePortalActivity activity;
    Animation slideUpAnimation;
    Animation slideDownAnimation;
    View matchNotificationLayout;
    TextView matchNotificationText;
    /**
     * Posted 3500 ms after the match banner appears and removed before each new banner, so the
     * banner stays up 3.5 s after the latest match.
     */
    HideAnimationRunnable hideNotificationTask = new HideAnimationRunnable(this);
    Handler handler = new Handler();
    ProgressBar loadingProgressBar;
    VentouraRepository ventouraService;
    MatchRepository matchService;
    GuideSettingsRepository guideVFunctionSettingsService;
    LocalBroadcastManager localBroadcastManager;
    CircleButton yesButton;
    CircleButton noButton;
    /**
     * startLoadTask and onShow treat null as "no load running"; only a null value lets a new
     * GuideLoadTask start.
     */
    GuideLoadTask loadCardsTask = null;
    /**
     * Created in onCreateView and replaced by a fresh, empty adapter when the filter screen
     * reports a change.
     */
    VentouraCardAdapter cardAdapter = null;
    /**
     * Taken from the stored guide profile in onShow and passed to the db query in
     * reloadCardsFromDb.
     */
    long city;
    /**
     * Read from shared preferences in onCreate; -1 when no server id is stored.
     */
    long userId;
    CardContainerView cardContainer;
    private View swipeLayout;
    private GuideProfileService guideProfileService;
    private TextView nameTextView;
    private TextView ageTextView;
    private TextView cityTextView;
    private View autoMatchOnLayout;
    private View outOfUserLayout;
    View discoveryDisabledLayout;
    private View turnOnLayout;
    private View networkDisabledLayout;
    private View tryAgainLayout;
    /**
     * Ties the result in onActivityResult to the filter screen started from the action button.
     */
    int filterRequestCode = 1;

    private void showDiscoveryDisabled(){
        autoMatchOnLayout.setVisibility(View.GONE);
        outOfUserLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        discoveryDisabledLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replays a tap on the yes or no button, so an external judgement takes the same path as a
     * tap. A missing extra counts as a like, because the default is true.
     */
    private BroadcastReceiver externalLikeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isLike = intent.getBooleanExtra("ventouraExternalLikeOrNot", true);
            if (isLike){
                yesButton.performClick();
            }else {
                noButton.performClick();
            }
        }
    };

    /**
     * The whole ventoura travels as the "ventoura" extra, so JSONVentoura must be Serializable or
     * Parcelable for putExtra to accept it.
     */
    private void openTravellerDetail(JSONVentoura ventoura){
        Intent intent = new Intent(activity, TravellerDetailVentouraActivity.class);
        intent.putExtra("ventoura", ventoura);
        startActivity(intent);
    }

    /**
     * A new task is built for each judgement because an AsyncTask instance can be executed only
     * once.
     */
    private void submitVentouraLike(JSONVentoura ventoura, boolean isLike){
        GuideJudgeTravellerTask task = new GuideJudgeTravellerTask(this, isLike);
        task.execute(ventoura);
    }

    /**
     * May be called off the UI thread, so the banner work is posted to it. Removing the pending
     * hide first restarts the timer: with a match at 0 s and another at 2 s, the banner hides at
     * 5.5 s, not 3.5 s.
     */
    void showMatchNotification(final String name){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(hideNotificationTask);
                matchNotificationLayout.startAnimation(slideDownAnimation);
                matchNotificationLayout.setVisibility(View.VISIBLE);
                matchNotificationText.setText(getResources().getString(R.string.GuideVentouringFragment_you_matched_with)+ " " + name + "\n "
                        + getResources().getString(R.string.GuideVentouringFragment_click_to_chat));
                handler.postDelayed(hideNotificationTask, 3500);
            }
        });
    }

    /**
     * Walks the list from last to first, so the adapter receives entries in reverse order. Null
     * entries and entries without a profile image are skipped. The spinner is hidden as soon as
     * one card is added, and left as it is if none qualify.
     */
    private void addCards(List<JSONVentoura> ventouraList){
        for (int i = ventouraList.size() - 1; i >= 0; i--) {
            //make the local variable final so that the inner class method can refer.
            final JSONVentoura ventoura = ventouraList.get(i);
            if (ventoura != null && ventoura.getProfileImage() != null){
                CardModel cardModel = new CardModel(ventoura);
                cardModel.setOnClickListener(new CardClickListener() {
                    @Override
                    public void OnClickListener() {
                        openTravellerDetail(ventoura);
                    }
                });
                cardModel.setOnCardDimissedListener(new CardSwipeListener() {
                    @Override
                    public void onLike() {
                        handleCardAction(true, ventoura);
                        // After the swipe, the ring on the yes button is cleared 100 ms later;
                        // passing false hides the ring.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeBtnAppearance(true, false);
                            }
                        }, 100);
                    }

                    @Override
                    public void onDislike() {
                        handleCardAction(false, ventoura);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeBtnAppearance(false, false);
                            }
                        }, 100);
                    }
                });

                cardAdapter.add(cardModel);

                loadingProgressBar.setVisibility(View.GONE);
            }
        }
        System.gc();
        // The adapter is notified once, after all cards are added, rather than per card.
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the full-screen spinner inside the discovery-disabled panel when that panel has one,
     * then sends the new discovery state. DiscoveryToggleListener receives the server's answer.
     */
    void updateAccountStatus(boolean isDiscoveryOn){

        if (discoveryDisabledLayout.findViewById(R.id.fragment_progress_bar_whole_screen) != null){
            discoveryDisabledLayout.findViewById(R.id.fragment_progress_bar_whole_screen).setVisibility(View.VISIBLE);
        }

        GuideUpdateAccountStatusRequest request = new GuideUpdateAccountStatusRequest(activity, userId, isDiscoveryOn);
        activity.getSpiceManager().execute(request, new DiscoveryToggleListener(this));
    }

    /**
     * The card is deleted from the local db first, so a reloadCardsFromDb triggered a few lines
     * below cannot bring the judged card back.
     */
    private void handleCardAction(boolean likeOrNot, final JSONVentoura ventoura) {

        ventouraService.deleteVentouraFromDB(userId, UserRole.GUIDE, ventoura.getId(), ventoura.getUserRole());

        // The decision is sent to the server for every card, match or not, before a reload, so
        // the server no longer offers this card.
        submitVentouraLike(ventoura, likeOrNot);

        // Cards left = adapter count plus cards still in the container. Exactly 9 starts a network
        // load, and only if none is running. 2 or fewer refills from the db. For example, 0 + 9
        // loads from the network, 1 + 1 reloads from the db, and 0 + 5 does nothing. Because the
        // check is == 9, the network load fires as the count steps down through 9 one swipe at a
        // time.
        if (cardAdapter.getCount() + cardContainer.getRemainingCount() == 9){
            startLoadTask();
        }else if (cardAdapter.getCount() + cardContainer.getRemainingCount() <= 2){
            reloadCardsFromDb();
        }

        // A like on someone who already liked this guide is treated as a match. It is shown at
        // once and stored in the background once the judgement above has reached the server.
        if (ventoura.isLiked() && likeOrNot){
            showMatchNotification(ventoura.getFirstname());

            // SERIAL_EXECUTOR runs runnables one at a time in submission order, the same queue
            // AsyncTask.execute() uses.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable(){
                @Override
                public synchronized void run(){
                    matchService.saveSingleMatch(new JSONMatch(ventoura), userId, UserRole.GUIDE);

                    // A head image is stored only when the gallery is non-empty. Its id comes from
                    // the first gallery entry, while its content is the profile image.
                    if (ventoura.getProfileGallerys() != null && ventoura.getProfileGallerys().size() != 0){
                        ImageMatch imageMatch = new ImageMatch();
                        imageMatch.setImageContent(ventoura.getProfileImage());
                        imageMatch.setUserRole(ventoura.getUserRole());
                        imageMatch.setUserId(ventoura.getId());
                        imageMatch.setId(ventoura.getProfileGallerys().get(0).getId());
                        imageMatch.setOwnerId(userId);
                        imageMatch.setOwnerRole(UserRole.GUIDE);
                        matchService.saveSingleHeadImage(imageMatch);
                    }

                    //send a message to inform that the user local information has been updated.
                    Intent intent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
                    localBroadcastManager.sendBroadcast(intent);
                }

            });
        }

    }

    /**
     * Shows only the swipe panel among the auto-match, out-of-user, discovery-disabled and swipe
     * panels.
     */
    private void showSwipeLayout(){
        autoMatchOnLayout.setVisibility(View.GONE);
        outOfUserLayout.setVisibility(View.GONE);
        discoveryDisabledLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The intro text is an HTML string resource, rendered through Html.fromHtml.
     */
    private void showAutoMatchOn(){
        autoMatchOnLayout.setVisibility(View.VISIBLE);
        ((TextView) autoMatchOnLayout.findViewById(R.id.fragment_guide_ventoura_auto_match_on_intro_tv))
                .setText(Html.fromHtml(getString(R.string.GuideVentouringFragment_auto_match_on_asso)));
        outOfUserLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        discoveryDisabledLayout.setVisibility(View.GONE);
    }

    final void showOutOfUser(){
        autoMatchOnLayout.setVisibility(View.GONE);
        outOfUserLayout.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.GONE);
        discoveryDisabledLayout.setVisibility(View.GONE);
    }

    /**
     * The network panel is made visible here, and onShow hides it again once the network is back.
     */
    private void showNetworkDisabled(){
        autoMatchOnLayout.setVisibility(View.GONE);
        outOfUserLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        discoveryDisabledLayout.setVisibility(View.GONE);
        networkDisabledLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the spinner and blanks name, age and city while new cards are fetched.
     */
    private void clearCardInfo(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        nameTextView.setText("");
        ageTextView.setText("");
        cityTextView.setText("");
    }

    /**
     * The query combines the guide's saved settings for userId with the current city.
     */
    final void reloadCardsFromDb() {
        // Fill the cards from the local db; when it holds nothing, start the load task.
        List<JSONVentoura> guideVentouras = ventouraService.getGuideVentouraListFromDB(
                guideVFunctionSettingsService.loadGuideVFunctionSettings(userId), city);

        /**
         *   remove all the ventouras which have already been on the card view.
         */
        if (guideVentouras != null && guideVentouras.size() > 0){
            if (cardAdapter != null){
                // Every db entry that matches the id and role of a card still in the container is
                // dropped. If the container holds A and B and the db returns A, B and C, only C is
                // added. The removal goes through the iterator so the list can shrink while it is
                // walked.
                for (int i = 0; i < cardContainer.getRemainingCount(); i++) {
                    Iterator<JSONVentoura> iterator = guideVentouras.iterator();
                    while (iterator.hasNext()){
                        JSONVentoura ventoura = iterator.next();
                        if (ventoura.getId() == cardContainer.getMCardModelList().get(i).getVentoura().getId()
                                && ventoura.getUserRole() == cardContainer.getMCardModelList().get(i).getVentoura().getUserRole()){
                            iterator.remove();
                        }
                    }
                }
            }

            addCards(guideVentouras);
        }else {
            // Nothing left locally, so the info is blanked and a network load begins.
            clearCardInfo();
            startLoadTask();
        }
    }

    /**
     * The null check keeps at most one load task running at a time.
     */
    private void startLoadTask(){
        if (loadCardsTask == null){
            loadCardsTask = new GuideLoadTask(this);
            loadCardsTask.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // One listener instance serves the yes and no buttons, the banner text, the turn-on panel
        // and the try-again panel.
        final GuideClickListener guideClickListener = new GuideClickListener(this);
        View view = inflater.inflate(R.layout.fragment_guide_ventouring, container, false);

        loadingProgressBar = (ProgressBar) view.findViewById(R.id.ventoura_loading_progress_bar);
        // Hidden at first; clearCardInfo shows it again when a load starts.
        loadingProgressBar.setVisibility(View.GONE);

        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.inapp_notification_slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.inapp_notification_slide_up);

        matchNotificationText = (TextView) view.findViewById(R.id.popup_match_notification_tv);
        matchNotificationLayout = view.findViewById(R.id.popup_match_notification_ly);
        matchNotificationText.setOnClickListener(guideClickListener);

        swipeLayout = view.findViewById(R.id.fragment_guide_ventouring_swipe_ly);
        nameTextView = (TextView) view.findViewById(R.id.ventoura_name_tv);
        ageTextView = (TextView) view.findViewById(R.id.ventoura_age_tv);
        cityTextView = (TextView) view.findViewById(R.id.ventoura_city_tv);

        discoveryDisabledLayout = view.findViewById(R.id.fragment_guide_ventoura_discovery_disabled);
        outOfUserLayout = view.findViewById(R.id.fragment_guide_ventoura_out_of_user);
        autoMatchOnLayout = view.findViewById(R.id.fragment_guide_ventoura_auto_match_on);

        turnOnLayout = view.findViewById(R.id.fragment_guide_discovery_disabled_turn_on_ly);
        turnOnLayout.setOnClickListener(guideClickListener);

        /**
         * for network exception.
         */
        networkDisabledLayout = view.findViewById(R.id.fragment_ventoura_network_disabled);
        tryAgainLayout = view.findViewById(R.id.fragment_fragment_ventoura_network_disabled_try_again_ly);
        tryAgainLayout.setOnClickListener(guideClickListener);

        view.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GuideVentouringFilterActivity.class);
                // The filter screen's answer is handled in onActivityResult, matched by
                // filterRequestCode.
                startActivityForResult(intent, filterRequestCode);
            }
        });

        yesButton = (CircleButton) view.findViewById(R.id.btn_ventouring_yes);
        noButton = (CircleButton) view.findViewById(R.id.btn_ventouring_no);
        
        yesButton.setOnClickListener(guideClickListener);
        noButton.setOnClickListener(guideClickListener);

        cardContainer = (CardContainerView) view.findViewById(R.id.iv_guide_ventouring_container);

        // The container writes the top card's name, age and city into these views.
        cardContainer.setVentouraNameTextView(nameTextView);
        cardContainer.setVentouraAgeTextView(ageTextView);
        cardContainer.setVentouraLocationTextView(cityTextView);
        cardContainer.setClickViewId(R.id.ventouring_rounded_image);
        // The activity field is already set here because onCreate runs before onCreateView. The
        // adapter is attached to the container only in onShow, after the first reload.
        cardAdapter = new VentouraCardAdapter(activity);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GuidePortalActivity) getActivity();
        // Read once here with a default of -1; every repository call in this class keys on this
        // id.
        userId = activity.getSharedPreferences("loginSessionVentouraSharedReference",
                Context.MODE_PRIVATE).getLong("userIdInServer", -1L);

        guideProfileService = ServiceProvider.getGuideService(activity);
        guideVFunctionSettingsService = ServiceProvider.getGuideVFunctionSettingsService(activity);
        matchService = ServiceProvider.getMatchService(activity);
        ventouraService = ServiceProvider.getVentouraService(activity);
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    @Override
    public void onDestroy() {
        // cancel(true) also allows the running load thread to be interrupted.
        if (loadCardsTask != null){
            loadCardsTask.cancel(true);
        }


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

        // The checks run in a fixed order: network, then whether the profile is active, then
        // auto-match, and only then the swipe panel.
        if (!DeviceStatusCheckerUtil.isNetworkActivated(activity)){
            showNetworkDisabled();
        }else {
            swipeLayout.setVisibility(View.VISIBLE);
            networkDisabledLayout.setVisibility(View.GONE);

            JSONGuideProfile jsonGuideProfile = guideProfileService.getGuideProfileByIdFromDB(userId);
            city = jsonGuideProfile.getCity();

            if (!jsonGuideProfile.isActive()){
                showDiscoveryDisabled();
            }else if (guideVFunctionSettingsService.isGuideAutoMatchTurnedOn(userId)){
                showAutoMatchOn();
            }else {
                showSwipeLayout();

                // Cards are loaded only when no task is running and the container is empty, so
                // showing the fragment again does not stack duplicates.
                if (loadCardsTask == null && cardContainer.getRemainingCount() == 0){
                    reloadCardsFromDb();
                    cardContainer.setAdapter(cardAdapter);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // External like or dislike events arrive through this receiver, also while a detail screen
        // is in front; it is registered once however often the fragment starts.
        localBroadcastManager.unregisterReceiver(externalLikeReceiver);
        localBroadcastManager.registerReceiver(externalLikeReceiver,
                new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.VentouraFragment.VENTOURA_EXTERNAL_LIKE_OT_NOT"));
    }

    /**
     * The swipe callbacks pass false to clear the ring; the ring flag is handed straight to the
     * button.
     */
    public void changeBtnAppearance(boolean isYes, boolean ifShowRing) {
        if (isYes) {
            yesButton.showPressedRing(ifShowRing);
        } else {
            noButton.showPressedRing(ifShowRing);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == filterRequestCode && resultCode == Activity.RESULT_OK){
            boolean isFilterUpdated = data.getBooleanExtra("isFilterUpdated", false);
            boolean isAutoMatchOn = data.getBooleanExtra("isAutoMatchOn", false);

            // Auto-match takes precedence over a filter update. On a filter update the adapter and
            // stack are emptied, so onShow finds 0 remaining cards and reloads with the new
            // settings, unless a load task is still running.
            if (isAutoMatchOn){
                showAutoMatchOn();
            }else if(isFilterUpdated){
                cardAdapter = new VentouraCardAdapter(this.activity);
                cardContainer.clearStack();
                onShow();
            }
        }
    }
}
