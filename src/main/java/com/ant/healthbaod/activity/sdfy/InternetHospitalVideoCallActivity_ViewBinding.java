/*
 * Wires the video-call activity's view fields to the views in its layout, and clears them again.
 * One of the two constructors looks up each view by resource id under a root view. It stores each
 * view straight into the activity's field, so the activity's content view must be set before
 * binding. Calling unbind later nulls the same fields, and the activity must not use them after
 * that. The class follows ButterKnife's Unbinder contract: bind once, unbind once.
 */
package com.ant.healthbaod.activity.sdfy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;

public class InternetHospitalVideoCallActivity_ViewBinding implements Unbinder {

  /**
   * The activity whose fields are filled in. It is set on binding and set to null by unbind, which
   * is how a second unbind is detected.
   */
  private InternetHospitalVideoCallActivity target;

  /**
   * Uses the window's decor view as the search root, so each id below only has to exist somewhere
   * in the activity's window hierarchy.
   */
  @UiThread
  public InternetHospitalVideoCallActivity_ViewBinding(InternetHospitalVideoCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view the caller passes, so the same lookups can run on a view other
   * than the window.
   */
  @UiThread
  public InternetHospitalVideoCallActivity_ViewBinding(InternetHospitalVideoCallActivity target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing under source or the view is
    // not the requested class. The quoted field text is only used in that message. Binding stops
    // at the first absent view and leaves the fields after it unassigned.
    target.iv_floating = Utils.findRequiredViewAsType(source, R.id.iv_floating, "field 'iv_floating'", ImageView.class);
    target.tuv_main = Utils.findRequiredViewAsType(source, R.id.tuv_main, "field 'tuv_main'", TextureView.class);
    target.tuv_pre_view = Utils.findRequiredViewAsType(source, R.id.tuv_pre_view, "field 'tuv_pre_view'", TextureView.class);
    target.tv_video_duration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tv_video_duration'", TextView.class);
    target.ll_microphone = Utils.findRequiredViewAsType(source, R.id.ll_microphone, "field 'll_microphone'", LinearLayout.class);
    target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    target.ll_speaker = Utils.findRequiredViewAsType(source, R.id.ll_speaker, "field 'll_speaker'", LinearLayout.class);
    target.iv_microphone = Utils.findRequiredViewAsType(source, R.id.iv_microphone, "field 'iv_microphone'", ImageView.class);
    target.tv_microphone = Utils.findRequiredViewAsType(source, R.id.tv_microphone, "field 'tv_microphone'", TextView.class);
    target.iv_hangup = Utils.findRequiredViewAsType(source, R.id.iv_hangup, "field 'iv_hangup'", ImageView.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'iv_camera'", ImageView.class);
    target.tv_camera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tv_camera'", TextView.class);
    target.iv_speaker = Utils.findRequiredViewAsType(source, R.id.iv_speaker, "field 'iv_speaker'", ImageView.class);
    target.tv_speaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tv_speaker'", TextView.class);
    target.iv_patient_avatar_vedio = Utils.findRequiredViewAsType(source, R.id.iv_patient_avatar_vedio, "field 'iv_patient_avatar_vedio'", ImageView.class);
    target.rl_call_info_vedio = Utils.findRequiredViewAsType(source, R.id.rl_call_info_vedio, "field 'rl_call_info_vedio'", RelativeLayout.class);
    target.tv_patient_name_vedio = Utils.findRequiredViewAsType(source, R.id.tv_patient_name_vedio, "field 'tv_patient_name_vedio'", TextView.class);
    target.iv_bg_audio = Utils.findRequiredViewAsType(source, R.id.iv_bg_audio, "field 'iv_bg_audio'", ImageView.class);
    target.ll_call_info_audio = Utils.findRequiredViewAsType(source, R.id.ll_call_info_audio, "field 'll_call_info_audio'", LinearLayout.class);
    target.iv_patient_avatar_audio = Utils.findRequiredViewAsType(source, R.id.iv_patient_avatar_audio, "field 'iv_patient_avatar_audio'", ImageView.class);
    target.tv_patient_name_audio = Utils.findRequiredViewAsType(source, R.id.tv_patient_name_audio, "field 'tv_patient_name_audio'", TextView.class);
    target.tv_talk_staus_audio = Utils.findRequiredViewAsType(source, R.id.tv_talk_staus_audio, "field 'tv_talk_staus_audio'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InternetHospitalVideoCallActivity target = this.target;
    // A second call fails loudly instead of silently, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. The list matches the
    // constructor field for field, so a field added there must be cleared here as well.
    target.iv_floating = null;
    target.tuv_main = null;
    target.tuv_pre_view = null;
    target.tv_video_duration = null;
    target.ll_microphone = null;
    target.ll_camera = null;
    target.ll_speaker = null;
    target.iv_microphone = null;
    target.tv_microphone = null;
    target.iv_hangup = null;
    target.iv_camera = null;
    target.tv_camera = null;
    target.iv_speaker = null;
    target.tv_speaker = null;
    target.iv_patient_avatar_vedio = null;
    target.rl_call_info_vedio = null;
    target.tv_patient_name_vedio = null;
    target.iv_bg_audio = null;
    target.ll_call_info_audio = null;
    target.iv_patient_avatar_audio = null;
    target.tv_patient_name_audio = null;
    target.tv_talk_staus_audio = null;
  }
}
