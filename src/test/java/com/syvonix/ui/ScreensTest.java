package com.syvonix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvonix.R;
import com.syvonix.models.Viewers;
import com.syvonix.standin.FacebookServer;
import com.syvonix.standin.WebViewDriver;
import com.syvonix.util.Global;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String LOCKED = "Locked: watch a video to see who";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Map<String, String> names = new HashMap<>();

    @Before
    public void serveDefaultPeople() throws Exception {
        serve(Files.readAllLines(Paths.get("stubs/facebook/people.csv")));
    }

    private void serve(List<String> lines) throws Exception {
        Path people = folder.newFile().toPath();
        Files.write(people, lines);
        FacebookServer.serve(people);
        names.clear();
        for (String line : lines) {
            String[] person = line.split(",");
            if (!line.startsWith("#") && person.length == 3) {
                names.put(person[0], person[1]);
            }
        }
    }

    private static List<String> friends(int count) {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            lines.add((500 + i) + ",Friend " + i + ",friend");
        }
        return lines;
    }

    /** The rows shown, each checked to carry the name that the Graph API gives for its own id. */
    private List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.viewersListview);
        for (int i = 0; i < list.getCount(); i++) {
            Viewers viewers = (Viewers) list.getAdapter().getItem(i);
            assertEquals(names.get(viewers.getId()), viewers.getName());
        }
        return WebViewDriver.rows(screen);
    }

    private static void assertListed(List<String> rows, int size) {
        assertEquals(size, rows.size());
        assertEquals(Collections.nCopies(3, LOCKED), rows.subList(0, 3));
        assertFalse(rows.subList(3, size).contains(LOCKED));
        assertEquals(size, rows.stream().distinct().count() + 2);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void topLikersListsFriendsInBatchesOfTen() throws Exception {
        LikersActivity screen = WebViewDriver.launch(LikersActivity.class);
        assertEquals("Top likers", screen.getSupportActionBar().getTitle());
        assertListed(rows(screen), 10);
        screen.llseemore.performClick();
        assertTrue(WebViewDriver.runUntil(() -> rows(screen).size() == 20));
        assertListed(rows(screen), 20);
    }

    @Test
    public void secretAdmirersListsFriendsAndOpensOtherLinksOutside() throws Exception {
        SecretActivity screen = WebViewDriver.launch(SecretActivity.class);
        assertEquals("Secret admirers", screen.getSupportActionBar().getTitle());
        assertListed(rows(screen), 10);
        WebView webView = screen.facebookWebView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.facebook.com/home.php"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/news"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/news", opened.getDataString());
    }

    @Test
    public void whoStalksListsFriendsAndAsksForARating() throws Exception {
        WhoStalksActivity screen = WebViewDriver.launch(WhoStalksActivity.class);
        assertEquals("Who stalks", screen.getSupportActionBar().getTitle());
        assertListed(rows(screen), 10);
        screen.llseemore.performClick();
        assertTrue(WebViewDriver.runUntil(() -> rows(screen).size() == 20));
        screen.llseemore.performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btnyes).performClick();
        assertEquals("market://details?id=com.syvonix", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void strangersListsTheFriendRequests() throws Exception {
        StangersActivity screen = WebViewDriver.launch(StangersActivity.class);
        assertEquals("Strangers", screen.getSupportActionBar().getTitle());
        assertEquals(View.GONE, screen.llseemore.getVisibility());
        List<String> rows = rows(screen);
        assertListed(rows, 5);
        assertTrue(Arrays.asList("Zoe Evans", "Adam Nowak", "Bella Costa", "Carl Jensen", "Dana Levi").containsAll(rows.subList(3, 5)));
    }

    @Test
    public void lockedRowOpensAfterTheRewardedVideo() throws Exception {
        WhoStalksActivity screen = WebViewDriver.launch(WhoStalksActivity.class);
        screen.viewersListview.getChildAt(1).performClick();
        idle();
        List<String> rows = rows(screen);
        assertEquals(screen.mViewers.get(1).getName(), rows.get(1));
        assertEquals(Arrays.asList(LOCKED, LOCKED), Arrays.asList(rows.get(0), rows.get(2)));
    }

    @Test
    public void openRowShowsTheProfileDialog() throws Exception {
        SecretActivity screen = WebViewDriver.launch(SecretActivity.class);
        Viewers person = screen.mViewers.get(3);
        screen.viewersListview.getChildAt(3).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        ImageView picture = profile.findViewById(R.id.imgprofile);
        assertTrue(WebViewDriver.runUntil(() -> picture.getDrawable() != null));
        profile.findViewById(R.id.tvviewprofile).performClick();
        assertFalse(profile.isShowing());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.facebook.com/profile.php?id=" + person.getId(), intent.getStringExtra("profile"));
        assertEquals(person.getName(), intent.getStringExtra("username"));

        screen.viewersListview.getChildAt(4).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.tvclose).performClick();
        assertFalse(second.isShowing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void refreshLoadsThePageAndListsAgain() throws Exception {
        StangersActivity screen = WebViewDriver.launch(StangersActivity.class);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        idle();
        assertEquals(0, screen.friendsViewersAdapter.getCount());
        assertTrue(Global.progressDialog.isShowing());
        WebViewDriver.loadPage(screen.facebookWebView);
        assertTrue(WebViewDriver.runUntil(() -> !Global.progressDialog.isShowing()));
        assertListed(rows(screen), 5);
    }

    @Test
    public void seeMoreTapsRateShowAnAdAndShare() throws Exception {
        serve(friends(50));
        LikersActivity screen = WebViewDriver.launch(LikersActivity.class);
        screen.llseemore.performClick();
        assertTrue(WebViewDriver.runUntil(() -> rows(screen).size() == 20));
        screen.llseemore.performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate.findViewById(R.id.btnno));
        rate.findViewById(R.id.btnno).performClick();
        assertFalse(rate.isShowing());
        screen.llseemore.performClick();
        assertTrue(WebViewDriver.runUntil(() -> rows(screen).size() == 30));
        screen.llseemore.performClick();
        idle();
        assertEquals(30, screen.friendsViewersAdapter.getCount());
        screen.llseemore.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share != rate && share.isShowing());
        share.findViewById(R.id.btnyes).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.syvonix", send.getStringExtra(Intent.EXTRA_TEXT));
        screen.llseemore.performClick();
        assertTrue(WebViewDriver.runUntil(() -> rows(screen).size() == 40));
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() throws Exception {
        LikersActivity screen = WebViewDriver.launch(LikersActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "browser.Main"));
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "browser.Main"), web);
        screen.llseemore.performClick();
        assertTrue(WebViewDriver.runUntil(() -> rows(screen).size() == 20));
        screen.llseemore.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.syvonix", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageWithoutFriendsListsNobody() throws Exception {
        serve(Collections.singletonList("900,Nina Rose,request"));
        assertListedNobody(WebViewDriver.launch(LikersActivity.class));
        assertListedNobody(WebViewDriver.launch(SecretActivity.class));
        assertListedNobody(WebViewDriver.launch(WhoStalksActivity.class));

        serve(Collections.singletonList("901,Omar Reed,friend"));
        assertListedNobody(WebViewDriver.launch(StangersActivity.class));
    }

    private static void assertListedNobody(Activity screen) {
        assertFalse(Global.progressDialog.isShowing());
        assertEquals(0, WebViewDriver.rows(screen).size());
    }

    @Test
    public void friendWithoutANameIsPassedOver() throws Exception {
        List<String> people = friends(5);
        people.set(4, "505,,friend");
        serve(people);
        LikersActivity screen = WebViewDriver.launch(LikersActivity.class);
        assertListed(rows(screen), 4);
    }
}
