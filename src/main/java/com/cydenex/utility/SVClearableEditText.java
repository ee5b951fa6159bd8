/*
 * EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties the field when that icon is tapped. In init it installs itself as its own
 * touch, focus and text-change listener. It overrides setOnTouchListener and
 * setOnFocusChangeListener so they store outside listeners instead of replacing it, and calls
 * those listeners after its own handling.
 */
package com.cydenex.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.cydenex.mCamView2.R;

public class SVClearableEditText extends EditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * Its bounds are a square sized from the intrinsic height. Its visible flag is what onTouch
     * checks before treating a tap as a clear.
     */
    private Drawable mClearTextIcon;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private OnClearTouchListener mOnClearTouchListener;
    private View.OnTouchListener mOnTouchListener;

    public interface OnClearTouchListener {
        void onClearTouch();
    }

    public SVClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public SVClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SVClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    public void setOnClearTouchListener(OnClearTouchListener l) {
        mOnClearTouchListener = l;
    }

    private void init(Context context) {
        mClearTextIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.edit_clear_gray));
        mClearTextIcon.setBounds(0, 0, mClearTextIcon.getIntrinsicHeight(), mClearTextIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is used because the overridden setters above would only store this object as the
        // outside listener.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For example, on a 400 px wide field with 16 px of right padding and a 48 px icon,
        // touches with x above 336 hit the icon.
        final int x = (int) event.getX();
        // touches on the visible clear icon clear the text instead of reaching the outer listener
        if (mClearTextIcon.isVisible() &&
                x > getWidth() - getPaddingRight() - mClearTextIcon.getIntrinsicWidth()) {
            // Only ACTION_UP clears the text, but DOWN and MOVE over the icon are still consumed
            // by the return below, so the field itself never reacts to them.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                this.setError(null);
                this.setText("");
                if (mOnClearTouchListener != null) {
                    mOnClearTouchListener.onClearTouch();
                }
            }
            return true;
        }

        // Outside the icon, the stored listener decides. Returning false, including when there is
        // no listener, lets EditText handle the touch normally.
        return mOnTouchListener != null && mOnTouchListener.onTouch(v, event);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Toggles only while focused, so setText from code on an unfocused field leaves the icon
        // hidden.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void setClearIconVisible(boolean visible) {
        // setVisible changes only the drawable's flag. setCompoundDrawables is what adds or
        // removes the icon, while keeping the other three sides unchanged.
        mClearTextIcon.setVisible(visible, false);
        final Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                visible ? mClearTextIcon : null,
                compoundDrawables[3]
        );
    }
}
