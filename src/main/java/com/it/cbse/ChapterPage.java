/*
 * Lists the chapters of one class and subject from the local database and lets the user download
 * each chapter's PDF, open a downloaded one, delete it, or fetch every missing file in one run.
 * The "type" argument read in onCreate is held in strType, and it picks the link field, the
 * storage folder and the dialog texts on every path. Downloads run in the DownloadFile AsyncTask,
 * which saves the file as the entry id plus ".pdf" in a folder under the app's external files
 * directory. onPostExecute then marks the tapped row; in download-all mode it calls
 * downloadAllFiles again, so one file is fetched at a time until none is missing. The static
 * chapterListDto is shared by every instance and by the adapter, and while the network is up it
 * also holds filler rows made with ChapterDto(1).
 */
package com.it.cbse;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.cbse.adpter.ChapterlistAdapter;
import com.it.cbse.dao.DataBaseHelper;
import com.it.cbse.pojo.ChapterDto;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.view.OnClickListener;
import com.it.cbse.view.OnDialogConfirmListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that the download-all text and the more icon both route to
 * onClick.
 */
public class ChapterPage extends BaseFragment implements View.OnClickListener,
        AppConstants {
    /**
     * Size of the read buffer in DownloadFile.downloadFile: 1024 * 1024 = 1,048,576 bytes.
     */
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * Static, so it outlives a single view and is shared with the adapter. getValue replaces it,
     * and onViewCreated may reuse it. Click positions index this list directly, filler rows
     * included.
     */
    public static List<ChapterDto> chapterListDto = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private ChapterlistAdapter chapterlistAdapter;
    private DataBaseHelper dbh;
    /**
     * An empty string means the argument was not supplied. An empty strType falls through to the
     * plain chapter link and the ".ncertHindi" folder.
     */
    private String strClassId = "", strUrl = "", strChapID = "", strSubjectId = "", strType = "", strYear = "", videoId = "", strExam = "";
    private String strChapterName = "", strChapterLink = "", strSubjectName = "", strClsName = "";
    /**
     * isAddInclude is read and cleared in onViewCreated, where it chooses between reusing
     * chapterListDto and reloading it.
     */
    public static boolean isClosed = false, isAddInclude = false;
    private Bundle bundle = new Bundle();
    private TextView tvDownloadAll, tvTitle;
    private ImageView ivMore;
    /**
     * clickPosition is the index of the last tapped row, used later by onPostExecute and by the
     * delete confirmation. downlodedId is the numeric id of the file being fetched, which
     * onPostExecute uses to rebuild the saved path.
     */
    private int clickPosition = 0, downlodedId = 0;
    /**
     * isDownlodedAll chooses the dialog style and whether a finished download starts the next one.
     * isDialogDismis records whether a downloadAllFiles pass ended without starting a download.
     */
    private boolean isDownlodedAll = false, isDialogDismis = false;
    /**
     * A single dialog field serves both single downloads and the whole download-all chain;
     * onPreExecute creates or reuses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Reset on every connection and used as the divisor when the progress percent is computed.
     */
    private long fileLength;
    DownloadFile downloadFileTask;
    /**
     * A scratch File that many paths overwrite, including the loop inside the delete confirmation,
     * so its value is only meaningful right after it is set.
     */
    private File dir = null;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;


    /**
     * Receives row events from the adapter. The type string is "download", "item" or "delete"; any
     * other value does nothing.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {

        @Override
        public void onClicked(View view, final int position, String type) {
            // Stored before branching because the asynchronous download completion and the delete
            // confirmation both act on this row later.
            clickPosition = position;

            // A single download needs the network first, then the storage permission. Each missing
            // requirement gives its own message and nothing starts.
            if (type.equals("download")) {
                isDownlodedAll = false;
                if (isNetworkAvailable()) {
                    if (checkPermission()) {
                        strChapterName = chapterListDto.get(position)
                                .getChapterName().trim();

                        // The name is split on "-" and the second part becomes the progress dialog
                        // title, so "3 - Light" gives "Light". With no dash, index 1 throws, the
                        // exception is caught, and the full trimmed name is kept.
                        String[] seprated = strChapterName.split("-");
                        try {
                            strChapterName = seprated[1].trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Notes and solutions have their own link fields; "papers" and any other
                        // or empty type use the chapter link.
                        if (!TextUtils.isEmpty(strType)) {
                            if (strType.equalsIgnoreCase("notes")) {
                                strChapterLink = chapterListDto.get(position)
                                        .getNotesLink().trim();

                            } else if (strType.equalsIgnoreCase("solution")) {
                                strChapterLink = chapterListDto.get(position)
                                        .getSolutionLink().trim();

                            } else {
                                strChapterLink = chapterListDto.get(position)
                                        .getChapterLink().trim();

                            }
                        } else {
                            strChapterLink = chapterListDto.get(position)
                                    .getChapterLink().trim();
                        }


                        strChapID = chapterListDto.get(position).getId().trim();

                        if (!TextUtils.isEmpty(strChapterLink)) {
                            // The stored link is only an id, appended to a fixed download URL.
                            strUrl = "https://drive.google.com/uc?export=download&id="
                                    + strChapterLink;
                            Log.i("URL", "+++++++++++++++++++++++++++++++++++++" + strUrl);

                            // The id must parse as an int, because onPostExecute rebuilds the
                            // saved file's path from this number.
                            downlodedId = Integer.parseInt(chapterListDto
                                    .get(position).getId().trim());

                            // Every branch passes the same file name, id plus ".pdf". The target
                            // folder is chosen from strType inside doInBackground.
                            if (strType.equalsIgnoreCase("notes")) {
                                downloadFile(strUrl, chapterListDto.get(position).getId() + ".pdf");
                            } else if (strType.equalsIgnoreCase("solution")) {
                                downloadFile(strUrl, chapterListDto.get(position).getId() + ".pdf");
                            } else if (strType.equalsIgnoreCase("papers")) {
                                downloadFile(strUrl, chapterListDto.get(position).getId() + ".pdf");
                            } else {
                                downloadFile(strUrl, chapterListDto.get(position).getId() + ".pdf");
                            }

                        } else {
                            // An empty link means there is nothing to fetch for this type, so a
                            // type-specific "not available" toast is shown instead.
                            String message = "";
                            if (strType.equalsIgnoreCase("notes")) {
                                message = getString(R.string.notes_not_available_message);
                            } else if (strType.equalsIgnoreCase("solution")) {
                                message = getString(R.string.solution_not_available_message);
                            } else if (strType.equalsIgnoreCase("papers")) {
                                message = getString(R.string.papers_not_available_message);
                            } else {
                                message = getString(R.string.chapter_not_available_message);
                            }
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.storage_permission), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a network the user only gets an OK dialog, before the permission is
                    // even checked.
                    dialogOK(context, getString(R.string.confirm), getString(R.string.network_msg));
                }
            } else if (type.equals("item")) {
                // Builds the same path that doInBackground writes to. For example, notes with id
                // 12 resolve to the external files dir plus
                // "/.ncertAllclassCBSE_hin_notes/12.pdf".
                if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")) {
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_notes/" + chapterListDto.get(position).getId() + ".pdf");
                } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")) {
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_solution/" + chapterListDto.get(position).getId() + ".pdf");
                } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_papers/" + chapterListDto.get(position).getId() + ".pdf");
                } else {
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertHindi/" + chapterListDto.get(position).getId() + ".pdf");
                }

                // The reader opens only when the file is already on disk; tapping a row that has
                // not been downloaded does nothing here.
                if (dir.exists()) {
                    // The file goes to the reader through a static field, set before the fragment
                    // is created, while the title travels in the arguments bundle.
                    PdfReaderFragment.file = dir;

                    bundle = new Bundle();
                    Fragment fragment = new PdfReaderFragment();
                    bundle.putString("title", chapterListDto.get(position).getChapterName().trim());
                    fragment.setArguments(bundle);
                    addFragmentWithBack(fragment, "PdfReaderFragment");
                }
            } else if (type.equals("delete")) {
                // Chooses a confirmation text and the file path by type. Nothing is removed until
                // the user answers yes.
                String message = "";
                if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")) {
                    message = getString(R.string.are_you_sure_you_want_to_delete_notes);
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_notes/" + chapterListDto.get(position).getId() + ".pdf");
                } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")) {
                    message = getString(R.string.are_you_sure_you_want_to_delete_solution);
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_solution/" + chapterListDto.get(position).getId() + ".pdf");
                } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
                    message = getString(R.string.are_you_sure_you_want_to_delete_papers);
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_papers/" + chapterListDto.get(position).getId() + ".pdf");
                } else {
                    message = getString(R.string.are_you_sure_you_want_to_delete);
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertHindi/" + chapterListDto.get(position).getId() + ".pdf");
                }

                // The listener needs a final copy, and the dir field itself is overwritten by the
                // scan inside onYes.
                final File finalDir = dir;
                dialogConfirm(context, getString(R.string.alert),
                        message, new OnDialogConfirmListener() {
                            @Override
                            public void onYes() {
                                // delete returns false when the path does not exist, and that
                                // leads to the chapter_not_found dialog.
                                if (delete(finalDir)) {
                                    Toast.makeText(context, getString(R.string.file_deleted_successfully), Toast.LENGTH_SHORT).show();

                                    // After a successful delete, looks for the first entry whose
                                    // file still exists. If one is found and download-all had been
                                    // used, the icon goes back to unchecked. If no file remains,
                                    // the icon is left as it is.
                                    for (int i = 0; i < chapterListDto.size(); i++) {
                                        if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")) {
                                            dir = new File(getActivity()
                                                    .getExternalFilesDir(Environment
                                                            .getExternalStorageDirectory().toString())
                                                    + "/.ncertAllclassCBSE_hin_notes/" + chapterListDto.get(i).getId() + ".pdf");
                                        } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")) {
                                            dir = new File(getActivity()
                                                    .getExternalFilesDir(Environment
                                                            .getExternalStorageDirectory().toString())
                                                    + "/.ncertAllclassCBSE_hin_solution/" + chapterListDto.get(i).getId() + ".pdf");
                                        } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
                                            dir = new File(getActivity()
                                                    .getExternalFilesDir(Environment
                                                            .getExternalStorageDirectory().toString())
                                                    + "/.ncertAllclassCBSE_hin_papers/" + chapterListDto.get(i).getId() + ".pdf");
                                        } else {
                                            dir = new File(getActivity()
                                                    .getExternalFilesDir(Environment
                                                            .getExternalStorageDirectory().toString())
                                                    + "/.ncertHindi/" + chapterListDto.get(i).getId() + ".pdf");
                                        }
                                        if (dir.exists()) {
                                            if (isDownlodedAll) {
                                                tvDownloadAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncheck, 0, 0, 0);
                                            }
                                            break;
                                        }
                                    }

                                } else {
                                    dialogOK(context,
                                            getString(R.string.confirm),
                                            getString(R.string.chapter_not_found));
                                }
                                // The row is unchecked whether or not the delete succeeded.
                                chapterListDto.get(clickPosition).setChecked(false);
                                chapterlistAdapter.notifyItemChanged(clickPosition);
                            }

                            @Override
                            public void onNo() {
                                // dialog is the confirmation dialog held in the inherited field of
                                // that name.
                                dialog.dismiss();
                            }
                        });
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every key is optional; a key that is missing keeps the field's empty-string default.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("classId")) {
                strClassId = bundle.getString("classId");
            }
            if (bundle.containsKey("subjectId")) {
                strSubjectId = bundle.getString("subjectId");
            }
            if (bundle.containsKey("subjectName")) {
                strSubjectName = bundle.getString("subjectName");
            }
            if (bundle.containsKey("ClassName")) {
                strClsName = bundle.getString("ClassName");
            }
            if (bundle.containsKey("type")) {
                strType = bundle.getString("type");
            }
            if (bundle.containsKey("year")) {
                strYear = bundle.getString("year");
            }
            // The "title" argument is stored in strExam.
            if (bundle.containsKey("title")) {
                strExam = bundle.getString("title");
            }
            if (bundle.containsKey("video")) {
                videoId = bundle.getString("video");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            // If inflation fails, null is returned, and the support Fragment then does not call
            // onViewCreated.
            view = inflater.inflate(R.layout.home_page_new, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before init, which needs the context for the list background colour, and
        // before any toast or dialog.
        context = getActivity();
        setHasOptionsMenu(true);
        init(view);
        if (strType.equals("books")) {
            getValue();
        }

        if (!TextUtils.isEmpty(strType)) {
            if (strType.equalsIgnoreCase("notes") || strType.equalsIgnoreCase("solution")) {
                // isAddInclude is static. When it is set, the list already in memory is reused and
                // renumbered instead of reloaded, and the flag is cleared. A view recreated for
                // this page keeps the list it already prepared; a new page without the flag reloads.
                if (isAddInclude) {
                    isAddInclude = false;

                    for (int i = 0; i < chapterListDto.size(); i++) {
                        chapterListDto.get(i).setPosition(i + 1);
                    }

                    // Filler rows are added only while online, so an offline list holds chapters
                    // alone.
                    if (isNetworkAvailable()) {
                        if (chapterListDto != null && chapterListDto.size() > 0) {
                            for (int i = 0; i < chapterListDto.size(); i = i + 4) {
                                chapterListDto.add(i, new ChapterDto(1));
                            }
                        }
                    }
                } else if (chapterlistAdapter == null) {
                    getValue();
                }

            } else {
                getValue();
            }

            // A new adapter is bound on every view creation. When strType is empty, no adapter is
            // set at all.
            chapterlistAdapter = new ChapterlistAdapter(context, chapterListDto,
                    onItemClickCallback, strType);
            mRecyclerView.setAdapter(chapterlistAdapter);
        }
    }

    /**
     * Everything sits in one try block, so a missing view stops the remaining setup and leaves the
     * later fields null.
     */
    private void init(View view) {
        try {
            initToolbar(view);
            tvDownloadAll = (TextView) view.findViewById(R.id.tv_download_all);
            tvDownloadAll.setVisibility(View.VISIBLE);
            tvDownloadAll.setOnClickListener(this);

            ivMore = (ImageView) view.findViewById(R.id.iv_more);
            ivMore.setOnClickListener(this);

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_class);

            collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
            appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);


            linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView
                    .setBackgroundColor(ContextCompat
                            .getColor(context,
                                    R.color.white));


            tvTitle.setText(strSubjectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast requires the host activity to be an AppCompatActivity. The toolbar shows an up
     * arrow and no title, and the title goes in tvTitle instead.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_home);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }


    /**
     * The up arrow pops one back-stack entry when there is one. The event is still passed on to
     * super afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                replaceFragmentWithBack(new MoreApps(), "MoreApps");
                break;
            case R.id.tv_download_all:
                if (isNetworkAvailable()) {
                    String message = "";
                    if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")) {
                        message = getString(R.string.are_you_sure_you_want_to_download_all_notes);
                    } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")) {
                        message = getString(R.string.are_you_sure_you_want_to_download_all_solution);
                    } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
                        message = getString(R.string.are_you_sure_you_want_to_download_all_papers);
                    } else {
                        message = getString(R.string.are_you_sure_you_want_to_download_all_files);
                    }

                    dialogConfirm(context, getString(R.string.confirm), message, new OnDialogConfirmListener() {
                        @Override
                        public void onYes() {
                            // Clearing the field makes the first task of the chain build a fresh
                            // loader dialog in onPreExecute.
                            mProgressDialog = null;
                            downloadAllFiles();
                            // The icon changes to checked as soon as the user confirms, before any
                            // file has finished downloading.
                            tvDownloadAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
                        }

                        @Override
                        public void onNo() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialogOK(context, getString(R.string.confirm), getString(R.string.network_msg));
                }


                break;
            default:
                break;
        }
    }

    /**
     * Both single and download-all downloads start here; the previous task stored in the field is
     * cancelled first.
     */
    private void downloadFile(String strUrl, String filePath) {
        // Replacing the field cancels the previous task only. Single and download-all downloads
        // both start here, so onDestroy can cancel the one running.
        if (downloadFileTask != null && !downloadFileTask.isCancelled()) {
            downloadFileTask.cancel(true);
        }
        downloadFileTask = new DownloadFile();
        downloadFileTask.execute(strUrl, filePath);
    }

    /**
     * Each pass scans from the start and starts the first linked entry with no file on disk, then
     * stops. With ids 1, 2 and 3 where 1 exists, pass one starts 2, the next pass starts 3, and
     * the third pass finds nothing left and dismisses the dialog.
     */
    private void downloadAllFiles() {
        isDownlodedAll = true;
        int listSize = chapterListDto.size();
        // Starts out true, so a list with no linked entries, or with every file present, ends with
        // the dialog dismissed.
        isDialogDismis = true;
        for (int i = 0; i < listSize; i++) {
            String link = "";
            if (!TextUtils.isEmpty(strType)) {
                if (strType.equalsIgnoreCase("notes")) {
                    link = chapterListDto.get(i).getNotesLink();
                } else if (strType.equalsIgnoreCase("solution")) {
                    link = chapterListDto.get(i).getSolutionLink();
                } else {
                    link = chapterListDto.get(i).getChapterLink();
                }
            } else {
                link = chapterListDto.get(i).getChapterLink();
            }

            String fileId = chapterListDto.get(i).getId().trim();

            Log.i("fileId,link", "__________" + fileId + " ++ " + link);

            // Entries with a null or empty link are skipped and leave isDialogDismis unchanged.
            if (link != null && !link.equals("")) {
                String URL = "https://drive.google.com/uc?export=download&id=" + link;

                if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")) {
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_notes/" + fileId + ".pdf");
                } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")) {
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_solution/" + fileId + ".pdf");
                } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertAllclassCBSE_hin_papers/" + fileId + ".pdf");
                } else {
                    dir = new File(getActivity()
                            .getExternalFilesDir(Environment
                                    .getExternalStorageDirectory().toString())
                            + "/.ncertHindi/" + fileId + ".pdf");
                }

                // Only a missing file triggers a download, so files fetched earlier are never
                // downloaded again.
                if (!dir.exists()) {
                    downlodedId = Integer.parseInt(fileId);

                    if (strType.equalsIgnoreCase("notes")) {
                        downloadFile(URL, downlodedId + ".pdf");
                    } else if (strType.equalsIgnoreCase("solution")) {
                        downloadFile(URL, downlodedId + ".pdf");
                    } else if (strType.equalsIgnoreCase("papers")) {
                        downloadFile(URL, downlodedId + ".pdf");
                    } else {
                        downloadFile(URL, downlodedId + ".pdf");
                    }
                    // Keeps the shared dialog open while the task just started is running; the
                    // loop stops so that only one task runs at a time.
                    isDialogDismis = false;
                    break;
                } else {
                    isDialogDismis = true;
                }
            }
        }

        // The dialog is dismissed only when this pass started no download.
        if (isDialogDismis) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    private void initCollapsingToolbar() {
        // The single space gives an empty collapsing title, so only tvTitle shows text.
        collapsingToolbar.setTitle(" ");
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first callback because it is only known after
                // layout.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the scroll range, so a sum of zero
                // means fully collapsed. With a range of 300, that is an offset of -300.
                if (scrollRange + verticalOffset == 0) {
                    tvTitle.setText(strSubjectName);
                    isShow = true;
                } else if (isShow) {
                    tvTitle.setText(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Takes a URL and a file name, publishes progress as a percent, and returns null, which
     * onPostExecute does not use.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Download-all shows a cancel-proof loader layout with a type-specific message. A
            // single download shows a horizontal bar titled with the chapter name.
            if (isDownlodedAll) {
                // Later tasks in the chain reuse the dialog already showing, so the loader stays
                // on screen across files.
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.download_msg), "");
                    mProgressDialog.setContentView(R.layout.progress_loader);
                    mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // This local view from the progress_loader layout shadows the fragment's
                    // tvTitle field.
                    TextView tvTitle = (TextView) mProgressDialog.findViewById(R.id.tv_title);
                    tvTitle.setText(getString(R.string.msg));
                    if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")) {
                        tvTitle.setText(getString(R.string.msg_notes));
                    } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")) {
                        tvTitle.setText(getString(R.string.msg_solution));
                    } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
                        tvTitle.setText(getString(R.string.msg_papers));
                    } else {
                        tvTitle.setText(getString(R.string.msg));
                    }

                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                }
            } else {
                // A new dialog is created for every single download; its 0 to 100 bar is driven by
                // onProgressUpdate.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setTitle(strChapterName);
                mProgressDialog.setMessage(getString(R.string.download_msg));
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }


        @Override
        protected String doInBackground(String... strings) {
            // The argument order is set by downloadFile's execute call: URL first, then the file
            // name.
            String fileUrl = strings[0];
            String fileName = strings[1];

            // These folder names must match the paths that the click handlers and onPostExecute
            // build, or the exists checks will miss the file.
            File folder = null;
            if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")) {
                folder = new File(getActivity()
                        .getExternalFilesDir(Environment
                                .getExternalStorageDirectory().toString()),
                        ".ncertAllclassCBSE_hin_notes");
            } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")) {
                folder = new File(getActivity()
                        .getExternalFilesDir(Environment
                                .getExternalStorageDirectory().toString()),
                        ".ncertAllclassCBSE_hin_solution");
            } else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")) {
                folder = new File(getActivity()
                        .getExternalFilesDir(Environment
                                .getExternalStorageDirectory().toString()),
                        ".ncertAllclassCBSE_hin_papers");
            } else {
                folder = new File(getActivity()
                        .getExternalFilesDir(Environment
                                .getExternalStorageDirectory().toString()),
                        ".ncertHindi");
            }

            // The result is ignored; if the folder already exists, mkdir returns false and the
            // write still goes ahead.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try {
                // The empty file is created before any bytes arrive. If the transfer then breaks
                // off, the file is deleted again, so later exists() checks do not treat it as
                // downloaded.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Resolves to the inner class's downloadFile(String, File), which hides the fragment's
            // method of the same name.
            downloadFile(fileUrl, pdfFile);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Rebuilds the saved path from downlodedId in the same folder that doInBackground
            // chose.
            if (strType.equalsIgnoreCase("notes")) {
                dir = new File(getActivity()
                        .getExternalFilesDir(Environment
                                .getExternalStorageDirectory().toString())
                        + "/.ncertAllclassCBSE_hin_notes/" + downlodedId + ".pdf");

            } else if (strType.equalsIgnoreCase("solution")) {
                dir = new File(getActivity()
                        .getExternalFilesDir(Environment
                                .getExternalStorageDirectory().toString())
                        + "/.ncertAllclassCBSE_hin_solution/" + downlodedId + ".pdf");

            } else if (strType.equalsIgnoreCase("papers")) {
                dir = new File(getActivity()
                        .getExternalFilesDir(Environment
                                .getExternalStorageDirectory().toString())
                        + "/.ncertAllclassCBSE_hin_papers/" + downlodedId + ".pdf");

            } else {
                dir = new File(getActivity()
                        .getExternalFilesDir(Environment
                                .getExternalStorageDirectory().toString())
                        + "/.ncertHindi/"
                        + downlodedId + ".pdf");
            }

            if (dir.exists()) {
                // The tick is set on clickPosition, the last tapped row, and the whole list is
                // then refreshed.
                chapterListDto.get(clickPosition).setChecked(true);
                chapterlistAdapter.notifyDataSetChanged();
            }

            // In download-all mode each finished task starts the next pass. That pass rescans the
            // list and launches the first file still missing, so the chain ends once every linked
            // file exists, or at a download that broke off and left no file.
            if (isDownlodedAll && dir.exists()) {
                downloadAllFiles();

            } else {
                // Single downloads dismiss here. In download-all mode the shared dialog stays up
                // until downloadAllFiles finds nothing left to fetch, or a download broke off.
                mProgressDialog.dismiss();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0] is the percent computed in downloadFile.
            mProgressDialog.setProgress(values[0]);
        }

        public void downloadFile(String fileUrl, File directory) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(fileUrl);
                urlConnection = (HttpURLConnection) url.openConnection();

                // Asks for an uncompressed body, so the reported content length describes the
                // bytes actually written.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.connect();
                // fall back to a fixed size when the server sends no content length
                fileLength = urlConnection.getContentLength();
                if (fileLength < 0) {
                    fileLength = 1000000;
                }

                InputStream inputStream = urlConnection.getInputStream();

                FileOutputStream fileOutputStream = new FileOutputStream(directory);

                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                long total = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    total += bufferLength;
                    // The multiplication is done in long before dividing. For example, 500,000
                    // bytes of 1,000,000 gives 50.
                    publishProgress((int) (total * 100 / fileLength));
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Only an I/O failure removes the partial file; the other catches leave the empty
                // file that doInBackground created.
                directory.delete();
            } finally {
                urlConnection.disconnect();
            }

        }
    }

    /**
     * Returns true only when the path existed and, if it is a file, was removed. A missing path
     * gives false, and an existing directory gives true without being deleted.
     */
    public static boolean delete(File path) {
        boolean result = true;
        if (path.exists()) {
            if (path.isFile())
                result &= path.delete();
        } else
            result = false;
        return result;
    }

    /**
     * Below API 23 the storage permission is granted at install, so only newer releases check it
     * at runtime.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * Opens the database and replaces the static list with this class and subject's chapters. It
     * numbers them from 1 before any filler rows are added, so positions count chapters only.
     */
    private void getValue() {
        try {
            dbh = new DataBaseHelper(getActivity());
            dbh.openDataBase();
            Log.i("sedingid", "___________" + strClassId + "___\n___" + strSubjectId);
            chapterListDto = dbh.getAllChapters(strClassId, strSubjectId);

            // An empty result hides the download-all control and shows a toast. The list is then
            // still bound, with no rows.
            if (chapterListDto.size() == 0) {
                tvDownloadAll.setVisibility(View.GONE);
                Toast.makeText(context, getString(R.string.chapter_not_found), Toast.LENGTH_SHORT).show();
            }

            for (int i = 0; i < chapterListDto.size(); i++) {
                chapterListDto.get(i).setPosition(i + 1);
            }

            if (isNetworkAvailable()) {
                // The bound grows as rows are inserted. Four chapters A to D become filler, A, B,
                // C, filler, D, and three chapters become filler, A, B, C.
                for (int i = 0; i < chapterListDto.size(); i = i + 4) {
                    chapterListDto.add(i, new ChapterDto(1));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task stored by downloadFile is cancelled, so it does not finish on a detached page.
        if (downloadFileTask != null && !downloadFileTask.isCancelled()) {
            downloadFileTask.cancel(true);
        }
    }
}
