/*
 * Hosts the chat screen for one conversation and, when opened for a share, sends one card message
 * before the user types anything. onCreate reads the peer id from the "userId" extra. On a fresh
 * start it adds AppChatFragment with the intent's extras as arguments and calls isShare; after a
 * restore it only looks up the existing fragment. share turns the share type into a text body plus
 * attributes, sends the message through the chat manager and broadcasts "SHARE_ACTIVITY".
 * onDestroy calls HXUtil.nativeMsgs and broadcasts "DOCTORS_REFRESH_ACTIVITY".
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.Indication;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.fragment.AppChatFragment;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class AppChatActivity extends AppCompatActivity {

    private EaseChatFragment mEaseChatFragment;
    private String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        // Only a first creation adds the fragment and shares. After recreation the fragment
        // manager restores the fragment, so adding it again would stack a second fragment and
        // resend the share.
        if (savedInstanceState == null) {
            mEaseChatFragment = new AppChatFragment();
            mEaseChatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, mEaseChatFragment).commit();
            isShare();
        } else {
            mEaseChatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    private void isShare() {
        LogUtil.print("isShare", "isShare");
        // A missing "isShare" extra means no share, and a missing "isShareType" means type 0.
        boolean isShare = getIntent().getBooleanExtra("isShare", false);
        if (isShare) {
            LogUtil.print("true", "true");
            share(getIntent().getStringExtra("data"), getIntent().getIntExtra("isShareType", 0));
        }
    }

    private void share(String data, int isShareType) {
        LogUtil.print("share", "share");
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setTo(toChatUsername);
        // The sender's name comes from the stored user info, while the recipient name attribute is
        // set to the peer id itself.
        message.setAttribute("message_from_name", userinfo.getName());
        message.setAttribute("message_to_name", toChatUsername);
        message.setAttribute("is_share_card", true);
        message.setAttribute("indicator_share_type", isShareType);
        // Each branch picks the visible text. Type 0 parses data as Indication JSON, sends its
        // info as the text, and attaches its type and unique id. Types 1 to 8 and 10 attach data
        // unchanged as indicator_data.
        EMTextMessageBody body = null;
        if (isShareType == 0) {//指标分享
            Indication indication = new Gson().fromJson(data, Indication.class);

            message.setAttribute("indicator_share_type_sub", indication.getType());
            message.setAttribute("indicator_data", indication.getUniqueId());
            body = new EMTextMessageBody(indication.getInfo());
        } else if (isShareType == 1) {//观察数据
            body = new EMTextMessageBody("[自我观察数据]");
            message.setAttribute("indicator_data", data);
        } else if (isShareType == 2) {//体检数据
            body = new EMTextMessageBody("[体检数据]");
            message.setAttribute("indicator_data", data);
        } else if (isShareType == 3) {//健康记录
            body = new EMTextMessageBody("[健康记录]");
            message.setAttribute("indicator_data", data);
        } else if (isShareType == 4) {//既往病史
            body = new EMTextMessageBody("[既往病史]");
            message.setAttribute("indicator_data", data);
        } else if (isShareType == 5) {//家族病史
            body = new EMTextMessageBody("[家族病史]");
            message.setAttribute("indicator_data", data);
        } else if (isShareType == 6) {//用药史
            body = new EMTextMessageBody("[用药史]");
            message.setAttribute("indicator_data", data);
        } else if (isShareType == 7) {//过敏史
            body = new EMTextMessageBody("[过敏史]");
            message.setAttribute("indicator_data", data);
        } else if (isShareType == 8) {//检验单
            // The "type" field of data picks the label through SystemResource.type2text, for
            // example {"type":"3"} gives type2text(3). An empty or absent field gives the generic
            // label. A non-numeric value makes Integer.parseInt throw NumberFormatException.
            String s = GsonUtil.fromJson(data, "type", String.class);
            if (TextUtils.isEmpty(s)) {
                body = new EMTextMessageBody("[检验单]");
            } else {
                body = new EMTextMessageBody("[" + SystemResource.type2text(Integer.parseInt(s)) + "]");
            }
            message.setAttribute("indicator_data", data);
        } else if (isShareType == 9) {//趋势图
            LogUtil.print("INDICATION_TREND", "INDICATION_TREND");
            // For a trend chart, data only supplies the chart type. That type goes into
            // indicator_share_type_sub, and indicator_data becomes the current user's dpim user
            // id. Types 0, 1, 4 and 5 have named labels, 2 and 3 show the bare number such as
            // "[2]", and any other value gets the generic trend label.
            int type = GsonUtil.fromJson(data, "type", Integer.class);
            switch (type) {
                case 0:
                    body = new EMTextMessageBody("[血压趋势图]");
                    break;
                case 1:
                    body = new EMTextMessageBody("[血糖趋势图]");
                    break;
                case 2:
                    body = new EMTextMessageBody("[" + type + "]");
                    break;
                case 3:
                    body = new EMTextMessageBody("[" + type + "]");
                    break;
                case 4:
                    body = new EMTextMessageBody("[体温趋势图]");
                    break;
                case 5:
                    body = new EMTextMessageBody("[体重趋势图]");
                    break;
                default:
                    body = new EMTextMessageBody("[趋势图]");
                    break;
            }
            message.setAttribute("indicator_share_type_sub", type);
            message.setAttribute("indicator_data", userinfo.getDpim_user_id());

        } else if (isShareType == 10) {
            // Reads the same "data" extra that share received and uses its item_cn_name in the
            // label.
            body = new EMTextMessageBody("[" + GsonUtil.fromJson(getIntent().getStringExtra("data"), "item_cn_name", String.class) + "]" + "曲线");
            message.setAttribute("indicator_data", data);
        }
        // 群聊或聊天室时设置 chatType，默认是单聊
        int chatType = getIntent().getIntExtra("chatType", 1);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        message.addBody(body);

        Intent intent = getIntent();
        // These routing and remark extras are copied onto the message exactly as the caller passed
        // them.
        message.setAttribute("user_id", intent.getStringExtra("user_id"));
        message.setAttribute("dpim_user_id", intent.getStringExtra("dpim_user_id"));
        message.setAttribute("user_remark_from", intent.getStringExtra("user_remark_from"));
        message.setAttribute("user_remark_to", intent.getStringExtra("user_remark_to"));
        message.setAttribute("user_id_from", intent.getStringExtra("user_id_from"));
        message.setAttribute("user_id_to", intent.getStringExtra("user_id_to"));
        message.setAttribute("dpim_user_id_from", intent.getStringExtra("dpim_user_id_from"));
        message.setAttribute("dpim_user_id_to", intent.getStringExtra("dpim_user_id_to"));

        // The SHARE_ACTIVITY broadcast goes out right after sendMessage returns, without waiting
        // for a delivery result.
        EMClient.getInstance().chatManager().sendMessage(message);
        BroadcastUtil.sendBroadcast(new Intent("SHARE_ACTIVITY"));
    }

    @Override
    public void onBackPressed() {
        // Back handling is left to the fragment, so whether the activity closes depends on it.
        mEaseChatFragment.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the activity is still fully alive.
        HXUtil.nativeMsgs();
        BroadcastUtil.sendBroadcast(new Intent("DOCTORS_REFRESH_ACTIVITY"));
        super.onDestroy();
    }
}
