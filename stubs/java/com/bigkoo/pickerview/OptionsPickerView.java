// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served here): a bottom picker with one wheel of options; submit hands the picked index to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    private final OnOptionsSelectListener mListener;
    private final NumberPicker mWheel;
    private List<T> mOptions;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.submitText, builder.cancelText,
                builder.titleBgColor, builder.submitColor, builder.cancelColor, builder.outSideCancelable);
        mListener = builder.listener;
        mWheel = new NumberPicker(context);
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setWrapSelectorWheel(builder.cyclic);
        wheels.addView(mWheel);
    }

    /** Shows the options by their toString(); the first is picked at the start. */
    public void setPicker(List<T> options) {
        mOptions = options;
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels always come from toString() here. The library's wheel shows
            // getPickerViewText() for items that implement its IPickerViewData.
            labels[i] = String.valueOf(options.get(i));
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(0, labels.length - 1));
        mWheel.setDisplayedValues(labels.length == 0 ? null : labels);
        mWheel.setValue(0);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (mListener != null && mOptions != null && !mOptions.isEmpty()) {
            mListener.onOptionsSelect(mWheel.getValue(), 0, 0, submitView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private String submitText = "确定";
        private String cancelText = "取消";
        private int titleBgColor = 0xFFF5F5F5;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private boolean cyclic;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        /** Whether each wheel wraps around; only the first wheel exists here. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic = cyclic1;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
