/*
 * Lets React Native JavaScript open native screens: a chat screen, a picture pager, or any
 * activity named by its class. JavaScript passes a map whose "Type" picks chat (11) or pictures
 * (13), with fields either at top level or nested under "Entity"; a map without "Type" may name a
 * class in "Class", which is loaded by reflection. The host must call setActivity so there is an
 * activity to launch from, and must forward its own results to the static onActivityResult, which
 * turns them into JavaScript events or a message refresh. Exceptions thrown while launching are
 * caught and ignored, so a bad map opens nothing.
 */
package com.ant.healthbaod.util.nativepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ant.healthbaod.activity.AppChatActivity;
import com.ant.healthbaod.activity.AppPicViewPagerActivity;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.util.EmitUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.zenvitor.library.entity.PicModifyBean;

import java.util.ArrayList;

public class RNActivityModule extends ReactContextBaseJavaModule {

    /**
     * Returned by getName, so this is the name JavaScript uses to look the module up; changing it
     * breaks every JavaScript caller.
     */
    public final String NAME = "RNActivityModule";

    /**
     * Static because the static onActivityResult switches on it; it is also the request code that
     * startActivityForResult passes for every launch.
     */
    private static final int ACTIVITY_CHAT = 11;
    /**
     * A "Type" of 12 matches no case in either switch, so such a map opens nothing.
     */
    private final int ACTIVITY_WEB = 12;
    private final int ACTIVITY_PIC = 13;
    /**
     * Shared by all instances of the module and set only through setActivity; startActivity
     * launches only from this one, while startActivityForResult uses it only as a fallback.
     */
    private static Activity activity;

    /**
     * Must be called before JavaScript calls startActivity, or the null check there makes every
     * call do nothing.
     */
    public static void setActivity(Activity activity) {
        RNActivityModule.activity = activity;
    }

