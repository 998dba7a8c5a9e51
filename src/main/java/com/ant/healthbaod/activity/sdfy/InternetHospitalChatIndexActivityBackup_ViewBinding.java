/*
 * Binds the chat index screen's views from its layout to the activity's fields and later releases
 * them. The constructor finds each required view by id under a root view and casts it to the
 * field's declared type. unbind may run once: it drops the activity reference and nulls every
 * field so the views are no longer held. Binding must happen after the layout is inflated, and
 * each field bound here needs a matching id and type in that layout.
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

public class InternetHospitalChatIndexActivityBackup_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null means the bindings were already cleared.
   */
  private InternetHospitalChatIndexActivityBackup target;

  @UiThread
  public InternetHospitalChatIndexActivityBackup_ViewBinding(InternetHospitalChatIndexActivityBackup target) {
    // Delegates using the window's decor view, which holds the content only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InternetHospitalChatIndexActivityBackup_ViewBinding(InternetHospitalChatIndexActivityBackup target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail immediately rather than
    // leaving a null field to crash later.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.tvDiagnosisStatus = Utils.findRequiredViewAsType(source, R.id.tvDiagnosisStatus, "field 'tvDiagnosisStatus'", TextView.class);
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tvTimeCount, "field 'tvTimeCount'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.tvMedicalRecords = Utils.findRequiredViewAsType(source, R.id.tvMedicalRecords, "field 'tvMedicalRecords'", TextView.class);
    target.tvStartReceiving = Utils.findRequiredViewAsType(source, R.id.tvStartReceiving, "field 'tvStartReceiving'", TextView.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
    target.ll_press_to_speak = Utils.findRequiredViewAsType(source, R.id.ll_press_to_speak, "field 'll_press_to_speak'", LinearLayout.class);
    // The field name differs from its layout id, voice_recorder, so renaming either side requires
    // updating this line.
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", EaseVoiceRecorderView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
    target.ivKeyboard = Utils.findRequiredViewAsType(source, R.id.ivKeyboard, "field 'ivKeyboard'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvSendMsg = Utils.findRequiredViewAsType(source, R.id.tvSendMsg, "field 'tvSendMsg'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.llMore, "field 'llMore'", LinearLayout.class);
    // A second RecyclerView bound separately from rv, under its own id.
    target.rv_work_menu = Utils.findRequiredViewAsType(source, R.id.rv_work_menu, "field 'rv_work_menu'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalChatIndexActivityBackup target = this.target;
    // Reading and then clearing the reference first makes any repeated unbind throw instead of
    // nulling fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ctb = null;
    target.tvDiagnosisStatus = null;
    target.tvTimeCount = null;
    target.rv = null;
    target.srl = null;
    target.tvMedicalRecords = null;
    target.tvStartReceiving = null;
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
