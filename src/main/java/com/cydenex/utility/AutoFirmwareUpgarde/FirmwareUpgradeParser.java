/*
 * Downloads two JSON documents with OkHttp and answers firmware, config and SFTP lookups by model
 * ID against the result. downloadChangeModelFormJson starts a new thread that first loads the
 * table under the "Mation" key into modelMap. Only after that succeeds does it fetch the product
 * list. For each product, parseModeID turns the model name into an ID, the URL and SFTP fields
 * pass through AESUtils.encryptDecryptString, and the entry is appended to firmwareDataList. Every
 * getter scans that shared list in order and takes the first matching entry, returning the text
 * "NULL JsonString" when none matches, so lookups only see data once the background download has
 * finished.
 */
package com.cydenex.utility.AutoFirmwareUpgarde;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one shared list; downloadJsonString() writes into the getInstance singleton, so lookups
 * should go through getInstance to see the downloaded data.
 */
public class FirmwareUpgradeParser {
    private String TAG = FirmwareUpgradeParser.class.getSimpleName();
    /**
     * Grows by addAll on each product download and is never cleared here, so a second download
     * appends after the first and lookups keep returning the earlier entries.
     */
    private ArrayList<FirmwareData> firmwareDataList;
    private static FirmwareUpgradeParser firmwareUpgradeParser;

    public FirmwareUpgradeParser() {
        this.firmwareDataList = new ArrayList<>();
        modelMap = new HashMap<String, String>();
    }

    /**
     * Creates the instance on first call and returns the same one on every later call.
     */
    public static FirmwareUpgradeParser getInstance() {
        if (firmwareUpgradeParser == null) {
            firmwareUpgradeParser = new FirmwareUpgradeParser();
        }
        return firmwareUpgradeParser;
    }

