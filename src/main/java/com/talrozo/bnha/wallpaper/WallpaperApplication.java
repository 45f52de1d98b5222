package com.talrozo.bnha.wallpaper;

import android.app.Application;

import com.talrozo.bnha.wallpaper.ads.AdsManager;
import com.talrozo.bnha.wallpaper.cipher.Protector;
import com.talrozo.bnha.wallpaper.config.ConfigManager;
import com.talrozo.bnha.wallpaper.core.database.DBHelper;
import com.talrozo.bnha.wallpaper.purchase.MyBillingManager;
import com.talrozo.bnha.wallpaper.util.SharedPreferenceUtil;

/**
 * The app's start, named in the manifest: sets up the preferences, the cipher, the database, ads
 * and billing, then fetches the remote config. Preferences come first, since billing writes the
 * VIP flag on connecting; Protector before the database and the fetch, which need its values.
 */
public class WallpaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.getInstance().init(this);
        Protector.init();
        DBHelper.getInstance().initDatabase(this);
        AdsManager.getInstance(this).init();
        MyBillingManager.getInstance().init(this);
        ConfigManager.getInstance().fetch(this);
    }
}
