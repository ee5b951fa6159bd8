/*
 * Caps a text field at a given number of UTF-16 characters and rejects input matching the emoji
 * pattern. As an InputFilter, it sees each edit before the edit is applied. Returning the source
 * accepts the edit, and the two branches differ only in how they refuse it.
 */
package com.cydenex.utility;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.cydenex.mCamView2.R;

import java.util.regex.Pattern;

public class EditTextNormalMaxLenghtFiliter implements InputFilter {
    /**
     * 限制输入表情图标的正则表达式
     */
    String reg = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
    Pattern pattern = Pattern.compile(reg);
    private int maxLength;
    private Context mContext;

    public EditTextNormalMaxLenghtFiliter(int max,Context context) {
        super();
        maxLength = max;
        mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


        int curLen = source.toString().length();
        int destLen = dest.toString().length();
        if (dstart == 0) {
            if (curLen + destLen - (dend - dstart) > maxLength) {
                ToastUtil.getInstance().showToast(mContext, R.string.name_exceeds_max_length);
                // Returning the replaced range puts back the text being replaced, so the field
                // stays as it was.
                return dest.subSequence(dstart, dend);
            }
            // The whole source is tested, so one matching character rejects a paste of any length.
            if (pattern.matcher(source.toString()).find()) {
                return dest.subSequence(dstart, dend);
            } else {
                return source.toString();
            }
        } else {
            // Example with limit 24 and 20 chars present: up to 4 new chars pass. The replaced
            // range dstart..dend is subtracted.
            if (curLen + destLen - (dend - dstart) > maxLength) {
                ToastUtil.getInstance().showToast(mContext, R.string.name_exceeds_max_length);
                // An empty result drops the input and also deletes any selected range it was
                // replacing.
                return "";
            }
            if (pattern.matcher(source.toString()).find()) {
                return "";
            } else {
                return source.toString();
            }
        }
    }
}
