/*
 * Hosts a one-to-one, group or chat-room conversation by embedding a chat fragment and handling
 * the fragment's requests to take or pick a photo. Each request first checks runtime permissions.
 * When a grant comes back, `onRequestPermissionsResult` resumes the same flow. The captured or
 * chosen image path is handed back to the fragment in `onActivityResult`. On a fresh launch
 * flagged as a share, it also builds a card-style text message from the intent extras and sends it
 * directly through the chat client.
 */
package com.ant.healthbaod.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.Indication;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.fragment.AppChatFragmentFuYi;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.TipsUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragmentFuYi;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

/**
 * The chat target and share payload come only from the launching intent's extras, which are read
 * again in several places after creation.
 */
public class AppChatActivityFuYi extends AppCompatActivity {

    /**
     * Peer id from the "userId" extra; it becomes the recipient and the "message_to_name"
     * attribute of shared messages.
     */
    private String toChatUsername;

    /**
     * The fragment that renders the chat; image sends and back presses are forwarded to it.
     */
    private EaseChatFragmentFuYi mEaseChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_chat);
        toChatUsername = getIntent().getStringExtra("userId");

        // After recreation the framework has already re-added the fragment, so reuse it and only
        // re-attach the listener, which is not restored with it. Returning here also keeps a share
        // from being sent a second time.
        if (savedInstanceState != null) {
            mEaseChatFragment = (EaseChatFragmentFuYi) getSupportFragmentManager().findFragmentById(R.id.container);
            if (mEaseChatFragment != null) {
                mEaseChatFragment.setOnMyItemClickListener(mOnMyItemClickListener);
                return;
            }
        }
        // The fragment receives all intent extras as its arguments, including "userId" and
        // "chatType".
        mEaseChatFragment = new AppChatFragmentFuYi();
        //传入参数
        mEaseChatFragment.setArguments(getIntent().getExtras());
        mEaseChatFragment.setOnMyItemClickListener(mOnMyItemClickListener);
        getSupportFragmentManager().beginTransaction().add(R.id.container, mEaseChatFragment).commit();

        // Runs only on first creation, after the fragment transaction is committed.
        isShare();
    }

    /**
     * The fragment calls these hooks, and each one gates the real capture or pick on permissions.
     * A missing permission triggers a request and returns; the flow continues from
     * `onRequestPermissionsResult`.
     */
    private EaseChatFragmentFuYi.OnMyItemClickListener mOnMyItemClickListener = new EaseChatFragmentFuYi.OnMyItemClickListener() {
        @Override
        public void selectPicFromCamera() {
            // Camera capture needs both CAMERA and WRITE_EXTERNAL_STORAGE, requested one at a time
            // with camera first.
            if (ContextCompat.checkSelfPermission(AppChatActivityFuYi.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AppChatActivityFuYi.this, new String[]{Manifest.permission
                        .CAMERA}, ReqResConstant.PERMISSION_CAMERA);
                return;
            }
            if (ContextCompat.checkSelfPermission(AppChatActivityFuYi.this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AppChatActivityFuYi.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                return;
            }
            AppChatActivityFuYi.this.selectPicFromCamera();
        }

        @Override
        public void selectPicFromLocal() {
            if (ContextCompat.checkSelfPermission(AppChatActivityFuYi.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AppChatActivityFuYi.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                return;
            }
            AppChatActivityFuYi.this.selectPicFromLocal();
        }
    };

    /**
     * Only `grantResults[0]` is inspected, since every request here asks for a single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            // 相机
            case ReqResConstant.PERMISSION_CAMERA:
                // With camera granted, storage may still be missing, so it is requested next; its
                // own result then starts the capture.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    selectPicFromCamera();
                } else {
                    TipsUtil.showToast("相机权限禁用了,请开启相机权限。");
                }
                break;
            // 写
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE:
                // The storage request is only issued from the camera path, so a grant resumes
                // camera capture.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromCamera();
                } else {
                    TipsUtil.showToast("内存权限禁用了,请开启内存权限。");
                }
                break;
            case ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromLocal();
                } else {
                    TipsUtil.showToast("内存权限禁用了,请开启内存权限。");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Request code for the camera intent result, matched in `onActivityResult`.
     */
    private final static int REQUEST_CODE_CAMERA = 103;

    /**
     * Request code for the gallery picker result.
     */
    private final static int REQUEST_CODE_LOCAL = 104;

    /**
     * 照相获取图片
     */
    private void selectPicFromCamera() {
        // Each capture writes to a new timestamped file, so an earlier photo is not overwritten.
        cameraFile = new File("/sdcard/" + System.currentTimeMillis() + ".jpg");

        cameraFile.getParentFile().mkdirs();
        // The camera app writes to a content URI from `FileProvider`. The authority string must
        // match a provider declared for the app, or `getUriForFile` throws.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(AppUtil.getContext(), "com.ant.healthbaod.provider", cameraFile)), REQUEST_CODE_CAMERA);
    }

    /**
     * 本地图库选择图片
     */
    private void selectPicFromLocal() {


        // The picker shows all MIME types, allows exactly one selection, and offers in-picker
        // capture through the same provider authority.
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.ant.healthbaod.provider"))
                .countable(true).maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.5f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_LOCAL);

    }

    /**
     * Set just before the camera is launched; its existence on return is the only signal that a
     * photo was taken.
     */
    private File cameraFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // `resultCode` is not read. The camera branch decides by whether the target file exists,
        // and the gallery branch by whether a path came back.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA: // 发送照片
                if (cameraFile != null && cameraFile.exists())
                    mEaseChatFragment.sendImageMessage(cameraFile.getAbsolutePath());
                else
                    TipsUtil.showToast("未拍照");
                break;

            case REQUEST_CODE_LOCAL:
                // A cancelled picker returns null data, and a returned intent may still carry no
                // paths; both cases show the same toast.
                if (data == null) {
                    TipsUtil.showToast("未选择图片");
                    return;
                }

                List<String> path;
                    path = Matisse.obtainPathResult(data);

                if (path == null || path.size() == 0) {
                    TipsUtil.showToast("未选择图片");
                    return;
                }

                // `maxSelectable(1)` limits the result to one item, so only the first path is
                // sent.
                mEaseChatFragment.sendImageMessage(path.get(0));
                break;
            default:
                break;
        }
    }

    // ==============================  分享 ================================

    private void isShare() {
        LogUtil.print("isShare","isShare");
        // Share mode is opt-in through the "isShare" extra; "data" and "isShareType" (default 0)
        // describe the payload.
        boolean isShare = getIntent().getBooleanExtra("isShare", false);
        if (isShare) {
            LogUtil.print("true","true");
            share(getIntent().getStringExtra("data"), getIntent().getIntExtra("isShareType", 0));
        }
    }

    /**
     * Builds a text message whose visible body is a bracketed label and whose attributes carry the
     * card data for the receiving side. The `isShareType` value chooses the label and what goes
     * into "indicator_data".
     */
    private void share(String data, int isShareType) {
        LogUtil.print("share","share");
        // The sender's name is taken from the stored user info and attached as
        // "message_from_name".
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        EMMessage sendMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
            sendMessage.setTo(toChatUsername);
            sendMessage.setAttribute("message_from_name", userinfo.getName());
            sendMessage.setAttribute("message_to_name",toChatUsername);
            sendMessage.setAttribute("is_share_card", true);
            sendMessage.setAttribute("indicator_share_type", isShareType);
            EMTextMessageBody emTextMessageBody = null;
            // Type 0 parses `data` as an Indication JSON object; its type, unique id and info text
            // fill the sub-type, data attribute and body.
            if (isShareType == 0) {
                Gson gson = new Gson();
                Indication indication = gson.fromJson(data, Indication.class);
                sendMessage.setAttribute("indicator_share_type_sub", indication.getType());
                sendMessage.setAttribute("indicator_data", indication.getUniqueId());
                emTextMessageBody = new EMTextMessageBody(indication.getInfo());
            } else if (isShareType == 1) {
                emTextMessageBody = new EMTextMessageBody("[自我观察数据]");
                sendMessage.setAttribute("indicator_data", data);
            } else if (isShareType == 2) {
                emTextMessageBody = new EMTextMessageBody("[体检数据]");
                sendMessage.setAttribute("indicator_data", data);
            } else if (isShareType == 3) {
                emTextMessageBody = new EMTextMessageBody("[健康记录]");
                sendMessage.setAttribute("indicator_data", data);
            } else if (isShareType == 4) {
                emTextMessageBody = new EMTextMessageBody("[既往病史]");
                sendMessage.setAttribute("indicator_data", data);
            } else if (isShareType == 5) {
                emTextMessageBody = new EMTextMessageBody("[家族病史]");
                sendMessage.setAttribute("indicator_data", data);
            } else if (isShareType == 6) {
                emTextMessageBody = new EMTextMessageBody("[用药史]");
                sendMessage.setAttribute("indicator_data", data);
            } else if (isShareType == 7) {
                emTextMessageBody = new EMTextMessageBody("[过敏史]");
                sendMessage.setAttribute("indicator_data", data);
            } else if (isShareType == 8) {
                // Type 8 reads a "type" string from the JSON. An empty value gives the generic
                // lab-report label; otherwise it is parsed as an integer and mapped to text. For
                // example, {"type":"3"} gives "[" + `type2text(3)` + "]".
                String type = GsonUtil.fromJson(data, "type", String.class);
                if (TextUtils.isEmpty(type)) {
                    emTextMessageBody = new EMTextMessageBody("[检验单]");
                }else{
                    emTextMessageBody = new EMTextMessageBody("["+ SystemResource.type2text(Integer.parseInt(type))+"]");
                }

                sendMessage.setAttribute("indicator_data", data);
            } else if (isShareType == 9) {
                LogUtil.print("INDICATION_TREND","INDICATION_TREND");
                // Type 9 reads an integer "type" that picks the trend-chart label and is also sent
                // as the sub-type. Here "indicator_data" is the current user's dpim id rather than
                // `data`.
                int indicationType = GsonUtil.fromJson(data, "type", Integer.class);
                switch (indicationType) {
                    case 0:
                        emTextMessageBody = new EMTextMessageBody("[血压趋势图]");
                        break;
                    case 1:
                        emTextMessageBody = new EMTextMessageBody("[血糖趋势图]");
                        break;
                    case 2:
                        emTextMessageBody = new EMTextMessageBody("[2]");
                        break;
                    case 3:
                        emTextMessageBody = new EMTextMessageBody("[3]");
                        break;
                    case 4:
                        emTextMessageBody = new EMTextMessageBody("[体温趋势图]");
                        break;
                    case 5:
                        emTextMessageBody = new EMTextMessageBody("[体重趋势图]");
                        break;
                    default:
                        emTextMessageBody = new EMTextMessageBody("[趋势图]");
                        break;
                }
                sendMessage.setAttribute("indicator_share_type_sub", indicationType);
                sendMessage.setAttribute("indicator_data", userinfo.getDpim_user_id());
            }else if(isShareType == 10){
                // Reads "data" from the intent again, which is the same string `isShare` passed in
                // as `data`.
                String itemCnName = GsonUtil.fromJson(getIntent().getStringExtra("data"), "item_cn_name", String.class);
                emTextMessageBody = new EMTextMessageBody("["+itemCnName+"]"+"曲线");
                sendMessage.setAttribute("indicator_data", data);
            }

        // 1 单聊, 2 群聊, 3 聊天室
        int chatType = getIntent().getIntExtra("chatType", 1);
        // A value of 1, or any other value not 2 or 3, leaves the message's default chat type in
        // place.
        if (chatType == 2) {
            sendMessage.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            sendMessage.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // If `isShareType` is outside 0 to 10, no branch sets the body, and null is passed here.
        sendMessage.addBody(emTextMessageBody);

        Intent intent = getIntent();

        // Identity and remark attributes are copied verbatim from extras; any extra that is absent
        // is sent as a null value.
        sendMessage.setAttribute("user_id",intent.getStringExtra("user_id"));
        sendMessage.setAttribute("dpim_user_id",intent.getStringExtra("dpim_user_id"));
        sendMessage.setAttribute("user_remark_from",intent.getStringExtra("user_remark_from"));
        sendMessage.setAttribute("user_remark_to",intent.getStringExtra("user_remark_to"));
        sendMessage.setAttribute("user_id_from",intent.getStringExtra("user_id_from"));
        sendMessage.setAttribute("user_id_to",intent.getStringExtra("user_id_to"));
        sendMessage.setAttribute("dpim_user_id_from",intent.getStringExtra("dpim_user_id_from"));
        sendMessage.setAttribute("dpim_user_id_to",intent.getStringExtra("dpim_user_id_to"));

        // Sent directly through the chat client rather than through the fragment.
        EMClient.getInstance().chatManager().sendMessage(sendMessage);

        // Announces that a share was sent, for any registered "SHARE_ACTIVITY" receiver.
        BroadcastUtil.sendBroadcast(new Intent("SHARE_ACTIVITY"));
    }

    @Override
    public void onBackPressed() {
        // `super` is not called, so the fragment alone decides whether leaving the screen happens.
        mEaseChatFragment.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // On leaving, `HXUtil.nativeMsgs()` runs and a "DOCTORS_REFRESH_ACTIVITY" broadcast goes
        // out before the activity is torn down.
        HXUtil.nativeMsgs();
        BroadcastUtil.sendBroadcast(new Intent("DOCTORS_REFRESH_ACTIVITY"));
        super.onDestroy();

    }
}
