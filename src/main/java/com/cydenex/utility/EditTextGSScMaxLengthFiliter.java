package com.cydenex.utility;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.cydenex.mCamView2.R;

import java.util.regex.Pattern;

/**
 * Limits length by the byte length of StringUtils.encodeNamebyGSSc output, not by character count,
 * and rejects characters matching reg.
 */
public class EditTextGSScMaxLengthFiliter implements InputFilter {
    /**
     * 限制输入表情图标的正则表达式
     */
    String reg = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]";
    /**
     * 创建pattern正则表达式规则
     */
    Pattern pattern = Pattern.compile(reg);

    private int maxLength;
    private Context mContext;

    public EditTextGSScMaxLengthFiliter(int max,Context context) {
        super();
        maxLength = max;
        mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


        byte[] sourcebuf = StringUtils.encodeNamebyGSSc(source.toString());
        int curLen = sourcebuf.length;
        byte[] destbuf = StringUtils.encodeNamebyGSSc(dest.toString());
        // Shadows the field: this local holds the encoded byte length of the existing text that
        // the edit keeps (the replaced range dstart..dend is subtracted). The field's limit is
        // read through this.maxLength.
        int maxLength=destbuf.length - StringUtils.encodeNamebyGSSc(dest.subSequence(dstart, dend).toString()).length;
        // At dstart 0, returning the replaced range keeps the existing text unchanged; elsewhere
        // "" drops the input.
        if (dstart == 0) {
            if(curLen + maxLength > this.maxLength){
                ToastUtil.getInstance().showToast(mContext,R.string.name_exceeds_max_length);
                return dest.subSequence(dstart, dend);
            }
            if(pattern.matcher(source.toString()).find()){
                return dest.subSequence(dstart, dend);
            }else {
                return source.toString();
            }
        } else{
            // Example with limit 24: existing text encodes to 20 bytes, so new input of up to 5
            // bytes passes (5 + 20 - 1 = 24).
            if(curLen + maxLength -1> this.maxLength){
                ToastUtil.getInstance().showToast(mContext,R.string.name_exceeds_max_length);
                return "";
            }
            if(pattern.matcher(source.toString()).find()){
                return "";
            }else {
                return source.toString();
            }
        }
    }
}
