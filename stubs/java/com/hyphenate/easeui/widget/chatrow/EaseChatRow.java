// Stand-in for EaseUI's chat row (not served here), in its old API: one row of the chat list, built by a subclass
// through onInflateView/onFindViewById/onSetUpView; the base finds the optional send-state views (ids progress_bar,
// msg_status), follows the send state and passes a tap on the bubble (id bubble, else the whole row) to onBubbleClick.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
        progressBar = (ProgressBar) findViewById(id("progress_bar"));
        statusView = (ImageView) findViewById(id("msg_status"));
        onFindViewById();
        View bubble = findViewById(id("bubble"));
        (bubble == null ? this : bubble).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to onBubbleClick; EaseUI's row first offers the tap to the item
                // click listener passed to its setUpView and calls onBubbleClick only when that
                // listener does not handle it.
                onBubbleClick();
            }
        });
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Binds the row to a message; the list calls it again when it reuses the row for another message. */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        // Fills in no time stamp, avatar or nickname, which EaseUI's base row sets before
        // onSetUpView.
        onSetUpView();
    }

    /** Follows the send state of the message: the row is redrawn when it succeeds or fails. */
    protected void setMessageSendCallback() {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateView();
            }

            @Override
            public void onError(int code, String error) {
                updateView();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void updateView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) progressBar.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
                if (statusView != null) statusView.setVisibility(message.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
                onUpdateView();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Inflates the row's layout into this view. */
    protected abstract void onInflateView();

    /** Finds the row's views. */
    protected abstract void onFindViewById();

    /** Called when the send state of the message changed. */
    protected abstract void onUpdateView();

    /** Shows the message. */
    protected abstract void onSetUpView();

    /** Called on a tap on the bubble. */
    protected abstract void onBubbleClick();
}
