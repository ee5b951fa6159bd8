/*
 * Compound input field that inflates a layout holding an EditText and a clear button, and exposes
 * the EditText through pass-through setters. The clear button empties the text. A watcher shows
 * the button only while there is text and the field is enabled, and it also forwards each change
 * to an optional OnTextChangeListener. setEnabled stores the enabled state that the watcher reads.
 * setHint and setMaxLength post their work to the main thread instead of applying it at once.
 */
package com.cydenex.utility;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydenex.mCamView2.R;

public class ClearableEditText extends RelativeLayout {

    private OnTextChangeListener textChangeListener;
    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }
    /**
     * Null until initView runs from a constructor, and every other method relies on it.
     */
    public EditText editText;
    public ImageView btn_clear;
    LayoutInflater inflater;
    boolean enabledBoolean = true;
    Handler mHandler;
    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Each constructor calls this. Inflating with attachToRoot true adds the layout's views to
     * this layout, so findViewById can find them right after.
     */
    public void initView() {
        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clearable_edit_text, this, true);



        editText = (EditText) findViewById(R.id.clearable_edit);
        btn_clear = (ImageView) findViewById(R.id.tv_clear);
        // Starts hidden because the field starts empty; the watcher changes it only on later text
        // changes.
        btn_clear.setVisibility(View.INVISIBLE);
        clearText();
        showHideClearbutton();
        // ORs an extra flag bit into the input type already set by the layout, keeping that type's
        // other bits.
        editText.setInputType(editText.getInputType() | 524288);


    }

    void clearText() {
        btn_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                editText.setText("");
            }
        });
    }

    void showHideClearbutton() {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Fires from onTextChanged, despite the listener method's name, so the listener
                // sees the new text before afterTextChanged adjusts the button.
                if (textChangeListener != null ) {
                    textChangeListener.afterTextChanged(s);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: typing "a" into an enabled field shows the button. Deleting it, or
                // typing while the field is disabled, hides it.
                if (s.length() > 0) {
                    if (enabledBoolean)
                        btn_clear.setVisibility(View.VISIBLE);
                    else
                        btn_clear.setVisibility(View.INVISIBLE);
                } else
                    btn_clear.setVisibility(View.INVISIBLE);

            }
        });
    }

    public void setTextColorBlack(){
        editText.setTextColor(Color.BLACK);   //black color
    }

    public void setTextLeft(){
        editText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    }

    public void setTextKeyBordsActionDone(){
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public interface OnTextChangeListener {
        void afterTextChanged(CharSequence s);

    }


    public String getText(){
        return editText.getText().toString();
    }
    public void setText(String text){ editText.setText(text);}
    public void setInputType(int type){ editText.setInputType(type);}
    public int getSelectionEnd(){ return editText.getSelectionEnd(); }
    public void addTextChangedListener(TextWatcher watcher) { editText.addTextChangedListener(watcher); }
    public void setTransformationMethod(TextWatcher watcher) { editText.setTransformationMethod(new PasswordTransformationMethod()); }
    /**
     * Replaces every filter on the field with one length filter, so any earlier filters are
     * dropped.
     */
    public void setFilters(int size) { editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)}); }
    public void setInputType(TextWatcher watcher) { editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);}

    @Override
    public void setEnabled(boolean b)
    {
        // Stored for the watcher. Re-enabling does not show the button again until the text next
        // changes.
        enabledBoolean = b;
        editText.setEnabled(b);

        if(!b) btn_clear.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        Log.e("devtag", "dispatchKeyEventPreIme");
        // Drops focus when the back key reaches this view before the IME handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            editText.clearFocus();
        // The event is still passed on, so the back key is not consumed here.
        return super.dispatchKeyEventPreIme(event);
    }
    public void setHint(final String hint){

        // Posting lets callers on any thread set the hint. The change lands later on the main
        // thread, not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                editText.setHint(hint);
            }
        });

    }

    /**
     * Like setFilters, this replaces all filters, but it runs later on the main thread, so it can
     * override a setFilters call made directly after it.
     */
    public void setMaxLength(final int maxSize){

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxSize);
                editText.setFilters(FilterArray);
            }
        });
    }


}
