// The README's start command, not part of the test run: starts a list screen under Robolectric,
// the host here, against the Facebook stand-in, and prints what the screen lists.
// mvn -q test -Dtest=StartScreen [-Dscreen=SecretActivity] [-Dpeople=FILE]
package com.syvonix.standin;

import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        FacebookServer.serve(Paths.get(System.getProperty("people", "stubs/facebook/people.csv")));
        String screen = System.getProperty("screen", "LikersActivity");
        AppCompatActivity activity = WebViewDriver.launch(Class.forName("com.syvonix.ui." + screen).asSubclass(AppCompatActivity.class));
        StringBuilder shown = new StringBuilder("\n== " + activity.getSupportActionBar().getTitle() + " ==\n");
        for (String row : WebViewDriver.rows(activity)) {
            shown.append(row).append('\n');
        }
        System.out.println(shown);
    }
}
