/*
 * Binds views from an activity's layout into that activity's fields, routes clicks from ten views
 * to the activity's single onClicked method, and undoes all of it on unbind. The constructor looks
 * up each id under a root view, casts it to the field's type, and stores it on the target. Butter
 * Knife's required lookups throw if an id is missing, so binding either completes or fails. The
 * binding keeps its own reference to each of the ten clickable views so that unbind can later
 * detach their listeners. unbind clears the target, nulls every bound field and then removes the
 * listeners, and it may run only once.
 */
package com.ant.healthbaod.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ant.healthbaod.R;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.FullScreenVideoView;

/**
 * Implements Unbinder so the activity can hold this object and release all bindings through one
 * unbind call, typically when the activity is destroyed.
 */
public class ORTeleconsultingActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind, so a null value marks bindings that have
   * already been cleared.
   */
  private ORTeleconsultingActivity target;

  /**
   * This and the following View fields exist only so unbind can remove click listeners. Each one
   * refers to the same object as the matching target field, except screenView and quitView, which
   * have no field on the target.
   */
  private View menuStateView;

  private View microphoneView;

  private View cameraView;

  private View operationView;

  private View medicalRecordView;

  private View examinationView;

  private View memeberView;

  private View videoView;

  private View screenView;

  private View quitView;

  @UiThread
  public ORTeleconsultingActivity_ViewBinding(ORTeleconsultingActivity target) {
    // Searches from the window's decor view, so the activity's content layout must already be set.
    // Otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ORTeleconsultingActivity_ViewBinding(final ORTeleconsultingActivity target, View source)
  {
    // Stored before any lookup so that unbind has a target to clear once construction finishes.
    this.target = target;

    // The quoted description is used only in the exception message when the id is absent or the
    // view has the wrong type.
    target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
    target.ll_bottom_menu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'll_bottom_menu'", LinearLayout.class);
    // Looked up once and used twice: castView assigns the view to the field, and the same view
    // becomes the click source. The description therefore names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.ll_menu_state, "field 'll_menu_state' and method 'onClicked'");
    target.ll_menu_state = Utils.castView(view, R.id.ll_menu_state, "field 'll_menu_state'", LinearLayout.class);
    // Keeps the view here as well as on the target, because unbind nulls the target's field before
    // it removes this listener.
    this.menuStateView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so one tap does not run onClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        // The clicked view is passed on because all ten listeners call the same onClicked, which
        // must tell the sources apart, presumably by view id.
        target.onClicked(p_Clicked);
      }
    });
    target.iv_menu_state = Utils.findRequiredViewAsType(source, R.id.iv_menu_state, "field 'iv_menu_state'", ImageView.class);
    target.tv_menu_state = Utils.findRequiredViewAsType(source, R.id.tv_menu_state, "field 'tv_menu_state'", TextView.class);
    // Same find, cast, store and listen sequence as ll_menu_state. Each clickable container below
    // follows this pattern.
    view = Utils.findRequiredView(source, R.id.ll_microphone, "field 'll_microphone' and method 'onClicked'");
    target.ll_microphone = Utils.castView(view, R.id.ll_microphone, "field 'll_microphone'", LinearLayout.class);
    this.microphoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
    target.iv_microphone = Utils.findRequiredViewAsType(source, R.id.iv_microphone, "field 'iv_microphone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_camera, "field 'll_camera' and method 'onClicked'");
    target.ll_camera = Utils.castView(view, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    this.cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'iv_camera'", ImageView.class);
    // iv_screen and tv_screen are bound as fields, but their container ll_screen gets only a click
    // listener further down and is never stored on the target.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.tv_screen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tv_screen'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_operation, "field 'll_operation' and method 'onClicked'");
    target.ll_operation = Utils.castView(view, R.id.ll_operation, "field 'll_operation'", LinearLayout.class);
    this.operationView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
    target.iv_operation = Utils.findRequiredViewAsType(source, R.id.iv_operation, "field 'iv_operation'", ImageView.class);
    target.tv_operation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'tv_operation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_medical_record, "field 'll_medical_record' and method 'onClicked'");
    target.ll_medical_record = Utils.castView(view, R.id.ll_medical_record, "field 'll_medical_record'", LinearLayout.class);
    this.medicalRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
    target.iv_medical_record = Utils.findRequiredViewAsType(source, R.id.iv_medical_record, "field 'iv_medical_record'", ImageView.class);
    target.tv_medical_record = Utils.findRequiredViewAsType(source, R.id.tv_medical_record, "field 'tv_medical_record'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_examination, "field 'll_examination' and method 'onClicked'");
    target.ll_examination = Utils.castView(view, R.id.ll_examination, "field 'll_examination'", LinearLayout.class);
    this.examinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
    target.iv_examination = Utils.findRequiredViewAsType(source, R.id.iv_examination, "field 'iv_examination'", ImageView.class);
    target.tv_examination = Utils.findRequiredViewAsType(source, R.id.tv_examination, "field 'tv_examination'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_memeber, "field 'll_memeber' and method 'onClicked'");
    target.ll_memeber = Utils.castView(view, R.id.ll_memeber, "field 'll_memeber'", LinearLayout.class);
    this.memeberView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
    target.iv_memeber = Utils.findRequiredViewAsType(source, R.id.iv_memeber, "field 'iv_memeber'", ImageView.class);
    target.tv_memeber = Utils.findRequiredViewAsType(source, R.id.tv_memeber, "field 'tv_memeber'", TextView.class);
    // Bound as a plain field with no listener, so clicks on the member list are not routed through
    // onClicked by this binding.
    target.layout_ll_member_list = Utils.findRequiredViewAsType(source, R.id.layout_ll_member_list, "field 'layout_ll_member_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'll_video' and method 'onClicked'");
    target.ll_video = Utils.castView(view, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    this.videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
    target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TextView.class);
    // Operation and patient detail text views are bound here for the activity to fill in. The
    // binding itself never writes to them.
    target.layout_ll_operation_info = Utils.findRequiredViewAsType(source, R.id.layout_ll_operation_info, "field 'layout_ll_operation_info'", LinearLayout.class);
    target.tv_oper_name = Utils.findRequiredViewAsType(source, R.id.tv_oper_name, "field 'tv_oper_name'", TextView.class);
    target.tv_oper_code = Utils.findRequiredViewAsType(source, R.id.tv_oper_code, "field 'tv_oper_code'", TextView.class);
    target.tv_oper_room = Utils.findRequiredViewAsType(source, R.id.tv_oper_room, "field 'tv_oper_room'", TextView.class);
    target.tv_patient_name = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'tv_patient_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_surgeon = Utils.findRequiredViewAsType(source, R.id.tv_surgeon, "field 'tv_surgeon'", TextView.class);
    target.tv_anesthesiologist = Utils.findRequiredViewAsType(source, R.id.tv_anesthesiologist, "field 'tv_anesthesiologist'", TextView.class);
    target.tv_handWashing_nurse = Utils.findRequiredViewAsType(source, R.id.tv_handWashing_nurse, "field 'tv_handWashing_nurse'", TextView.class);
    target.tv_itinerant_nurse = Utils.findRequiredViewAsType(source, R.id.tv_itinerant_nurse, "field 'tv_itinerant_nurse'", TextView.class);
    // Several TextureView fields are bound (tuv_pre_view, video_view_container_main,
    // tuv_play_view). A mismatch between the layout's view type and TextureView would make the
    // cast throw during binding.
    target.tuv_pre_view = Utils.findRequiredViewAsType(source, R.id.tuv_pre_view, "field 'tuv_pre_view'", TextureView.class);
    target.rv_video_list = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'rv_video_list'", RecyclerView.class);
    target.video_view_container_main = Utils.findRequiredViewAsType(source, R.id.video_view_container_main, "field 'video_view_container_main'", TextureView.class);
    // Binds to the library's FullScreenVideoView type, so the layout must declare that class or a
    // subclass of it.
    target.video_view_record =  Utils.findRequiredViewAsType(source, R.id.video_view_record, "field 'video_view_record'", FullScreenVideoView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tab_member = Utils.findRequiredViewAsType(source, R.id.tab_member, "field 'tab_member'", TabLayout.class);
    target.vp_member = Utils.findRequiredViewAsType(source, R.id.vp_member, "field 'vp_member'", ViewPager.class);
    target.tuv_play_view = Utils.findRequiredViewAsType(source, R.id.tuv_play_view, "field 'tuv_play_view'", TextureView.class);
    // The description names only the method because ll_screen has no target field.
    // findRequiredView performs no type cast, so any View type is accepted here.
    view = Utils.findRequiredView(source, R.id.ll_screen, "method 'onClicked'");
    // This reference is the only handle the binding keeps for ll_screen, and unbind uses it to
    // remove the listener.
    this.screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
    // btn_quit is handled like ll_screen: it is clicked but not stored on the target, and the
    // listener is reachable only through quitView.
    view = Utils.findRequiredView(source, R.id.btn_quit, "method 'onClicked'");
    this.quitView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p_Clicked)
      {
        target.onClicked(p_Clicked);
      }
    });
  }

  /**
   * The CallSuper annotation requires any subclass that overrides unbind to call this
   * implementation so the fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ORTeleconsultingActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call fails at the check above, even though the rest of this
    // method uses the local copy.
    this.target = null;

    // Each bound field on the activity is nulled, so code that runs after unbind sees null instead
    // of views from a layout that is no longer in use.
    target.ctb = null;
    target.ll_bottom_menu = null;
    target.ll_menu_state = null;
    target.iv_menu_state = null;
    target.tv_menu_state = null;
    target.ll_microphone = null;
    target.iv_microphone = null;
    target.ll_camera = null;
    target.iv_camera = null;
    target.iv_screen = null;
    target.tv_screen = null;
    target.ll_operation = null;
    target.iv_operation = null;
    target.tv_operation = null;
    target.ll_medical_record = null;
    target.iv_medical_record = null;
    target.tv_medical_record = null;
    target.ll_examination = null;
    target.iv_examination = null;
    target.tv_examination = null;
    target.ll_memeber = null;
    target.iv_memeber = null;
    target.tv_memeber = null;
    target.layout_ll_member_list = null;
    target.ll_video = null;
    target.iv_video = null;
    target.tv_video = null;
    target.layout_ll_operation_info = null;
    target.tv_oper_name = null;
    target.tv_oper_code = null;
    target.tv_oper_room = null;
    target.tv_patient_name = null;
    target.tv_sex = null;
    target.tv_age = null;
    target.tv_surgeon = null;
    target.tv_anesthesiologist = null;
    target.tv_handWashing_nurse = null;
    target.tv_itinerant_nurse = null;
    target.tuv_pre_view = null;
    target.rv_video_list = null;
    target.video_view_container_main = null;
    target.video_view_record = null;
    target.tv_username = null;
    target.tab_member = null;
    target.vp_member = null;
    target.tuv_play_view = null;

    // The anonymous listeners capture the final target parameter, so removing them stops the views
    // from keeping the activity reachable. Nulling each field then drops the binding's own view
    // references. The ten pairs match the ten listeners set in the constructor.
    this.menuStateView.setOnClickListener(null);
    this.menuStateView = null;
    this.microphoneView.setOnClickListener(null);
    this.microphoneView = null;
    this.cameraView.setOnClickListener(null);
    this.cameraView = null;
    this.operationView.setOnClickListener(null);
    this.operationView = null;
    this.medicalRecordView.setOnClickListener(null);
    this.medicalRecordView = null;
    this.examinationView.setOnClickListener(null);
    this.examinationView = null;
    this.memeberView.setOnClickListener(null);
    this.memeberView = null;
    this.videoView.setOnClickListener(null);
    this.videoView = null;
    this.screenView.setOnClickListener(null);
    this.screenView = null;
    this.quitView.setOnClickListener(null);
    this.quitView = null;
  }
}
