package com.cydenex.utility;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The name length rules: counted in the bytes the camera stores, or in characters; emoji refused. */
@RunWith(RobolectricTestRunner.class)
public class NameLengthFilterTest {

    private static EditText field(InputFilter filter) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{filter});
        return editText;
    }

    @Test
    public void byteFilterCountsTheEncodedName() {
        EditText name = field(new EditTextGSScMaxLengthFiliter(24, RuntimeEnvironment.getApplication()));
        name.setText("éééééééééééé"); // 12 characters, 24 bytes
        assertEquals(12, name.length());
        name.setText("ééééééééééééé"); // 26 bytes: refused as a whole
        assertEquals("", name.getText().toString());

        name.setText("abcdefghijklmnopqrst"); // 20 bytes
        name.append("vwxyz"); // 5 more bytes reach the limit
        assertEquals(25, name.length());
        name.setText("abcdefghijklmnopqrst");
        name.append("vwxyzé"); // 7 more bytes pass it
        assertEquals(20, name.length());
        name.append("\ud83d\ude00"); // an emoji
        assertEquals(20, name.length());
    }

    @Test
    public void characterFilterCountsCharacters() {
        EditText name = field(new EditTextNormalMaxLenghtFiliter(24, RuntimeEnvironment.getApplication()));
        name.setText("ééééééééééééé"); // 13 characters, 26 bytes
        assertEquals(13, name.length());
        name.setText("abcdefghijklmnopqrstuvw"); // 23 characters
        name.append("x");
        assertEquals(24, name.length());
        name.append("y");
        assertEquals(24, name.length());
    }
}
