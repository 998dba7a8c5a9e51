/*
 * Tracks which video stream fills which LinearLayout container, for display in the teleconsulting
 * activity. Each registered layout maps to a slot record holding an occupied flag, the stream id
 * and the TextureView placed there. Only the two-argument add and the recycler add register
 * layouts; the one-argument add fills a free slot among those already registered. Removals detach
 * the view and reset the record but keep the layout registered for reuse. Each add returns a new
 * TextureView for the caller to render into, attached to a layout only if a slot took it.
 */
package com.ant.healthbaod.util.zego;

import android.view.TextureView;
import android.widget.LinearLayout;

import com.ant.healthbaod.activity.ORTeleconsultingActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class ZegoStreamLayoutModel {

    ORTeleconsultingActivity mORTeleconsultingActivity;
    private ArrayList<LinearLayout> arrayListLinearLayout = new ArrayList<>();
    /**
     * Insertion order matters: scans run in the order layouts were first registered, so the
     * earliest registered free slot is filled first.
     */
    private LinkedHashMap<LinearLayout, StreamidAndViewFlag> linearLayoutHasViewLinkedHashMap = new LinkedHashMap<>();

    public ZegoStreamLayoutModel(ORTeleconsultingActivity mORTeleconsultingActivity) {
        this.mORTeleconsultingActivity = mORTeleconsultingActivity;
    }
    /**
     * Scans registered layouts and puts the view in the first free one. If every slot is occupied
     * or none is registered, the loop finds nothing and the returned view is attached nowhere.
     */
    public TextureView addStreamToViewInLayout(String streamid){

        TextureView textureView = new TextureView(mORTeleconsultingActivity);
        //检查布局中是否有空位，若没有则说明全部满了
        //判断model中是否全满，若没满则放入第一个空布局
        for (LinearLayout linearLayout:linearLayoutHasViewLinkedHashMap.keySet()) {
            if (!linearLayoutHasViewLinkedHashMap.get(linearLayout).layoutHasViewFlag){
                linearLayoutHasViewLinkedHashMap.get(linearLayout).renderView = textureView;
                linearLayoutHasViewLinkedHashMap.get(linearLayout).layoutHasViewFlag = true;
                linearLayoutHasViewLinkedHashMap.get(linearLayout).streamid = streamid;
                linearLayout.addView(textureView,new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));
                // Stops after the first free slot so a single stream never takes two layouts.
                break;
            }
        }
        return textureView;
    }

    public TextureView addStreamToViewInLayout(String streamid,LinearLayout layout){

        TextureView textureView = new TextureView(mORTeleconsultingActivity);

        //判断model中是否有，若没有则生成对象并加入
        if (linearLayoutHasViewLinkedHashMap.get(layout) == null){
            StreamidAndViewFlag streamidAndViewFlag = new StreamidAndViewFlag();
            linearLayoutHasViewLinkedHashMap.put(layout,streamidAndViewFlag);
        }

        // An occupied layout is left untouched, so the returned view is then detached and the
        // existing stream keeps the slot.
        if (!linearLayoutHasViewLinkedHashMap.get(layout).layoutHasViewFlag){
            linearLayoutHasViewLinkedHashMap.get(layout).renderView = textureView;
            linearLayoutHasViewLinkedHashMap.get(layout).layoutHasViewFlag = true;
            linearLayoutHasViewLinkedHashMap.get(layout).streamid = streamid;
            layout.addView(textureView,new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));
        }
        return textureView;
    }

    /**
     * Unlike the method above, this does not check the occupied flag: it always puts a new record
     * for the layout and adds the view to it.
     */
    public TextureView addStreamToRecyclerViewInLayout(String streamId, LinearLayout layout){
        TextureView textureView = new TextureView(mORTeleconsultingActivity);

        StreamidAndViewFlag streamidAndViewFlag = new StreamidAndViewFlag();
        streamidAndViewFlag.streamid = streamId;
        streamidAndViewFlag.layoutHasViewFlag = true;
        streamidAndViewFlag.renderView = textureView;
        linearLayoutHasViewLinkedHashMap.put(layout,streamidAndViewFlag);

        layout.addView(textureView,new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));

        return textureView;
    }

    /**
     * Clears only the first layout, in registration order, whose record holds this stream id.
     */
    public void removeStreamToViewInLayout(String streamid){

        for (LinearLayout linearLayout:linearLayoutHasViewLinkedHashMap.keySet()) {
            if (linearLayoutHasViewLinkedHashMap.get(linearLayout).streamid.equals(streamid)){
                linearLayout.removeView(linearLayoutHasViewLinkedHashMap.get(linearLayout).renderView);
                linearLayoutHasViewLinkedHashMap.get(linearLayout).renderView = null;
                // Resetting the record to the empty, unoccupied state makes the slot eligible
                // again for the one-argument add.
                linearLayoutHasViewLinkedHashMap.get(linearLayout).streamid = "";
                linearLayoutHasViewLinkedHashMap.get(linearLayout).layoutHasViewFlag = false;
                break;
            }
        }
    }

    public void removeStreamToViewInLayout(String streamid,int id){

        // The layout found by this id must already be registered; the map lookup below
        // dereferences its record directly.
        LinearLayout linearLayout = mORTeleconsultingActivity.findViewById(id);

        if (linearLayoutHasViewLinkedHashMap.get(linearLayout).streamid.equals(streamid)){
            linearLayout.removeView(linearLayoutHasViewLinkedHashMap.get(linearLayout).renderView);
            linearLayoutHasViewLinkedHashMap.get(linearLayout).renderView = null;
            linearLayoutHasViewLinkedHashMap.get(linearLayout).streamid = "";
            linearLayoutHasViewLinkedHashMap.get(linearLayout).layoutHasViewFlag = false;
        }
    }


    /**
     * Empties every occupied slot but leaves all layouts registered, so later adds can reuse them.
     */
    public void removeAllStreamToViewInLayout(){

        for (LinearLayout linearLayout:linearLayoutHasViewLinkedHashMap.keySet()) {
            //判断当前布局存不存在view，若存在则移除，反之则跳过
            if (linearLayoutHasViewLinkedHashMap.get(linearLayout).layoutHasViewFlag){
                linearLayout.removeView(linearLayoutHasViewLinkedHashMap.get(linearLayout).renderView);
                linearLayoutHasViewLinkedHashMap.get(linearLayout).renderView = null;
                linearLayoutHasViewLinkedHashMap.get(linearLayout).streamid = "";
                linearLayoutHasViewLinkedHashMap.get(linearLayout).layoutHasViewFlag = false;
            }
        }
    }

    /**
     * Returns true if any registered layout currently holds the stream, whichever layout it is
     * shown in.
     */
    public boolean isStreamAdded(String streamId){
        //已经加过当前流的话，在别的layout上推流的话也算加过，接着返回true
        boolean isStreamHasAdd = false;
        for (LinearLayout layout:linearLayoutHasViewLinkedHashMap.keySet())
        {
            if (linearLayoutHasViewLinkedHashMap.get(layout).streamid.equals(streamId)){
                isStreamHasAdd = true;
                break;
            }
        }
        return isStreamHasAdd;
    }

    /**
     * Slot state for one layout; the constructor starts it empty and unoccupied.
     */
    public class StreamidAndViewFlag{
        Boolean layoutHasViewFlag;
        String streamid;
        TextureView renderView;
        StreamidAndViewFlag(){
            this.layoutHasViewFlag = false;
            this.streamid = "";
            this.renderView = null;
        }
    }
}
