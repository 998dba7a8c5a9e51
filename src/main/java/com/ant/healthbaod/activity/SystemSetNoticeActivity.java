/*
 * Shows and toggles the per-user notification sound and vibration flags. A Cache object is loaded
 * from shared preferences under the current user id when the activity is built. initData mirrors
 * its flags onto the icons' selected state. Each tap flips one flag, updates the icon, applies the
 * value to the chat UI library and writes the whole Cache back under the same user id.
 */
package com.ant.healthbaod.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.util.UserInfoUtil;
import com.zenvitor.library.entity.Cache;
import com.zenvitor.library.util.SPUtil;
import com.hyphenate.easeui.EaseUI;

public class SystemSetNoticeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ivSound)
    ImageView ivSound;
    @BindView(R.id.ivVibration)
    ImageView ivVibration;

    /**
     * Loaded at construction time, before onCreate, so user info must already be available when
     * the activity is instantiated.
     */
    private Cache cache = SPUtil.getCache(UserInfoUtil.getUserinfo().getUser_id());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set_notice);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        ivSound.setOnClickListener(this);
        ivVibration.setOnClickListener(this);
    }

    private void initData() {
        ivSound.setSelected(cache.isSound());
        ivVibration.setSelected(cache.isVibration());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSound:
                // The flag is flipped first and then read back, so the icon, the chat library
                // setting and the saved cache all receive the same new value.
                cache.setSound(!cache.isSound());
                boolean sound = cache.isSound();
                ivSound.setSelected(sound);
                EaseUI.getInstance().setSound(sound);
                // The full cache object is persisted after every toggle, so a change survives
                // leaving the screen without any explicit save step.
                SPUtil.putCache(UserInfoUtil.getUserinfo().getUser_id(), cache);
                break;
            case R.id.ivVibration:
                cache.setVibration(!cache.isVibration());
                boolean vibration = cache.isVibration();
                ivVibration.setSelected(vibration);
                EaseUI.getInstance().setVibration(vibration);
                SPUtil.putCache(UserInfoUtil.getUserinfo().getUser_id(), cache);
                break;
        }
    }
}
