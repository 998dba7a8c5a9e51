/*
 * EaseChatFragment subclass whose only change is to install an AppChatFragmentHelper.
 */
package com.ant.healthbaod.fragment;

import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 一对一聊天：EaseUI 聊天页加上本应用的消息属性和消息行（健康指标分享、病情描述、助手通知）
 */
public class AppChatFragment extends EaseChatFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; if getArguments() is null, the helper substitutes an empty
        // Bundle.
        setChatFragmentHelper(new AppChatFragmentHelper(getActivity(), getArguments()));
    }
}
