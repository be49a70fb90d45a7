/*
 * Wraps AppLovin MAX rewarded, interstitial and banner ads behind a lazily created singleton.
 * init(Application) starts the SDK, and initSDK(Activity) stores the activity and posts
 * LOAD_REWARD to a Handler; every ad object is built with that stored activity, so initSDK has to
 * run before any load or show. A show request either displays a ready ad or sets a pending flag
 * (isShowReward, isShowInter) and loads, and the load listener consumes the flag and shows.
 * Rewarded events report to the RewardVideoCallback from the latest showReward call and trigger a
 * reload after the ad closes or fails to display. Banner requests arrive as SHOW_BANNER messages
 * that alternate between showing and closing.
 */
package com.vellalia.sdk.applovin;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.vellalia.sdk.Contants;
import com.vellalia.sdk.af.AFUtil;
import com.vellalia.sdk.callback.RewardVideoCallback;
import com.vellalia.tt.R;

import java.util.Timer;
import java.util.TimerTask;

public class ApplovinMaxAd {
    private String TAG = "system.out";
    /**
     * Set on the first getInstance call and reused by every later call.
     */
    public static ApplovinMaxAd instance;
    private Activity mActivity;
    private RewardVideoCallback mRewardVideoCallback;
    private MaxInterstitialAd mMaxInterstitialAd;
    private MaxRewardedAd mMaxRewardedAd;
    private MaxAdView mMaxAdView;

    private boolean debug = false;
    /**
     * Direction of the next SHOW_BANNER toggle: true means show, false means close. It starts
     * true, so the first toggle shows a banner.
     */
    private boolean isShowBanner = true;
    /**
     * Pending rewarded show request, set by showReward when no ad is ready and cleared by the
     * rewarded onAdLoaded or by ResetShowRewardAd.
     */
    private boolean isShowReward = false;
    /**
     * Pending interstitial request, set by showInter and cleared when the interstitial listener's
     * onAdLoaded shows the ad.
     */
    private boolean isShowInter = false;
    private String reward_page = "";

