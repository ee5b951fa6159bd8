/*
 * Simpler clearable field built from its own layout: an EditText plus a clear button that empties
 * it, with a watcher that shows the button whenever there is text. It tracks no enabled state and
 * has no change listener. Each setter applies straight to the EditText on the calling thread.
 */
package com.cydenex.utility;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydenex.mCamView2.R;

public class ClearableTransparentEditText extends RelativeLayout {

    public EditText editText;
    ImageView btn_clear;
    LayoutInflater inflater;
    Handler mHandler;

    public ClearableTransparentEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableTransparentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableTransparentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Each constructor calls this, and editText and btn_clear stay null until it has inflated the
     * layout.
     */
    public void initView() {
        inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clearable_transparent_edit_text, this, true);


        editText = (EditText) findViewById(R.id.clearable_edit);
        btn_clear = (ImageView) findViewById(R.id.tv_clear);
        // Hidden at start because the field is empty; the watcher updates it only on later text
        // changes.
        btn_clear.setVisibility(View.INVISIBLE);
        clearText();
        showHideClearbutton();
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
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Visibility depends on length alone, so the button shows even while the EditText
                // itself is disabled.
                if (s.length() > 0) {
                    btn_clear.setVisibility(View.VISIBLE);
                }else btn_clear.setVisibility(View.INVISIBLE);
            }
        });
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
     * Replaces all existing filters with a single limit of size characters. A size of zero blocks
     * all input.
     */
    public void setFilters(int size) { editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)}); }
    public void setInputType() { editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);}
    /**
     * Applied at once rather than posted, so it must be called from the thread that owns the view.
     */
    public void setHint(String hint){editText.setHint(hint);}
}
