/*
 * Runs the game on the engine's activity: onCreate prepares the screen, sound, vibrator, font and
 * ads, and onInitGame builds the four game states and registers them with fsmTask. Button clicks,
 * the back key and menu items become either named Messenger messages or direct calls for the
 * leaderboard, store page and ads. Google Play Games sign-in runs on every onStart, first silently
 * and then through an interactive screen whose outcome returns in onActivityResult. The
 * leaderboard methods do nothing until an account is stored. Public static fields (vibrator, font,
 * reward flags) are shared with other classes and are reset or cleared at set points in the
 * lifecycle.
 */
package alretra.hateflowers.free.loop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.obsator.droidengine.core.EngineActivity;
import com.obsator.droidengine.core.Messenger;
import com.obsator.droidengine.graphics.SceneGraph;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import alretra.hateflowers.free.R;

///////////////////////////////////////////////////////////////////////////////
/**
 * <h3>The main activity class.</h3>
 * Handles application lifecycle events, initializes the engine states, the ads and
 * the Google Play Games sign-in.
 */
public class GameActivity extends EngineActivity implements View.OnClickListener{

    ///////////////////////////////////////////////////////////////////////////
    // static constants

    // names of all used states
    /** Presentation state.  */
    public static final int  PRESENTATION_STATE = 0;
    /** Menu state.  */
    public static final int  MENU_STATE = 1;
    /** Play state. */
    public static final int  PLAY_STATE = 2;
    /** Game over state. */
    public static final int  GAMEOVER_STATE = 3;

    ///////////////////////////////////////////////////////////////////////////
    // states
    private PresentationState ps;
    /**
     * These states are kept as fields so onPrepareOptionsMenu and onKeyDown can compare fsmTask's
     * current state with pls by identity, and onBackPressed can read ms.exitGamePossible.
     */
    private MenuState ms;
    private PlayState pls;
    private GameOverState gos;

    ///////////////////////////////////////////////////////////////////////////
    // variables

    /** Vibrator used for tactile feedback. */
    public static Vibrator vibrator = null;
    /**
     * Created in onCreate; its music is paused in onPause (or the handler is released when
     * finishing) and restarted in onResume.
     */
    protected SoundHandler sh;
    /** Game font. */
    public static Typeface font;

    //internal states
    /** Play start hit. */
    public static final int START_PRESSED = 20;
    /** System back hit.  */
    public static final int SYS_BACK_PRESSED = 21;
    /** Restart current game. */
    public static final int RESTART_PRESSED = 22;
    /** Submit the score to the leaderboard hit.  */
    public static final int SUBMIT_PRESSED = 23;
    /** In game back hit.  */
    public static final int BACK_PRESSED = 24;
    /** Time out.  */
    public static final int TIME_OUT = 25;
    /**
     * Event codes run from 20 to 26, apart from the state ids 0 to 3.
     */
    public static final int GAME_OVER = 26;

    /**
     * Stays null until one of the sign-in paths succeeds; showLeaderboard and submitScore return
     * early while it is null.
     */
    private GoogleSignInAccount signedInAccount;

    /**
     * Request codes for startActivityForResult; onActivityResult acts only on RC_SIGN_IN.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SIGN_IN = 100;

    /** AdMob */
    private AdView mAdView1;
    /**
     * Banner views are found in initializeMobileAds, and showMobileAds and getAdView look them up
     * again if they are still null.
     */
    private AdView mAdView2;
    private AdView mAdView3;
    /**
     * Set by the load callback and cleared when shown or when loading fails; initializeMobileAds
     * is the only place that loads one, so after one showing showInterstitialAds only logs.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Follows the same life as mInterstitialAd: loaded once in initializeMobileAds and cleared
     * when shown.
     */
    private RewardedAd mRewardedAd;
    /**
     * Raised together by the reward listener in showRewardedVideoAds for other code to read;
     * onCreate resets rewardReceived, while showRewardDialog is never reset in this class.
     */
    public static boolean rewardReceived;
    public static boolean showRewardDialog;

    ///////////////////////////////////////////////////////////////////////////
    // lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display from dimming or sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sh = new SoundHandler(this);

        // getSystemService can return null, which is why onClick checks the field before
        // vibrating; onPause also nulls it when finishing.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        /** Initialize the game font */
        GameActivity.font = Typeface.createFromAsset(getAssets(), "Flower Bold.ttf");

