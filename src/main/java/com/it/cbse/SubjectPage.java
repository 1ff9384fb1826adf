/*
 * Shows the subjects of one class in a two-column grid and opens a ChapterPage for the row that is
 * tapped. onCreate reads the type, class id and class name from the fragment arguments.
 * onViewCreated then binds the views, sets the title and loads the subjects from DataBaseHelper,
 * and for the "solution" and "notes" types it swaps in rows built from those subjects. A tap goes
 * through onItemClickCallback, which shows an interstitial ad first when the network is up and
 * opens the chapter list only after the ad closes or fails to load. The arguments Bundle is kept
 * and handed on as the next page's arguments.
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
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.cbse.adpter.SubjectlistAdapter;
import com.it.cbse.dao.DataBaseHelper;
import com.it.cbse.pojo.SubjectDto;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.view.OnClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This subject page which behaves as the main page where all the subject will be
 * displayed
 */
public class SubjectPage extends BaseFragment implements View.OnClickListener,AppConstants {

    private AppBarLayout appBarLayout;
    private RecyclerView mRecyclerView;
    private Context context;
    /**
     * Subjects of the class, filled by getValue. openChapterList always reads the subject id from
     * this list by position, even for solution and notes rows.
     */
    private List<SubjectDto>subjectDtoList;
    /**
     * Rows for the "solution" and "notes" types, built from subjectDtoList. On a tap, each row's
     * chapter list is copied into ChapterPage.
     */
    private List<SubjectDto>solutionList;
    private TextView tvTitle,tvNoVideoAvailble;
    private ImageView ivSetting;
    private CollapsingToolbarLayout collapsingToolbar;
    private AdView mAdView,madViewBottom;
    private SubjectlistAdapter subjectlistAdapter;
    /**
     * These start empty so the equalsIgnoreCase checks have a value to compare when a key is
     * missing from the arguments.
     */
    private String strClassId ="",strClassName = "",strType = "";
    ProgressDialog mProgressDialog;
    /**
     * onCreate replaces this with the fragment's own arguments. openChapterList adds keys to that
     * same object and passes it to the ChapterPage it creates.
     */
    private Bundle bundle = new Bundle();
    private List<SubjectDto> videoList;
    /**
     * <h1>As soon as the subject activity is open up bundles are get sent from
     * the home screen tab page for the selection of class
     * </h1>
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        if (bundle !=null){
            if (bundle.containsKey("type")) {
                strType = bundle.getString("type");
            }
            if (bundle.containsKey("classId")) {
                strClassId = bundle.getString("classId");
            }
            if (bundle.containsKey("className")) {
                strClassName = bundle.getString("className");
            }
        }

    }

    /**
     * <h1>Inflates the page layout</h1>
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.home_page_new, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * <h1>Id will be instatiate now</h1>
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        // init must run before setTitle, which writes to tvTitle, and before getValue, which sets
        // the adapter on mRecyclerView.
        init(view);
        setTitle(view);
        // getValue has to run before getSolutionList, because the solution rows are built from
        // subjectDtoList.
        getValue();
        //This will used when solutions or notes get selected
        if (!strType.equalsIgnoreCase("books")
                && (strType.equalsIgnoreCase("solution") || strType.equalsIgnoreCase("notes"))) {
            // This replaces the adapter that getValue set, so these two types show solution or
            // notes rows instead of plain subjects.
            getSolutionList();
        }

    }


    /**
     * <h1>Title will be set as so</h1>
     * @param view
     */

    private void setTitle(View view){
        String title = null;
        if (strType.equalsIgnoreCase("solution")) {
            title = this.getString(R.string.all_solutions);
        } else if (strType.equalsIgnoreCase("notes")) {
            title = this.getString(R.string.all_notes);
        } else if (strType.equalsIgnoreCase("video")) {
            title = this.getString(R.string.all_videos);
        } else {
            title = this.getString(R.string.all_subjects);
        }
        // With class name "10", the text is the Class string, a space, "10", "- " and then the
        // title picked for the type. Any type other than the three named ones gets the
        // all-subjects title.
        tvTitle.setText(this.getString(R.string.Class) + " " + strClassName + "- " + title);
    }

    private void init(View view) {
        // The banner and toolbar are set up before the lookups below; the grid layout is attached
        // before any adapter is set.
        bannerAdd(view);
        initToolbar(view);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivSetting = (ImageView) view.findViewById(R.id.iv_more);
        ivSetting.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_class);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        //Actual subject section
        LinearLayoutManager linearLayoutManager =  new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * <h>Shows the banner ad when the network is available, hides it otherwise</h>
     * @param view
     */

