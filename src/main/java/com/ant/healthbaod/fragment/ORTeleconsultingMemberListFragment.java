/*
 * Shows the members of a teleconsultation in a RecyclerView, taking them from the host
 * ORTeleconsultingActivity. getMembers picks the activity's onlinePeople or offlinePeople by its
 * mMemberType and copies them into mMembers, which the adapter renders. This runs when the view is
 * created and again each time the fragment is shown. refreshData lets a caller supply a list
 * directly instead.
 */
package com.ant.healthbaod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.ORTeleconsultingActivity;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.ORTeleConsultationDetail;
import com.ant.healthbaod.widget.ReViewHolder;

import java.util.ArrayList;

public class ORTeleconsultingMemberListFragment extends Fragment {

    private RecyclerView rv_member;
    /**
     * One list for the fragment's whole life; it is cleared and refilled rather than replaced, so
     * the adapter sees a copy of the source list's contents.
     */
    ArrayList<ORTeleConsultationDetail.User> mMembers = new ArrayList<>();
    private ReCommonAdapter mAdapter;

    /**
     * The host must be ORTeleconsultingActivity or the cast throws, and mAdapter must already
     * exist, so this works only after onCreateView. An mMemberType starting with 已参会 selects
     * onlinePeople; any other value selects offlinePeople.
     */
    public void getMembers() {
        if (((ORTeleconsultingActivity) getActivity()).mMemberType.startsWith("已参会")) {
            mMembers.clear();
            mMembers.addAll(((ORTeleconsultingActivity) getActivity()).onlinePeople);
        } else {
            mMembers.clear();
            mMembers.addAll(((ORTeleconsultingActivity) getActivity()).offlinePeople);
        }
        mAdapter.updateData(mMembers);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_or_teleconsulting_member_list, container, false);
        rv_member = (RecyclerView) view.findViewById(R.id.rv_member);
        rv_member.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ReCommonAdapter<ORTeleConsultationDetail.User>(getActivity(), mMembers, R.layout.item_or_teleconsulting_member_list) {
            @Override
            public void convert(ReViewHolder holder, ORTeleConsultationDetail.User item) {
                if (item.isSelf()) {
                    holder.setText(R.id.tv_name, "我");
                } else {
                    holder.setText(R.id.tv_name, item.getName());
                }
                // Only members whose type equals 发起人 show the type label; getType must not return
                // null here.
                if (item.getType().equals("发起人")) {
                    holder.setText(R.id.tv_type, item.getType());
                    holder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_type).setVisibility(View.GONE);
                }
            }

            @Override
            public void onBindViewHolder(ReViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        rv_member.setAdapter(mAdapter);
        getMembers();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding does nothing; showing the fragment again re-reads the list from the activity,
        // which may have changed in the meantime.
        if (isHidden()) {
        } else {
            getMembers();
        }
    }

    public void refreshData(ArrayList<ORTeleConsultationDetail.User> in_mMembers) {
        mMembers.clear();
        mMembers.addAll(in_mMembers);
        mAdapter.updateData(mMembers);
    }
}
