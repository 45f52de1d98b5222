/*
 * Background task that posts a request to the config URL and stores each section of the JSON reply
 * through ConfigManager. fetchConfig sends a token, the app signature hash and the config name,
 * then pulls seven named objects from the reply. It passes each object to a method that saves its
 * text, and the fanpage section is first filtered by the user's country. Failures are printed and
 * swallowed, so values stored by an earlier run stay in place when a fetch fails.
 */
package com.talrozo.bnha.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;

import com.talrozo.bnha.wallpaper.cipher.Protector;
import com.talrozo.bnha.wallpaper.util.Constants;
import com.talrozo.bnha.wallpaper.util.CountryCodeUtil;
import com.talrozo.bnha.wallpaper.util.LogDebug;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPreConfig extends AsyncTask<Void, Void, Void> {

    private final String TAG = FetchPreConfig.class.getSimpleName();

    private Context mContext;
    private String mConfigURL;

    public FetchPreConfig(Context context, String configURL) {
        mContext = context;
        mConfigURL = configURL;
    }

    @Override
    protected Void doInBackground(Void... params) {
        fetchConfig();

        return null;
    }

    private void fetchConfig() {
        // A blocking network call; it runs on the AsyncTask worker thread from doInBackground.
        JSONObject json = fetchConfig(mConfigURL);

        if (json != null) {
            try {
                // All seven sections are read before any is saved, so a reply missing one of them
                // saves nothing.
                JSONObject album_config = json.getJSONObject("album_config");
                JSONObject update_config = json.getJSONObject("update_config");
                JSONObject redirect_config = json.getJSONObject("redirect_config");
                JSONObject fb_config = json.getJSONObject("fanpage_config");
                JSONObject youtube_config = json.getJSONObject("youtube_config");
                JSONObject moreapp_config = json.getJSONObject("moreapp_config");
                JSONObject teechip_config = json.getJSONObject("teechip_config");
                
                loadAlbums(album_config);
                fetchUpdate(update_config);
                fetchRedirect(redirect_config);
                fetchFanpage(fb_config);
                fetchYoutube(youtube_config);
                fetchMoreApp(moreapp_config);
                fetchTeechip(teechip_config);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
    
    /**
     * Returns the parsed body, or null when the request throws or the body is not a JSON object.
     */
    public JSONObject fetchConfig(String configURL) {
        JSONObject result = null;

        JSONObject jsonData = new JSONObject();

        try {
            // A new token is generated for each request from the current time.
            jsonData.put("token", Protector.generateToken());
            jsonData.put("sign", Protector.getSignature(mContext));
            jsonData.put("config", Constants.CONFIG_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, jsonData.toString());

        try {
            // A new client is made for each call and run synchronously, so this method must stay
            // off the main thread.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(configURL).post(body).build();
            Response response = client.newCall(request).execute();

            String responseBody = response.body().string();
            LogDebug.d(TAG, "responseBody: " + responseBody);
            result = new JSONObject(responseBody);
        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Scans the fanpage array. An entry whose target equals the user's country code is saved and
     * ends the scan, and each "def" entry met before that is saved too. Example: with entries
     * [def, US] and a user in US, def is saved and then overwritten by US, while [US, def] saves
     * only US. If nothing matches, the earlier stored value remains.
     */
    public void fetchFanpage(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                LogDebug.d(TAG, "fb_json: " + jsonObject.toString());

                JSONArray jsonArray = jsonObject.getJSONArray("fanpage");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String target = object.getString("target");
                    
                    if(target != null) {
                        // get specific country
                        if(target.equals(CountryCodeUtil.getUserCountry(mContext)))
                        {
                            ConfigManager.getInstance().saveFanpage(object.toString());
                            break;
                        }
                        // get default
                        if("def".equals(target)) {
                            ConfigManager.getInstance().saveFanpage(object.toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the whole section object; getMoreApp expects it to hold a "moreapp" array.
     */
    public void fetchMoreApp(JSONObject jsonObject) {
        if(jsonObject != null){
            try {
                String results = jsonObject.toString();
                ConfigManager.getInstance().saveMoreApp(results);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saved whole; getRedirect reads enable, title, message and url from it.
     */
    public void fetchRedirect(JSONObject jsonObject) {
        if(jsonObject != null){
            try {
                String results = jsonObject.toString();
                ConfigManager.getInstance().saveRedirect(results);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saved as is; getTeechipUrl later reads its "url" field.
     */
    public void fetchTeechip(JSONObject jsonObject) {
        if(jsonObject != null) {
            try {
                String results = jsonObject.toString();
                LogDebug.d(TAG, "youtube_json: " + jsonObject);
                // save config
                ConfigManager.getInstance().saveTeechip(results);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saved whole; getUpdate needs enable, versionCode, versionName, title and message in it.
     */
    public void fetchUpdate(JSONObject jsonObject) {
        if(jsonObject != null) {
            try {
                String results = jsonObject.toString();
                ConfigManager.getInstance().saveUpdate(results);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getYoutubeUrl later reads the "url" field from this saved text.
     */
    public void fetchYoutube(JSONObject jsonObject) {
        if(jsonObject != null) {
            try {
                String results = jsonObject.toString();
                LogDebug.d(TAG, "youtube_json: " + jsonObject);
                // save config
                ConfigManager.getInstance().saveYoutube(results);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once saved, this replaces the default album list that getAlbums otherwise uses.
     */
    public void loadAlbums(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String results = jsonObject.toString();
                // save albums
                ConfigManager.getInstance().saveAlbums(results);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
