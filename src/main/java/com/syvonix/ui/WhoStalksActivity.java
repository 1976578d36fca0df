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
import org.json.JSONException;
import org.json.JSONObject;

public class WhoStalksActivity extends AppCompatActivity implements OnItemClickListener {
    WebView facebookWebView;
    List<String> nameList;
    String regex;
    ScrollView scrollView;
    boolean isFacebookCalling;
    UploadFeed mUploadFeed;
    String mainString;
    ListView viewersListview;
    ArrayList<Viewers> mViewers;
    int GETPOSITION = 0;
    List<String> fbIds;
    FriendsViewersAdapter friendsViewersAdapter;
    boolean isprocessed;
    boolean isRunning;
    int count = 0;
    int formcount = 9;
    LinearLayout llseemore;
    boolean showADs = true;
    private InterstitialAd mInterstitialAd = null;
    int actionid = -1;
    boolean isWatchVideo = false;
    int position = -1;
    int loadmoreCount = 0;
    private boolean isFirstTime=true;
    //mobile ads.
    private RewardedVideoAd mRewardedVideoAd;
    boolean callmethod;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refreshmenu, menu);
        return true;
    }

    @Override
    public void onItemClick(int position) {

        try {
            if (!mViewers.get(position).isShow()){
                this.position = position;
                showRewardedVideo();
                return;
            }
            openProfileDialog(mViewers.get(position).getImage(), mViewers.get(position).getName(), "https://m.facebook.com/profile.php?id="+mViewers.get(position).getId());
        } catch (Exception e) {
        }


    }

    public class getUserInfo extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected String doInBackground(String... params) {
            if (count < fbIds.size()) {
                // strip the surrounding characters from the raw list entry to get the numeric id
                String id = fbIds.get(count).substring(1, fbIds.get(count).length() - 3);
                if (id.matches(regex)) {
                    try {
                        String accessToken = Global.getPreference(Constants.PREF_ACCESS_TOKEN, "");
                        HttpClient client = new DefaultHttpClient();
                        BasicHttpContext localContext = new BasicHttpContext();
                        HttpGet httpGet = new HttpGet("https://graph.facebook.com/" + id + "?access_token=" + accessToken);
                        HttpResponse response;
                        response = client.execute(httpGet, localContext);
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(
                                        response.getEntity().getContent()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result += line + "\n";
                        }
                        reader.close();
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
            if (isFirstTime) {
                Global.showProgressDialog(WhoStalksActivity.this, "Please wait we are getting your profile data...");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (count < fbIds.size()) {
                if (result != null) {
                    String id = fbIds.get(count).substring(1, fbIds.get(count).length() - 3);
                    // Counted before the next task starts, since it reads count in the background.
                    count++;
                    if (id.matches(regex)) {
                        try {

                            Log.e("size", result);
                            Viewers viewers = new Viewers();
                            JSONObject jsonObject = new JSONObject(result);
                            System.out.println("json response " + jsonObject);
                            String name = jsonObject.getString("name");
                            viewers.setName(name);
                            if (name.contains(" ") && name.length() > 0) {
                                viewers.setFirstname(name.substring(0, name.indexOf(" ")));
                            } else {
                                viewers.setFirstname(name);
                            }
                            viewers.setId(id);
                            viewers.setImage("https://graph.facebook.com/" + id + "/picture?type=large");
                            if(mViewers.size()==0){
                                viewers.setShow(false);
                            }else if(mViewers.size()==1){
                                viewers.setShow(false);
                            }else if(mViewers.size()==2){
                                viewers.setShow(false);
                            }else {
                                viewers.setShow(true);
                            }
                            mViewers.add(viewers);

                        } catch (JSONException e) {


                        }
                        if (fbIds.size() > formcount) {
                            if (count <= formcount) {
                                new getUserInfo().execute();
                            } else {
                                formcount = formcount + 10;
                                friendsViewersAdapter.notifyDataSetChanged();
                                Global.dismissProgressDialog(WhoStalksActivity.this);
                            }

                        } else {
                            if (count < fbIds.size()) {
                                new getUserInfo().execute();

                            } else {
                                friendsViewersAdapter.notifyDataSetChanged();
                                Global.dismissProgressDialog(WhoStalksActivity.this);
                            }
                        }

                    } else {
                        new getUserInfo().execute();

                    }
                }

            }else {
                if (isFirstTime) {
                    isFirstTime=false;
                } else {
                    friendsViewersAdapter.notifyDataSetChanged();
                    Global.dismissProgressDialog(WhoStalksActivity.this);
                }
            }

        }


    }


    void openProfileDialog(String url, String name, String link) {
        final Dialog profileDialog = new Dialog(this);
        profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profileDialog.setCancelable(false);
        profileDialog.setCanceledOnTouchOutside(false);

        profileDialog.setContentView(R.layout.activity_profile_view);
        ImageView imgprofile = profileDialog.findViewById(R.id.imgprofile);

        //mobile ads.
        AdView mAdView = profileDialog.findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Picasso.get().load(url).transform(new ImageTrans_CircleTransform()).into(imgprofile);
        profileDialog.findViewById(R.id.tvviewprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WhoStalksActivity.this, WebviewActivity.class);
                i.putExtra(getString(R.string.profile), link);
                i.putExtra(getString(R.string.username), name);
                startActivity(i);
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
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sAux = getString(R.string.rateUrl)+getPackageName();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.sharevia)));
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
        profileDialog.setCanceledOnTouchOutside(true);

        profileDialog.setContentView(R.layout.dialog_rate);

        profileDialog.findViewById(R.id.btnyes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.marketurl) + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rateUrl) + getPackageName())));
                }
                profileDialog.dismiss();
            }
        });

        profileDialog.show();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh:
                actionid = 0;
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    void performAction() {
        switch (actionid) {
            case 0:
                count = 0;
                GETPOSITION = 0;
                mViewers.clear();
                nameList.clear();
                isFacebookCalling = false;
                isRunning = true;
                facebookWebView.loadUrl("https://facebook.com");
                Global.showProgressDialog(WhoStalksActivity.this, "Please wait we are getting your profile data...");
                formcount = 10;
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
        AdRequest adRequest = new AdRequest.Builder().build();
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
        llseemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadmoreCount = loadmoreCount + 1;
                if (loadmoreCount == 2) {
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
                    actionid = 1;
                    new getUserInfo().execute();
                }
            }
        });
        facebookWebView = findViewById(R.id.facebookWebview);
        mViewers = new ArrayList<Viewers>();
        fbIds = new ArrayList<>();
        nameList = new ArrayList<>();

        friendsViewersAdapter = new FriendsViewersAdapter(this, R.layout.list_item_card, mViewers, this);
        viewersListview.setAdapter(friendsViewersAdapter);

        loadData();
        new getUserInfo().execute();
    }


    public void loadData() {

        WebSettings settings = facebookWebView.getSettings();
        settings.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        facebookWebView.setWebViewClient(new Callback());
        facebookWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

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


    class MyJavaScriptInterface {
        boolean isprocessed = false;

        @JavascriptInterface
        @SuppressLint("NewApi")
        public void processHTML(String html) {
            System.out.println("html call");
            Log.e("Call", "processHTML" + html);
            // process the html as needed by the app
            if (!isprocessed) {
                System.out.println("html call return");
                runOnUiThread(new NoOpRunnable());
                mUploadFeed = new UploadFeed();

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    mUploadFeed.execute(html);

                } else {
                    mUploadFeed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, html);
                }

                System.out.println("html call execute");
            }

        }

        class NoOpRunnable implements Runnable {
            @Override
            public void run() {

            }
        }
    }


    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }

        int progress = 5;
        Timer mTimer = new Timer();

        class ProgressCheckTask extends TimerTask {

            @Override
            public void run() {
                runOnUiThread(new ProgressUpdateRunnable());
            }

            class ProgressUpdateRunnable implements Runnable {

                @Override
                public void run() {
                    if (progress < 40 && !callmethod) {
                        progress += 5;
                    } else {
                        mTimer.cancel();
                    }

                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("page started");
            System.out.println("page url " + url);
            if (!isFacebookCalling) {
                progress = 5;
                mTimer.cancel();
                mTimer = new Timer();
                isFacebookCalling = true;
                mTimer.scheduleAtFixedRate(new ProgressCheckTask(), 1000, 1500);
            }

        }

        class InjectHtmlRunnable implements Runnable {

            @Override
            public void run() {
                System.out.println("running again");
                if (isRunning) {
                    isRunning = false;
                    // hand the page body to the HTMLOUT javascript interface
                    facebookWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.body.innerHTML+'</html>');");
                }

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("page finished");
            Log.e("HTML URL in main", url);

            mTimer.cancel();
            progress = 40;

            new Handler().postDelayed(new InjectHtmlRunnable(), 50);


        }
    }

    private void extractListpeoplemayknow() {


        String accessToken = Global.getPreference(Constants.PREF_ACCESS_TOKEN, "");

        int FinalCount = 0;

        if (fbIds.size() > 10) {
            FinalCount = GETPOSITION + 10;

        } else {
            FinalCount = fbIds.size();
        }

        for (int i = GETPOSITION; i < FinalCount; i++) {
            String id = fbIds.get(i).substring(1, fbIds.get(i).length() - 3);

            if (fbIds.size() > 0) {
                if ((id.matches(regex))) {
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response;
                    BasicHttpContext localContext = new BasicHttpContext();

                    if (fbIds.size() > 0) {
                        try {

                            Viewers viewers = new Viewers();
                            HttpGet httpGet = new HttpGet("https://graph.facebook.com/" + id + "?access_token=" + accessToken);
                            response = client.execute(httpGet, localContext);
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(
                                            response.getEntity().getContent()));
                            String result = "";
                            String line;
                            while ((line = reader.readLine()) != null) {
                                result += line + "\n";
                            }
                            JSONObject jsonObject;
                            if (result != null) {
                                try {

                                    jsonObject = new JSONObject(result);
                                    System.out.println("json response " + jsonObject);
                                    String name = jsonObject.getString("name");
                                    viewers.setName(name);
                                    if (name.contains(" ") && name.length() > 0) {
                                        viewers.setFirstname(name.substring(0, name.indexOf(" ")));
                                    } else {
                                        viewers.setFirstname(name);
                                    }
                                    viewers.setId(id);
                                    viewers.setImage("https://graph.facebook.com/" + id + "/picture?type=large");
                                    if(mViewers.size()==0){
                                        viewers.setShow(false);
                                    }else if(mViewers.size()==1){
                                        viewers.setShow(false);
                                    }else if(mViewers.size()==2){
                                        viewers.setShow(false);
                                    }else {
                                        viewers.setShow(true);
                                    }
                                    mViewers.add(viewers);
                                } catch (JSONException e) {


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
            GETPOSITION = GETPOSITION + 1;

        }
        friendsViewersAdapter.notifyDataSetChanged();
        Global.dismissProgressDialog(WhoStalksActivity.this);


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

                int markerIndex = html.indexOf("InitialChatFriendsList");

                if (markerIndex < 0) {
                    runOnUiThread(new ClearListsOnNoMatch());
                }

                if (markerIndex > 0) {
                    if (html.length() > markerIndex + 200) {

                        String markerText = html.substring(markerIndex, markerIndex + 200);

                        System.out.println("string " + markerText);

                        if (markerText.contains("\"list\":[")) {

                            int listIndex = html.indexOf("\"list\":[", markerIndex);
                            mainString = html.substring(listIndex + "\"list\":[".length(), html.indexOf("]", listIndex));
                            if ((!callmethod)) {
                                callmethod = true;
                            }

                        } else {
                            int braceStart = html.indexOf("{", markerIndex);

                            int listIndex = html.indexOf("list:[", braceStart);

                            mainString = html.substring(listIndex + "list:[".length(), html.indexOf("]", listIndex));
                            if ((!callmethod)) {
                                callmethod = true;
                            }

                        }

                        return mainString;
                    }
                }
                runOnUiThread(new ClearListsOnFailure());
            }

            return mainString;
        }

        class ClearListsOnFailure implements Runnable {
            @Override
            public void run() {
                fbIds.clear();
                nameList.clear();
            }
        }

        class ClearListsOnNoMatch implements Runnable {
            @Override
            public void run() {
                fbIds.clear();
                nameList.clear();
            }
        }

        @Override
        protected void onPostExecute(String state) {
            super.onPostExecute(state);
            if (mainString != null) {
                String[] items = mainString.isEmpty() ? new String[0] : mainString.split(",");
                fbIds = new ArrayList<>(Arrays.asList(items));
                Collections.shuffle(fbIds);
            }
            new getUserInfo().execute();


        }
    }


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
                        performAction();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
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
        public void onRewarded(RewardItem rewardItem) {
            isWatchVideo = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            try {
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
        public void onRewardedVideoAdFailedToLoad(int i) {

        }

        @Override
        public void onRewardedVideoAdLoaded() {

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {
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
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewardedid),
                    new AdRequest.Builder()
                            .build());
        }
    }

}
