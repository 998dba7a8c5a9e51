/*
 * Binds the views of the older chat index screen to its fields and releases them later. The
 * constructor resolves each required view by id under a root view and casts it to the declared
 * type. unbind clears the activity reference first and then nulls each field, and it may be called
 * only once. The layout must be inflated before binding, and every id bound here must exist in it.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalChatIndexActivityOld_ViewBinding implements Unbinder {
  private InternetHospitalChatIndexActivityOld target;

  @UiThread
  public InternetHospitalChatIndexActivityOld_ViewBinding(InternetHospitalChatIndexActivityOld target) {
    // The decor view is the root here, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalChatIndexActivityOld_ViewBinding(InternetHospitalChatIndexActivityOld target,
      View source) {
    this.target = target;

    // Each lookup fails immediately if the id is absent or the view's type differs from the
    // field's type.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
    target.ll_press_to_speak = Utils.findRequiredViewAsType(source, R.id.ll_press_to_speak, "field 'll_press_to_speak'", LinearLayout.class);
    // The layout id voice_recorder does not match the field name, so both must be kept in mind
    // when renaming.
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", EaseVoiceRecorderView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    target.ivKeyboard = Utils.findRequiredViewAsType(source, R.id.ivKeyboard, "field 'ivKeyboard'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvSendMsg = Utils.findRequiredViewAsType(source, R.id.tvSendMsg, "field 'tvSendMsg'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.llMore, "field 'llMore'", LinearLayout.class);
    // Bound under its own id as a second RecyclerView, separate from rv.
    target.rv_work_menu = Utils.findRequiredViewAsType(source, R.id.rv_work_menu, "field 'rv_work_menu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalChatIndexActivityOld target = this.target;
    // A null target means unbind already ran, and calling it again is rejected with an exception.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ctb = null;
    target.rv = null;
    target.srl = null;
    target.llInput = null;
    target.llBottom = null;
    target.etMsg = null;
    target.ll_press_to_speak = null;
    target.voiceRecorderView = null;
    target.ivVoice = null;
    target.ivKeyboard = null;
    target.ivMore = null;
    target.tvSendMsg = null;
    target.llMore = null;
    target.rv_work_menu = null;
  }
}
