// Stand-in for cn.carbswang.android:NumberPickerView (no registry serves it): a number wheel over the
// platform NumberPicker with the members the app calls and the npv_MinValue/npv_MaxValue attributes.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.hitechrush.codegym.R;

public class NumberPickerView extends FrameLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final NumberPicker picker;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
        picker.setMinValue(a.getInt(R.styleable.NumberPickerView_npv_MinValue, 0));
        picker.setMaxValue(a.getInt(R.styleable.NumberPickerView_npv_MaxValue, 0));
        a.recycle();
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Picks the entry at index (counted from the minimum value). */
    public void setPickedIndexRelativeToRaw(int index) {
        picker.setValue(picker.getMinValue() + index);
    }

    public int getValue() {
        return picker.getValue();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        picker.setOnValueChangedListener(
                listener == null ? null : (p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
