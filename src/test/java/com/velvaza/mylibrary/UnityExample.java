/*
 * Has no assertions: it only prints what the calls return and every GameManager message, so its
 * output can be read as a demonstration. It never calls payNextFlowForTest, so the charge ends
 * unpaid.
 */
package com.velvaza.mylibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android launches MainActivity, then the game's side makes a few calls as a Unity game
 * does and prints what comes back and what GameManager receives. Run it with
 * {@code mvn -B test -Dtest=UnityExample}; its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void playAsTheGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        System.out.println("getPhoneInfo() -> " + activity.getPhoneInfo());
        activity.setClipboardContent("hello from Unity");
        System.out.println("getClipboardContent() -> " + activity.getClipboardContent());
        System.out.println("charge({\"productId\":\"gem_100\",\"userId\":\"player1\"})");
        activity.charge("{\"productId\":\"gem_100\",\"userId\":\"player1\"}");
        // Lets the stub's posted flow answer arrive, so PayResult is among the printed messages.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("query()");
        activity.query();

        // Read from the "Unity" log tag in the order logged.
        for (String message : GameManagerLog.messages()) {
            System.out.println("GameManager received: " + message);
        }
    }
}
