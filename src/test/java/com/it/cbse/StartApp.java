package com.it.cbse;

import org.junit.Test;

/**
 * The app's start under Robolectric, its host here: starts SplashActivity, lets the splash pass
 * and prints what the start screen shows. Run alone by the README's start command; it asserts
 * nothing.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        start(true);
        System.out.println("== the screen shows ==");
        // Each text shown is printed on its own line for reading from the console.
        for (String text : screen()) {
            System.out.println(text);
        }
    }
}
