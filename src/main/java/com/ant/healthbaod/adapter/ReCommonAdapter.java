/*
 * Generic RecyclerView adapter that binds each item of a list to a holder from ReViewHolder.get,
 * always using the one layout passed to the constructor. Filling each item's views is left to the
 * subclass's convert.
 */
package com.ant.healthbaod.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ant.healthbaod.widget.ReViewHolder;

import java.util.List;

/**
 * RecyclerView 通用适配器：每一项用同一个布局，子类在 convert 里填充数据
 */
public abstract class ReCommonAdapter<T> extends RecyclerView.Adapter<ReViewHolder> {
    private Context mContext;
    private List<T> mDatas;
    private int mLayoutId;

    public ReCommonAdapter(Context context, List<T> datas, @LayoutRes int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * Called on every bind with the holder and the item at that position. Holders are reused, so
     * convert must set every view it touches.
     */
    public abstract void convert(ReViewHolder holder, T item);

    @Override
    public ReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ReViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ReViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Takes the list itself rather than copying it in, so a caller may hand back the list the
     * adapter already holds.
     */
    public void updateData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setDatas(List<T> datas) {
        // Same as updateData, so it also triggers a full refresh.
        updateData(datas);
    }
}
