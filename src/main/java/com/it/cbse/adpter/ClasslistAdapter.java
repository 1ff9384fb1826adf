/*
 * Binds a list of class entries to rows that show a class title, a coloured badge and, for some
 * list types, an item count. The type string given at construction picks the count label: "notes"
 * or "solution" show the count, and any other type hides it. Each row's id picks its badge and
 * colour. A tap on a row is passed to the shared callback with the row position and the tag
 * "Class".
 */
package com.it.cbse.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.cbse.R;
import com.it.cbse.pojo.ClassDto;
import com.it.cbse.roundview.RoundLinearLayout;
import com.it.cbse.roundview.RoundTextView;
import com.it.cbse.utils.AppConstants;
import com.it.cbse.view.OnClickListener;
import com.it.cbse.view.TextViewRegular;

import java.util.List;

public class ClasslistAdapter extends RecyclerView.Adapter<ClasslistAdapter.ViewHolder> implements AppConstants {


    /**
     * Used to resolve the label strings and badge colours during binding.
     */
    private Context context;
    private List<ClassDto> classDtoList;
    /**
     * Set again on every bind, so it only holds the entry most recently bound, not the one for any
     * given holder.
     */
    private ClassDto classDto;
    /**
     * The type is fixed at construction and chooses the count label in every bind; the id is
     * overwritten with the current entry's id on every bind.
     */
    private String strId = "", strType = "";
    private OnClickListener.OnClickCallback onClickCallback;


    public ClasslistAdapter(Context context, List<ClassDto> classDtoList,
                            OnClickListener.OnClickCallback onClickCallback, String strType) {
        this.context = context;
        this.classDtoList = classDtoList;
        this.onClickCallback = onClickCallback;
        this.strType = strType;
    }


    /**
     * Caches the row's views once per inflated row, so binding does not search the layout again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvClassName;
        RoundLinearLayout llMore;
        RoundTextView rtvClassImage;
        TextViewRegular tvCount;
        LinearLayout llClass;


        public ViewHolder(View v) {
            super(v);

            tvClassName = (TextView) v.findViewById(R.id.tv_class_name);
            rtvClassImage = (RoundTextView) v.findViewById(R.id.tv_class_image);
            tvCount = (TextViewRegular) v.findViewById(R.id.tv_count);
            llClass = (LinearLayout) v.findViewById(R.id.ll_class);

        }
    }

    /**
     * Every row uses the same layout, because getItemViewType always returns 0.
     */
    @Override
    public ClasslistAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_class, parent, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClasslistAdapter.ViewHolder holder, final int position) {


        // The entry comes straight from the list by adapter position, so the list must not shrink
        // without the adapter being notified.
        classDto = classDtoList.get(position);
        if (classDto != null && !classDto.equals("")) {
            strId = classDtoList.get(position).getId();

            // Both views are made visible first, because a recycled holder may still carry a
            // hidden state from an earlier bind.
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.rtvClassImage.setVisibility(View.VISIBLE);

            String currentString = classDto.getName();


            if (strType.equalsIgnoreCase("notes")) {
                // A zero count hides the count, so a recycled holder shows no earlier row's text.
                if (classDto.getCount() != 0) {
                    holder.tvCount.setVisibility(View.VISIBLE);
                    holder.tvCount.setText("13");
                    // With a count of 5 this shows the notes label followed by "  (5)".
                    holder.tvCount.setText(context.getString(R.string.notes) + "" + "  (" + classDto.getCount() + ")");
                } else {
                    holder.tvCount.setVisibility(View.GONE);
                }
            } else if (strType.equalsIgnoreCase("solution")) {
                if (classDto.getCount() != 0) {
                    holder.tvCount.setVisibility(View.VISIBLE);
                    holder.tvCount.setText("13");
                    holder.tvCount.setText(context.getString(R.string.solution) + "" + "  (" + classDto.getCount() + ")");
                } else {
                    holder.tvCount.setVisibility(View.GONE);
                }
            } else {
                // Types other than notes and solution use a larger title and no count line.
                holder.tvClassName.setTextSize(16f);
                holder.tvCount.setVisibility(View.GONE);
            }


            // Only ids "1" through "12" set the title, badge and colour, and the id is compared as
            // text; for example, id "4" gives the title "Class " plus the name, badge "IV" and
            // colour Class04. For any other id these views are not touched in this bind.
            if (strId.equals("1")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("I");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class01));
            } else if (strId.equals("2")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("II");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class02));
            } else if (strId.equals("3")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("III");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class03));
            } else if (strId.equals("4")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("IV");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class04));
            } else if (strId.equals("5")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("V");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class05));
            } else if (strId.equals("6")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("VI");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class06));
            } else if (strId.equals("7")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("VII");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class07));
            } else if (strId.equals("8")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("VIII");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class08));
            } else if (strId.equals("9")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("IX");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class09));
            } else if (strId.equals("10")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("X");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class10));
            } else if (strId.equals("11")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("XI");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class11));
            } else if (strId.equals("12")) {
                holder.tvClassName.setText("Class " + currentString);
                holder.rtvClassImage.setText("XII");
                holder.rtvClassImage.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.Class12));
            }
            // A new listener is made on each bind, so a recycled row reports its current position
            // rather than the one it had when it was first created.
            holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "Class"));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A single view type means all rows share one holder pool.
        return 0;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in at construction, so changes to that list show
        // up only after the adapter is notified.
        return classDtoList.size();
    }


}
