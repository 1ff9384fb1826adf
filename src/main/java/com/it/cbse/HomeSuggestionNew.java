/*
 * Shows a suggestion screen listing other apps, together with either a continue button or an exit
 * prompt. When online, MoreAppTask downloads a spreadsheet query result, cuts out its table JSON,
 * fills subjectDtoList and binds it through setRecyclerView, while a banner ad loads. When
 * offline, a cached JSON array from AppSession is parsed by parsData instead; with no cache the
 * user goes straight to HomePage with type "books". SplashActivity.from chooses exit mode, and the
 * click handlers update the shared SplashActivity state (enterValue, from, position and the bottom
 * menu styling). Tapping a suggestion launches the app if it is installed and opens its store link
 * otherwise.
 */
package com.it.cbse;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.cbse.adpter.SuggestionListAdapter;
import com.it.cbse.dao.MoreAppsDao;
import com.it.cbse.pojo.SubjectDto;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.utils.AppSession;
import com.it.cbse.utils.BaseInterface;
import com.it.cbse.view.OnClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSuggestionNew extends BaseFragment implements BaseInterface, View.OnClickListener, AppConstants {
    AppSession appSession;
    Context context;
    RecyclerView mRecyclerView;
    private SuggestionListAdapter suggestionListAdapter;
    /**
     * Shared by both parse paths, setRecyclerView and the item click callback; it is created empty
     * in initView before any parsing appends to it.
     */
    List<SubjectDto> subjectDtoList;
    private RelativeLayout rlContinue, rlExit;
    private TextView tvSeeMore, tvBottom;
    private Bundle bundle = new Bundle();
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.home_suggestion_new, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        // Created before initView because the offline branch reads the cached list from the
        // session.
        appSession = new AppSession(context);
        initView(view);
    }

    private void initView(View view) {
        // The shared bottom menu is hidden while this screen is showing.
        SplashActivity.llMenu.setVisibility(View.GONE);
        subjectDtoList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_suggestion);
        mRecyclerView.setNestedScrollingEnabled(false);
        rlContinue = (RelativeLayout) view.findViewById(R.id.rl_continue);
        rlContinue.setOnClickListener(this);
        rlExit = (RelativeLayout) view.findViewById(R.id.rl_exit);
        tvSeeMore = (TextView) view.findViewById(R.id.tv_more_app);
        tvSeeMore.setOnClickListener(this);
        tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);
        view.findViewById(R.id.tv_no).setOnClickListener(this);
        view.findViewById(R.id.tv_rate_us).setOnClickListener(this);

        // In exit mode, enterValue is set to 1 and the exit panel with its yes/no/rate actions is
        // shown. Otherwise the continue button is shown, and rlExit keeps the visibility set in
        // the layout.
        if (SplashActivity.from) {
            SplashActivity.enterValue = 1;
            rlContinue.setVisibility(View.GONE);
            rlExit.setVisibility(View.VISIBLE);
            tvBottom.setText(getString(R.string.text_heading_exit));
        } else {

            rlContinue.setVisibility(View.VISIBLE);
            tvBottom.setText(getString(R.string.text_heading));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The download runs asynchronously, so the banner starts loading right away while the list
        // arrives later in onPostExecute.
        if (isNetworkAvailable()) {
            MoreAppTask homeSuggestionTask = new MoreAppTask();
            homeSuggestionTask.execute();
            addView(view);
        } else {
            // offline: use the cached list, or go straight to the home page
            if (appSession.getAdd() != null) {
                // The cached value is parsed as a JSON array of app objects; see parsData.
                parsData(appSession.getAdd());
                setRecyclerView();
            } else {
                // With no network and no cache there is nothing to list, so the user is sent to
                // HomePage showing books.
                bundle = new Bundle();
                bundle.putString("type", "books");
                fragment.setArguments(bundle);

                replaceFragmentWithBack(fragment, "HomePage");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // "No" keeps the user in the app: enterValue is reset and HomePage opens with books.
            // The bottom menu entry at the old SplashActivity.position is restored to its normal
            // icon, white text, primary background and 12sp. Then position becomes 0 and entry 0
            // is highlighted with the active books icon, 14sp and the selected background. The old
            // entry must be reset before position is overwritten.
            case R.id.tv_no:
                SplashActivity.enterValue = 0;
                bundle = new Bundle();
                bundle.putString("type", "books");
                fragment.setArguments(bundle);

                replaceFragmentWithBack(fragment, "HomePage");
                SplashActivity.menuArray[SplashActivity.position].setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, SplashActivity.menuIcon[SplashActivity.position]), null, null);
                SplashActivity.menuArray[SplashActivity.position].setTextColor(getResources().getColor(R.color.white));
                SplashActivity.menuArray[SplashActivity.position].setTypeface(SplashActivity.menuArray[SplashActivity.position].getTypeface(), Typeface.NORMAL);
                SplashActivity.menuArray[SplashActivity.position].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                SplashActivity.menuArray[SplashActivity.position].setTextSize(12);

                SplashActivity.position = 0;
                SplashActivity.menuArray[0].setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, R.drawable.menu_active_books), null, null);
                SplashActivity.menuArray[0].setTextColor(getResources().getColor(R.color.white));
                SplashActivity.menuArray[0].setTypeface(SplashActivity.menuArray[0].getTypeface(), Typeface.NORMAL);
                SplashActivity.menuArray[0].setTextSize(14);
                SplashActivity.menuArray[0].setBackgroundColor(getResources().getColor(R.color.selected_background));
                break;

            case R.id.tv_rate_us:
                // Both exit flags are cleared before the store page opens and the activity
                // finishes.
                SplashActivity.enterValue = 0;
                SplashActivity.from = false;
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link)));
                startActivity(myIntent);
                getActivity().finish();
                break;

            case R.id.tv_yes:
                // Clearing the flags first means the next entry into the app does not start in
                // exit mode.
                SplashActivity.enterValue = 0;
                SplashActivity.from = false;
                getActivity().finish();
                break;

            case R.id.rl_continue:
                // Unlike tv_no, this path leaves the bottom menu selection untouched.
                bundle = new Bundle();
                bundle.putString("type", "books");
                fragment.setArguments(bundle);

                replaceFragmentWithBack(fragment, "HomePage");
                break;

            case R.id.tv_more_app:
                Intent moreAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(moreAppIntent);
                break;
        }
    }

    /**
     * isAppInstall is filled in by setRecyclerView. For an app that is not installed, classLink is
     * app_link_url_prefix followed by the app id.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View v, int position, String tag) {
            if (subjectDtoList != null) {
                if (subjectDtoList.get(position).isAppInstall()) {
                    openAnotherApp(context, subjectDtoList.get(position).getAppId());
                } else {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(subjectDtoList.get(position).getClassLink()));
                    startActivity(myIntent);
                }
            }

        }
    };

    /**
     * Returns false when the package has no launch intent, either because it is not installed or
     * because it has no launcher activity. The caller ignores the result.
     */
    public static boolean openAnotherApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    /**
     * Installed here means the package has a launch intent, so an installed package with no
     * launcher activity counts as not installed.
     */
    protected boolean isAppInstalled(String uri) {
        PackageManager pm = context.getPackageManager();
        Intent mIntent = pm.getLaunchIntentForPackage(uri);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the body line by line and joins the lines with no separator, so "a\nb" comes back as
     * "ab". Any Exception or Error is printed and null is returned. The finally block disconnects
     * and closes the stream.
     */
    public String doRequestAndExecute(String strURL) throws IOException {
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            Log.i(getClass().getName(), "serviceUrl : " + strURL);
            URL url = new URL(strURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String data = sb.toString();
            br.close();
            Log.i(getClass().getName(), "Response : " + data);
            return data;
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                urlConnection.disconnect();
                if (iStream != null) {
                    iStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Expects a JSON array of objects with id, app_id, name and icon. A missing key makes
     * getString throw, which ends the loop but keeps the entries already added.
     */
    void parsData(String response) {
        try {
            JSONArray jArr = new JSONArray(response);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jsonObj = jArr.getJSONObject(i);
                // The value is discarded; the call only makes an entry without "id" throw and stop
                // the parse.
                jsonObj.getString("id");
                String appId = jsonObj.getString("app_id");
                String name = jsonObj.getString("name");
                String icon = jsonObj.getString("icon");
                SubjectDto subjectDto = new SubjectDto(name, getResources().getString(R.string.app_link_url_prefix) + appId, icon, appId);
                Log.i(getClass().getName(), "==============" + appId + "------------com.it.cbse");
                // Entries whose app_id is the literal "com.it.cbse" are left out of the list.
                if (!"com.it.cbse".equals(appId)) {
                    subjectDtoList.add(subjectDto);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecyclerView() {
        // The installed flag is recomputed for every entry on every call, so the list reflects the
        // current install state.
        for (int i = 0; i < subjectDtoList.size(); i++) {
            if (isAppInstalled(subjectDtoList.get(i).getAppId())) {
                subjectDtoList.get(i).setAppInstall(true);
            } else {
                subjectDtoList.get(i).setAppInstall(false);
            }
        }
        suggestionListAdapter = new SuggestionListAdapter(context, subjectDtoList, onItemClickCallback);

        mRecyclerView.setAdapter(suggestionListAdapter);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(animation);
        suggestionListAdapter.notifyDataSetChanged();
    }

    private void addView(View view) {
        // Ad View
        mAdView = (AdView) view.findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * One HomePage instance is created with this fragment, and every route to the home page gives
     * it a new "books" argument bundle before use.
     */
    Fragment fragment = new HomePage();

    /**
     * onPreExecute shows the loader on the UI thread, doInBackground downloads off it, and
     * onPostExecute dismisses the loader and parses the result on the UI thread, where touching
     * subjectDtoList and the views is allowed.
     */
    class MoreAppTask extends AsyncTask<Void, String, String> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressDialog.show(context, null,
                    null);
            mProgressDialog
                    .setContentView(R.layout.progress_loader_new);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            MoreAppsDao moreAppsDao = new MoreAppsDao();
            String request = "https://spreadsheets.google.com/tq?tqx=out:JSON&tq=select%20*%20where%20B%20%3D%20TRUE%20order%20by%20C%20%20desc&key=YOUR_SPREADSHEET_KEY";
            // Stays empty if the download throws IOException, and onPostExecute then skips parsing
            // just as it does for null.
            String resultStr = "";
            try {
                resultStr = moreAppsDao.downloadUrl(request);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.dismiss();
            if (s != null && !s.equals("")) {
                String jsonResponse = "";
                int tableStart;
                int beginIndex = s.indexOf("{");
                int endIndex = s.lastIndexOf("}");
                // the table object is the second JSON object in the response
                tableStart = s.indexOf("{", beginIndex + 1);
                try {
                    // Example: for s = x({"v":1,"table":{"rows":[]}}); tableStart points at the
                    // brace after "table": and endIndex at the outer closing brace, which
                    // substring excludes, leaving {"rows":[]}.
                    jsonResponse = s.substring(tableStart, endIndex);
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        String name;
                        String appId;
                        String icon;
                        // Rows whose app id matches this app's own package are left out.
                        String packageName = context.getPackageName();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject rowObject = jsonArray.getJSONObject(i);
                            JSONArray cArray = rowObject.getJSONArray("c");
                            // Cells 3, 4 and 5 of each row's "c" array hold the name, app id and
                            // icon under "v". A missing or null cell throws JSONException, which
                            // ends the loop and keeps the rows added before it.
                            name = cArray.getJSONObject(3).getString("v");
                            appId = cArray.getJSONObject(4).getString("v");
                            icon = cArray.getJSONObject(5).getString("v");
                            if (!packageName.equals(appId)) {
                                SubjectDto subjectDto = new SubjectDto(name, context.getResources().getString(R.string.app_link_url_prefix) + appId, icon, appId);
                                subjectDtoList.add(subjectDto);
                                // Runs after each added row, so the adapter is rebuilt per row and
                                // the screen already shows every row added before any failure.
                                setRecyclerView();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    // A body without the wrapper's two objects, such as an error page, has no
                    // table to cut out, and the list stays empty.
                    e.printStackTrace();
                }
            }
        }
    }
}
