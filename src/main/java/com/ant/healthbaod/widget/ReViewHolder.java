/*
 * Holds one RecyclerView item and caches its child views by id in a SparseArray, so findViewById
 * runs once for each id per holder. Its setters return the holder, so calls can be chained.
 */
package com.ant.healthbaod.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ReViewHolder extends RecyclerView.ViewHolder{
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;
    public ReViewHolder(Context context,View itemView,ViewGroup parent) {
        super(itemView);
        mContext=context;
        mConvertView=itemView;
        mViews=new SparseArray<>();
    }

    public static ReViewHolder get(Context context, ViewGroup parent, int layoutId){
        // Passing the parent with attachToRoot false lets the parent's layout params apply while
        // RecyclerView does the attaching itself.
        View itemView= LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ReViewHolder(context,itemView,parent);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails only where the result is
     * used. An id that is not found caches null and is searched again on the next call.
     */
    public <T extends View> T getView(@IdRes int viewId){
        View view=mViews.get(viewId);
        if(view==null){
            view=mConvertView.findViewById(viewId);
            mViews.put(viewId,view);
        }
        return (T) view;
    }

    public ReViewHolder setImageLoder(@IdRes int viewId, String url){
        ImageView imageView= getView(viewId);
        if(url!=null&&!url.equals("")){
        }
        return this;
    }

    /**
     * Passing null clears the text.
     */
    public ReViewHolder setText(@IdRes int viewId, String text){
        TextView tv=getView(viewId);
        tv.setText(text);
        return this;
    }

    public ReViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId){
        ImageView imageView=getView(viewId);
        imageView.setImageResource(imageResId);
        return this;
    }

    public ReViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener){
        View view=getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

}