    private void bannerAdd(View view){
        mAdView = (AdView) view.findViewById(R.id.adView);
        // No ad is requested while offline; the view is set to GONE so it takes up no space.
        if (isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else
            mAdView.setVisibility(View.GONE);
    }

    /**
     * <h1>Creating toolbar in its instance</h1>
     * @param view
     */

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_home);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        // This cast requires the hosting activity to be an AppCompatActivity. The toolbar's own
        // title is turned off because tvTitle shows the heading.
        final ActionBar actionBar = ((AppCompatActivity)getActivity())
                .getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            // The Up arrow pops one back-stack entry, and only when there is one. The method still
            // falls through to super and returns its result.
            case android.R.id.home:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the arguments for the row at position and opens ChapterPage. Notes and solution rows
     * take their subject name and chapters from solutionList, the video type is handled
     * separately, and every other type takes the name from subjectDtoList.
     */
    private void openChapterList(int position) {
        Fragment fragment = new ChapterPage();
        if (strType.equalsIgnoreCase("notes") || strType.equalsIgnoreCase("solution")) {
            // A new list is made on every tap, so chapters from a subject tapped earlier are not
            // carried over.
            ChapterPage.chapterListDto = new ArrayList<>();
            bundle.putString("subjectName", solutionList.get(position).getSubjectName());
            ChapterPage.chapterListDto.addAll(solutionList.get(position).getChapterList());//We need to load the total chapter to a static array here
            ChapterPage.isAddInclude = true;
        } else if (strType.equalsIgnoreCase("video")) {
            //In case of video lesson
            if (isNetworkAvailable()){
                bundle.putString("videoId",videoList.get(position).getVideoId());
                bundle.putString("subjectName",videoList.get(position).getSubjectName());
                Log.i("strVideoId", "===============" + videoList.get(position).getVideoId());
                return;
            }
            else {
                Toast.makeText(context, R.string.network_msg, Toast.LENGTH_SHORT).show();
                return;
            }
        }else
        bundle.putString("subjectName", subjectDtoList.get(position).getSubjectName());

        //Type (notes, books, solutions, video)
        bundle.putString("type", strType);
        //Type class id
        bundle.putString("classId", strClassId);
        //Type subject id
        bundle.putString("subjectId", subjectDtoList.get(position).getId());
        //Type class name
        bundle.putString("ClassName", strClassName);
        fragment.setArguments(bundle);
        // The page is added under the "ChapterPage" tag with a back-stack entry, so the Up arrow
        // or Back returns here.
        replaceFragmentWithBack(fragment, "ChapterPage");
    }

    private final OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {
            //Only applicable to subject type
            if (type.equals("Subject")) {
                // Only rows of type "Subject" react to a tap. With the network up, the
                // interstitial runs first; offline, the chapter list opens at once.
                if (isNetworkAvailable()) {
                    createAdMobFullScreen(position);
                } else {
                    openChapterList(position);
                }
            }
        }
    };

    /**
     * Puts up a non-cancelable, transparent loader while the interstitial loads. Each ad outcome
     * below dismisses it; the tapped position is captured for the later openChapterList call.
     */
    private void createAdMobFullScreen(final int position) {
        mProgressDialog = ProgressDialog.show(getActivity(), "", "");
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Loaded shows the ad, and opened only dismisses the loader. Closed and failed-to-load
        // both open the chapter list, so the tap always leads on to the page.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mProgressDialog.dismiss();
                openChapterList(position);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mProgressDialog.dismiss();
                openChapterList(position);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                mProgressDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mProgressDialog.dismiss();
                showInterstitial(mInterstitialAd);
            }
        });
    }

    private void showInterstitial(InterstitialAd mInterstitialAd) {
        // The ad is shown only if it reports itself loaded; otherwise nothing is displayed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Opens the database and reads the subjects for strClassId. The adapter is set only for a
     * non-empty list, so with no subjects the grid stays without an adapter. An IOException is
     * printed, and the lists are left as they were.
     */
    private void getValue() {
        try {
            DataBaseHelper dbh = new DataBaseHelper(getActivity());
            dbh.openDataBase();
            subjectDtoList = dbh.getAllSubjects(strClassId);
            // For type video the rows shown are these subjects.
            videoList = subjectDtoList;
            if (subjectDtoList != null && subjectDtoList.size() > 0) {
                subjectlistAdapter = new SubjectlistAdapter(context, subjectDtoList, onItemClickCallback, strType);
                mRecyclerView.setAdapter(subjectlistAdapter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * <h1>Loads the solution or notes list for the subjects of the class</h1>
     */
    private void getSolutionList() {
        try {
            DataBaseHelper dbh = new DataBaseHelper(getActivity());
            dbh.openDataBase();
            // Builds the rows for strType from the subjects already loaded. The check below tests
            // subjectDtoList, the list these rows come from.
            solutionList = dbh.getAllSolutionList(subjectDtoList, strType,strClassId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (subjectDtoList != null && subjectDtoList.size() > 0) {
            //Comes here if notes or solution comes here
            subjectlistAdapter = new SubjectlistAdapter(context,solutionList, onItemClickCallback, strType);
            mRecyclerView.setAdapter(subjectlistAdapter);
        }
    }

    /**
     * Blanks the collapsing title and expands the bar. It then shows the heading in tvTitle only
     * while the bar is fully collapsed.
     */
    private void initCollapsingToolbar() {
        collapsingToolbar.setTitle(" ");
        appBarLayout.setExpanded(true);

// hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, and reused after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset is negative while scrolling. For example, a range of 300 and an
                // offset of -300 sum to 0, which means fully collapsed. That state always uses the
                // all-subjects title, and isShow makes the text get cleared only once after
                // leaving it.
                if (scrollRange + verticalOffset == 0) {
                    String title = getString(R.string.all_subjects);
                    tvTitle.setText(getString(R.string.Class) + " " + strClassName + "- " + title);
                    isShow = true;
                } else if (isShow) {
                    tvTitle.setText(" ");
                    isShow = false;
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The more icon opens MoreApps with a back-stack entry.
            case R.id.iv_more:
                replaceFragmentWithBack(new MoreApps(),"MoreApps");
                break;
        }
    }
}
