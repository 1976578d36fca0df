package com.syvonix.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.syvonix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void showsTheProfileGivenByTheDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("profile", "https://m.facebook.com/profile.php?id=100004");
        intent.putExtra("username", "David Kim");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("David Kim", activity.getSupportActionBar().getTitle());
        WebView webview = activity.findViewById(R.id.webview);
        assertEquals("https://m.facebook.com/profile.php?id=100004", shadowOf(webview).getLastLoadedUrl());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
