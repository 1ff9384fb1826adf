/*
 * Binds chapter rows and inline ad rows for a RecyclerView, picking each row's layout from the
 * view type stored on its ChapterDto. A chapter row shows a number and a name taken from the
 * solution, notes or chapter title, depending on the type string. Its colours depend on whether a
 * matching PDF already exists under the app's external files folder. Taps are reported through the
 * shared callback with the row position and an action word: "download", "item" or "delete". Ad
 * rows load their banner once, when their holder is created.
 */
package com.it.cbse.adpter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.cbse.R;
import com.it.cbse.pojo.ChapterDto;
import com.it.cbse.roundview.RoundLinearLayout;
import com.it.cbse.roundview.RoundTextView;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.view.OnClickListener;

import java.io.File;
import java.util.List;

public class ChapterlistAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants{
    private List<ChapterDto> chapterDtoList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * These fields are shared by every bind call, and each chapter bind writes them again before
     * reading them.
     */
    private String strChapterNo = "",strChaName = "",strType = "";
    /**
     * This is set from the item's position on each bind. It is used only in the "chapter "
     * fallback label.
     */
    private int numbers = 0;
    private Context context;

    public ChapterlistAdapter(Context context, List<ChapterDto> chapterDtoList, OnClickListener.OnClickCallback onClickCallback, String strType) {
        this.context = context;
        this.chapterDtoList = chapterDtoList;
        this.onClickCallback = onClickCallback;
        this.strType = strType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 1 is an ad row, 0 a normal chapter row
        if (viewType == 1) {
            final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_container, parent, false);
            holder = new AddViewHolder(layoutView);
        } else if (viewType == 0) {
            final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_chapter, parent, false);
            holder = new ViewHolder(layoutView);
        } else {
            // Any view type other than 0 or 1 throws, so each ChapterDto must carry one of those
            // two values.
            throw new RuntimeException("No match for " + viewType + ".");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            // An ad row's banner is loaded in its holder's constructor, so binding leaves it as it
            // is.
            return;
        }
        numbers = chapterDtoList.get(position).getItemPosition();
        String currentString;
        ChapterDto chapterDto = chapterDtoList.get(position);
        if (chapterDto != null && !chapterDto.equals("")) {
            if (strType.equals("solution"))
                currentString = chapterDto.getSolutionTitle().trim();
            else if (strType.equals("notes"))
                currentString = chapterDto.getNotesTitle().trim();
            else
                currentString = chapterDto.getChapterName().trim();
            if (strType.equalsIgnoreCase("papers")) {
                // For "papers", the class id is shown as the number and the whole title as the
                // name.
                strChapterNo = chapterDto.getClassId().trim();
                strChaName = currentString;
            } else {
                // A title such as "3 - Motion" gives the number "3" and the name "Motion". Without
                // a "-", index 1 throws, and the exception is caught: the number becomes the whole
                // title and the name stays "".
                String[] seprated = currentString.split("-");
                strChaName = "";
                try {
                    strChapterNo = seprated[0].trim();
                    strChaName = seprated[1].trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            // When there is no number, the label falls back to "chapter " plus the item position.
            // The increment changes only the field, which is reset on the next bind.
            if (!strChapterNo.equals(""))
                ((ViewHolder) holder).tvChapterNo.setText(strChapterNo);
            else
                ((ViewHolder) holder).tvChapterNo.setText("chapter " + numbers++);
            if (!strChaName.equals(""))
                ((ViewHolder) holder).tvChapterName.setText(strChaName);
            else
                ((ViewHolder) holder).tvChapterName.setText("");
            ((ViewHolder) holder).itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "download"));
            ((ViewHolder) holder).ivImageDelete.setOnClickListener(new OnClickListener(position, onClickCallback, "delete"));
            // The PDF path is the external files folder, then a hidden folder chosen by type, then
            // the chapter id plus ".pdf". For example, a notes row with id 12 checks "12.pdf" in
            // the notes folder.
            File dir=null;
            if(!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("notes")){
                dir = new File(context.getExternalFilesDir(Environment.getExternalStorageDirectory().toString()) + "/.ncertAllclassCBSE_hin_notes/" + chapterDto.getId() + ".pdf");
            }else if (!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("solution"))
                dir = new File(context.getExternalFilesDir(Environment.getExternalStorageDirectory().toString()) + "/.ncertAllclassCBSE_hin_solution/" + chapterDto.getId() + ".pdf");
            else if (!TextUtils.isEmpty(strType)&&strType.equalsIgnoreCase("papers"))
                dir = new File(context.getExternalFilesDir(Environment.getExternalStorageDirectory().toString()) + "/.ncertAllclassCBSE_hin_papers/" + chapterDto.getId() + ".pdf");
            else
                dir = new File(context.getExternalFilesDir(Environment.getExternalStorageDirectory().toString()) + "/.ncertHindi/" + chapterDto.getId() + ".pdf");
            // A file already on disk switches the row to its downloaded look, shows the delete
            // icon and replaces the "download" tap with "item". Both branches set every colour and
            // visibility, because holders are recycled and would otherwise keep the previous row's
            // state.
            if (dir.exists()) {
                ((ViewHolder) holder).tvChapterNo.setTextColor(context.getResources().getColor(R.color.font1));
                ((ViewHolder) holder).linearLayout.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.download_btn));
                ((ViewHolder) holder).tvChapterName.setTextColor(context.getResources().getColor(R.color.font2));
                ((ViewHolder) holder).ivImageDelete.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).ivImageDownload.setVisibility(View.GONE);
                ((ViewHolder) holder).itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));
            } else {
                ((ViewHolder) holder).tvChapterNo.setTextColor(context.getResources().getColor(R.color.font_hide));
                ((ViewHolder) holder).linearLayout.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.delete));
                ((ViewHolder) holder).tvChapterName.setTextColor(context.getResources().getColor(R.color.font_hide));
                ((ViewHolder) holder).ivImageDelete.setVisibility(View.GONE);
                ((ViewHolder) holder).ivImageDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is picked per item from the ChapterDto, which is how ad rows sit inside the
        // chapter list.
        return chapterDtoList.get(position).getItemViewType();
    }


    @Override
    public int getItemCount() {
        return chapterDtoList.size();
    }

    /**
     * <h1>View holder for an ad row; the ad is loaded as soon as it is created</h1>
     */



    public class AddViewHolder extends RecyclerView.ViewHolder {
        AdView mAdView;

        public AddViewHolder(View itemView) {
            super(itemView);
            mAdView = (AdView) itemView.findViewById(R.id.adView);
            // Each new ad holder sends its own ad request; a recycled holder keeps the ad it has
            // already loaded.
            createAdMob(mAdView);
        }
    }

    /**<h1>Now we just simply create a adRequest and load our viewHolder/container to display add </h1>
     * @param mAdView
     */

    private void createAdMob(AdView mAdView) {
        // Any exception from building or loading the request is printed and swallowed, so holder
        // creation carries on.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundTextView tvChapterNumber;
        TextView tvChapterName, tvChapterNo;
        ImageView ivImageDownload, ivImageDelete;
        RoundLinearLayout linearLayout;

        public ViewHolder(View v) {
            super(v);
            tvChapterName = (TextView) v.findViewById(R.id.tv_chapter_name);
            tvChapterNo = (TextView) v.findViewById(R.id.tv_chapter_no);
            ivImageDownload = (ImageView) v.findViewById(R.id.iv_image_download);
            ivImageDelete = (ImageView) v.findViewById(R.id.iv_image_delete);
            // The row container is cast to RoundLinearLayout, whose delegate sets the row's
            // background colour during binding.
            linearLayout = (RoundLinearLayout) v.findViewById(R.id.rl_chapter);
        }
    }


}
