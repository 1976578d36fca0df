/*
 * Collects a list of people from the Facebook web page of the signed-in user and shows them as
 * cards, with ads around the flow. A hidden WebView loads facebook.com; when the page finishes,
 * injected JavaScript hands the body HTML to MyJavaScriptInterface. UploadFeed then cuts the id
 * list that follows the InitialChatFriendsList marker, shuffles it into fbIds, and starts a chain
 * of getUserInfo tasks. Each task fetches one Graph API profile and adds it to mViewers, in
 * batches that end at formcount. Interstitial and rewarded ads gate refreshes, extra batches and
 * the first three profiles, through the shared actionid and position fields.
 */
package com.syvonix.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.squareup.picasso.Picasso;
import com.syvonix.R;
import com.syvonix.adapter.FriendsViewersAdapter;
import com.syvonix.interfaces.OnItemClickListener;
import com.syvonix.models.Viewers;
import com.syvonix.util.Constants;
import com.syvonix.util.Global;
import com.syvonix.util.ImageTrans_CircleTransform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row-click listener for the adapter, so a tap on a card arrives at onItemClick
 * with the row's index in mViewers.
 */
public class SecretActivity extends AppCompatActivity implements OnItemClickListener {
    /**
     * Renders mViewers; it must be told through notifyDataSetChanged after each batch, because the
     * list is changed in place.
     */
    FriendsViewersAdapter friendsViewersAdapter;
    ListView viewersListview;
    /**
     * Profiles built from Graph API replies, in the order they arrived; it is shared with the
     * adapter, so it is cleared rather than replaced.
     */
    ArrayList<Viewers> mViewers;
    List<String> nameList;
    /**
     * Raw list entries from the page, each still wrapped as in the HTML; UploadFeed replaces the
     * whole list, and the runnables clear it on the UI thread.
     */
    List<String> fbIds;
    WebView facebookWebView;
    /**
     * Lets onPageStarted start the progress timer once per reload; it is reset to false before
     * each reload.
     */
    boolean isFacebookCalling;
    LinearLayout llseemore;
    String mainString;
    /**
     * Set in onCreate to an optionally signed number with an optional decimal part, and used to
     * reject list entries that do not trim to a numeric id.
     */
    String regex;
    UploadFeed mUploadFeed;
    /**
     * callmethod turns true once a list is found and stops the progress timer; isRunning allows a
     * single HTML extraction per reload.
     */
    boolean callmethod, isRunning;
    boolean isprocessed;
    /**
     * Next fbIds index for the batch loader that steps by ten.
     */
    int GETPOSITION = 0;
    /**
     * Index into fbIds of the entry the next getUserInfo task fetches; it only rises in
     * onPostExecute and goes back to 0 on refresh.
     */
    int count = 0;
    /**
     * Last count value that a batch may still fetch before it stops; it rises by 10 at the end of
     * each batch and is set to 10 on refresh.
     */
    int formcount = 9;
    ScrollView scrollView;
    boolean showADs = true;
    private InterstitialAd mInterstitialAd = null;
    /**
     * Chooses what performAction does after an interstitial closes: 0 reloads everything, 1 loads
     * the next batch, and -1 matches no case, so nothing runs.
     */
    int actionid = -1;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by onRewarded, so closing the video unlocks a row only when the reward was actually
     * earned.
     */
    boolean isWatchVideo = false;
    /**
     * Row that is waiting on a rewarded video; -1 when none.
     */
    int position = -1;
    /**
     * Counts taps on "see more"; taps 2, 4 and 5 show a dialog or ad in place of loading a batch.
     */
    int loadmoreCount = 0;
    /**
     * True until the first getUserInfo task with nothing left to fetch; while true, onPreExecute
     * shows the progress dialog.
     */
    private boolean isFirstTime = true;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.refreshmenu, menu);
        return true;
    }
    /**
     * Works with onItemClick: a locked row stores its index in position, the video sets
     * isWatchVideo, and on close the row is unlocked and the next video is requested.
     */
    RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            try {
                if (isWatchVideo) {
                    isWatchVideo = false;
                    // If position is still -1 here, get throws and the empty catch swallows it, so
                    // no row changes.
                    mViewers.get(position).setShow(true);
                    position = -1;
                    friendsViewersAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
            // Requested again on every close, so a video can be ready for the next locked row.
            loadRewardedVideoAd();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            isWatchVideo = true;


        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

        }
    };

    /**
     * Rows with isShow true open the profile dialog at once; locked rows keep their index and play
     * a rewarded video, which unlocks them in onRewardedVideoAdClosed.
     */
    @Override
    public void onItemClick(int position) {
        try {
            if (mViewers.get(position).isShow()) {
                openProfileDialog(mViewers.get(position).getImage(), mViewers.get(position).getName(), "https://m.facebook.com/profile.php?id=" + mViewers.get(position).getId());
            } else {
                this.position = position;
                showRewardedVideo();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows a picture, a banner ad and two actions for one profile; the url is the picture
     * address, and profile is the mobile page passed on to WebviewActivity.
     */
    void openProfileDialog(String url, String name, String profile) {
        final Dialog dialog = new Dialog(SecretActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Neither back nor an outside tap closes the dialog, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.activity_profile_view);

        ImageView imgprofile = dialog.findViewById(R.id.imgprofile);
        AdView bannerAdView = dialog.findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);


        // Picasso crops the picture to a circle as it loads it into the view.
        Picasso.get().load(url).transform(new ImageTrans_CircleTransform()).into(imgprofile);
        dialog.findViewById(R.id.tvviewprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SecretActivity.this, WebviewActivity.class);
                // Extras are keyed by string resources, so WebviewActivity must read them back
                // with the same keys.
                intent.putExtra(getString(R.string.profile), profile);
                intent.putExtra(getString(R.string.username), name);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tvclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Offers to share the store link; both refusal buttons show an interstitial if one is loaded,
     * and closing that ad runs performAction with the current actionid.
     */
    private void showshareDialog() {
        final Dialog dialog = new Dialog(SecretActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_share);

        dialog.findViewById(R.id.btnyes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Link is the rateUrl string with this app's package name appended.
                String shareBody = getString(R.string.rateUrl) + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.sharevia)));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnno).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnlater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Asks for a store rating; yes opens the market link and no shows an interstitial when one is
     * ready.
     */
    private void showratingDialog() {
        final Dialog dialog = new Dialog(SecretActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_rate_no);
        dialog.findViewById(R.id.btnyes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                try {
                    // Tries the market link first; when no app can open it, the same package is
                    // opened through the rateUrl web link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.marketurl) + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rateUrl) + getPackageName())));
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnno).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.refresh:
                // Stored before the ad shows, so onAdClosed can run the reload through
                // performAction once the user closes it.
                actionid = 0;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // With no ad ready, a new one is requested for next time and the reload runs
                    // at once.
                    loadIntrestrialAdvertice();
                    performAction();
                }
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the step chosen by actionid, either directly or from the interstitial's onAdClosed.
     */
    void performAction() {
        switch (actionid) {
            case 0:
                // Refresh resets the fetch position and lists, then reloads the page so the whole
                // extraction chain runs again.
                count = 0;
                GETPOSITION = 0;
                mViewers.clear();
                nameList.clear();
                isFacebookCalling = false;
                // Clearing isFacebookCalling and setting isRunning lets the reload start the timer
                // and inject the HTML reader again.
                isRunning = true;
                facebookWebView.loadUrl("https://facebook.com");
                Global.showProgressDialog(SecretActivity.this, "Please wait we are getting your secret admirers data...");
                // Set to 10 instead of the initial 9, so after a refresh the first batch stops
                // once count passes 10, that is after eleven entries.
                formcount = 10;
                break;

            case 1:
                // Loads the next batch, starting from the current count.
                new getUserInfo().execute();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Ads are requested first, then the toolbar and list are set up, and last the page load
        // and first getUserInfo start the data chain.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        AdView bannerAdView = findViewById(R.id.bannerAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        loadIntrestrialAdvertice();
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        loadRewardedVideoAd();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        scrollView = findViewById(R.id.scrollView);
        // An optionally signed integer with optional decimal part; for example "1234" matches and
        // "12a" does not.
        regex = "-?\\d+(\\.\\d+)?";
        viewersListview = findViewById(R.id.viewersListview);
        viewersListview.setDivider(null);
        llseemore = findViewById(R.id.llseemore);
        // Taps go through a fixed cycle: 1 and 3 load a batch, 2 asks for a rating, 4 shows an
        // interstitial, 5 offers sharing, and 6 or later always load a batch.
        llseemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadmoreCount++;
                if (loadmoreCount == 2) {
                    // actionid -1 makes performAction a no-op if an ad shown from these dialogs is
                    // closed.
                    actionid = -1;
                    showratingDialog();
                } else if (loadmoreCount == 5) {
                    actionid = -1;
                    showshareDialog();
                } else if (loadmoreCount == 4) {
                    actionid = -1;
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                } else {
                    // actionid 1 means a batch loads directly here; the value also stays for any
                    // later interstitial close.
                    actionid = 1;
                    new getUserInfo().execute();
                }

            }
        });
        facebookWebView = findViewById(R.id.facebookWebview);
        mViewers = new ArrayList<Viewers>();
        fbIds = new ArrayList<>();
        nameList = new ArrayList<>();
        // The adapter gets this activity as its click listener and holds the same mViewers list.
        friendsViewersAdapter = new FriendsViewersAdapter(this, R.layout.list_item_card, mViewers, this);
        viewersListview.setAdapter(friendsViewersAdapter);
        loadData();
        // Runs while fbIds is still empty, so this first task only shows the progress dialog and
        // clears isFirstTime; the dialog stays up until a later task's batch ends.
        new getUserInfo().execute();

    }

    /**
     * Sets up the hidden WebView and loads facebook.com, whose finished page is read through the
     * HTMLOUT bridge.
     */
    public void loadData() {

        WebSettings webSettings = facebookWebView.getSettings();
        // A fixed desktop Firefox user agent is sent in place of the WebView default.
        webSettings.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
        webSettings.setBuiltInZoomControls(false);
        // Images are not needed to read the HTML, so they are not loaded.
        webSettings.setLoadsImagesAutomatically(false);
        // JavaScript must be on for the injected javascript: URL and the HTMLOUT bridge in
        // ExtractHtmlRunnable.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        facebookWebView.setWebViewClient(new Callback());
        facebookWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        // Only above API 10 are the lists reset and the page loaded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            fbIds.clear();
            mViewers.clear();
            nameList.clear();
            isFacebookCalling = false;
            isRunning = true;
            facebookWebView.loadUrl("https://facebook.com");
        }
    }

    // The @JavascriptInterface annotation makes the method callable from Javascript.
    class MyJavaScriptInterface {
        boolean isprocessed = false;

        /**
         * WebView calls this on its own background thread, not the UI thread; the body HTML is
         * handed to an UploadFeed on the thread-pool executor so parsing does not wait for another
         * task.
         */
        @SuppressLint("NewApi")
        @JavascriptInterface
        public void processHTML(String html) {
            System.out.println("html call");
            Log.e("Call", "processHTML" + html);
            if (!isprocessed) {
                System.out.println("html call return");
                runOnUiThread(new EmptyRunnable());
                mUploadFeed = new UploadFeed();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mUploadFeed.execute(html);
                } else {
                    mUploadFeed.executeOnExecutor(UploadFeed.THREAD_POOL_EXECUTOR, html);
                }
                System.out.println("html call execute");
            }
        }


        class EmptyRunnable implements Runnable {

            @Override
            public void run() {

            }
        }
    }


    /**
     * Finds the id list in the page HTML off the UI thread, then starts getUserInfo on the result
     * in onPostExecute.
     */
    public class UploadFeed extends AsyncTask<String, Void, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {

            String html = params[0];
            if (html != null) {
                System.out.println("html " + html);
                // Sets the activity's isprocessed field, not the bridge's own flag of the same
                // name.
                isprocessed = true;
                int index = html.indexOf("InitialChatFriendsList");
                if (index < 0) {
                    // No marker in the page, so the old ids and names are cleared on the UI
                    // thread, where the adapter also reads the lists.
                    runOnUiThread(new ClearListsRunnable());

                }

                // Index 0 is not handled here either; like a missing marker, it ends in the
                // fallback clear below.
                if (index > 0) {
                    int len = html.length();
                    // Only the 200 characters after the marker are checked for the list's form,
                    // and the page must be longer than that.
                    int trim = index + 200;

                    if (len > trim) {
                        String string = html.substring(index, trim);
                        System.out.println("string " + string);
                        if (string.contains("\"list\":[")) {
                            // Quoted form: for ..."list":["1-2","3-2"]... the text between the
                            // bracket and the first "]" is kept, giving "1-2","3-2" with quotes; 8
                            // is the length of "list":[.
                            int listStart = html.indexOf("\"list\":[", index);
                            int listEnd = html.indexOf("]", listStart);
                            mainString = html.substring(listStart + 8, listEnd);
                            if (!callmethod) callmethod = true;
                            return mainString;
                        } else {
                            // Unquoted form: the list is searched from the first brace after the
                            // marker, and 6 skips the text list:[.
                            int braceStart = html.indexOf("{", index);
                            int listStart = html.indexOf("list:[", braceStart);
                            int listEnd = html.indexOf("]", listStart);
                            mainString = html.substring(listStart + 6, listEnd);
                            if (!callmethod) callmethod = true;
                            return mainString;
                        }
                    }
                }

                runOnUiThread(new ClearListsFallbackRunnable());



            }
            // Returns the field, which is null when no list has ever been found and the last list
            // otherwise.
            return mainString;
        }

        class ClearListsFallbackRunnable implements Runnable {

            @Override
            public void run() {
                fbIds.clear();
                nameList.clear();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // No friends list was found in the page yet
            if (mainString == null) {
                friendsViewersAdapter.notifyDataSetChanged();
                Global.dismissProgressDialog(SecretActivity.this);
                return;
            }
            // An empty list gives no entries instead of one empty string, which would later fail
            // the trim in getUserInfo.
            String[] items = mainString.isEmpty() ? new String[0] : mainString.split(",");
            fbIds = new ArrayList<>(Arrays.asList(items));

            // Shuffled, so batches follow a new random order after each extraction.
            Collections.shuffle(fbIds);
            // The new task starts at the current count; a refresh resets count to 0 before the
            // page reload that leads here.
            new getUserInfo().execute();

        }

        class ClearListsRunnable implements Runnable {


            @Override
            public void run() {
                fbIds.clear();
                nameList.clear();
            }
        }

    }

    /**
     * Handles page events of the hidden WebView: it keeps navigation on Facebook, runs a progress
     * counter, and starts the HTML extraction once a page finishes.
     */
    private class Callback extends WebViewClient {
        Timer mTimer = new Timer();
        /**
         * Internal counter from 5 to 40; it is only read by the timer task.
         */
        int progress = 5;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            System.out.println("page started");
            System.out.println("page url " + url);
            // Guarded so redirects during one reload do not restart the timer; the old Timer is
            // cancelled and replaced, since a cancelled Timer cannot schedule again.
            if (!isFacebookCalling) {
                progress = 5;
                mTimer.cancel();
                mTimer = new Timer();
                isFacebookCalling = true;
                // Counts up every 1.5 s after a 1 s delay, 5 at a time, until 40 or until a list
                // is found.
                mTimer.scheduleAtFixedRate(new ProgressTimerTask(), 1000, 1500);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (isFacebookPage(uri)) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.d("TAG", "No activity to open " + url);
            }
            return true;
        }

        private boolean isFacebookPage(Uri uri) {
            String host = uri.getHost();
            if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return host.equals("facebook.com") || host.endsWith(".facebook.com");
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            System.out.println("page finished");
            Log.e("HTML URL in main", url);
            mTimer.cancel();
            progress = 40;
            // The short delay posts the read to this thread's Handler after the callback returns,
            // and ExtractHtmlRunnable runs only once per reload.
            new Handler().postDelayed(new ExtractHtmlRunnable(), 50);


        }

        class ProgressTimerTask extends TimerTask {

            @Override
            public void run() {
                // TimerTask runs on the Timer thread, so the counter update is moved to the UI
                // thread.
                runOnUiThread(new ProgressUpdateRunnable());

            }

            class ProgressUpdateRunnable implements Runnable {

                @Override
                public void run() {
                    if (progress < 40 && !callmethod) {
                        progress = progress + 5;
                    } else {
                        mTimer.cancel();
                    }
                }
            }
        }

        class ExtractHtmlRunnable implements Runnable {
            @Override
            public void run() {
                System.out.println("running again");
                if (isRunning) {
                    // Cleared first, so later onPageFinished calls for the same load do not inject
                    // the script again.
                    isRunning = false;

                    // Sends the body HTML, wrapped in html tags, to
                    // MyJavaScriptInterface.processHTML through the HTMLOUT name.
                    facebookWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.body.innerHTML+'</html>');");
                }
            }
        }


    }

    private void extractListpeoplemayknow() {
        int len;
        if (fbIds.size() > 10) {
            len = GETPOSITION + 10;
        } else {
            len = fbIds.size();
        }
        for (int i = GETPOSITION; i < len; i++) {
            String id = fbIds.get(i).substring(1, (fbIds.get(i).length()) - 3);
            if (fbIds.size() > 0) {
                if (id.matches(regex)) {
                    HttpClient client = new DefaultHttpClient();

                    BasicHttpContext localContext = new BasicHttpContext();

                    if (fbIds.size() > 0) {

                        try {
                            Viewers viewers = new Viewers();
                            String accessToken = Global.getPreference(Constants.PREF_ACCESS_TOKEN, "");
                            HttpGet getRequest = new HttpGet("https://graph.facebook.com/" + id + "?access_token=" + accessToken);
                            String ret = "";
                            HttpResponse response = client.execute(getRequest, localContext);
                            BufferedReader reader = new BufferedReader(new InputStreamReader((response.getEntity()
                                    .getContent())));
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                ret = ret + line + "\n";
                            }
                            if (ret != null) {
                                try {
                                    JSONObject json = new JSONObject(ret);
                                    System.out.println("json response " + json);
                                    String jName = json.getString("name");
                                    viewers.setName(jName);
                                    if (jName.contains(" ") && jName.length() > 0) {
                                        viewers.setFirstname(jName.substring(0, jName.indexOf(" ")));
                                    } else {
                                        viewers.setFirstname(jName);
                                    }
                                    viewers.setId(id);
                                    viewers.setImage("https://graph.facebook.com/" + id + "/picture?type=large");
                                    if (mViewers.size() == 0) {
                                        viewers.setShow(false);
                                    } else if (mViewers.size() == 1) {
                                        viewers.setShow(false);
                                    } else if (mViewers.size() == 2) {
                                        viewers.setShow(false);
                                    } else {
                                        viewers.setShow(true);
                                    }
                                    mViewers.add(viewers);
                                } catch (JSONException je) {

                                }
                            }
                        } catch (IllegalStateException e) {


                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {

                                e1.printStackTrace();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
            GETPOSITION++;

        }
        friendsViewersAdapter.notifyDataSetChanged();
        Global.dismissProgressDialog(SecretActivity.this);
    }


    /**
     * Fetches one Graph API profile per task and chains the next task from onPostExecute until the
     * batch boundary formcount or the end of fbIds.
     */
    public class getUserInfo extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected String doInBackground(String... strings) {
            // Nothing to fetch when count has reached the list size; result then stays "", which
            // onPostExecute treats as the end of the list.
            if (count < fbIds.size()) {

                // Drops the first character and the last three; for example "1234-2" in quotes has
                // 8 characters and trims to 1234. An entry shorter than 4 characters makes
                // substring throw.
                String id = fbIds.get(count).substring(1, (fbIds.get(count).length()) - 3);
                if (id.matches(regex)) {
                    try {
                        String accessToken = Global.getPreference(Constants.PREF_ACCESS_TOKEN, "");
                        HttpClient client = new DefaultHttpClient();
                        // The access token comes from stored preferences and is sent as a query
                        // parameter; an empty default still sends the request.
                        HttpGet getRequest = new HttpGet("https://graph.facebook.com/" + id + "?access_token=" + accessToken);
                        BasicHttpContext localContext = new BasicHttpContext();
                        HttpResponse response = client.execute(getRequest, localContext);
                        BufferedReader reader = new BufferedReader(new InputStreamReader((response.getEntity()
                                .getContent())));
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            result = result + line + "\n";
                        }
                        reader.close();
                        // Shutting down the connection manager closes the client, since each task
                        // makes its own.
                        client.getConnectionManager().shutdown();
                    } catch (IOException e) {

                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first task shows the dialog; later tasks rely on the dialog still being
            // open or on none being shown.
            if (isFirstTime)
                Global.showProgressDialog(SecretActivity.this, "Please wait we are getting your secret admirers data...");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (count < fbIds.size()) {
                // s is never null because result starts as "", so this check always passes; an
                // empty reply fails JSON parsing, is swallowed, and the chain goes on.
                if (s != null) {
                    Viewers viewers = null;
                    String id = fbIds.get(count).substring(1, (fbIds.get(count).length()) - 3);
                    // Counted before the next task starts, since it reads count in the background.
                    count++;
                    if (id.matches(regex)) {
                        try {
                            Log.e("size", s);
                            viewers = new Viewers();
                            // A reply without a name field throws JSONException, so that id adds
                            // no card.
                            JSONObject json = new JSONObject(s);
                            System.out.println("json response " + json);
                            String jName = json.getString("name");
                            viewers.setName(jName);
                            // First name is the text before the first space, or the whole name
                            // when it has none.
                            if (jName.contains(" ") && jName.length() > 0) {
                                viewers.setFirstname(jName.substring(0, jName.indexOf(" ")));
                            } else {
                                viewers.setFirstname(jName);
                            }
                            viewers.setId(id);
                            viewers.setImage("https://graph.facebook.com/" + id + "/picture?type=large");
                            // The first three cards added are locked and need a rewarded video;
                            // every card after that is shown at once.
                            if (mViewers.size() == 0) {
                                viewers.setShow(false);
                            } else if (mViewers.size() == 1) {
                                viewers.setShow(false);
                            } else if (mViewers.size() == 2) {
                                viewers.setShow(false);
                            } else {
                                viewers.setShow(true);
                            }
                            mViewers.add(viewers);
                        } catch (JSONException je) {

                        }

                        // Batch rule: with 25 ids and formcount 9, tasks run while count is at
                        // most 9, so the batch stops when count reaches 10 and formcount becomes
                        // 19.
                        if (fbIds.size() > formcount) {
                            if (count <= formcount) {
                                new getUserInfo().execute();
                            } else {
                                formcount = formcount + 10;
                                friendsViewersAdapter.notifyDataSetChanged();
                                Global.dismissProgressDialog(SecretActivity.this);
                            }
                        } else {
                            // Lists of formcount entries or fewer are fetched to the end in one
                            // batch.
                            if (count < fbIds.size()) {
                                new getUserInfo().execute();
                            } else {
                                friendsViewersAdapter.notifyDataSetChanged();
                                Global.dismissProgressDialog(SecretActivity.this);
                            }
                        }
                    } else {
                        // A non-numeric id is skipped; count has already moved on, so the next
                        // task tries the following entry.
                        new getUserInfo().execute();
                    }
                }
            } else {
                // The first run past the end only clears isFirstTime; this is the empty-list task
                // from onCreate, and its dialog is closed later by the real batch.
                if (isFirstTime)
                    isFirstTime = false;
                else {
                    friendsViewersAdapter.notifyDataSetChanged();
                    Global.dismissProgressDialog(SecretActivity.this);
                }
            }
        }
    }


    /**
     * Builds a new interstitial each call and stores it in mInterstitialAd, so older instances are
     * no longer used.
     */
    private void loadIntrestrialAdvertice() {
        try {
            String interstitialID = getResources().getString(R.string.interstitialid);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(interstitialID);
            AdRequest adRequest;
            adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A fresh ad is requested before performAction, so the next refresh or dialog
                    // can show one.
                    loadIntrestrialAdvertice();
                    try {
                        performAction();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Asks again as soon as a load fails.
                    loadIntrestrialAdvertice();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        // Rewarded video pause and resume follow the activity lifecycle, as the ads SDK expects.
        showADs = false;
        super.onPause();
        mRewardedVideoAd.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showADs = true;
        mRewardedVideoAd.resume(this);
    }

    /**
     * Shows a toast and requests a video when none is ready, so the tapped row stays locked until
     * a later tap.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
            loadRewardedVideoAd();
        }
    }

    private void loadRewardedVideoAd() {
        // Skips the request when a video is already loaded, so calls from onCreate, a close and a
        // failed show do not repeat it.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewardedid),
                    new AdRequest.Builder().build());
        }
    }
}
