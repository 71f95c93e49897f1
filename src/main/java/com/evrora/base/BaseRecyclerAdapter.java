package com.evrora.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter whose rows are data binding layouts (getItemLayoutId()). Each row binding gets
 * the adapter as variable 3, so the layout's clicks come back to OnClick(View). T is the item
 * type of data; V is the binding or holder type the subclasses name, unused here.
 */
public abstract class BaseRecyclerAdapter<T, V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public Context mContext;
    public List<T> data;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.mContext = context;
        this.data = data;
    }

    public abstract int getItemLayoutId();

    public abstract void OnClick(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                getItemLayoutId(), parent, false);
        binding.setVariable(3, this);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    public void bindItem(BindingViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void updateData(List<T> data) {
        setData(data);
    }

    /** The Kotlin subclasses read and replace data as mList. */
    public List<T> getMList() {
        return data;
    }

    public void setMList(List<T> mList) {
        this.data = mList;
    }

    public class BindingViewHolder extends RecyclerView.ViewHolder {

        public ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
