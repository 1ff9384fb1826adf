/*
 * Binds subject entries to rows that show a subject name and, for some list types, a count line.
 * The type string given at construction picks the layout: "notes" and "solution" show a labelled
 * count with a smaller title, "video" adds top padding and hides the count, and any other type
 * hides the count. A tap on a row is passed to the shared callback with the row position and the
 * tag "Subject".
 */
package com.it.cbse.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.it.cbse.R;
import com.it.cbse.pojo.SubjectDto;
import com.it.cbse.roundview.RoundedImageView;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.view.OnClickListener;
import com.it.cbse.view.TextViewRegularSemiBold;

import java.util.List;

public class SubjectlistAdapter extends RecyclerView.Adapter<SubjectlistAdapter.ViewHolder> implements AppConstants {

    private Context context;
    private List<SubjectDto> subjectDtoList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * The subject is overwritten on every bind and only holds the name from the last bind.
     */
    private String strSubject = "", strType = "";
    /**
     * Holds the position of the most recent bind; it is reused for both the list lookup and the
     * click listener.
     */
    private int positionCount = 0;

    public SubjectlistAdapter(Context context, List<SubjectDto> subjectDtoList,
                              OnClickListener.OnClickCallback onClickCallback, String strType) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
        this.strType = strType;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView ivSubjectImage;
        TextView tvSubject;
        TextViewRegularSemiBold tvCount;

        public ViewHolder(View v) {
            super(v);
            tvCount = (TextViewRegularSemiBold) v.findViewById(R.id.tv_count);
            tvSubject = (TextView) v.findViewById(R.id.tv_subject_name);
            ivSubjectImage = (RoundedImageView) v.findViewById(R.id.iv_subject);
        }
    }

    @Override
    public SubjectlistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_subject, parent, false);

        return new SubjectlistAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        positionCount = position;
        SubjectDto subjectDto = subjectDtoList.get(positionCount);
        if (subjectDto != null && !subjectDto.equals("")) {
            if (strType.equalsIgnoreCase("notes")) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvSubject.setTextSize(13f);
                // A count of 3 gives the text "Notes 3".
                holder.tvCount.setText("Notes " + subjectDto.getCount());
            } else if (strType.equalsIgnoreCase("video")) {

                // Padding is set only in this branch, so a holder first bound as a video row keeps
                // this padding if it is later rebound under another type.
                holder.tvSubject.setPadding(5, 10, 0, 0);
                holder.tvSubject.setTextSize(15f);
                holder.tvCount.setVisibility(View.GONE);
            } else if (strType.equalsIgnoreCase("solution")) {
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvSubject.setTextSize(13f);
                // A count of 3 gives the text "Solution 3".
                holder.tvCount.setText("Solution " + subjectDto.getCount());
            } else {
                holder.tvCount.setVisibility(View.GONE);
                holder.tvSubject.setTextSize(14f);
            }
            strSubject = subjectDto.getSubjectName();
            // A null or empty subject name clears the title left by any earlier bind on a
            // recycled holder.
            if (strSubject != null && !strSubject.equals("")) {

                holder.tvSubject.setText(strSubject);
            } else {
                holder.tvSubject.setText("");
            }

            // The listener is rebuilt on each bind, so a recycled row reports its new position.
            holder.itemView.setOnClickListener(new OnClickListener(positionCount, onClickCallback, "Subject"));
        }


    }


    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public int getItemCount() {
        // The number of rows equals the size of the list passed in; the list is not copied.
        return subjectDtoList.size();
    }
}
