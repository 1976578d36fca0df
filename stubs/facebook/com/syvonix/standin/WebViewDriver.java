// Part of the Facebook stand-in: plays the WebView's part, since Robolectric's WebView loads no page
// and runs no JavaScript. It fetches the page a screen asked for from the stand-in server, tells the
// screen's WebViewClient, and runs the javascript: call that the screen then injects.
package com.syvonix.standin;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.syvonix.R;
import com.syvonix.util.Global;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class WebViewDriver {
    static final String READ_BODY = "javascript:window.HTMLOUT.processHTML('<html>'+document.body.innerHTML+'</html>');";

    /**
     * Starts a list screen as Android does, loads its page and waits, at most ten seconds, until
     * the first batch is listed and the progress dialog is gone.
     */
    public static <T extends Activity> T launch(Class<T> screen) throws Exception {
        // Android creates the manifest's providers when the app starts; Robolectric on first use.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syvonix.com.squareup.picasso");
        T activity = Robolectric.buildActivity(screen).setup().get();
        loadPage(activity.findViewById(R.id.facebookWebview));
        runUntil(() -> !Global.progressDialog.isShowing());
        return activity;
    }

    /** Plays the WebView's part for the page that the screen last asked its WebView to load. */
    public static void loadPage(WebView webView) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (READ_BODY.equals(shadow.getLastLoadedUrl())) {
            String body = page.substring(page.indexOf('>', page.indexOf("<body")) + 1, page.lastIndexOf("</body>"));
            Object bridge = shadow.getJavascriptInterface("HTMLOUT");
            Method processHTML = bridge.getClass().getMethod("processHTML", String.class);
            processHTML.setAccessible(true);
            processHTML.invoke(bridge, "<html>" + body + "</html>");
        }
    }

    /** Each row as the screen shows it: the person's name, or the locked text. */
    public static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.viewersListview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvname)).getText().toString());
        }
        return rows;
    }

    /**
     * Runs the main looper, moving its clock, while the screen's tasks work in the background,
     * until done holds; false if it did not within ten seconds.
     */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return true;
    }
}