    /**
     * Runs the request on the calling thread, so it belongs on a background thread; each parsed
     * entry is rewritten in place before the whole batch is appended to firmwareDataList.
     */
    private void downloadJsonString(String link) {
        Request request = new Request.Builder().url(link).build();
        OkHttpClient client = new OkHttpClient.Builder().cache(null).build();
        try {
            Response response = null;
            response = client.newCall( request ).execute();
            String DownloadedJsonString = response.body().string();
            // If the body is not an object with a "products" key, the exception is only printed
            // and the whole body goes to AppUtils.toList unchanged.
            try {
                JSONObject jsonObject = new JSONObject( DownloadedJsonString );
                DownloadedJsonString = jsonObject.getString( "products" );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ArrayList<FirmwareData> firmwareData = new ArrayList<>( AppUtils.toList( DownloadedJsonString, FirmwareData.class ) );
            for (FirmwareData firmwareData1 : firmwareData) {
                String string_model = firmwareData1.getModel(); // map the model name (e.g. IC717HD) to its model ID (e.g. G2)
                    // parseModeID returns "" for a name it cannot map, so such entries never match
                    // a lookup by a real model ID.
                    firmwareData1.setModel( parseModeID( string_model ) );
                // The URL and the three SFTP fields are stored only after
                // AESUtils.encryptDecryptString, so the getters hand out these transformed values.
                firmwareData1.setUrl(AESUtils.encryptDecryptString(firmwareData1.getUrl()));
                firmwareData1.setSftpServer(AESUtils.encryptDecryptString(firmwareData1.getSftpServer()));
                firmwareData1.setSftpUser(AESUtils.encryptDecryptString(firmwareData1.getSftpUser()));
                firmwareData1.setSftpPassword(AESUtils.encryptDecryptString(firmwareData1.getSftpPassword()));

                LogUtils.i(TAG, "firmwareData: " + firmwareData1.getModel() + "," + firmwareData1.getSftpFwFilename());
            }
            firmwareDataList.addAll( firmwareData );
            response.body().close();
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.dispatcher().executorService().shutdown();
            client.dispatcher().cancelAll();
            client.connectionPool().evictAll();
            Runtime.getRuntime().gc();
        }
    }

    /**
     * Returns the URL of the first entry for model whose version is numerically greater than
     * version; e.g. "3" against an entry "5" returns that URL, against "3" it does not. A
     * non-numeric version makes Integer.valueOf throw NumberFormatException.
     */
    public String getModelUrl(String model, String version) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals( model ) && Integer.valueOf( version ) < Integer.valueOf( firmwareData.getVersion() )) {
                    return firmwareData.getUrl();
                }
            }
        }

        return "NULL JsonString";
    }

    /**
     * Uses the same match rule as getModelUrl but only reports whether such an entry exists.
     */
    public boolean canUpdateFW(String model, String version) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals( model ) && Integer.valueOf( version ) < Integer.valueOf( firmwareData.getVersion() )) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the version of the first entry for model without comparing it to any current
     * version.
     */
    public String getNewFWVersion(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals( model )) {
                    return firmwareData.getVersion();
                }
            }
        }

        return "NULL JsonString";
    }

    /**
     * Like getModelUrl but compares against cfgVersion and returns cfgUrl; entries with no
     * cfgVersion are passed over, so a later entry for the same model can still match.
     */
    public String getConfigUrl(String model, String version) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getCfgVersion()==null){
                }else{
                    if (firmwareData.getModel().equals( model ) && Integer.valueOf( version ) < Integer.valueOf( firmwareData.getCfgVersion() )) {
                        return firmwareData.getCfgUrl();
                    }
                }

            }
        }

        return "NULL JsonString";
    }

    /**
     * May return null when the first entry for model has no cfgVersion, unlike the "NULL
     * JsonString" returned when no entry matches at all.
     */
    public String getNewConfigVersion(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals( model )) {
                    return firmwareData.getCfgVersion();
                }
            }
        }

        return "NULL JsonString";
    }

    /**
     * Unlike the other SFTP getters, this skips entries whose server is null and keeps looking.
     */
    public String getSFTPServer(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals( model ) && firmwareData.getSftpServer()!=null ) {
                    return firmwareData.getSftpServer();
                }
            }
        }

        return "NULL JsonString";
    }

    /**
     * This and the next two getters return the field of the first entry for model even when that
     * field is null.
     */
    public String getSFTPUser(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals( model )) {
                    return firmwareData.getSftpUser();
                }
            }
        }

        return "NULL JsonString";
    }

    public String getSFTPPassword(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals( model )) {
                    return firmwareData.getSftpPassword();
                }
            }
        }

        return "NULL JsonString";
    }

    public String getSFTPFileName(String model) {
        if (firmwareDataList.size() > 0) {
            for (FirmwareData firmwareData : firmwareDataList) {
                if (firmwareData.getModel().equals( model )) {
                    return firmwareData.getSftpFwFilename();
                }
            }
        }

        return "NULL JsonString";
    }

    /**
     * Keys are model IDs and values are model names, since getKeysByValue finds a key by its name;
     * the downloaded table replaces the whole map.
     */
    private Map<String, String> modelMap;


    /**
     * The downloaded table wins, and the built-in chain is used only when no table value equals
     * the name; unknown names give "". Example: "IC717HD" missing from the table yields "G2".
     */
    private String parseModeID(String modelID) {
        String mModelID = getKeysByValue( modelMap, modelID );
        if (mModelID.equals( "" )) {
            if (modelID.equals( "IC502wp" )) {
                mModelID = "G0";
            } else if (modelID.equals( "IC717w" )) {
                mModelID = "G1";
            } else if (modelID.equals( "IC717HD" )) {
                mModelID = "G2";
            } else if (modelID.equals( "IC737w" )) {
                mModelID = "G3";
            } else if (modelID.equals( "IC711w" )) {
                mModelID = "G4";
            } else if (modelID.equals( "IC727w" )) {
                mModelID = "G5";
            } else if (modelID.equals( "IC731w" )) {
                mModelID = "G6";
            } else if (modelID.equals( "IC722w" )) {
                mModelID = "G7";
            } else if (modelID.equals( "IC502HD" )) {
                mModelID = "G8";
            } else if (modelID.equals( "IC737wp" )) {
                mModelID = "G9";
            } else if (modelID.equals( "IC737wp" )) {
                mModelID = "G10";

            } else if (modelID.equals( "IC727FHD" )) {
                mModelID = "G11";
            } else if (modelID.equals( "IC731FHD" )) {
                mModelID = "G12";
            } else if (modelID.equals( "IC717z" )) {
                mModelID = "Z0";
            } else if (modelID.equals( "IC731z" )) {
                mModelID = "Z1";
            } else if (modelID.equals( "IC722z" )) {
                mModelID = "Z2";
            } else if (modelID.equals( "G1" )) {
                mModelID = "Z3";
            } else if (modelID.equals( "IC722zt" )) {
                mModelID = "Z8";
            } else if (modelID.equals( "IC737FHD" )) {
                mModelID = "G13";
            } else if (modelID.equals( "IC727LTE" )) {
                mModelID = "G14";
            }else if (modelID.equals( "IC733" )) {
                mModelID = "G15";
            }
        }
        return mModelID;
    }
    /**
     * Linear search that returns the first key whose value's text equals value, or "" when none
     * does.
     */
    private String getKeysByValue(Map map, String value) {
        for (Object key : map.keySet()) {
            if (map.get( key ).toString().equals( value )) {
                return key.toString();
            }
        }
        return "";
    }



    /**
     * Returns at once while the download runs on a new thread; when AppUtils.isSupportOKHttp is
     * false nothing is fetched and the list stays empty.
     */
    public void downloadChangeModelFormJson() {
        if (!AppUtils.isSupportOKHttp()) {
            Log.e( TAG, "changeModelFormJson: will do nothing because the device is not support...." );
            return;
        }
        new Thread(() -> {
            String link = AppUtils.serverUrl( "https://www.vendor.example/AutoUpgrade/UpgradeFilename.json" );
            Request request = new Request.Builder().url( link ).build();
            OkHttpClient client = null;
            try {
                // Below API 21 the client is limited to ConnectionSpec.COMPATIBLE_TLS; newer
                // devices use OkHttp's default connection specs.
                if (Build.VERSION.SDK_INT < 21) {
                    client = new OkHttpClient.Builder().
                            connectionSpecs( Arrays.asList( ConnectionSpec.COMPATIBLE_TLS ) ).
                            cache( null ).
                            build();
                } else {
                    client = new OkHttpClient.Builder().cache( null ).build();
                }
                Response response = client.newCall( request ).execute();
                // A non-2xx response skips both the table and the product download, leaving
                // modelMap and the list as they were.
                if (response.isSuccessful()) {
                    String DownloadedJsonString = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject( DownloadedJsonString );
                        jsonObject = jsonObject.getJSONObject( "Mation" );
                        Gson gson = new Gson();
                        Type type = new TypeToken<Map<String, String>>() {}.getType();
                        // Gson turns the "Mation" object into a String-to-String map that replaces
                        // modelMap before any product is parsed, because parseModeID reads it for
                        // each entry.
                        modelMap = gson.fromJson( jsonObject.toString(), type );
                        // The product download runs synchronously on this same background thread
                        // and only after the table parsed; a JSONException above skips it.
                        downloadJsonString();
                        response.body().close();
                        response.close();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (client != null) {
                    client.dispatcher().executorService().shutdown();
                    client.dispatcher().cancelAll();
                    client.connectionPool().evictAll();
                    Runtime.getRuntime().gc();
                }
            }
        } ).start();

    }

    /**
     * Goes through the static singleton, so the entries land in the instance that getInstance
     * returns.
     */
    private void downloadJsonString() {
        String link = AppUtils.serverUrl( "https://www.vendor.example/AutoUpgrade/HttpVersions.json" );
        firmwareUpgradeParser.downloadJsonString( link );
    }
}
