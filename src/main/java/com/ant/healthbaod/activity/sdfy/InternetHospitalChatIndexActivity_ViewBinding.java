/*
 * Binds the chat index screen's views to its fields, including a paging menu and its dot row, and
 * releases them later. The constructor resolves each required view by id under a root view and
 * casts it to the field's declared type. unbind clears the activity reference before nulling the
 * fields, so it works only once. Binding needs the layout already inflated, and every id used here
 * must exist in it with a matching type.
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
import com.zenvitor.library.widget.LayoutHeightWrapContentViewPager;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InternetHospitalChatIndexActivity_ViewBinding implements Unbinder {
  private InternetHospitalChatIndexActivity target;

  @UiThread
  public InternetHospitalChatIndexActivity_ViewBinding(InternetHospitalChatIndexActivity target) {
    // Falls back to the window's decor view as the root, which holds the layout only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalChatIndexActivity_ViewBinding(InternetHospitalChatIndexActivity target,
      View source) {
    this.target = target;

    // Any id missing from the layout, or any view of another type, makes binding fail here instead
    // of leaving a null field.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
    target.ll_press_to_speak = Utils.findRequiredViewAsType(source, R.id.ll_press_to_speak, "field 'll_press_to_speak'", LinearLayout.class);
    // The field name differs from its layout id, voice_recorder, so a rename on either side must
    // update this line.
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", EaseVoiceRecorderView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    target.ivKeyboard = Utils.findRequiredViewAsType(source, R.id.ivKeyboard, "field 'ivKeyboard'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvSendMsg = Utils.findRequiredViewAsType(source, R.id.tvSendMsg, "field 'tvSendMsg'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.llMore, "field 'llMore'", LinearLayout.class);
    // Typed as LayoutHeightWrapContentViewPager, so the layout view with this id must be that
    // class or a subclass.
    target.vpChatFuctionMenuButton = Utils.findRequiredViewAsType(source, R.id.vpChatFuctionMenuButton, "field 'vpChatFuctionMenuButton'", LayoutHeightWrapContentViewPager.class);
    // Bound separately as a LinearLayout under its own id, next to the view pager above.
    target.llChatFuctionMenuButtonDot = Utils.findRequiredViewAsType(source, R.id.llChatFuctionMenuButtonDot, "field 'llChatFuctionMenuButtonDot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalChatIndexActivity target = this.target;
    if (target == null) {
      // Clearing the target first means a repeated unbind finds null here and throws.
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
    target.vpChatFuctionMenuButton = null;
    target.llChatFuctionMenuButtonDot = null;
  }
}
