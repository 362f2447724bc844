/*
 * Runs GameActivity under Robolectric against the platform server stand-in and prints which SDK
 * screen it opened. README command (3); not part of the tests.
 */
package com.core.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.core.sdk.ui.activity.TopSDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * RobolectricTestRunner provides a simulated Android framework, so these activities run on the
 * plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws InterruptedException {
        // setup() drives the activity through create, start and resume, so onCreate configures the
        // SDK and calls initTopSDK before polling begins.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent opened = null;
        // Polls at most 1000 times, 10 ms apart, which is about ten seconds. It stops as soon as
        // an intent is captured.
        for (int i = 0; i < 1000 && opened == null; i++) {
            Thread.sleep(10);
            // The request runs on its own thread and posts its result back. Idling the main looper
            // each round lets that posted work run.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes and returns the oldest intent this activity started,
            // or null if there is none.
            opened = shadowOf(game).getNextStartedActivity();
        }
        // If no screen opened within the window, it prints a message and ends without failing.
        if (opened == null) {
            System.out.println("SDK opened no screen");
            return;
        }
        // Building from the captured intent keeps its action, which selects the root fragment. The
        // idle that follows runs the pending fragment commit.
        TopSDKActivity screen = Robolectric.buildActivity(TopSDKActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the fragment now in the activity's container to print its class name.
        System.out.println("SDK opened screen: " + opened.getAction() + " showing "
                + screen.getSupportFragmentManager().findFragmentById(screen.getFrameLayout()).getClass().getSimpleName());
    }
}