        /** initialize mobile Ads */
        initializeMobileAds();
        // Static fields outlive an instance, so this clears a reward left over from an earlier
        // activity.
        rewardReceived = false;
    }

    /**
     * Adds functionality to the options menu.
     *
     * @param menu The options menu used.
     * @return true if menu maybe displayed.
     * @see "Engine documentation"
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        // enable/disable pause menu option based on playstate
        if(this.fsmTask.getCurrentState() != pls){
            // Menu item 0 is visible only while fsmTask's current state is the play state, and
            // every other state hides it.
            menu.findItem(0).setVisible(false);
        } else {
            menu.findItem(0).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles calls to item's of the options menu.
     *
     * @param item The item pressed.
     * @return true if no further handling is needed.
     * @see "Engine documentation"
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handles the item first and its result is returned unchanged. The music is
        // then switched by comparing the item title with string resources, not the id: the resume
        // title pauses music and the pause title starts it.
        boolean handled = super.onOptionsItemSelected(item);

        if(item.getTitle().equals(getString(R.string.resume))){
            sh.pauseMusic();
        }
        else if(item.getTitle().equals(getString(R.string.pause))){
            sh.startMusic();
        }
        return handled;
    }

    /**
     * Callback to allow derived classes to perform arbitrary one-time initialization.
     *
     * Creates all states.
     *
     * @see "Engine documentation"
     */
    public void onInitGame() {
        //set the frame rate to 60 frames per second
        setFrameRate(60);

        // disable debug mode
        SceneGraph.setDebugMode(false, false);

        // creates all states
        ps = new PresentationState(PRESENTATION_STATE, this);
        // Each state gets its id constant and this activity.
        ms = new MenuState(MENU_STATE, this);
        pls = new PlayState(PLAY_STATE, this);
        gos = new GameOverState(GAMEOVER_STATE, this);

        // register the states
        fsmTask.addState(ps, PRESENTATION_STATE);
        // Only the presentation state is added with an id as a second argument; the other three
        // are added by instance alone.
        fsmTask.addState(ms);
        fsmTask.addState(pls);
        fsmTask.addState(gos);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every onStart, so sign-in is checked again each time the activity becomes
        // visible.
        signInToGoogleSilently();
    }

    @Override
    public void onPause() {
        super.onPause();

        // When the activity is finishing, sound resources are released and the statics dropped so
        // they do not outlive it; otherwise only the music pauses, and onResume restarts it.
        if(isFinishing()) {
            sh.releaseResource(true, true);
            vibrator = null;
            font = null;
        }
        else {
            sh.pauseMusic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        sh.startMusic();
    }

    @Override
    public void onStop(){
        super.onStop();

    }

    ///////////////////////////////////////////////////////////////////////////
    // action methods
    public void onClick(View v) {
        // Every click gives a 50 ms buzz when a vibrator exists.
        if (vibrator != null) {
            vibrator.vibrate(50);
        }

        // Game-flow buttons post a named message with a null payload through Messenger; the
        // leaderboard, store and reward buttons act directly in this activity.
        switch (v.getId()) {
            case R.id.button_backToMenu:
                Messenger.send("backToMenu_pressed", null);
                break;
            case R.id.button_playAgain:
                Messenger.send("restart_pressed", null);
                break;
            case R.id.button_start:
                Messenger.send("start_pressed", null);
                break;
            case R.id.button_highscores:
                // Open the leaderboard
                showLeaderboard();
                break;
            case R.id.button_moreGames:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                // Opens a store search by publisher through the market: scheme; startActivity
                // throws if no installed app handles that URI.
                i.setData(Uri.parse("market://search?q=pub:\"Sample Publisher\""));
                startActivity(i);
                break;
            case R.id.button_submitScore:
                // Asks before playing a rewarded video: only OK calls showRewardedVideoAds, and No
                // just closes the dialog.
                new AlertDialog.Builder(GameActivity.this)
                        .setMessage("Watch a Video Ad to start with an extra life?")
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showRewardedVideoAds();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onBackPressed(){
        // Back leaves the activity only when the menu state's exitGamePossible flag allows it;
        // otherwise the press is dropped.
        if(ms.exitGamePossible) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the play state a first back press (repeat count 0) is consumed and sent as
        // sys_back_pressed, so returning true keeps it away from onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && fsmTask.getCurrentState() == pls) {
            Messenger.send("sys_back_pressed", null);
            return true;
        }

        // Before API level 5 the framework does not call onBackPressed, so it is called by hand
        // here.
        if (Build.VERSION.SDK_INT < 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // Reads the outcome of the interactive sign-in started by startSignInToGoogleIntent.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            if (result.isSuccess()) {
                // The signed in account is stored in the result.
                signedInAccount = result.getSignInAccount();
                // Anchors Games popups at the top centre of the content view, the same as the
                // already-signed-in path in signInToGoogleSilently.
                GamesClient gamesClient = Games.getGamesClient(this, signedInAccount);
                gamesClient.setViewForPopups(findViewById(android.R.id.content));
                gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            } else {
                String message = result.getStatus().getStatusMessage();
                // Falls back to a fixed text when the status message is null or empty.
                if (message == null || message.isEmpty()) {
                    message = "Log-In to Google Play Services failed. Please try again later.";
                }
                new AlertDialog.Builder(this).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null).show();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // help methods

    private void signInToGoogleSilently() {
        // Tries up to three steps: reuse the last account if it already holds the games scopes,
        // else a silent sign-in, else the interactive flow whose result comes back through
        // onActivityResult.
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (GoogleSignIn.hasPermissions(account, signInOption.getScopeArray())) {
            // Already signed in.
            this.signedInAccount = account;
            GamesClient gamesClient = Games.getGamesClient(this, account);
            gamesClient.setViewForPopups(findViewById(android.R.id.content));
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            // Haven't been signed-in before. Try the silent sign-in first.
            GoogleSignInClient signInClient = GoogleSignIn.getClient(this, signInOption);
            Task<GoogleSignInAccount> task = signInClient.silentSignIn();
            // Passing the activity scopes the listener to this activity's lifecycle.
            task.addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                            // A silent success stores the account but, unlike the other two paths,
                            // sets no popup view or gravity.
                            if (task.isSuccessful()) {
                                // The signed in account is stored in the task's result.
                                GameActivity.this.signedInAccount = task.getResult();
                            } else {
                                // Player will need to sign-in explicitly using via UI.
                                startSignInToGoogleIntent();
                            }
                        }
                    });
        }
    }

    private void startSignInToGoogleIntent(){
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, signInOption);
        // The result arrives in onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInClient.getSignInIntent(), GameActivity.RC_SIGN_IN);
    }

    private void showLeaderboard(){
        // Does nothing while no account is stored; the client below is built from GoogleSignIn's
        // last account rather than from the stored field.
        if(this.signedInAccount == null) {
            return;
        }

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getLeaderboardIntent(getString(R.string.leaderboard_id))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        // Only the success listener is attached, so a failed intent request shows
                        // nothing.
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    /**
     * Public so other code can report scores; does nothing while signedInAccount is null, and the
     * leaderboard id comes from a string resource.
     */
    public void submitScore(int newHighScore){
        if(this.signedInAccount == null) {
            return;
        }

        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(GameActivity.this) )
                .submitScore(getString(R.string.leaderboard_id), newHighScore);
    }

    /**
     * Starts the Ads SDK, loads the three banner views, then requests one interstitial and one
     * rewarded ad. The full-screen ads arrive through callbacks, so their fields stay null until
     * loading finishes.
     */
    private void initializeMobileAds(){
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is empty, and the loads below do not wait for it.
            @Override public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Load an ad into the AdMob banner view.
        mAdView1 = findViewById(R.id.adView1);
        // Each banner gets its own default request; findViewById returns null if the current
        // layout lacks that id.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        // Load an ad into the AdMob banner view.
        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        // Load an ad into the AdMob banner view.
        mAdView3 = findViewById(R.id.adView3);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest3);

        // Load Interstitial Ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource.
        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("ContentValues", "onAdLoaded");

                        // The callback is attached as soon as the ad loads, so it is in place
                        // before the first show.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            // Clearing the field here makes later showInterstitialAds calls log
                            // instead of showing the same ad again.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        Log.i("ContentValues", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });

        // Load a rewarded ad.
        AdRequest rewardedAdRequest = new AdRequest.Builder().build();
        // Loaded once here, like the interstitial, with its own unit id resource.
        RewardedAd.load(this, getString(R.string.rewarded_id), rewardedAdRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedAd = null;
                        Log.d("ContentValues", loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d("ContentValues", "onAdFailedToLoad");

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("ContentValues", "Ad was shown.");
                                // Cleared once shown, so showRewardedVideoAds can play each loaded
                                // ad only once.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d("ContentValues", "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("ContentValues", "Ad was dismissed.");
                            }
                        });
                    }
                });
    }

    /**
     * Finds the banner view if it is still null; numbers other than 1, 2 or 3 do nothing. GONE
     * hides the view and frees its layout space, unlike INVISIBLE.
     */
    public void showMobileAds(int number, boolean show){
        if(number == 1) {
            if (mAdView1 == null) {
                mAdView1 = findViewById(R.id.adView1);
            }
            if (show) {
                mAdView1.setVisibility(View.VISIBLE);
            } else {
                mAdView1.setVisibility(View.GONE);
            }
        }
        else if(number == 2) {
            if(mAdView2 == null){
                mAdView2 = findViewById(R.id.adView2);
            }
            if(show){
                mAdView2.setVisibility(View.VISIBLE);
            }
            else{
                mAdView2.setVisibility(View.GONE);
            }
        }
        else if(number == 3) {
            if(mAdView3 == null){
                mAdView3 = findViewById(R.id.adView3);
            }
            if(show){
                mAdView3.setVisibility(View.VISIBLE);
            }
            else{
                mAdView3.setVisibility(View.GONE);
            }
        }
    }

    public void showInterstitialAds(){
        // Shows only when a loaded ad is waiting; otherwise it just logs.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    public void showRewardedVideoAds(){
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    // Handle the reward.
                    rewardReceived = true;
                    showRewardDialog = true;
                }
            });
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Same lookup as showMobileAds; returns null for any kind other than 1, 2 or 3.
     */
    public AdView getAdView(int kind){
        if(kind == 1) {
            if(mAdView1 == null){
                mAdView1 = findViewById(R.id.adView1);
            }
            return mAdView1;
        }
        else if(kind == 2) {
            if(mAdView2 == null){
                mAdView2 = findViewById(R.id.adView2);
            }
            return mAdView2;
        }
        else if(kind == 3) {
            if(mAdView3 == null){
                mAdView3 = findViewById(R.id.adView3);
            }
            return mAdView3;
        }
        return null;
    }
}
