package com.cydenex.utility.ConfigurationSeries;

import android.content.Context;

import com.cydenex.mCamView2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The configuration parameters a model has, as res/raw/zwave_configuration.json describes them
 * (model name to its parameter numbers); empty for a model it does not describe.
 */
public class ParseConfiguration extends ArrayList<ConfigurationData> {

    public ParseConfiguration(Context context, String modelName) {
        try (InputStream in = context.getResources().openRawResource(R.raw.zwave_configuration)) {
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            JSONObject models = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            JSONArray parameters = models.optJSONArray(modelName);
            for (int i = 0; parameters != null && i < parameters.length(); i++) {
                add(new ConfigurationData(parameters.getInt(i)));
            }
        } catch (IOException | JSONException e) {
            clear();
        }
    }
}
