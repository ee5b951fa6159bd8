package com.cydenex.utility;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Hides a password field's text as dots at once, without showing the last character typed.
 */
public class SVPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new Dots(source);
    }

    private static class Dots implements CharSequence {
        private final CharSequence source;

        Dots(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '\u2022';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new Dots(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            return new String(new char[length()]).replace('\0', '\u2022');
        }
    }
}
