/*
 * One shared instance serves every screen. Each link action reads its link from ConfigManager, or
 * builds the store link from the package name, and opens it through openLink as a view intent.
 * about and disclaimer instead show a dialog on the activity they are given. The context is
 * replaced on every getInstance call, so an action should run right after the instance is fetched
 * from the screen it belongs to.
 */
package com.talrozo.bnha.wallpaper.util.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.talrozo.bnha.wallpaper.R;
import com.talrozo.bnha.wallpaper.config.ConfigManager;
import com.talrozo.bnha.wallpaper.config.fanpage.Fanpage;
import com.talrozo.bnha.wallpaper.config.moreapp.AppNativeAds;
import com.talrozo.bnha.wallpaper.util.LogDebug;

import java.util.ArrayList;

/**
 * Actions of the header buttons and the drawer. getInstance takes the context of each call, so the
 * links open from the screen that asked.
 */
public class MenuUtil {

    private final String TAG = MenuUtil.class.getSimpleName();

    private static MenuUtil instance;
    private Context mContext;

    private MenuUtil() {}

    public static MenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MenuUtil();
        }
        // This is set on every call, not only the first, so startActivity and the dialogs use the
        // caller's context rather than an earlier screen's.
        instance.mContext = context;
        return instance;
    }

    private void openLink(String link) {
        LogDebug.i(TAG, "openLink: " + link);
        // A null link is logged and then ignored, so an action whose config is unset does nothing.
        if (link != null) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    private String getStoreLink() {
        // The store page of this app's own package: rate opens it and share sends it as text.
        return "https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
    }

    public void fb() {
        Fanpage fanpage = ConfigManager.getInstance().getFanpage();
        if (fanpage != null) {
            openLink(fanpage.getLink());
        }
    }

    public void ytb() {
        openLink(ConfigManager.getInstance().getYoutubeUrl());
    }

    public void shopping() {
        openLink(ConfigManager.getInstance().getTeechipUrl());
    }

    public void moreApp() {
        // This is final so the click listener can map the tapped index back to its entry.
        final ArrayList<AppNativeAds> apps = ConfigManager.getInstance().getMoreApp();
        String[] items = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            AppNativeAds app = apps.get(i);
            // Each row has three lines. For example, title "Quiz", text "Play it" and stars 4.5
            // give "Quiz\nPlay it\n★ 4.5".
            items[i] = app.getTitle() + "\n" + app.getText() + "\n\u2605 " + app.getStars();
        }
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.more_app)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens whatever the chosen entry's getPackageName returns, through
                        // openLink.
                        openLink(apps.get(which).getPackageName());
                    }
                })
                .show();
    }

    public void rate() {
        openLink(getStoreLink());
    }

    public void share() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getStoreLink());
        // The intent is wrapped in a chooser, so the system asks which app receives the text.
        mContext.startActivity(Intent.createChooser(share, mContext.getString(R.string.share)));
    }

    public void about(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogDebug.e(TAG, e.getMessage());
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.about)
                .setMessage(activity.getString(R.string.app_name) + "\n" + activity.getString(R.string.version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void disclaimer(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.disclaimer)
                .setMessage(R.string.disclaimer_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
