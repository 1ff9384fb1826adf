/*
 * Shows a three-column grid of classes read from the local database, with its heading and data
 * chosen by the "type" argument. onCreate stores that argument in strType, and onViewCreated then
 * finds the views, sets the heading and fills the grid. For "solution" and "notes" the grid uses
 * per-type counts and a scrolling marquee is shown; every other type gets the plain class list.
 * Tapping a class pushes a SubjectPage carrying the class id, name and type, with back navigation.
 * The shared SplashActivity.llMenu bar is shown while this fragment is resumed and hidden once it
 * stops.
 */
package com.it.cbse;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.cbse.adpter.ClasslistAdapter;
import com.it.cbse.dao.DataBaseHelper;
import com.it.cbse.pojo.ClassDto;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.view.OnClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomePage extends BaseFragment implements AppConstants {
    private Context context;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private DataBaseHelper dbh;
    private RecyclerView mRecyclerView;
    private ClasslistAdapter classlistAdapter;
    private List<ClassDto> classDtoList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced in onCreate by getArguments(), which may be null, and by a fresh Bundle on each
     * class tap, so SubjectPage never receives this fragment's own arguments object.
     */
    private Bundle bundle = new Bundle();
    private List<ClassDto> solutionList;
    /**
     * Defaults to "" so the equalsIgnoreCase checks have a value when no "type" argument was
     * given; an empty type falls into the books branch of setTitle and into getValue.
     */
    private String strType = "";
    private ImageView ivSetting;
    private ProgressDialog mProgressDialog;
    private TextView tvTitle, tvMarquee;
    private AdView mAdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was created without arguments, which the
        // null check below covers.
        bundle = getArguments();
        if (bundle != null && bundle.containsKey("type")) {
            strType = bundle.getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // On an InflateException the stack trace is printed and null is returned, leaving the
        // fragment without a view.
        try {
            view = inflater.inflate(R.layout.home_page_new, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before init because the GridLayoutManager and the list adapters use this context.
        context = getActivity();
        setHasOptionsMenu(true);
        // init must run before setTitle, which writes to tvTitle, and before either loader, which
        // sets an adapter on mRecyclerView.
        init(view);
        setTitle(view);
        if (strType.equalsIgnoreCase("solution") || strType.equalsIgnoreCase("notes")) {
            tvMarquee.setVisibility(View.VISIBLE);

            // A TextView only runs its marquee scroll while it is selected.
            tvMarquee.setSelected(true);
            getValueWithCount();
        } else {
            getValue();
        }
    }

    private void setTitle(View view) {
        String headerTitle;

        // Example: type "video" gives class_heading followed by all_videos, while "books", "" or
        // any unknown type gives class_heading followed by all_books.
        if (strType.equalsIgnoreCase("solution")) {
            headerTitle = getResources().getString(R.string.all_solutions);
        } else if (strType.equalsIgnoreCase("notes")) {
            headerTitle = getResources().getString(R.string.all_notes);
        } else if (strType.equalsIgnoreCase("video")) {
            headerTitle = getResources().getString(R.string.all_videos);
        } else {
            headerTitle = getResources().getString(R.string.all_books);
        }
        tvTitle.setText(getResources().getString(R.string.class_heading) + headerTitle);

    }

    private void init(View view) {
        bannerAdd(view);
        solutionList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_class);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMarquee = (TextView) view.findViewById(R.id.tv_marquee);
        ivSetting = (ImageView) view.findViewById(R.id.iv_more);
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragmentWithBack(new MoreApps(), "MoreApps");
            }
        });
        // Offline, the list gets new layout params: full width, wrap-content height and a 90-pixel
        // bottom margin. Online, the params from the layout file stay.
        if (!isNetworkAvailable()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 90);
            mRecyclerView.setLayoutParams(params);
        }
        // A GridLayoutManager is a LinearLayoutManager subclass, so it fits this field; 3 is the
        // column count.
        linearLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void bannerAdd(View view) {
        // Ad View
        mAdView = (AdView) view.findViewById(R.id.adView);
        // The banner is requested only with a network connection; otherwise it is set to GONE so
        // it takes no space.
        if (isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    private void initCollapsingToolbar(View view) {
        collapsingToolbar = (CollapsingToolbarLayout)
                view.findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout)
                view.findViewById(R.id.appbar);
        // A single space stops the collapsing toolbar from showing its own title, leaving tvTitle
        // to carry the heading.
        collapsingToolbar.setTitle(" ");
        appBarLayout.setExpanded(true);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first offset callback, and cached for
                // later calls.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The toolbar is fully collapsed when the offset equals the negative range.
                // Example: range 300 and offset -300 sum to 0, so the menu bar slides down by its
                // height and the heading is filled in.
                if (scrollRange + verticalOffset == 0) {
                    SplashActivity.llMenu.animate().translationY(SplashActivity.llMenu.getHeight());
                    String headerTitle;
                    if (strType.equalsIgnoreCase("solution")) {
                        headerTitle = getResources().getString(R.string.all_solutions);
                    } else if (strType.equalsIgnoreCase("notes")) {
                        headerTitle = getResources().getString(R.string.all_notes);
                    } else if (strType.equalsIgnoreCase("video")) {
                        headerTitle = getResources().getString(R.string.all_videos);
                    } else {
                        headerTitle = getResources().getString(R.string.all_books);
                    }
                    tvTitle.setText(getResources().getString(R.string.class_heading) + headerTitle);
                    isShow = true;
                } else if (isShow) {
                    SplashActivity.llMenu.animate().translationY(-0.0f);
                    tvTitle.setText("");
                    isShow = false;
                }
            }
        });
    }

    private void getValue() {
        // If opening the database throws IOException, classDtoList keeps its previous value (null
        // the first time), and no adapter is set.
        try {
            dbh = new DataBaseHelper(getActivity());
            dbh.openDataBase();
            classDtoList = dbh.getAllClasses();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty or null list leaves the grid without an adapter, so nothing is shown.
        if (classDtoList != null && classDtoList.size() > 0) {
            classlistAdapter = new ClasslistAdapter(context, classDtoList, onItemClickCallback, strType);
            mRecyclerView.setAdapter(classlistAdapter);
        }
    }

    private void getValueWithCount() {
        try {
            dbh = new DataBaseHelper(getActivity());
            dbh.openDataBase();
            // strType is passed through so the counts match the content type being browsed.
            classDtoList = dbh.getAllClassesWithCount(strType);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (classDtoList != null && classDtoList.size() > 0) {
            classlistAdapter = new ClasslistAdapter(context, classDtoList, onItemClickCallback, strType);
            mRecyclerView.setAdapter(classlistAdapter);
        }
    }

    /**
     * Positions index classDtoList, the same list handed to the adapter, so a tapped position maps
     * to that class. Only the tag "Class" navigates; any other tag does nothing.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View v, int position, String tag) {
            Fragment fragment = new SubjectPage();
            if (tag.equals("Class")) {
                bundle = new Bundle();
                bundle.putString("classId", classDtoList.get(position).getId());
                bundle.putString("className", classDtoList.get(position).getName());
                bundle.putString("type", strType);

                fragment.setArguments(bundle);
                replaceFragmentWithBack(fragment, "SubjectPage");
            }
        }
    };

    private void createAdMobFullScreen(int position) {
        // A non-cancelable loader with a transparent background covers the screen until one of the
        // ad callbacks dismisses it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "");
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mProgressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mProgressDialog.dismiss();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                mProgressDialog.dismiss();
            }

            // The ad is shown only after loading finishes; a failure just dismisses the loader and
            // shows nothing.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mProgressDialog.dismiss();
                showInterstitial(mInterstitialAd);
            }
        });
    }

    private void showInterstitial(InterstitialAd mInterstitialAd) {
        // show() is called only when isLoaded() confirms the ad is ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared bottom menu is visible only while this page is in the foreground and is
        // hidden again in onStop.
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        SplashActivity.llMenu.setVisibility(View.GONE);
    }
}
