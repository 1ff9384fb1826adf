/*
 * Binds suggested app entries to rows that show a logo, a name and a button. The button shows
 * "open" when the entry's app is already installed and "install" with a download icon when it is
 * not. Taps on the button and on the rest of the row both go to one callback with the same
 * position but different tags, "item" and "item_view", so the receiver can tell them apart.
 */
package com.it.cbse.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.cbse.R;
import com.it.cbse.pojo.SubjectDto;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.view.OnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ViewHolder> implements AppConstants {


    private Context context;
    private List<SubjectDto> subjectDtoList;
    private OnClickListener.OnClickCallback onClickCallback;


    public SuggestionListAdapter(Context context, List<SubjectDto> subjectDtoList,
                                 OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
    }


    /**
     * Looks up only the data layout, button, name and logo views from the suggestion row layout;
     * the other declared fields are never assigned here.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvMedium, tvMoreApps;
        RelativeLayout rlData, rlBottom;

        TextView tvButton;
        TextView tvClassName;
        TextView tvBottom;
        ImageView ivClass;

        public ViewHolder(View v) {
            super(v);

            rlData = (RelativeLayout) v.findViewById(R.id.rl_data);
            tvButton = (TextView) v.findViewById(R.id.tv_button);
            tvClassName = (TextView) v.findViewById(R.id.tv_class_name);
            ivClass = (ImageView) v.findViewById(R.id.iv_class);


        }
    }

    @Override
    public SuggestionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_suggestion, parent, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SubjectDto classDTO = subjectDtoList.get(position);
        if (holder instanceof ViewHolder) {

            // The logo is fetched asynchronously from the entry's logo string and put into the row
            // image once it loads.
            Picasso.with(context).load(classDTO.getClassLogoString()).into(holder.ivClass);
            if (classDTO.isAppInstall()) {
                holder.tvButton.setText(context.getString(R.string.open));
                holder.tvButton.setTextSize(14f);
                holder.tvButton.setPadding(20, 5, 20, 5);
                // Clearing the compound drawables matters because a recycled holder may still show
                // the download icon from an install row.
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.tvButton.setText(context.getString(R.string.install));
                holder.tvButton.setTextSize(14f);
                // Install rows use less horizontal padding than open rows, since the download icon
                // takes up space beside the text.
                holder.tvButton.setPadding(10, 5, 10, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_white, 0, 0, 0);
            }
            holder.tvClassName.setText(classDTO.getClassName());
        }
        // This listener and the row listener below share the position but carry different tags, so
        // the callback can tell a button tap from a tap elsewhere on the row.
        holder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));

        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item_view"));
    }

    @Override
    public int getItemViewType(int position) {

        // One view type is used, so all rows share the suggestion layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return subjectDtoList.size();
    }


}
