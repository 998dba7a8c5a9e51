/*
 * Shows the enterprise contact directory. One request fetches the department tree with its users,
 * parses it into a list of ContactOfEnterprise and hands it to a single list adapter. Taps come
 * back through two listeners on that adapter. A department tap opens
 * ContactEnterpriseIndexMoreActivity with that department as a parcelable extra, and a user tap
 * opens AppChatActivity with chat extras for both sides. The datas field is shared by the response
 * callback, which replaces it, and by the empty-view checks.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.ContactEnterpriseIndexActivityAdapter;
import com.ant.healthbaod.entity.ContactOfEnterprise;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.UserOfEnterprise;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomSwipeRefreshLayout;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ContactEnterpriseIndexActivity extends BaseActivity
{
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.csrl)
    CustomSwipeRefreshLayout csrl;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    /**
     * Null until the first successful response, and replaced wholesale by each parse; the same
     * reference is then given to the adapter.
     */
    private ArrayList<ContactOfEnterprise> datas;
    /**
     * Created with the activity so that initView can attach the listeners and the list before any
     * data exists.
     */
    private ContactEnterpriseIndexActivityAdapter adapter = new ContactEnterpriseIndexActivityAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_enterprise_index);
        ButterKnife.bind(this);
        // initView must run before getData, because it attaches the adapter that the response
        // later fills and notifies.
        initView();
        getData();
    }

    private void initView()
    {
        // This runs before getData, while datas is still null, so the empty view is shown until a
        // non-empty response arrives.
        if (datas == null || datas.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }

        adapter.setOnDepartmentClickListener(mOnDepartmentClickListener);
        adapter.setOnUserClickListener(mOnUserClickListener);
        lv.setAdapter(adapter);
    }

    private ContactEnterpriseIndexActivityAdapter.OnDepartmentClickListener mOnDepartmentClickListener = new ContactEnterpriseIndexActivityAdapter.OnDepartmentClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag is set by the adapter on the tapped row and is cast to ContactOfEnterprise,
            // so the row's tag must hold that type.
            Object tag = v.getTag();
            if (v != null)
            {
                Bundle bundle = new Bundle();
                // The department travels as a parcelable under the key the next screen reads back,
                // together with its children and users.
                bundle.putParcelable("ContactOfEnterprise", (ContactOfEnterprise) tag);
                startActivity(new Intent(getApplicationContext(), ContactEnterpriseIndexMoreActivity.class).putExtras(bundle));
            }
        }
    };

    private ContactEnterpriseIndexActivityAdapter.OnUserClickListener mOnUserClickListener = new ContactEnterpriseIndexActivityAdapter.OnUserClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag();
            if (tag != null)
            {
                UserOfEnterprise userinfo1 = (UserOfEnterprise) tag;
                UserInfo userinfo2 = UserInfoUtil.getUserinfo();
                // A tap on the signed-in user's own entry, matched by chat id, shows a toast and
                // opens nothing.
                if (userinfo2.getHuanxin_id().equals(userinfo1.getHuanxin_id()))
                {
                    showToast("不能和自己聊天");
                    return;
                }

                // The extras describe both ends of the chat: the tapped user is the target and the
                // stored signed-in user is the sender. The target's two dpim ids are passed empty.
                Intent intentAppChatActivity = new Intent(getApplicationContext(), AppChatActivity.class);
                intentAppChatActivity.putExtra("userId", userinfo1.getHuanxin_id());
                intentAppChatActivity.putExtra("user_id", userinfo1.getId());
                intentAppChatActivity.putExtra("user_id_from", userinfo2.getUser_id());
                intentAppChatActivity.putExtra("user_id_to", userinfo1.getId());
                intentAppChatActivity.putExtra("dpim_user_id", "");
                intentAppChatActivity.putExtra("dpim_user_id_to", "");
                intentAppChatActivity.putExtra("dpim_user_id_from", userinfo2.getDpim_user_id());
                // The display name falls back from name to chat id to an empty string; for
                // example, an empty name with chat id "h1" gives "h1". The same value goes under
                // both remark keys.
                intentAppChatActivity.putExtra("user_remark", TextUtils.isEmpty(userinfo1.getName()) ? (TextUtils.isEmpty(userinfo1.getHuanxin_id()) ? "" : userinfo1.getHuanxin_id()) : userinfo1.getName());
                intentAppChatActivity.putExtra("user_remark_to", TextUtils.isEmpty(userinfo1.getName()) ? (TextUtils.isEmpty(userinfo1.getHuanxin_id()) ? "" : userinfo1.getHuanxin_id()) : userinfo1.getName());
                intentAppChatActivity.putExtra("user_remark_from", userinfo2.getName());
                startActivity(intentAppChatActivity);
            }
        }
    };

    private void getData()
    {
        // The loading indicator is dismissed on both outcomes of the request.
        showCustomLoading();
        NetworkRequest.get("https://api.clinic.example/admin-api/system-api/webapi/department/get-tree-with-user", null, new NetworkResponseOld()
        {
            @Override
            public void onSuccess(String msg)
            {
                dismissCustomLoading();
                // Gson parses the body into a list. The result may be null, which the empty check
                // below treats like an empty list.
                datas = GsonUtil.fromJson(msg, new TypeToken<ArrayList<ContactOfEnterprise>>()
                {
                }.getType());
                adapter.setDatas(datas);
                // View changes are posted with runOnUiThread so they run on the main thread,
                // whatever thread delivers the callback.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (datas == null || datas.size() == 0)
                        {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String msg)
            {
                // On failure, datas and the list keep their previous state, and the message is
                // shown as the loading indicator is dismissed.
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }
}
