package com.it.cbse;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First screen: asks for the storage permission that ChapterPage checks before each download,
 * then after a short delay lets back work and shows the start screen, without a back stack entry.
 */
public class Splash extends Fragment {
    /**
     * The delay is 2000 ms; AppTest.start waits 3 s to get past it.
     */
    private static final int SPLASH_DELAY = 2000;
    private static final int STORAGE_REQUEST = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delay below does not wait for the answer to this request.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isNext is set before the start screen is shown.
                SplashActivity.isNext = true;
                // replace without addToBackStack, so back never returns to the splash.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(R.id.container, new HomeSuggestionNew(), "HomeSuggestionNew")
                        .commitAllowingStateLoss();
            }
        }, SPLASH_DELAY);
    }
}
