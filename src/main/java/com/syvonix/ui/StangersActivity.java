/*
 * Shows a list of people drawn from the user's Facebook friend-request page and lets them open
 * each person's profile. A hidden WebView loads that page, and once it finishes a script hands the
 * body HTML to MyJavaScriptInterface, which starts UploadFeed to pull the data-profileid values
 * into a shuffled fbIds list. A chain of getUserInfo tasks then fetches each id's Graph API record
 * one at a time, adds a Viewers entry and refreshes the adapter. The first three entries stay
 * hidden until a rewarded video finishes. Refresh clears the shared lists and counters and runs
 * the whole path again, after an interstitial ad if one is loaded.
 */
package com.syvonix.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class StangersActivity extends AppCompatActivity implements OnItemClickListener {
    WebView facebookWebView;

    /**
     * Profile ids in shuffled order, written by UploadFeed.onPostExecute and read by index through
     * count in the getUserInfo chain.
     */
    List<String> fbIds;
    List<String> nameList;
    /**
     * Backing list of the adapter; getUserInfo appends to it and the rewarded-video listener flips
     * the show flag of one of its entries.
     */
    ArrayList<Viewers> mViewers;
    ListView viewersListview;
    FriendsViewersAdapter friendsViewersAdapter;
    ScrollView scrollView;
    /**
     * Set on the first page start so the progress timer is started only once per load; refresh and
     * loadData reset it to false.
     */
    boolean isFacebookCalling;
    /**
     * Lets RequestHtmlRunnable inject the HTML-extraction script only once per load, since
     * onPageFinished can fire more than once.
     */
    boolean isRunning;
    /**
     * Matches optionally negative integers or decimals, such as 12345 or -3.5; an id that fails it
     * gets no Graph request.
     */
    String regex;
    /**
     * Start index of the ten-id window read by extractListpeoplemayknow, advanced once per index
     * it visits.
     */
    int GETPOSITION = 0;
    LinearLayout llseemore;
    /**
     * Index into fbIds of the next id for the getUserInfo chain; it is raised only in
     * onPostExecute, before the next task is started.
     */
    int count = 0;
    boolean callmethod;
    String mainString;
    /**
     * Last index of the current batch; when fbIds has more ids than this, the chain stops once
     * count passes it and the bound moves up by 19.
     */
    int formcount = 19;
    boolean isprocessed;
    UploadFeed mUploadFeed;
    boolean showADs = true;
    private InterstitialAd mInterstitialAd = null;

    /**
     * Action to run after an interstitial closes: 0 reloads the friend-request page, 1 starts a
     * getUserInfo task, and -1 does nothing.
     */
    int actionid = -1;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by onRewarded, so that closing the video reveals the entry only if the reward was
     * earned.
     */
    boolean isWatchVideo=false;
    /**
     * Index of the hidden entry the user tapped, kept until the rewarded video closes.
     */
    int position=-1;
    int loadmoreCount=0;

    /**
     * Lets the first getUserInfo task, started from onCreate before any ids exist, show the
     * progress dialog and end without dismissing it.
     */
    private boolean isFirstTime = true;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refreshmenu, menu);
        return true;
    }

    @Override
    public void onItemClick(final int position) {

        // Any exception, such as a stale index, is swallowed so the tap does nothing.
        try {
            // Entries already shown open the profile dialog; hidden ones need a rewarded video
            // first, and the index is kept for the close callback.
            if (mViewers.get(position).isShow()) {
                openProfileDialog(mViewers.get(position).getImage(), mViewers.get(position).getName(), "https://m.facebook.com/profile.php?id=" + mViewers.get(position).getId());
            }else{

                this.position=position;
                showRewardedVideo();

            }
        } catch (Exception e) {

        }

    }


    /**
     * Builds a non-cancelable dialog with a circular profile photo and a banner ad; only its view
     * and close buttons dismiss it, and the view button hands the profile URL and name to
     * WebviewActivity.
     */
    void openProfileDialog(String image, final String name, final String profile) {
        final Dialog dialog = new Dialog(StangersActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.activity_profile_view);
        ImageView mImage = dialog.findViewById(R.id.imgprofile);
        AdView mAdView = dialog.findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        Picasso.get().load(image).transform(new ImageTrans_CircleTransform()).into(mImage);
        dialog.findViewById(R.id.tvviewprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(StangersActivity.this, WebviewActivity.class);
                mIntent.putExtra(getString(R.string.profile), profile);
                mIntent.putExtra(getString(R.string.username), name);
                startActivity(mIntent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tvclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                actionid = 0;
                // With a loaded interstitial the reload waits for onAdClosed, which calls
                // performAction; otherwise a new ad is requested and the reload runs at once.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadIntrestrialAdvertice();
                    performAction();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Case 0 resets the counters, lists and flags before reloading the page, so that the next
     * onPageStarted restarts the timer and the next onPageFinished injects the script again.
     */
    void performAction() {
        switch (actionid) {
            case 0:
                count = 0;
                GETPOSITION = 0;
                mViewers.clear();
                nameList.clear();
                isFacebookCalling = false;
                isRunning = true;
                facebookWebView.loadUrl("https://facebook.com/friends/requests");
                Global.showProgressDialog(StangersActivity.this, "Please wait we are getting your stangers stalkers data...");
                // Puts the batch bound back at 19 so a refreshed list starts with the same batch
                // size as the first load.
                formcount = 19;
                break;
            case 1:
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        AdView mAdView = findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        loadIntrestrialAdvertice();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        loadRewardedVideoAd();
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        scrollView = findViewById(R.id.scrollView);
        regex = "-?\\d+(\\.\\d+)?";
        viewersListview = findViewById(R.id.viewersListview);
        viewersListview.setDivider(null);
        llseemore = findViewById(R.id.llseemore);
        llseemore.setVisibility(View.GONE);
        facebookWebView = findViewById(R.id.facebookWebview);
        mViewers = new ArrayList<>();
        fbIds = new ArrayList<>();
        nameList = new ArrayList<>();
        friendsViewersAdapter = new FriendsViewersAdapter(this, R.layout.list_item_card, mViewers, this);
        viewersListview.setAdapter(friendsViewersAdapter);
        loadData();
        // fbIds is still empty here, so this task takes the isFirstTime branch in onPostExecute
        // and only shows the progress dialog.
        new getUserInfo().execute();


    }

    /**
     * Sets a desktop browser user agent, turns off image loading and turns on JavaScript, then
     * registers the page client and the HTMLOUT bridge that the injected script calls.
     */
    public void loadData() {
            WebSettings webSettings = facebookWebView.getSettings();
            String customUserAgent = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
            webSettings.setUserAgentString(customUserAgent);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLoadsImagesAutomatically(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            facebookWebView.setWebViewClient(new Callback());
            facebookWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        // Only on API levels above GINGERBREAD_MR1 are the lists reset and the page load started.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            fbIds.clear();
            mViewers.clear();
            nameList.clear();
            isFacebookCalling = false;
            isRunning = true;
            facebookWebView.loadUrl("https://facebook.com/friends/requests");
        }
    }

    /**
     * Drives the page-load side of the scrape: a timer raises progress while the page loads, and
     * onPageFinished schedules the HTML hand-off.
     */
    private class Callback extends WebViewClient {
        Timer mTimer = new Timer();
        int progress = 5;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following a link, so only http or https URLs
            // on facebook.com or its subdomains load.
            return (!isFacebookUrl(url));
        }

        private boolean isFacebookUrl(String url) {
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme == null || host == null) {
                return false;
            }
            if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
                return false;
            }
            host = host.toLowerCase();
            // The leading dot in the suffix check means m.facebook.com passes while
            // notfacebook.com does not.
            return host.equals("facebook.com") || host.endsWith(".facebook.com");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("page finished");
            Log.e("HTML URL in main", url);
            // Stops the progress timer and sets progress to its 40 ceiling, then injects the
            // script after a 50 ms delay.
            mTimer.cancel();
            progress = 40;
            new Handler().postDelayed(new RequestHtmlRunnable(), 50);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("page started");
            System.out.println("page url " + url);
            // After the first start in a load, redirects do not restart the timer, because
            // isFacebookCalling stays true until the next refresh.
            if (!isFacebookCalling) {
                progress = 5;
                mTimer.cancel();
                mTimer = new Timer();
                isFacebookCalling = true;
                // The first tick comes after 1 s and then every 1.5 s; each adds 5, so from 5 it
                // reaches 40 after seven ticks unless callmethod is set or the page finishes
                // first.
                mTimer.scheduleAtFixedRate(new ProgressTimerTask(), 1000, 1500);
            }
        }

        // Shortly after the page has loaded, hands its HTML to the JavaScript interface once.
        class RequestHtmlRunnable implements Runnable {
            public void run() {
                System.out.println("running again");
                if (isRunning) {
                    isRunning = false;
                    // The markup is wrapped in html tags before being passed to processHTML.
                    facebookWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.body.innerHTML+'</html>');");
                }
            }
        }

        class ProgressTimerTask extends TimerTask {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so progress is changed on the UI thread.
                runOnUiThread(new ProgressRunnable());
            }

            class ProgressRunnable implements Runnable {
                public void run() {
                    if (progress < 40 && !callmethod) {
                        progress += 5;
                    } else {
                        mTimer.cancel();
                    }
                }
            }
        }

    }

    /**
     * Exposed to page scripts as window.HTMLOUT; processHTML is called from the WebView's bridge
     * thread.
     */
    class MyJavaScriptInterface {
        boolean isprocessed = false;

        @JavascriptInterface
        @SuppressLint("NewApi")
        public void processHTML(String html) {
            System.out.println("html call");
            Log.e("Call", "processHTML" + html);
            // Starts UploadFeed on the HTML; on API levels above GINGERBREAD_MR1 it uses the
            // thread-pool executor so it runs alongside other AsyncTasks, rather than on the
            // default serial executor.
            if (!isprocessed) {
                System.out.println("html call return");
                runOnUiThread(new NoopRunnable());
                mUploadFeed = new UploadFeed();
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mUploadFeed.execute(html);
                } else {
                    mUploadFeed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, html);
                }
                System.out.println("html call execute");

            }

        }

        class NoopRunnable implements Runnable {
            public void run() {

            }
        }
    }


    /**
     * Fetches one profile per task: the background step requests the Graph record of fbIds[count],
     * and onPostExecute stores it and starts the next task.
     */
    public class getUserInfo extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected String doInBackground(String... params) {
            // Past the end of fbIds, or for an id that fails the regex, no request is made and the
            // empty result is returned.
            if (count < fbIds.size()) {
                String profileid = fbIds.get(count);
                if (profileid.matches(regex)) {
                    try {
                        String access_token = Global.getPreference(Constants.PREF_ACCESS_TOKEN, "");
                        HttpClient httpclient = new DefaultHttpClient();
                        // The access token comes from saved preferences, with an empty string if
                        // none is stored.
                        HttpGet request = new HttpGet("https://graph.facebook.com/" + profileid + "?access_token=" + access_token);
                        HttpContext localContext = new BasicHttpContext();
                        HttpResponse response = httpclient.execute(request, localContext);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                response.getEntity().getContent()));
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            // Each line is kept with a trailing newline, so the whole body reaches
                            // the JSON parser.
                            result += line + "\n";
                        }
                        reader.close();
                        httpclient.getConnectionManager().shutdown();
                    } catch (IOException e) {
                        try
                        {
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
            // Later tasks skip the dialog; refresh shows its own in performAction.
            if(isFirstTime)
            Global.showProgressDialog(StangersActivity.this, "Please wait we are getting your stangers stalkers data...");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (count < fbIds.size()) {


                if (result != null) {
                    String profileid = fbIds.get(count);
                    // Counted before the next task starts, since it reads count in the background.
                    count++;
                    if (profileid.matches(regex)) {
                        try {
                            Log.e("size", result);
                            Viewers viewers = new Viewers();
                            JSONObject object = new JSONObject(result);
                            System.out.println("json response " + object);
                            String name = object.getString("name");
                            viewers.setName(name);
                            // A name with a space gives the text before the first space as first
                            // name, so "Ann Lee" gives "Ann"; a name with no space is used whole.
                            if (name.contains(" ") && name.length() > 0) {
                                viewers.setFirstname(name.substring(0, name.indexOf(" ")));
                            } else {
                                viewers.setFirstname(name);
                            }
                            viewers.setId(profileid);
                            viewers.setImage("https://graph.facebook.com/" + profileid + "/picture?type=large");

                            // The first three people added to the list are hidden and the rest are
                            // shown.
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
                        } catch (JSONException e) {
                        }

                        // With 50 ids and a bound of 19, tasks keep chaining while count is at
                        // most 19, so ids 0 to 19 are fetched; then the bound becomes 38, the list
                        // refreshes and the dialog closes.
                        if (fbIds.size() > formcount) {
                            if (count <= formcount) {
                                new getUserInfo().execute();
                            } else {
                                formcount += 19;
                                friendsViewersAdapter.notifyDataSetChanged();
                                Global.dismissProgressDialog(StangersActivity.this);
                            }
                        } else {
                            // When fbIds has no more ids than the bound, the chain runs to the
                            // last id and then refreshes the list and closes the dialog.
                            if (count < fbIds.size()) {
                                new getUserInfo().execute();
                            } else {
                                friendsViewersAdapter.notifyDataSetChanged();
                                Global.dismissProgressDialog(StangersActivity.this);
                            }

                        }

                    } else {
                        // A non-numeric id is skipped by chaining straight to the next task,
                        // without the batch check.
                        new getUserInfo().execute();
                    }
                }
            }else{
                // The task started from onCreate runs with fbIds still empty and ends up here, so
                // it only clears isFirstTime and leaves its dialog open; a later chain that ends
                // here, past the last id, closes it.
                if(isFirstTime){
                    isFirstTime=false;
                } else {
                    friendsViewersAdapter.notifyDataSetChanged();
                    Global.dismissProgressDialog(StangersActivity.this);
                }
            }

        }

    }

    @Override
    public void onPause() {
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
     * Parses the scraped page HTML in the background into a comma-joined id string in the shared
     * mainString field, then starts the profile-fetch chain.
     */
    public class UploadFeed extends AsyncTask<String, Void, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(final String... arg0) {
            String fullResponse = arg0[0];
            if (fullResponse != null) {
                mainString = "";
                /*
                 * Find the peoples you may know from the bunch of code responded
                 **/

                String startNode = "<li class=\"friendBrowserListUnit\"";
                // Because processHTML wraps the body in html tags, a found marker is never at
                // index 0, so a positive index means a match.
                int countCurrentLoc = 0;
                int itemEnd = 0;

                countCurrentLoc = fullResponse.indexOf(startNode);
                if (countCurrentLoc < 0) {
                    runOnUiThread(new ClearListsWhenNotFound());
                }
                if (countCurrentLoc > 0) {
                    boolean isEnd = false;
                    do {
                        if (countCurrentLoc > 0) {
                            if (fullResponse.length() > countCurrentLoc) {
                                // Each pass cuts the text at the next list-item marker, takes
                                // everything up to its first closing li tag as one item and reads
                                // the id from there.
                                fullResponse = fullResponse.substring(countCurrentLoc);
                                System.out.println("html" + fullResponse);
                                itemEnd = fullResponse.indexOf("</li>");
                                String listItem = fullResponse.substring(0, itemEnd);

                                String idAttribute = "data-profileid";

                                countCurrentLoc = listItem.indexOf(idAttribute);

                                // The prefix data-profileid=" is 16 characters (14 for the name
                                // plus =" ), so this substring starts just after the opening quote.
                                // The id is then cut at the closing quote;
                                // data-profileid="12345" class=... yields 12345.
                                String afterIdAttribute = listItem.substring(countCurrentLoc + 16);
                                String userId = afterIdAttribute.substring(0, afterIdAttribute.indexOf("\""));
                                mainString += userId + ",";

                                // Dropping the text up to the item's end means the next search
                                // finds the following list item.
                                fullResponse = fullResponse.substring(itemEnd);

                                countCurrentLoc = fullResponse.indexOf(startNode);
                            }
                            if (countCurrentLoc < 0) {
                                isEnd = true;
                            }

                        }
                    } while (!isEnd);

                } else {
                    runOnUiThread(new ClearListsWhenEmpty());
                }

            }
            return mainString;
        }

        class ClearListsWhenNotFound implements Runnable {
            public void run() {
                // The id lists are cleared on the UI thread, where the list code reads them.
                fbIds.clear();
                nameList.clear();
            }
        }

        class ClearListsWhenEmpty implements Runnable {
            public void run() {
                fbIds.clear();
                nameList.clear();

            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty mainString splits into a single empty string, which fails the regex, so the
            // chain steps past it; with isFirstTime already cleared, the task after that closes
            // the dialog.
            String str[] = mainString.split(",");
            // Kept resizable so that a later refresh can clear it.
            fbIds = new ArrayList<>(Arrays.asList(str));
            // Shuffling means each load shows the people in a different order.
            Collections.shuffle(fbIds);
            new getUserInfo().execute();

        }
    }


    /**
     * Replaces the interstitial with a fresh one on each call; closing it loads the next ad and
     * runs the pending action, and a load failure starts a new request at once.
     */
    private void loadIntrestrialAdvertice() {
        try {
            String interstitialId = getResources().getString(R.string.interstitialid);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(interstitialId);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadIntrestrialAdvertice();
                    try {
                        // Runs whichever action actionid selects; exceptions are swallowed so an
                        // ad callback cannot stop the app.
                        performAction();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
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

    /**
     * Fetches up to ten profiles in a row on the calling thread, starting at GETPOSITION, then
     * refreshes the list and closes the dialog.
     */
    private void extractListpeoplemayknow() {
        int Max_Fetch;

        // With more than 10 ids the window is ten long, so with GETPOSITION at 10 it covers
        // indexes 10 to 19; with 10 or fewer ids it runs from GETPOSITION to the end.
        if (fbIds.size() > 10)
            Max_Fetch = GETPOSITION + 10;
        else
            Max_Fetch = fbIds.size();

        for (int i = GETPOSITION; i < Max_Fetch; i++) {
            String profileid = fbIds.get(i);
            if (fbIds.size() > 0 && profileid.matches(regex)) {
                String response = "";
                HttpClient httpclient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpGet request;
                HttpResponse httpResponse;
                if (fbIds.size() > 0) {
                    try {
                        Viewers viewers = new Viewers();
                        String access_token = Global.getPreference(Constants.PREF_ACCESS_TOKEN, "");
                        request = new HttpGet("https://graph.facebook.com/" + profileid + "?access_token=" + access_token);
                        httpResponse = httpclient.execute(request, localContext);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                httpResponse.getEntity().getContent()));
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            response += line + "\n";
                        }
                        if (response != null) {
                            JSONObject object = null;
                            try {

                                object = new JSONObject(response);
                                System.out.println("json response " + object);
                                String name = object.getString("name");
                                viewers.setName(name);
                                if (name.contains(" ") && name.length() > 0) {
                                    viewers.setFirstname(name.substring(0, name.indexOf(" ")));
                                } else {
                                    viewers.setFirstname(name);
                                }
                                viewers.setId(profileid);
                                viewers.setImage("https://graph.facebook.com/" + profileid + "/picture?type=large");

                                // Uses the same rule as getUserInfo: the first three people added
                                // are hidden.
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
                            } catch (JSONException e) {
                            }
                        }
                    } catch (IllegalStateException e) {
                        try
                        {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Advanced for every visited index, including ids that fail the regex, so the next
            // call starts after this window.
            GETPOSITION++;
        }
        friendsViewersAdapter.notifyDataSetChanged();
        Global.dismissProgressDialog(StangersActivity.this);
    }


    /*
    * For Rewardable video ads.
    * */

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
            // Reveals the tapped entry only if onRewarded fired during this video; exceptions,
            // such as a stale index, are swallowed.
            try{
            if(isWatchVideo){
                isWatchVideo=false;
                mViewers.get(position).setShow(true);
                position=-1;
                friendsViewersAdapter.notifyDataSetChanged();

            }}catch(Exception e){

            }
            // A new video is requested after every close so the next tap has one ready.
            loadRewardedVideoAd();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            isWatchVideo=true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

        }
    };

    /**
     * If no video is loaded the user is asked to try again, and a load is started for the next
     * tap.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }else{
            Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
            loadRewardedVideoAd();        }
    }

    private void loadRewardedVideoAd() {
        // A new request is made only when no video is already loaded.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewardedid),
                    new AdRequest.Builder().build());
        }
    }


}
