/*
 * Shows one department's direct subdepartments and users in two non-scrolling lists, taken from a
 * ContactOfEnterprise passed in the intent. Tapping a subdepartment starts another instance of
 * this same activity with that child, so deeper levels open as a stack of these screens. Tapping a
 * user opens AppChatActivity with the same extras the index screen sends. No network call is made,
 * and everything shown comes from the parcelable extra.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.ContactEnterpriseIndexActivityDepartmentAdapter;
import com.ant.healthbaod.adapter.ContactEnterpriseIndexActivityUserAdapter;
import com.ant.healthbaod.entity.ContactOfEnterprise;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.UserOfEnterprise;
import com.ant.healthbaod.util.UserInfoUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollListView;

import java.util.ArrayList;

public class ContactEnterpriseIndexMoreActivity extends BaseActivity
{
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.lvDepartment)
    NoScrollListView lvDepartment;
    @BindView(R.id.lvUser)
    NoScrollListView lvUser;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_enterprise_more_index);
        ButterKnife.bind(this);
        initView();
    }

    private void initView()
    {
        // The key must match the one used by the index screen and by this class's own department
        // listener.
        ContactOfEnterprise coe = getIntent().getParcelableExtra("ContactOfEnterprise");
        // With no department, the empty view is shown, and the title and both lists keep their
        // layout state.
        if (coe == null)
        {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // A null or empty department name gives an empty title.
        ctb.setTitleText(TextUtils.isEmpty(coe.getName()) ? "" : coe.getName());

        ArrayList<ContactOfEnterprise> list1 = coe.getChildren();
        ArrayList<UserOfEnterprise> list2 = coe.getUsers();
        // Both lists are hidden and the empty view shown only when both lists are null or empty.
        // One non-empty list is enough to skip this branch.
        if ((list1 == null || list1.size() == 0) && (list2 == null || list2.size() == 0))
        {
            lvDepartment.setVisibility(View.GONE);
            lvUser.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // Each non-empty list gets its own new adapter and hides the empty view; for example, two
        // children and no users show only lvDepartment.
        if (list1 != null && list1.size() != 0)
        {
            ContactEnterpriseIndexActivityDepartmentAdapter cta = new ContactEnterpriseIndexActivityDepartmentAdapter();
            cta.setDatas(list1);
            cta.setOnDepartmentClickListener(mOnDepartmentClickListener);
            lvDepartment.setAdapter(cta);
            lvDepartment.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            lvDepartment.setVisibility(View.GONE);
        }

        if (list2 != null && list2.size() != 0)
        {
            ContactEnterpriseIndexActivityUserAdapter cta = new ContactEnterpriseIndexActivityUserAdapter();
            cta.setDatas(list2);
            cta.setOnUserClickListener(mOnUserClickListener);
            lvUser.setAdapter(cta);
            lvUser.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            lvUser.setVisibility(View.GONE);
        }
    }

    private ContactEnterpriseIndexActivityDepartmentAdapter.OnDepartmentClickListener mOnDepartmentClickListener = new ContactEnterpriseIndexActivityDepartmentAdapter.OnDepartmentClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag();
            // This follows the same route as the index screen, which makes navigation recursive:
            // each level pushes a new instance holding the tapped child.
            if (v != null)
            {
                Bundle bundle = new Bundle();
                bundle.putParcelable("ContactOfEnterprise", (ContactOfEnterprise) tag);
                startActivity(new Intent(getApplicationContext(), ContactEnterpriseIndexMoreActivity.class).putExtras(bundle));
            }
        }
    };

    private ContactEnterpriseIndexActivityUserAdapter.OnUserClickListener mOnUserClickListener = new ContactEnterpriseIndexActivityUserAdapter.OnUserClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag();
            if (tag != null)
            {
                UserOfEnterprise userinfo1 = (UserOfEnterprise) tag;
                // The tapped user's chat id is compared with the stored signed-in user's, and a
                // match shows a toast and returns without opening a chat.
                UserInfo userinfo2 = UserInfoUtil.getUserinfo();
                if (userinfo2.getHuanxin_id().equals(userinfo1.getHuanxin_id()))
                {
                    showToast("不能和自己聊天");
                    return;
                }

                // The target's dpim ids are passed empty, while the sender's dpim id comes from
                // the stored user info.
                Intent intentAppChatActivity = new Intent(getApplicationContext(), AppChatActivity.class);
                intentAppChatActivity.putExtra("userId", userinfo1.getHuanxin_id());
                intentAppChatActivity.putExtra("user_id", userinfo1.getId());
                intentAppChatActivity.putExtra("user_id_from", userinfo2.getUser_id());
                intentAppChatActivity.putExtra("user_id_to", userinfo1.getId());
                intentAppChatActivity.putExtra("dpim_user_id", "");
                intentAppChatActivity.putExtra("dpim_user_id_to", "");
                intentAppChatActivity.putExtra("dpim_user_id_from", userinfo2.getDpim_user_id());
                // The label is the name, else the chat id, else an empty string; a user with an
                // empty name and chat id "h2" is labelled "h2".
                intentAppChatActivity.putExtra("user_remark", TextUtils.isEmpty(userinfo1.getName()) ? (TextUtils.isEmpty(userinfo1.getHuanxin_id()) ? "" : userinfo1.getHuanxin_id()) : userinfo1.getName());
                intentAppChatActivity.putExtra("user_remark_to", TextUtils.isEmpty(userinfo1.getName()) ? (TextUtils.isEmpty(userinfo1.getHuanxin_id()) ? "" : userinfo1.getHuanxin_id()) : userinfo1.getName());
                intentAppChatActivity.putExtra("user_remark_from", userinfo2.getName());
                startActivity(intentAppChatActivity);
            }
        }
    };
}
