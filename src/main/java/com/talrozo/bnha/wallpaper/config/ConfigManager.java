/*
 * Single shared instance that starts the remote configuration download and reads back the JSON
 * each section left in SharedPreferences. fetch hands the work to FetchPreConfig, which calls the
 * save methods here. The getters parse the stored text on every call, so they see whatever was
 * saved last. Apart from getAlbums, which falls back to Constants.ALBUMS_DEFAULT, a missing or
 * malformed value makes the single-object getters return null.
 */
package com.talrozo.bnha.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;

import com.talrozo.bnha.wallpaper.cipher.Protector;
import com.talrozo.bnha.wallpaper.config.fanpage.Fanpage;
import com.talrozo.bnha.wallpaper.config.moreapp.AppNativeAds;
import com.talrozo.bnha.wallpaper.config.redirect.RedirectModel;
import com.talrozo.bnha.wallpaper.config.update.UpdateModel;
import com.talrozo.bnha.wallpaper.core.model.Album;
import com.talrozo.bnha.wallpaper.util.Constants;
import com.talrozo.bnha.wallpaper.util.LogDebug;
import com.talrozo.bnha.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private final String TAG = ConfigManager.class.getSimpleName();

    private static ConfigManager instance;

    private ConfigManager() {}

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }

        return instance;
    }

    public void fetch(Context context) {
        // The URL is built from Protector.getHost(), so Protector.init() must have run first.
        FetchPreConfig fetchPreConfig = new FetchPreConfig(context, getLink());
        // THREAD_POOL_EXECUTOR lets the download run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        fetchPreConfig.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public ArrayList<Album> getAlbums() {
        ArrayList<Album> albums = new ArrayList<>();

        try {
            JSONObject albumJsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS,
                    Constants.ALBUMS_DEFAULT));

            LogDebug.d(TAG, "getAlbums: " + albumJsonObject.toString());

            // Expects an "album" array of objects with "id", "name" and "thumb". A missing key in
            // any entry stops the loop there, and the albums added so far are returned.
            JSONArray albumJsonArray = albumJsonObject.getJSONArray("album");

            for (int i = 0; i < albumJsonArray.length(); i++) {
                JSONObject object = albumJsonArray.getJSONObject(i);
                albums.add(new Album(object.getString("id"), object.getString("name"), object.getString("thumb")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return albums;
    }

    public Fanpage getFanpage() {
        Fanpage fanpage = null;

        try {
            // An empty stored value fails to parse and leads to a null result.
            JSONObject object = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_FANPAGE, ""));
            String link = object.getString("link");
            String target = object.getString("target");
            boolean enable = object.getBoolean("enable");

            fanpage = new Fanpage(link, target, enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fanpage;
    }

    public String getLink() {
        // The stored host is placed between the https scheme and a fixed ".com/api/configs.php"
        // path.
        return "https://" + Protector.getHost() + ".com/api/configs.php";
    }

    public ArrayList<AppNativeAds> getMoreApp() {
        ArrayList<AppNativeAds> listAds = new ArrayList<>();
        String result = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_MORE_APP, "");

        try {
            JSONObject object = new JSONObject(result);
            // Each entry needs every field read below; one missing or mistyped field ends parsing,
            // and the entries already added are returned.
            JSONArray jsonArray = object.getJSONArray("moreapp");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject appObject = jsonArray.getJSONObject(i);
                String title = appObject.getString("title");
                String text = appObject.getString("text");
                String iconUrl = appObject.getString("iconUrl");
                String mainImageUrl = appObject.getString("mainImageUrl");
                String actionUrl = appObject.getString("actionUrl");
                double stars = appObject.getDouble("stars");
                long numberOfUser = appObject.getLong("numberOfUser");
                // add to list
                AppNativeAds ads = new AppNativeAds()
                    .setTitle(title)
                    .setText(text)
                    .setIconUrl(iconUrl)
                    .setMainImageUrl(mainImageUrl)
                    .setPackageName(actionUrl)
                    .setStars(stars)
                    .setNumberOfUser(numberOfUser);
                // The entry's actionUrl is kept through setPackageName, so users of AppNativeAds
                // read it from the package name field.
                listAds.add(ads);
                LogDebug.i(TAG, "actionUrl: " + actionUrl);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listAds;
    }

    public int getOpenCount() {
        // Returns 0 before the first increaseOpenCount call.
        return SharedPreferenceUtil.getInstance().getInt(ConfigConstants.PREF_OPEN_COUNT, 0);
    }

    public RedirectModel getRedirect() {
        RedirectModel redirectModel = null;

        try {
            JSONObject object = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_REDIRECT, ""));
            boolean enable = object.getBoolean("enable");
            String title = object.getString("title");
            String message = object.getString("message");
            // The JSON key is "url"; the value becomes the model's link argument.
            String link = object.getString("url");

            redirectModel = new RedirectModel(enable, title, message, link);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return redirectModel;
    }

    public String getTeechipUrl() {
        String result = null;

        try {
            JSONObject object = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_TEECHIP, ""));
            result = object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public UpdateModel getUpdate() {
        UpdateModel updateModel = null;

        try {
            JSONObject object = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_UPDATE_APP, ""));
            boolean enable = object.getBoolean("enable");
            long versionCode = object.getLong("versionCode");
            String versionName = object.getString("versionName");
            String title = object.getString("title");
            String message = object.getString("message");

            LogDebug.i(TAG, "versionCode" + versionCode);

            updateModel = new UpdateModel(enable, versionCode, versionName, title, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return updateModel;
    }

    public String getYoutubeUrl() {
        String result = null;

        try {
            JSONObject object = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_YOUTUBE, ""));
            result = object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Adds one to the stored count, so 0 becomes 1 on the first open.
     */
    public void increaseOpenCount() {
        int openCount = getOpenCount() + 1;

        SharedPreferenceUtil.getInstance().putInt(ConfigConstants.PREF_OPEN_COUNT, openCount);
    }

    /**
     * Stores the text as given; getAlbums parses it later and expects a JSON object with an
     * "album" array.
     */
    public void saveAlbums(String result) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, result);
    }

    public void saveFanpage(String result) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_FANPAGE, result);
    }

    public void saveMoreApp(String result) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_MORE_APP, result);
    }

    public void saveRedirect(String result) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_REDIRECT, result);
    }

    public void saveTeechip(String result) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_TEECHIP, result);
    }

    public void saveUpdate(String result) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_UPDATE_APP, result);
    }

    public void saveYoutube(String result) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_YOUTUBE, result);
    }
}
