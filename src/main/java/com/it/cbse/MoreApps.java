package com.it.cbse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.it.cbse.pojo.SubjectDto;
import com.it.cbse.utils.AppSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The maker's other apps: the start screen's list, download and rows without its continue and
 * exit parts. Online the downloaded list is also stored for offline use; offline the stored one
 * is shown.
 */
public class MoreApps extends HomeSuggestionNew {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout must hold rv_suggestion, which onViewCreated looks up.
        return inflater.inflate(R.layout.more_apps, container, false);
    }

    /**
     * Replaces the start screen's setup, which would hide the menu and show its own buttons.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass setup is skipped, so the fields it would set are set here.
        context = getActivity();
        appSession = new AppSession(context);
        subjectDtoList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_suggestion);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Offline with nothing stored, nothing is parsed and the list stays empty.
        if (isNetworkAvailable()) {
            new MoreAppTask().execute();
        } else if (appSession.getAdd() != null) {
            parsData(appSession.getAdd());
            setRecyclerView();
        }
    }

    /**
     * Online, the list shown is stored too, in the form parsData reads.
     */
    @Override
    public void setRecyclerView() {
        // The superclass fills the list first, so the stored copy matches what is shown.
        super.setRecyclerView();
        if (isNetworkAvailable()) {
            JSONArray apps = new JSONArray();
            try {
                for (int i = 0; i < subjectDtoList.size(); i++) {
                    SubjectDto app = subjectDtoList.get(i);
                    // Only id, app_id, name and icon are stored, and id is the row index. The link
                    // and install state are not stored.
                    apps.put(new JSONObject().put("id", i).put("app_id", app.getAppId())
                            .put("name", app.getClassName()).put("icon", app.getClassLogoString()));
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, but the rows already built are still stored.
                e.printStackTrace();
            }
            // Every online visit overwrites the stored list, even with an empty array.
            appSession.setAdd(apps.toString());
        }
    }

    /**
     * The menu stays up here, as on HomePage, since the settings tab opens this page.
     */
    @Override
    public void onResume() {
        super.onResume();
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The menu is hidden again when the page stops, and shown again on the next resume.
        SplashActivity.llMenu.setVisibility(View.GONE);
    }
}
