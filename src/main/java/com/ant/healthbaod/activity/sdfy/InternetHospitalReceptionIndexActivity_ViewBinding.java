/*
 * Binds the 26 views that InternetHospitalReceptionIndexActivity declares into its fields: a
 * toolbar, status and action texts, two RecyclerViews, a SmartRefreshLayout, input and bottom
 * bars, a message EditText, a voice recorder view and several image buttons. unbind nulls the same
 * 26 fields. The one-argument constructor uses the window's decor view as the root. A binding can
 * be cleared only once.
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

public class InternetHospitalReceptionIndexActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views. It stays set until unbind and is null afterwards.
     */
    private InternetHospitalReceptionIndexActivity target;

    @UiThread
    public InternetHospitalReceptionIndexActivity_ViewBinding(InternetHospitalReceptionIndexActivity target) {
        // Delegates with the decor view, so ids are looked up across the whole window, not one
        // container.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InternetHospitalReceptionIndexActivity_ViewBinding(InternetHospitalReceptionIndexActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is missing or the
        // view has another class. The activity's layout must therefore contain all 26 ids with
        // these types.
        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'ctb'", CustomToolBar.class);
        target.tvDiagnosisStatus = Utils.findRequiredViewAsType(source, R.id.tvDiagnosisStatus, "field 'tvDiagnosisStatus'", TextView.class);
        target.tvSn = Utils.findRequiredViewAsType(source, R.id.tvSn, "field 'tvSn'", TextView.class);
        target.tvSendMedicalRecord = Utils.findRequiredViewAsType(source, R.id.tvSendMedicalRecord, "field 'tvSendMedicalRecord'", TextView.class);
        target.tvEndConsultation = Utils.findRequiredViewAsType(source, R.id.tvEndConsultation, "field 'tvEndConsultation'", TextView.class);
        // rv and rv_work_menu are two separate RecyclerViews found under distinct ids. Each must
        // keep its own id for the right list to reach the right field.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // The refresh container is typed as SmartRefreshLayout, so the view under R.id.srl must be
        // that class or a subclass.
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.tvMedicalRecords = Utils.findRequiredViewAsType(source, R.id.tvMedicalRecords, "field 'tvMedicalRecords'", TextView.class);
        target.tvMedicalDiagnosis = Utils.findRequiredViewAsType(source, R.id.tvMedicalDiagnosis, "field 'tvMedicalDiagnosis'", TextView.class);
        target.tvElectronicPrescription = Utils.findRequiredViewAsType(source, R.id.tvElectronicPrescription, "field 'tvElectronicPrescription'", TextView.class);
        target.tvStartReceiving = Utils.findRequiredViewAsType(source, R.id.tvStartReceiving, "field 'tvStartReceiving'", TextView.class);
        target.llInput = Utils.findRequiredViewAsType(source, R.id.llInput, "field 'llInput'", LinearLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        // The message field must be an EditText under R.id.etMsg for the cast to succeed.
        target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
        target.ll_press_to_speak = Utils.findRequiredViewAsType(source, R.id.ll_press_to_speak, "field 'll_press_to_speak'", LinearLayout.class);
        // Unlike the other lookups, the id here (voice_recorder) differs from the field name. Any
        // error text names the field voiceRecorderView rather than the id.
        target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", EaseVoiceRecorderView.class);
        target.ivVoice = Utils.findRequiredViewAsType(source, R.id.ivVoice, "field 'ivVoice'", ImageView.class);
        target.ivKeyboard = Utils.findRequiredViewAsType(source, R.id.ivKeyboard, "field 'ivKeyboard'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
        target.tvSendMsg = Utils.findRequiredViewAsType(source, R.id.tvSendMsg, "field 'tvSendMsg'", TextView.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.llMore, "field 'llMore'", LinearLayout.class);
        target.tvPicture = Utils.findRequiredViewAsType(source, R.id.tvPicture, "field 'tvPicture'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
        target.tvRevoke = Utils.findRequiredViewAsType(source, R.id.tvRevoke, "field 'tvRevoke'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        // Last lookup. Any view added to the activity with @BindView needs a matching line here
        // and in unbind.
        target.rv_work_menu = Utils.findRequiredViewAsType(source, R.id.rv_work_menu, "field 'rv_work_menu'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target before clearing it. A second unbind finds null and throws instead of
        // nulling fields again.
        InternetHospitalReceptionIndexActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field set in the constructor, in the same order, so no view stays
        // referenced after unbinding.
        target.ctb = null;
        target.tvDiagnosisStatus = null;
        target.tvSn = null;
        target.tvSendMedicalRecord = null;
        target.tvEndConsultation = null;
        target.rv = null;
        target.srl = null;
        target.tvMedicalRecords = null;
        target.tvMedicalDiagnosis = null;
        target.tvElectronicPrescription = null;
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
        target.tvPicture = null;
        target.tvVideo = null;
        target.tvRevoke = null;
        target.tvPhone = null;
        target.rv_work_menu = null;
    }
}
