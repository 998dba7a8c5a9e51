// Stand-in for EaseUI's customised chat screen (not served here): EaseChatFragment with two picture buttons that
// call the screen's OnMyItemClickListener, and sendImageMessage for the picture the screen then picks.
package com.hyphenate.easeui.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.hyphenate.chat.EMMessage;

import java.io.File;

public class EaseChatFragmentFuYi extends EaseChatFragment {

    public interface OnMyItemClickListener {

        void selectPicFromCamera();

        void selectPicFromLocal();
    }

    private OnMyItemClickListener onMyItemClickListener;

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(res("id", "ease_chat_pic_bar")).setVisibility(View.VISIBLE);
        view.findViewById(res("id", "ease_chat_camera")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListener != null) onMyItemClickListener.selectPicFromCamera();
            }
        });
        view.findViewById(res("id", "ease_chat_album")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListener != null) onMyItemClickListener.selectPicFromLocal();
            }
        });
    }

    /** Sends the picture at the path to this conversation. */
    public void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(Uri.fromFile(new File(imagePath)), false, toChatUsername));
    }
}
