/*
 * Loads a raw JSON resource whose top-level keys are brand names and whose second-level keys are
 * model names, each model object holding fields such as listPicName and instantMethod. The
 * constructor turns the brand keys into a display list, applies fixed additions and removals,
 * sorts it case-insensitively, then appends entries that depend on the camera's function bits and
 * authority. One shared list, currentDatas, holds whatever was loaded last: getAllBrandList and
 * getModelsByBrand overwrite it and return it, and filter searches it, so call one of them before
 * filtering.
 */
package com.cydenex.mCamView2.BrandAndModel;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandAndModelManager {
    private static final String TAG = BrandAndModelManager.class.getName();

    private Context mContext;
    private JSONObject mainObject;
    private final String OTHER_DEVICE = "Other Z-Wave device";
    private ArrayList<String> allBrandList;

    /**
     * A single list instance is reused for every result, because updateCurrentDatas clears and
     * refills it instead of replacing it. Callers holding a returned list see it change on the
     * next load.
     */
    private ArrayList<String> currentDatas = new ArrayList<>();

    private CameraInfo cameraInfo;

    public BrandAndModelManager(Context context, int JsonFile, CameraInfo cameraInfo) {
        mContext = context;
        this.cameraInfo = cameraInfo;
        try {
            mainObject = new JSONObject(loadJSONFromRaw(JsonFile));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        allBrandList = makeDeviceBrandArrayList();
        allBrandList.add("MCS"); //TYPE A + TYPE C
        allBrandList.add("Ring");

        allBrandList.remove("Asta");
        // The sort runs before the camera-dependent entries are appended, so those entries stay at
        // the end in the order they are added below: extension gateway, then other Z-Wave device,
        // then smart start.
        Collections.sort(allBrandList,String.CASE_INSENSITIVE_ORDER);//ignore case ABC abc.
            allBrandList.remove("Swiid");
            allBrandList.remove("Fermax");
            allBrandList.remove("POPP");
            allBrandList.remove("ABUS");

        // The extension gateway entry needs all three conditions: a valid camera, function bits
        // that report extension gateway support, and admin authority for the current user.
        if(cameraInfo != null && cameraInfo.isValid()
                && CameraUtils.isSupportExtensionSVGateway(cameraInfo.getFunction_bits())
                && AuthorityUtils.hasAdminAuthority(cameraInfo.getCurrentAuthority())) {
            allBrandList.add(mContext.getResources().getString(R.string.extension_gateway));
        }
        allBrandList.add(mContext.getResources().getString(R.string.other_zwave_device));
        // Like the check above, this one skips the entry when cameraInfo is null.
        if(cameraInfo != null && CameraUtils.isSupportSmartStart(cameraInfo.getFunction_bits())) {
            allBrandList.add(mContext.getResources().getString(R.string.smart_start));
        }

            allBrandList.remove("Schneider Electric");
        updateCurrentDatas(allBrandList);
    }

    private void checkConfioDevicesList() {
        CustomizeBrandList.updateListWithConfio(allBrandList);
    }

    public ArrayList<String> getAllBrandList() {
        updateCurrentDatas(allBrandList);
        return currentDatas;
    }

    public ArrayList<String> getCurrentDatas() {
        return currentDatas;
    }

    /**
     * Model names come from the brand's JSON object. A brand missing from the JSON yields an empty
     * list, because getDevicesModelArray logs the error and returns nothing. For "MCS" the two
     * type entries are appended either way, and the final sort mixes them in alphabetically.
     */
    public ArrayList<String> getModelsByBrand(String brand) {
        //get all models by choose brands
        updateCurrentDatas(getDevicesModelArray(brand));

        //TYPE A + TYPE C devices. Because we treat it as a special brand.
        if(brand.equals("MCS")){
            currentDatas.add("Type A/B");
            currentDatas.add("Type C");
        }
        Collections.sort(currentDatas,String.CASE_INSENSITIVE_ORDER);
        return currentDatas;
    }

    private void updateCurrentDatas(ArrayList<String> models) {
        currentDatas.clear();
        currentDatas.addAll(models);
    }


    /**
     * Does a case-insensitive substring search over currentDatas. Null or empty text returns
     * currentDatas itself, unsorted and not copied. Any other text builds a new list.
     */
    public ArrayList<String> filter(String text) {
        ArrayList<String> filteredList;
        if (text == null || text.isEmpty()) {
            filteredList = currentDatas;
        } else {
            text = text.toLowerCase();
            filteredList = new ArrayList<>();
            for (String item : currentDatas) {
                if (item.toLowerCase().contains(text)) {
                    filteredList.add(item);
                }
            }
            final String finalStr = text;
            // Matches where the text appears earlier in the name come first. For example, with
            // "ri", "Ring" (position 0) comes before "Fibaro" (position 4). Items with equal
            // positions keep their existing order.
            Collections.sort(filteredList, (u1,u2)->{
                String s1 = u1.toLowerCase();
                String s2 = u2.toLowerCase();
                String str = finalStr.toLowerCase();
                int pos1 = s1.indexOf(str);
                int pos2 = s2.indexOf(str);
                if(pos1 < pos2) {
                    return -1;
                } else if(pos1 > pos2) {
                    return 1;
                } else {
                    return 0;
                }
            });
            // After sorting, the other Z-Wave device entry is moved or added to the end, so any
            // non-empty search ends with it even when its name does not contain the text.
            checkOtherDeviceItem(filteredList);
        }
        return filteredList;
    }

    private void checkOtherDeviceItem(ArrayList<String> filteredList) {  //caused by sorting
        boolean hasOtherItem = false;
        for(String str : filteredList) {
            if(str.equals(mContext.getResources().getString(R.string.other_zwave_device))) {
                hasOtherItem = true;
                break;
            }
        }
        if(hasOtherItem) {
            filteredList.remove(mContext.getResources().getString(R.string.other_zwave_device));
        }
        filteredList.add(mContext.getResources().getString(R.string.other_zwave_device));
    }

    private void sortArrayByName (ArrayList<String> list) {
        Collections.sort(list, (lhs, rhs)->{
            return lhs.compareToIgnoreCase(rhs);
        });
    }


    /**
     * Reads the raw resource in 1024-character chunks through a UTF-8 reader into a string. An
     * IOException from reading propagates after the stream is closed in the finally block.
     */
    public String loadJSONFromRaw(int fileId) throws IOException {
        Resources mResources = mContext.getResources();
        InputStream is = mResources.openRawResource(fileId);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            is.close();
        }
        is.close();
        return writer.toString();
    }

    /**
     * Collects the top-level keys of mainObject in the order its key iterator yields them. The
     * constructor sorts the result afterwards.
     */
    public ArrayList<String> makeDeviceBrandArrayList(){

        ArrayList<String> tempBrand = new ArrayList<>();

            Iterator<String> keys = mainObject.keys();
            while(true){
                if(!keys.hasNext()){
                    break;
                }
                String key = keys.next();
                tempBrand.add(key);
                Log.e(TAG,"Main Key: ------>" + key);
            }
        return tempBrand;
    }

    /**
     * Returns the keys of the brand's object, which are the model names. If the brand is missing
     * or is not an object, the JSONException is logged and an empty list is returned.
     */
    public ArrayList<String> getDevicesModelArray(String deviceBrand){
        ArrayList<String> tempArray = new ArrayList<>();

        try {
            JSONObject data = mainObject.getJSONObject(deviceBrand);
            Iterator<String> keys = data.keys();
            while(true){
                if(!keys.hasNext()){
                    break;
                }
                String key = keys.next();
                tempArray.add(key);
                Log.e(TAG,"data Key: ------>" + key);
            }
        }
        catch (JSONException err){
            Log.e(TAG,"Json parsing error: " + err.getMessage());
        }
        return tempArray;
    }


    /**
     * Turns the model's listPicName into a lower-case resource-style name, and returns an empty
     * string if the brand, model or field is missing. For example, "Door-Sensor 2.png" becomes
     * "Door_Sensor 2.png", then "Door_Sensor_2.png", then "Door_Sensor_2", and finally
     * "door_sensor_2".
     */
    public String getDeviceListPicName(String brand,String modelName){
        String listPicName = "";
        try {
            JSONObject data = mainObject.getJSONObject(brand);
            listPicName = data.getJSONObject(modelName).getString("listPicName");
            listPicName = listPicName.replaceAll("-","_");
            listPicName = listPicName.replaceAll(" ","_");
            listPicName = listPicName.replaceAll("/","_");
            listPicName = listPicName.replaceAll(".png","");
            listPicName = listPicName.toLowerCase();
        }catch (JSONException err){
            Log.e("william","Json parsing error: " + err.getMessage());
        }
        return listPicName;
    }

    /**
     * Catches every exception, so any failure gives an empty string, including a missing brand,
     * model or field.
     */
    public String getInstantMethodByName(String brand,String modelName){
        String instantMethod = "";

        try {
            JSONObject data = mainObject.getJSONObject(brand);
            instantMethod = data.getJSONObject(modelName).getString("instantMethod");
        }catch (Exception err){
            Log.e("william","Json parsing error: " + err.getMessage());
        }
        return instantMethod;
    }

}
