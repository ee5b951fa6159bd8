/*
 * Limits an EditText to a maximum number of UTF-16 characters, 24 unless a length is given. It
 * checks each change, and when the text grows past the limit it shows a toast and puts back the
 * last text that fitted. backupText starts as the field's text at construction and is updated
 * after every change that stays within the limit.
 */
package com.cydenex.utility;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cydenex.mCamView2.R;

import java.util.regex.Pattern;

public class EditTextLimitWatcher implements TextWatcher {
    private final int FIXED_MAXLEN = 24;
    private String reg = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
    private Pattern pattern = Pattern.compile(reg);
    //记录最大长度
    private int maxLength;

    //输入前的字符
    private String backupText;
    private Context mContext;
    private EditText mEditText;

    public EditTextLimitWatcher(Context context, int len, EditText editText) {
        super();
        mContext = context;
        maxLength = len;
        mEditText = editText;
        backupText = editText.getText().toString();
    }

    public EditTextLimitWatcher(Context context, EditText editText) {
        super();
        mContext = context;
        maxLength = FIXED_MAXLEN;
        mEditText = editText;
        backupText = editText.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    //变化中的字符串
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String editable = s.toString();
        if (s.toString().length() > maxLength) {
            ToastUtil.getInstance().showToast(mContext,R.string.name_exceeds_max_length);
            // setText fires onTextChanged again with the restored text, which fits, so backupText
            // is reassigned to the same value. Example: with limit 24, a paste that makes 26
            // characters restores the previous text.
            mEditText.setText(backupText);
        } else {
            backupText = editable;
        }
    }
}
