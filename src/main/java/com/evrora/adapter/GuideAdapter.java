/*
 * Builds a static help list of expandable rows from two string arrays, guide_title and
 * guide_summary. The adapter handles view creation itself rather than extending
 * BaseRecyclerAdapter. It inflates guide_item_layout into a GuideViewHolder, and bindItem fills
 * the title and summary for a position. Tapping the top part of a row toggles its
 * ExpandableLayout, and the expand listener rotates the right-hand icon to match.
 */
package com.evrora.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.expand.ExpandableLayout;

public class GuideAdapter extends RecyclerView.Adapter {
    private Context context;
    private String[] titles;
    private String[] summaries;

    /**
     * Both arrays are loaded once and indexed by the same position. The row count comes from
     * titles, so summaries needs at least as many entries or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    public GuideAdapter(Context context){
        this.context = context;
        titles = context.getResources().getStringArray(R.array.guide_title);
        summaries = context.getResources().getStringArray(R.array.guide_summary);
    }

    @NonNull
    public GuideViewHolder createItemViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_item_layout, parent, false);
        return new GuideViewHolder(view);
    }

    public void bindItem(@NonNull GuideViewHolder bindingViewHolder, final int position) {
        final GuideViewHolder holder = bindingViewHolder;
        holder.titleText.setText(titles[position]);
        holder.summaryText.setText(summaries[position]);
        // The click listener is replaced on each bind, so a recycled holder only toggles its own
        // expandLayout.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.expandLayout.isExpanded()){
                    holder.expandLayout.setExpanded(false, true);
                }else {
                    holder.expandLayout.setExpanded(true, true);
                }
            }
        });
        holder.expandLayout.setOnExpandListener(new ExpandableLayout.OnExpandListener() {
            @Override
            public void onExpandOffset(ExpandableLayout expandableLayout, View view, float offset, boolean toggle) {

            }

            @Override
            public void onToggle(ExpandableLayout expandableLayout, View view, boolean isExpand) {
                // The icon turns 90 degrees when the section is open and back to 0 when it closes.
                holder.rightIcon.setRotation(isExpand ? 90 : 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (titles == null) return 0;
        else return titles.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((GuideViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once by ID so binds do not repeat findViewById.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageButton rightIcon;
        TextView summaryText;
        ExpandableLayout expandLayout;
        RelativeLayout topLayout;

        public GuideViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            rightIcon = (ImageButton) itemView.findViewById(R.id.right_icon);
            summaryText = (TextView) itemView.findViewById(R.id.summary);
            expandLayout = (ExpandableLayout) itemView.findViewById(R.id.expand_layout);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.top_layout);
        }
    }
}