    /**
     * Message codes for mHandler; INIT_SDK and LOAD_INTER fall into cases that do nothing.
     */
    private final int INIT_SDK = 0, LOAD_REWARD = 1, SHOW_REWARD = 2,
            LOAD_INTER = 3,SHOW_INTER = 4, SHOW_BANNER = 5, EXIT_GAME = 6;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so
     * each ad call posted here runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_SDK:
                    break;
                case LOAD_REWARD:
                    loadReward();
                    break;
                case SHOW_REWARD:
                    // SHOW_REWARD is posted only by showReward after isReady() returns true, or by
                    // the rewarded onAdLoaded, so mMaxRewardedAd has already been created by
                    // loadReward.
                    mMaxRewardedAd.showAd();
                    break;
                case LOAD_INTER:
                    break;
                case SHOW_INTER:
                    showInter();
                    break;
                case SHOW_BANNER:
                    // Each message flips the flag: the first shows a banner, the second closes it,
                    // the third shows a fresh one, and so on.
                    if (isShowBanner) {
                        isShowBanner = false;
                        showBanner();
                    } else {
                        isShowBanner = true;
                        closeBanner();
                    }
                    break;
                case EXIT_GAME:
                    exitGame();
                    break;
            }
        }

    };

    public ApplovinMaxAd() {
    }

    public static ApplovinMaxAd getInstance() {
        if (instance == null) {
            synchronized (ApplovinMaxAd.class) {
                if (instance == null) {
                    instance = new ApplovinMaxAd();
                }
            }
        }
        return instance;
    }

    /**
     * In debug builds this opens the mediation debugger, then sets the "max" provider before
     * initializeSdk. The completion callback only logs.
     */
    public void init(Application application) {
        if (Contants.isDebug) {
            AppLovinSdk.getInstance(application).showMediationDebugger();
        }
        AppLovinSdk.getInstance(application).setMediationProvider("max");
        AppLovinSdk.initializeSdk(application, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.v(TAG, "------->>>>>>>>AppLovinSdk onSdkInitialized........... ");
            }
        });
    }

    public void initSDK(Activity activity){
        mActivity = activity;
        // The first rewarded load goes through the handler, so loadReward runs on the handler's
        // thread.
        mHandler.sendEmptyMessage(LOAD_REWARD);
    }

    private void initTimer(){
        Timer timer = new Timer();
        // With the delays below, a banner appears at 30 s, closes at 50 s, appears again at 70 s,
        // and keeps alternating for as long as the timer runs.
        TimerTask task = new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(SHOW_BANNER);
            }
        };
        // 30s 后开始，每隔 20s 切换一次 banner
        timer.schedule(task, 30000, 20000);
    }

    /**
     * Interstitial listener. A successful load shows the ad only if a request is pending. Closing
     * the ad or a display failure starts a new load so the next showInter can find a ready ad. A
     * load failure only logs, and isShowInter stays set.
     */
    private MaxAdListener mMaxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            Log.i(TAG, "------->>>>>>>>applovin inter onAdLoaded........... ");
            if(isShowInter){
                isShowInter = false;
                mMaxInterstitialAd.showAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin inter onAdDisplayed........... ");
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin inter onAdHidden........... ");
            loadInter();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin inter onAdClicked........... ");
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            Log.e(TAG, "------->>>>>>>>applovin inter onAdLoadFailed...........code: " + maxError.getCode() + " ,msg= " + maxError.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Log.e(TAG, "------->>>>>>>>applovin inter onAdDisplayFailed...........code: " + maxError.getCode() + " ,msg= " + maxError.getMessage());
            loadInter();
        }
    };

    /**
     * Only one interstitial instance is created. Later calls reuse it, reattach the listener and
     * load again.
     */
    private void loadInter() {
        if (mMaxInterstitialAd == null) {
            // Create ad instance
            mMaxInterstitialAd = new MaxInterstitialAd(Contants.APPLOVIN_INTER_ID, mActivity);
        }
        mMaxInterstitialAd.setListener(mMaxAdListener);
        // Load the ad
        mMaxInterstitialAd.loadAd();
    }

    /**
     * When nothing is ready this returns at once, and the ad appears later from the listener's
     * onAdLoaded.
     */
    public void showInter() {
        if (mMaxInterstitialAd != null && mMaxInterstitialAd.isReady()) {
            mMaxInterstitialAd.showAd();
        } else {
            // Marks the request pending; loadInter creates the ad if needed, and the listener
            // shows it when the load finishes.
            isShowInter = true;
            loadInter();
        }
    }

    /**
     * Revenue from the latest paid event as text, for example 0.0125 becomes "0.0125". It stays ""
     * until a revenue event arrives and is later passed to videoComplete and AFUtil.rewardEvent.
     */
    private String mPrice = "";

    private MaxAdRevenueListener mMaxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            mPrice = String.valueOf(maxAd.getRevenue());
            Log.i(TAG, "------->>>>>>>>onAdRevenuePaid...........mPrice: " + mPrice);

            if (mRewardVideoCallback != null) {
                // The callback's videoStart is triggered by the revenue event, with the network
                // placement, placement and price, and not by onRewardedVideoStarted.
                mRewardVideoCallback.videoStart(maxAd.getNetworkPlacement(), maxAd.getPlacement(), mPrice);
            }
        }
    };

    private MaxRewardedAdListener mMaxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onRewardedVideoStarted(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin reward onRewardedVideoStarted...........getRevenue: " + maxAd.getRevenue());
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin reward onRewardedVideoCompleted........... ");

        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            Log.i(TAG, "------->>>>>>>>applovin reward onUserRewarded...........getRevenue: " + maxAd.getRevenue());
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoComplete(mPrice);
            }
            // The country code comes from the SDK configuration and is sent with the stored price.
            // The two middle arguments are passed as empty strings.
            String countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
            AFUtil.rewardEvent(mPrice, "", "", countryCode);
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin reward onAdLoaded........... ");
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoLoad();
            }
            // The pending request is cleared before showing so that later loads, such as the
            // reload after onAdHidden, do not show the ad again unasked.
            if (isShowReward) {
                isShowReward = false;
                mHandler.sendEmptyMessage(SHOW_REWARD);
            }
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin reward onAdDisplayed........... ");
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin reward onAdHidden...........getRevenue: " + maxAd.getRevenue());
            // After the ad closes, a new load starts so that the next showReward can display
            // immediately.
            mHandler.sendEmptyMessage(LOAD_REWARD);
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin reward onAdClicked........... ");
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoClick(maxAd.getNetworkName(),maxAd.getPlacement());
            }
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            // A load failure reports the error without retrying. isShowReward stays set, so the
            // next successful load still shows the ad unless ResetShowRewardAd is called first.
            Log.e(TAG, "------->>>>>>>>applovin reward onAdLoadFailed...........code: " + maxError.getCode() + " ,msg: " + maxError.getMessage());
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoError(maxError.getMessage());
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Log.e(TAG, "------->>>>>>>>applovin reward onAdDisplayFailed...........code: " + maxError.getCode() + " ,msg: " + maxError.getMessage());
            if (mRewardVideoCallback != null) {
                mRewardVideoCallback.videoError(maxError.getMessage());
            }
            mHandler.sendEmptyMessage(LOAD_REWARD);
        }
    };

    /**
     * MaxRewardedAd.getInstance is called only once, and that object is kept. The listener and the
     * revenue listener are reattached before every load.
     */
    private void loadReward() {
        String unitId = Contants.APPLOVIN_REWARD_ID;
        Log.i(TAG, "------->>>>>>>>loadReward...........ad unit id: " + unitId);
        if (mMaxRewardedAd == null) {
            mMaxRewardedAd = MaxRewardedAd.getInstance(unitId, mActivity);
        }
        mMaxRewardedAd.setListener(mMaxRewardedAdListener);
        mMaxRewardedAd.setRevenueListener(mMaxAdRevenueListener);
        mMaxRewardedAd.loadAd();
    }

    /**
     * Cancels a pending show, so a load that finishes later only calls videoLoad and does not
     * display the ad.
     */
    public void ResetShowRewardAd() {
        isShowReward = false;
    }

    public void showReward(RewardVideoCallback callback) {
        // Each call replaces the callback, so every later rewarded event reports to the most
        // recent caller.
        mRewardVideoCallback = callback;
        if (mMaxRewardedAd != null && mMaxRewardedAd.isReady()) {
            mHandler.sendEmptyMessage(SHOW_REWARD);
        } else {
            isShowReward = true;
            mHandler.sendEmptyMessage(LOAD_REWARD);
        }
    }

    /**
     * Height in pixels, shared by the bottom-anchored wrapper and the ad view inside it.
     */
    private int height = 180;
    private View banner_view;
    private ViewGroup banner_container;
    private MaxAdViewAdListener mMaxAdViewAdListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdExpanded........... ");
        }

        @Override
        public void onAdCollapsed(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdCollapsed........... ");
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdLoaded........... ");
            // The view is added as GONE in showBanner and becomes visible only once an ad has
            // loaded.
            mMaxAdView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdDisplayed........... ");
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdHidden........... ");
            closeBanner();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            Log.i(TAG, "------->>>>>>>>applovin banner onAdClicked........... ");
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            Log.e(TAG, "------->>>>>>>>applovin banner onAdLoadFailed...........code: " + maxError.getCode() + " ,msg: " + maxError.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Log.e(TAG, "------->>>>>>>>applovin banner onAdDisplayFailed...........code: " + maxError.getCode() + " ,msg: " + maxError.getMessage());
        }
    };

    /**
     * Each call tears down the previous banner, then inflates a new wrapper and builds a new
     * MaxAdView. The view stays hidden until onAdLoaded.
     */
    private void showBanner(){
        closeBanner();
        initBannerView();

        mMaxAdView = new MaxAdView(Contants.APPLOVIN_BANNER_ID, mActivity);
        mMaxAdView.setListener(mMaxAdViewAdListener);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        mMaxAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mMaxAdView.setBackgroundColor(Color.TRANSPARENT);
        mMaxAdView.setVisibility(View.GONE);
        banner_container.addView(mMaxAdView);
        mMaxAdView.loadAd();
    }

    private void initBannerView(){
        // The layout is inflated without a parent and then attached through addContentView with
        // bottom-centre gravity. Only after that can findViewById locate the container inside it.
        banner_view = mActivity.getLayoutInflater().inflate(R.layout.applovin_banner_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT
                , height);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(banner_view, lp);
        banner_container = mActivity.findViewById(R.id.applovin_banner_container);
    }

    /**
     * Can be called when no banner exists, because both the ad view and the wrapper are
     * null-checked. It hides the view and stops auto refresh before the wrapper is detached.
     */
    public void closeBanner(){
        if(mMaxAdView != null){
            mMaxAdView.setVisibility(View.GONE);
            mMaxAdView.stopAutoRefresh();
        }
        if (banner_view != null && banner_container != null) {
            // Detaches the inflated banner layout, taking the container and the ad view with it.
            ViewGroup parent = (ViewGroup) banner_view.getParent();
            if (parent != null) {
                parent.removeView(banner_view);
            }
        }
    }

    public void onDestroy(Activity activity){
        Log.i(TAG,"------->>>>>>>>SDKAgent onDestroy........... ");

    }
    public void onExit(){
        // Exit requests go through the handler, so exitGame runs on the handler's thread.
        mHandler.sendEmptyMessage(EXIT_GAME);
    }
    public void onPause(Activity activity){
    }
    public void onResume(Activity activity){
    }
    private void exitGame(){
    }
}