    public RNActivityModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * "Type" wins over "Class". Within a Type, a present "Entity" wins over top-level keys even
     * when it lacks the needed key: {Type:11, Entity:{}, ConversationId:"a"} opens nothing,
     * because Entity exists but has no ConversationId.
     */
    @ReactMethod
    public void startActivity(ReadableMap map) {
        System.out.println("---------startActivity----------");
        try {
            if (null != activity && null != map) {
                if (map.hasKey("Type") && !map.isNull("Type")) {
                    switch (map.getInt("Type")) {
                        case ACTIVITY_CHAT:
                            // The Intent is built from the application context but started through
                            // the activity, so no new-task flag is needed.
                            Intent intent_conversation = new Intent(getReactApplicationContext(), AppChatActivity.class);
                            if (map.hasKey("Entity") && !map.isNull("Entity")) {
                                ReadableMap entity = map.getMap("Entity");
                                // A chat is opened only for a non-empty ConversationId; an empty
                                // string opens nothing.
                                if (null != entity && entity.hasKey("ConversationId") && !entity.isNull("ConversationId") && !TextUtils.isEmpty(entity.getString("ConversationId"))) {
                                    putExtra2ChatMainActivity(intent_conversation, entity);
                                    activity.startActivity(intent_conversation);
                                }
                            } else if (map.hasKey("ConversationId") && !map.isNull("ConversationId") && !TextUtils.isEmpty(map.getString("ConversationId"))) {
                                putExtra2ChatMainActivity(intent_conversation, map);
                                activity.startActivity(intent_conversation);
                            }
                            break;
                        case ACTIVITY_PIC:
                            Intent intent_pic = new Intent(getReactApplicationContext(), AppPicViewPagerActivity.class);
                            if (map.hasKey("Entity") && !map.isNull("Entity")) {
                                ReadableMap entity = map.getMap("Entity");
                                // Only the presence of "pic" is checked; an empty array still
                                // opens the pager, just with no "pic" extra.
                                if (null != entity && entity.hasKey("pic") && !entity.isNull("pic")) {
                                    putExtra2AppPicViewPagerActivity(intent_pic, entity);
                                    activity.startActivity(intent_pic);
                                }
                            } else if (map.hasKey("pic") && !map.isNull("pic")) {
                                putExtra2AppPicViewPagerActivity(intent_pic, map);
                                activity.startActivity(intent_pic);
                            }
                            break;
                    }
                } else if (map.hasKey("Class") && !map.isNull("Class")) {
                    // Needs a fully qualified class name; an unknown name throws
                    // ClassNotFoundException, which the catch below absorbs.
                    Class classToLaunch = Class.forName(map.getString("Class"));
                    if (null != classToLaunch) {
                        activity.startActivity(new Intent(getReactApplicationContext(), classToLaunch));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same map rules as startActivity, but every launch here, pictures and "Class"
     * included, uses request code ACTIVITY_CHAT, so all of their results reach the ACTIVITY_CHAT
     * branch of onActivityResult.
     */
    @ReactMethod
    public void startActivityForResult(ReadableMap map) {
        System.out.println("---------startActivityForResult----------");
        // The shown activity gets the result; the one created last is used only when none is shown.
        Activity activity = getCurrentActivity() != null ? getCurrentActivity() : RNActivityModule.activity;
        try {
            if (null != activity && null != map) {
                if (map.hasKey("Type") && !map.isNull("Type")) {
                    switch (map.getInt("Type")) {
                        case ACTIVITY_CHAT:
                            Intent intent_conversation = new Intent(getReactApplicationContext(), AppChatActivity.class);
                            if (map.hasKey("Entity") && !map.isNull("Entity")) {
                                ReadableMap entity = map.getMap("Entity");
                                if (null != entity && entity.hasKey("ConversationId") && !entity.isNull("ConversationId") && !TextUtils.isEmpty(entity.getString("ConversationId"))) {
                                    putExtra2ChatMainActivity(intent_conversation, entity);
                                    activity.startActivityForResult(intent_conversation, ACTIVITY_CHAT);
                                }
                            } else if (map.hasKey("ConversationId") && !map.isNull("ConversationId") && !TextUtils.isEmpty(map.getString("ConversationId"))) {
                                putExtra2ChatMainActivity(intent_conversation, map);
                                activity.startActivityForResult(intent_conversation, ACTIVITY_CHAT);
                            }
                            break;
                        case ACTIVITY_PIC:
                            Intent intent_pic = new Intent(getReactApplicationContext(), AppPicViewPagerActivity.class);
                            if (map.hasKey("Entity") && !map.isNull("Entity")) {
                                ReadableMap entity = map.getMap("Entity");
                                if (null != entity && entity.hasKey("pic") && !entity.isNull("pic")) {
                                    putExtra2AppPicViewPagerActivity(intent_pic, entity);
                                    activity.startActivityForResult(intent_pic, ACTIVITY_CHAT);
                                }
                            } else if (map.hasKey("pic") && !map.isNull("pic")) {
                                putExtra2AppPicViewPagerActivity(intent_pic, map);
                                activity.startActivityForResult(intent_pic, ACTIVITY_CHAT);
                            }
                            break;
                    }
                } else if (map.hasKey("Class") && !map.isNull("Class")) {
                    Class classToLaunch = Class.forName(map.getString("Class"));
                    if (null != classToLaunch) {
                        activity.startActivityForResult(new Intent(getReactApplicationContext(), classToLaunch), ACTIVITY_CHAT);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The caller has already checked ConversationId, which is copied under the extra name
     * "userId"; each other key is copied under its own name only when present and non-null. A
     * value that is not a string makes getString throw, and the caller's catch then drops the
     * launch.
     */
    public void putExtra2ChatMainActivity(Intent intent, ReadableMap map) {
        //chatId
        intent.putExtra("userId", map.getString("ConversationId"));
        if (map.hasKey("user_id") && !map.isNull("user_id")) {
            intent.putExtra("user_id", map.getString("user_id"));
        }
        if (map.hasKey("user_id_from") && !map.isNull("user_id_from")) {
            intent.putExtra("user_id_from", map.getString("user_id_from"));
        }
        if (map.hasKey("user_id_to") && !map.isNull("user_id_to")) {
            intent.putExtra("user_id_to", map.getString("user_id_to"));
        }
        if (map.hasKey("dpim_user_id") && !map.isNull("dpim_user_id")) {
            intent.putExtra("dpim_user_id", map.getString("dpim_user_id"));
        }

        if (map.hasKey("dpim_user_id_from") && !map.isNull("dpim_user_id_from")) {
            intent.putExtra("dpim_user_id_from", map.getString("dpim_user_id_from"));
        }
        if (map.hasKey("dpim_user_id_to") && !map.isNull("dpim_user_id_to")) {
            intent.putExtra("dpim_user_id_to", map.getString("dpim_user_id_to"));
        }
        if (map.hasKey("user_remark") && !map.isNull("user_remark")) {
            intent.putExtra("user_remark", map.getString("user_remark"));
        }
        if (map.hasKey("user_remark_from") && !map.isNull("user_remark_from")) {
            intent.putExtra("user_remark_from", map.getString("user_remark_from"));
        }
        if (map.hasKey("user_remark_to") && !map.isNull("user_remark_to")) {
            intent.putExtra("user_remark_to", map.getString("user_remark_to"));
        }
    }

    /**
     * Items without a non-empty "Path" are skipped, and "isUrl" is set only when given. Example:
     * [{Path:"a.jpg", isUrl:true}, {Path:""}, {}] gives a list of one bean. If every item is
     * skipped, an empty list is still stored under "pic"; only an empty array adds no extra at
     * all.
     */
    public void putExtra2AppPicViewPagerActivity(Intent intent, ReadableMap map) {
        ReadableArray array_pic = map.getArray("pic");
        if (null != array_pic && array_pic.size() > 0) {
            ArrayList<PicModifyBean> picList = new ArrayList<>();
            for (int i = 0; i < array_pic.size(); i++) {
                ReadableMap m = array_pic.getMap(i);
                if (m.hasKey("Path") && !m.isNull("Path")) {
                    String path = m.getString("Path");
                    if (!TextUtils.isEmpty(path)) {
                        PicModifyBean picModifyBean = new PicModifyBean();
                        picModifyBean.setPath(path);
                        if (m.hasKey("isUrl") && !m.isNull("isUrl")) {
                            picModifyBean.setUrl(m.getBoolean("isUrl"));
                        }
                        picList.add(picModifyBean);
                    }
                }
            }
            Bundle b = new Bundle();
            b.putParcelableArrayList("pic", picList);
            intent.putExtras(b);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Static so the host activity can forward results without a module instance. For ACTIVITY_CHAT
     * requests, REFRESH calls HXUtil.emitMsgs and LOGOUT emits "logout" to JavaScript; for any
     * other request code only LOGOUT is acted on.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_CHAT:
                switch (resultCode) {
                    case ReqResConstant.REFRESH:
                        HXUtil.emitMsgs();
                        break;
                    case ReqResConstant.LOGOUT:
                        EmitUtil.emit("logout", null);
                        break;
                    default:
                        break;
                }
                break;
            default:
                switch (resultCode) {
                    case ReqResConstant.LOGOUT:
                        EmitUtil.emit("logout", null);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
