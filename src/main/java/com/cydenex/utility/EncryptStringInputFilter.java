package com.cydenex.utility;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.StandardCharsets;

/**
 * Keeps a field's text within what its packet can carry: at most max bytes (UTF-8) when the
 * text travels as bytes, else at most max characters. Input that would pass the limit is cut.
 */
public class EncryptStringInputFilter implements InputFilter {
    private final int max;
    private final boolean countBytes;

    public EncryptStringInputFilter(int max, boolean countBytes) {
        this.max = max;
        this.countBytes = countBytes;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
        StringBuilder accepted = new StringBuilder();
        for (int i = start; i < end; i++) {
            String next = kept + accepted + source.charAt(i);
            if (size(next) > max) break;
            accepted.append(source.charAt(i));
        }
        return accepted.length() == end - start ? null : accepted.toString();
    }

    private int size(String text) {
        return countBytes ? text.getBytes(StandardCharsets.UTF_8).length : text.length();
    }
}
