/*
 * Shows the user's account records in a pull-to-refresh list whose header carries the available
 * balance. onCreate binds the views, builds the header and adapter, then loads once, and each
 * swipe reloads through the same getData path. The network callback fills the shared adapter, then
 * updates the header text, the empty-state view and the list on the UI thread.
 */
package com.ant.healthbaod.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.MyAccountListActivityAdapter;
import com.ant.healthbaod.entity.MyAccount;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MyAccountListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    TextView tvAvailableBalanceYuan;
    View emptyView;

    private MyAccountListActivityAdapter adapter =new MyAccountListActivityAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_list);
        ButterKnife.bind(this);

        initView();
        getData();
    }

    private void initView(){
        View headerView = View.inflate(getApplicationContext(), R.layout.activity_my_account_list_header, null);
        tvAvailableBalanceYuan = headerView.findViewById(R.id.tvAvailableBalanceYuan);
        emptyView = headerView.findViewById(R.id.emptyView);

        // The header is added before setAdapter because ListView on older platform levels rejects
        // headers added after an adapter is set.
        lv.addHeaderView(headerView);
        lv.setAdapter(adapter);

        srl.setOnRefreshListener(this);
    }

    private void getData(){
        showCustomLoading();

        NetworkRequest.get("https://pay.clinic.example/payment-api/webapi/cash/get-cashs", null, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                // Both values come from top-level keys of the response body. A missing or empty
                // balance is later shown as an empty string rather than null.
                final String available_balance_yuan_str =GsonUtil.fromJson(result,"available_balance_yuan_str",String.class);
                final ArrayList<MyAccount> records = (ArrayList<MyAccount>)GsonUtil.fromJson(result,"records",new TypeToken<ArrayList<MyAccount>>(){}.getType());

                adapter.setDatas(records);
                MyAccountListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAvailableBalanceYuan.setText(TextUtils.isEmpty(available_balance_yuan_str)?"":available_balance_yuan_str);
                        // The empty-state view sits inside the header, so the header and balance
                        // stay visible while it shows for a null or zero-length record list.
                        if(records==null||records.size()==0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                MyAccountListActivity.this.dismissCustomLoading();
            }

            @Override
            public void onFailure(String error) {
                MyAccountListActivity.this.dismissCustomLoadingWithMsg(error);
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();

        // The swipe spinner stops right away. The loading dialog opened by getData stays up until
        // the request finishes or fails.
        srl.setRefreshing(false);
    }

}
