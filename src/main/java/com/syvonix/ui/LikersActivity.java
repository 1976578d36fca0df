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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

/**
 * Lists people whose ids are scraped from the logged-in Facebook page in a hidden WebView, each
 * looked up on the Graph API; the first three entries added stay hidden until a rewarded video has
 * been watched.
 */
public class LikersActivity extends AppCompatActivity implements OnItemClickListener {

    WebView facebookWebView;
    boolean isRunning;
    ArrayList<Viewers> mViewers;
    FriendsViewersAdapter friendsViewersAdapter;
    ListView viewersListview;
    LinearLayout llseemore;
    List<String> nameList;
    List<String> fbIds;
    String regex;
    /**
     * Index into fbIds used by extractListpeoplemayknow; getUserInfo keeps its own index in count.
     */
    int GETPOSITION = 0;
    boolean isFacebookCalling;
    int count = 0;
    /**
     * getUserInfo stops chaining once the entry at index formcount is handled and then raises it
     * by 10, so each batch adds about ten entries; refresh resets it to 10.
     */
    int formcount = 9;
    ScrollView scrollView;
    private RewardedVideoAd mRewardedVideoAd;
    String mainString;
    boolean isprocessed, callmethod;
    UploadFeed mUploadFeed;
    boolean showADs = true;
    private InterstitialAd mInterstitialAd = null;
    int actionid = -1;
    boolean isWatchVideo = false;
    int position = -1;
    /**
     * Counts taps on "see more"; taps 2, 4 and 5 show a dialog or ad instead of loading more.
     */
    int loadmoreCount = 0;
    private boolean isFirstTime = true;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refreshmenu, menu);
        return true;
    }

    @Override
    public void onItemClick(int itemposition) {
        try {
            if (!mViewers.get(itemposition).isShow()) {
                position = itemposition;
                showRewardedVideo();
            } else {
                final String profile = "https://m.facebook.com/profile.php?id=" + mViewers.get(itemposition).getId();
                final String name = mViewers.get(itemposition).getName();
                openProfileDialog(mViewers.get(itemposition).getImage(), name, profile);
            }
        } catch (Exception e) {

        }

    }

    /**
     * The dialog cannot be cancelled or closed by an outside touch; only its two buttons dismiss
     * it.
     */
    void openProfileDialog(String imageurl, final String name, final String profile) {
        Dialog profileDialog = new Dialog(this);
        profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profileDialog.setCancelable(false);
        profileDialog.setCanceledOnTouchOutside(false);
        profileDialog.setContentView(R.layout.activity_profile_view);
        ImageView image = profileDialog.findViewById(R.id.imgprofile);
        AdView mAdView = profileDialog.findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Picasso.get().load(imageurl).transform(new ImageTrans_CircleTransform()).into(image);
        profileDialog.findViewById(R.id.tvviewprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LikersActivity.this, WebviewActivity.class);
                intent.putExtra(getString(R.string.profile), profile);
                intent.putExtra(getString(R.string.username), name);
                startActivity(intent);
                profileDialog.dismiss();
            }
        });
        profileDialog.findViewById(R.id.tvclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileDialog.dismiss();
            }
        });
        profileDialog.show();
    }

    private void showshareDialog() {
        final Dialog profileDialog = new Dialog(this);
        profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profileDialog.setCancelable(false);
        profileDialog.setCanceledOnTouchOutside(false);
        profileDialog.setContentView(R.layout.dialog_share);
        profileDialog.findViewById(R.id.btnyes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = getString(R.string.rateUrl) + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.sharevia)));
                profileDialog.dismiss();
            }
        });
        profileDialog.findViewById(R.id.btnno).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                profileDialog.dismiss();
            }
        });
        profileDialog.findViewById(R.id.btnlater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                profileDialog.dismiss();
            }
        });
        profileDialog.show();
    }

    private void showratingDialog() {
        final Dialog profileDialog = new Dialog(this);
        profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profileDialog.setCancelable(false);
        profileDialog.setCanceledOnTouchOutside(false);
        profileDialog.setContentView(R.layout.dialog_rate_no);
        // Tries the store URL first and falls back to the web URL when no app can handle it.
        profileDialog.findViewById(R.id.btnyes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packagename = getPackageName();
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.marketurl) + packagename));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rateUrl) + getPackageName()));
                    startActivity(intent);
                }
                profileDialog.dismiss();
            }
        });
        profileDialog.findViewById(R.id.btnno).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                profileDialog.dismiss();
            }
        });
        profileDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // actionid 0 makes onAdClosed run the refresh after the interstitial; with no ad
            // loaded, the refresh runs at once and a new ad starts loading.
            case R.id.refresh:
                actionid = 0;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    loadIntrestrialAdvertice();
                    performAction();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 0 reloads the page and restarts scraping, 1 fetches the next person, and any other value
     * (the -1 set before dialogs and ads) does nothing, so closing those ads loads nothing.
     */
    void performAction() {
        switch (actionid) {
            case 0:
                count = 0;
                GETPOSITION = 0;
                // fbIds is not cleared here because UploadFeed.onPostExecute replaces it after the
                // page is read again.
                mViewers.clear();
                nameList.clear();
                // Lets the next onPageStarted start a new timer.
                isFacebookCalling = false;
                // Allows onPageFinished to inject the HTML reader once for this load.
                isRunning = true;
                facebookWebView.loadUrl("https://facebook.com");
                Global.showProgressDialog(LikersActivity.this, "Please wait we are getting your top likers...");
                formcount = 10;
                break;
            case 1:
                new getUserInfo().execute();
                break;
            default:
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
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        loadIntrestrialAdvertice();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        loadRewardedVideoAd();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        scrollView = findViewById(R.id.scrollView);
        // Accepts an optional minus, digits and an optional fractional part; ids that fail are
        // skipped.
        regex = "-?\\d+(\\.\\d+)?";
        viewersListview = findViewById(R.id.viewersListview);
        viewersListview.setDivider(null);
        llseemore = findViewById(R.id.llseemore);
        llseemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadmoreCount++;
                // Tap order: 1, 3 and 6 onward load the next person, 2 rates, 4 shows the
                // interstitial, 5 shares. actionid -1 keeps a closing ad from loading anything.
                if (loadmoreCount == 4) {
                    actionid = -1;
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                } else if (loadmoreCount == 2) {
                    actionid = -1;
                    showratingDialog();
                } else if (loadmoreCount == 5) {
                    actionid = -1;
                    showshareDialog();
                } else {
                    actionid = 1;
                    new getUserInfo().execute();
                }
            }
        });
        facebookWebView = findViewById(R.id.facebookWebview);
        mViewers = new ArrayList<>();
        fbIds = new ArrayList<>();
        nameList = new ArrayList<>();
        friendsViewersAdapter = new FriendsViewersAdapter(this, R.layout.list_item_card, mViewers, this);
        viewersListview.setAdapter(friendsViewersAdapter);
        // fbIds is normally still empty here, so this first run only shows the progress dialog and
        // clears isFirstTime; the real fetch is started by UploadFeed once the page is read.
        loadData();
        new getUserInfo().execute();
    }

    public void loadData() {
        WebSettings settings = facebookWebView.getSettings();
        // The page is loaded with a desktop user agent and without images, since only its HTML
        // text is read.
        settings.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        facebookWebView.setWebViewClient(new Callback());
        // The name must match window.HTMLOUT in the javascript: URL injected by onPageFinished.
        facebookWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        // On API 10 or lower nothing is loaded here, so no ids are ever read.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            fbIds.clear();
            mViewers.clear();
            nameList.clear();
            isFacebookCalling = false;
            isRunning = true;
            facebookWebView.loadUrl("https://facebook.com");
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

    private void extractListpeoplemayknow() {
        int baseLimit;
        if (fbIds.size() > 10) {
            baseLimit = GETPOSITION + 10;
        } else {
            baseLimit = fbIds.size();
        }
        for (int temp = GETPOSITION; temp < baseLimit; temp++) {
            final String id = fbIds.get(temp).substring(1, fbIds.get(temp).length() - 3);
            if (fbIds.size() > 0) {
                if (id.matches(regex)) {
                    HttpClient client = new DefaultHttpClient();
                    HttpContext context = new BasicHttpContext();
                    if (fbIds.size() > 0) {
                        try {
                            Viewers viewers = new Viewers();
                            HttpResponse response = client.execute(new HttpGet("https://graph.facebook.com/" + id + "?access_token=" + Global.getPreference(Constants.PREF_ACCESS_TOKEN, "")), context);
                            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                            String line = "";
                            String responseString = "";
                            while ((line = in.readLine()) != null) {
                                responseString += line + "\n";
                            }
                            if (responseString != null) {
                                try {
                                    JSONObject jobj = new JSONObject(responseString);
                                    System.out.println("json response " + jobj);
                                    String name = jobj.getString("name");
                                    viewers.setName(name);
                                    if (name.contains(" ") && name.length() > 0) {
                                        viewers.setFirstname(name.substring(0, name.indexOf(" ")));
                                    } else {
                                        viewers.setFirstname(name);
                                    }
                                    viewers.setId(id);
                                    String image = "https://graph.facebook.com/" + id + "/picture?type=large";
                                    viewers.setImage(image);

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


                                } catch (JSONException jex) {

                                }
                            }

                        } catch (java.lang.IllegalStateException illegal) {
                            try {
                                illegal.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            GETPOSITION = GETPOSITION + 1;
        }
        friendsViewersAdapter.notifyDataSetChanged();
        Global.dismissProgressDialog(LikersActivity.this);
    }

    /**
     * Fetches the person at fbIds[count] per task; onPostExecute adds them and chains the next
     * task until the batch end. Because result is a field, each task starts from an empty string.
     */
    public class getUserInfo extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected String doInBackground(String... arg0) {
            if (count < fbIds.size()) {
                // Drops the first character and the last three; a 10-character entry keeps
                // characters 1 through 6.
                final String id = fbIds.get(count).substring(1, fbIds.get(count).length() - 3);
                if (id.matches(regex)) {
                    try {
                        String access_token = Global.getPreference(Constants.PREF_ACCESS_TOKEN, "");
                        String url = "https://graph.facebook.com/" + id + "?access_token=" + access_token;

                        HttpClient client = new DefaultHttpClient();
                        HttpContext context = new BasicHttpContext();

                        HttpResponse response = client.execute(new HttpGet(url), context);
                        BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                        String line = "";
                        while ((line = in.readLine()) != null) {
                            result += line + "\n";
                        }
                        in.close();
                        client.getConnectionManager().shutdown();
                    } catch (IOException e1) {
                        try {
                            e1.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isFirstTime) {
                Global.showProgressDialog(LikersActivity.this, "Please wait we are getting your top likers...");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (count < fbIds.size()) {
                if (result != null) {
                    final String id = fbIds.get(count).substring(1, fbIds.get(count).length() - 3);
                    // Counted before the next task starts, since it reads count in the background.
                    count++;
                    if (id.matches(regex)) {
                        try {
                            Log.e("size", result);
                            Viewers viewers = new Viewers();
                            // A body that is not JSON or has no "name" throws JSONException; that
                            // person is skipped but chaining still continues.
                            JSONObject jobj = new JSONObject(result);
                            System.out.println("json response " + jobj);
                            String name = jobj.getString("name");
                            viewers.setName(name);
                            // The first name is the text before the first space: "Ann Lee" gives
                            // "Ann".
                            if (name.contains(" ") && name.length() > 0) {
                                viewers.setFirstname(name.substring(0, name.indexOf(" ")));
                            } else {
                                viewers.setFirstname(name);
                            }


                            viewers.setId(id);
                            String image = "https://graph.facebook.com/" + id + "/picture?type=large";
                            viewers.setImage(image);
                            // The first three people added are hidden until a rewarded video is
                            // watched.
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


                        } catch (JSONException jex) {

                        }

                        // With 25 ids and formcount 9, tasks load indices 0 to 9, then formcount
                        // becomes 19 and the dialog closes; the next "see more" tap loads 10 to
                        // 19.
                        if (fbIds.size() > formcount) {
                            if (count <= formcount) {
                                new getUserInfo().execute();
                            } else {
                                formcount = formcount + 10;
                                friendsViewersAdapter.notifyDataSetChanged();
                                Global.dismissProgressDialog(LikersActivity.this);
                            }
                        } else {
                            if (count < fbIds.size()) {
                                new getUserInfo().execute();
                            } else {
                                friendsViewersAdapter.notifyDataSetChanged();
                                Global.dismissProgressDialog(LikersActivity.this);
                            }
                        }


                    } else {
                        new getUserInfo().execute();
                    }

                }
            } else {
                // Once every id has been used, later runs no longer show the progress dialog; a
                // later chain that ends here, past the last id, closes it.
                if (isFirstTime) {
                    isFirstTime = false;
                } else {
                    friendsViewersAdapter.notifyDataSetChanged();
                    Global.dismissProgressDialog(LikersActivity.this);
                }
            }
        }
    }

    /**
     * Drives the hidden Facebook load; the timer raises progress by 5 every 1.5 s after 1 s until
     * it reaches 40 or callmethod is set.
     */
    private class Callback extends WebViewClient {
        Timer mTimer = new Timer();
        int progress = 5;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The WebView loads every URL itself, so redirects stay inside this view.
            return (false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("page started");
            System.out.println("page url " + url);

            // Only the first page start after a reset creates a timer; later redirects reuse it.
            if (!isFacebookCalling) {
                progress = 5;
                mTimer.cancel();
                mTimer = new Timer();
                isFacebookCalling = true;
                mTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {


                                if (progress >= 40 || callmethod) {
                                    mTimer.cancel();

                                } else {
                                    progress = progress + 5;
                                }

                            }
                        });
                    }
                }, 1000, 1500);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("page finished");
            Log.e("HTML URL in main", url);
            // Any finished page stops the timer, including intermediate redirects.
            mTimer.cancel();
            progress = 40;
            // isRunning is cleared on first use, so only the first page that finishes after a load
            // request is read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("running again");
                    if (isRunning) {
                        isRunning = false;
                        // Wraps the body markup in html tags and passes it to processHTML through
                        // the HTMLOUT bridge.
                        facebookWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.body.innerHTML+'</html>');");
                    }
                }
            }, 50);


        }
    }

    class MyJavaScriptInterface {
        boolean isprocessed = false;

        @JavascriptInterface
        @SuppressLint("NewApi")
        public void processHTML(final String html) {
            System.out.println("html call");
            Log.e("Call", "processHTML" + html);
            if (!isprocessed) {
                System.out.println("html call return");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                    }
                });

                mUploadFeed = new UploadFeed();
                // From API 11, plain execute() uses the serial executor; the thread pool keeps
                // parsing from waiting behind queued getUserInfo tasks.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mUploadFeed.execute(html);
                } else {
                    mUploadFeed.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, html);
                }
                System.out.println("html call execute");

            }
        }
    }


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
                isprocessed = true;
                // The friend ids follow the InitialChatFriendsList marker in the page source
                int index = html.indexOf("InitialChatFriendsList");
                // Without the marker the ids are cleared on the UI thread, and onPostExecute
                // rebuilds fbIds from whatever mainString last held, or an empty list if it was
                // never set.
                if (index < 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fbIds.clear();
                            nameList.clear();
                        }
                    });
                }
                // A marker at index 0, or with fewer than 200 characters after it, takes the
                // clearing branch; the 200-character window decides between the quoted and
                // unquoted key forms.
                if (index > 0 && (html.length() > (index + 200))) {
                    String string = html.substring(index, index + 200);
                    System.out.println("string " + string);
                    if (string.contains("\"list\":[")) {
                        int first = html.indexOf("\"list\":[", index);
                        // 8 is the length of "list":[ with its quotes; the ids are the text up to
                        // the next closing bracket.
                        mainString = html.substring((first + 8), html.indexOf("]", first));
                        if (!callmethod) {
                            callmethod = true;
                        }
                        return mainString;
                    } else {
                        // 6 is the length of list:[; the search starts at the first brace after
                        // the marker.
                        int first = html.indexOf("list:[", html.indexOf("{", index));
                        mainString = html.substring((first + 6), html.indexOf("]", first));
                        if (!callmethod) {
                            callmethod = true;
                        }
                        return mainString;
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fbIds.clear();
                            nameList.clear();
                        }
                    });
                }

            }
            return mainString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Reads mainString rather than result; after doInBackground both hold the same text,
            // and null or an empty list text yields an empty list.
            String myString = mainString;

            String[] separated = myString != null && !myString.isEmpty() ? myString.split(",") : new String[0];

            // The ids are shuffled, so the order shown is random, and fetching resumes at the
            // current count.
            fbIds = new ArrayList<>(Arrays.asList(separated));
            Collections.shuffle(fbIds);
            new getUserInfo().execute();
        }

    }

    /**
     * Each call builds a new interstitial; closing it reloads another and runs the action pending
     * in actionid, and a failed load retries immediately.
     */
    private void loadIntrestrialAdvertice() {
        try {
            String id = getResources().getString(R.string.interstitialid);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(id);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadIntrestrialAdvertice();
                    try {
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
                // The entry is revealed only if onRewarded fired before the ad closed; a closed
                // video without a reward leaves it hidden.
                if (isWatchVideo) {
                    isWatchVideo = false;
                    mViewers.get(position).setShow(true);
                    position = -1;
                    friendsViewersAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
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

    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
            loadRewardedVideoAd();
        }
    }

    private void loadRewardedVideoAd() {
        // Requests a new ad only when none is already loaded.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewardedid), new AdRequest.Builder().build());
        }
    }
}
