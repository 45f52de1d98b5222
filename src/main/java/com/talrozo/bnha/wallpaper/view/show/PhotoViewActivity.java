/*
 * Shows the photos of one album in a swipeable pager and offers actions on the current photo:
 * toggle favourite, save to storage, share, set as wallpaper and open full screen. onCreate reads
 * the album from the launching intent, loads its photo list through DBHelper, picks the start page
 * by matching a click signature against each photo's path, and sets mPhoto. The save, share and
 * wallpaper handlers fetch the image with Glide and pass it to ImageSaver or CopyFileAsynctask,
 * whose callbacks hide the shared progress dialog, then launch an intent or show a toast. Saving
 * first passes a storage permission check through EasyPermissions.
 */
package com.talrozo.bnha.wallpaper.view.show;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.talrozo.bnha.wallpaper.R;
import com.talrozo.bnha.wallpaper.ads.AdsManager;
import com.talrozo.bnha.wallpaper.ads.InterstitialAdListener;
import com.talrozo.bnha.wallpaper.core.database.DBHelper;
import com.talrozo.bnha.wallpaper.core.model.Album;
import com.talrozo.bnha.wallpaper.core.model.Photo;
import com.talrozo.bnha.wallpaper.util.Constants;
import com.talrozo.bnha.wallpaper.util.CopyFileAsynctask;
import com.talrozo.bnha.wallpaper.util.CopyType;
import com.talrozo.bnha.wallpaper.util.ImageSaver;
import com.talrozo.bnha.wallpaper.util.LogDebug;
import com.talrozo.bnha.wallpaper.view.fullscreen.FullscreenPhotoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * PermissionCallbacks lets EasyPermissions call back into onPermissionsGranted after the request
 * made in requestStoragePermission.
 */
public class PhotoViewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private final String TAG = PhotoViewActivity.class.getSimpleName();

    /**
     * Request code handed to EasyPermissions for the storage permission request.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
    /**
     * Request code for the wallpaper chooser; onActivityResult matches it to show the success
     * toast and revoke the read grant on mWallpaperUri.
     */
    private final int CODE_REQUEST_SET_WALLPAPER = 111;

    /**
     * Set to this in onCreate and used as the Context for Glide, toasts, FileProvider and the copy
     * and save tasks.
     */
    private Context mContext;

    /**
     * Created once in onCreate and shared by the save, share and wallpaper flows;
     * showProgressDialog reconfigures it on each use.
     */
    ProgressDialog mProgressDialog;

    /**
     * Content URI handed to the wallpaper chooser, kept so onActivityResult can revoke the read
     * permission granted on it.
     */
    private Uri mWallpaperUri;


    /**
     * Read from the launching intent in onCreate; it selects the photo list and supplies the
     * avatar image.
     */
    private Album mAlbum;
    /**
     * Photo the favourite, save, share and wallpaper actions work on.
     */
    private Photo mPhoto;
    /**
     * Replaced in onCreate by the album's list from DBHelper; the pager adapter is built from that
     * same list.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.photo_pager)
    ViewPager mPhotoPager;

    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;

    /**
     * If the permission is already held the save runs at once; otherwise the rationale is shown
     * and the save resumes from onPermissionsGranted once the user grants it.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    /**
     * The dialog shown here stays up until ImageSaver reports success or failure, or Glide fails
     * to load the bitmap.
     */
    private void savePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext).asBitmap().load(mPhoto.getPath())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // The file name is the current time to the second, day first, with
                        // underscores, so two saves within the same second pass the same name to
                        // ImageSaver.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                        // The bitmap is written under Constants.PHOTO_SAVE_DIR on the thread pool
                        // executor, not on the main thread.
                        new ImageSaver(mContext, bitmap, Constants.PHOTO_SAVE_DIR, simpleDateFormat.format(new Date()),
                                new ImageSaver.ImageSaverListener() {
                                    @Override
                                    public void onSaveSuccess(String savedFilePath) {
                                        // One second after a successful save the dialog is hidden,
                                        // a toast appends the saved path to the success message,
                                        // and an interstitial ad is requested with a close
                                        // listener that does nothing.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                Toast.makeText(mContext, getString(R.string.save_success) + savedFilePath, Toast.LENGTH_LONG).show();
                                                AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
                                                    @Override
                                                    public void onAdClosed() {

                                                    }
                                                });
                                            }
                                        }, 1000);

                                    }

                                    @Override
                                    public void onSaveFail(String filePath, String errorMessage) {
                                        showFailure();
                                    }
                                }
                        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        showFailure();
                    }
                });
    }

    private void sharePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        // The dialog is shown before the download starts and is hidden after the chooser has been
        // launched, or when the download or the copy fails.
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, Transition<? super File> transition) {
                // downloadOnly yields a local file from Glide; CopyFileAsynctask copies it as a
                // temporary file, and the copy's path becomes the shared URI.
                new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(final String outputPath) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                // The read grant lets the receiving app open the content URI
                                // without storage permission of its own.
                                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The authority string must match a FileProvider declared for the
                                // app; otherwise getUriForFile throws IllegalArgumentException.
                                Uri uri = FileProvider.getUriForFile(mContext, "com.talrozo.bnha.wallpaper", new File(outputPath));
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                // The chooser is started with an empty title, and the dialog is
                                // hidden only after the chooser has been launched.
                                mContext.startActivity(Intent.createChooser(share, ""));
                                hideProgressDialog();
                                AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
                                    @Override
                                    public void onAdClosed() {

                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void OnCopyFileFail() {
                        showFailure();
                    }
                }).execute();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                showFailure();
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    /**
     * The dialog is dismissed only when it exists; this is called from the success, failure and
     * onPause paths.
     */
    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Hides the progress dialog and tells the user that the action failed.
     */
    protected void showFailure() {
        hideProgressDialog();
        Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogDebug.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Only a successful result for the wallpaper request is acted on; any other result is just
        // logged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_REQUEST_SET_WALLPAPER) {
                Toast.makeText(mContext, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
                // Removes the read permission granted to each candidate app in
                // onFeatureWallpaperClick.
                revokeUriPermission(mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Hides the status bar for this activity's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_photo);
        // Binding must follow setContentView so the views exist; afterwards mToolbar, mPhotoPager
        // and mImgAvatar are set and the button handlers are wired.
        ButterKnife.bind(this);
        PublisherAdView publisherAdView = findViewById(R.id.publisherAdView);
        AdsManager.getInstance(this).showBannerAd(publisherAdView, new AdListener());
        setSupportActionBar(mToolbar);
        // The title is blanked so only the toolbar's own views show.
        getSupportActionBar().setTitle("");
        // Created here, before any action handler can call showProgressDialog.
        mProgressDialog = new ProgressDialog(this);
        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change an interstitial is requested, and mPhoto is set to the
                // selected page's photo from the ad's close callback.
                AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
                    @Override
                    public void onAdClosed() {
                        mPhoto = mPhotoList.get(position);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The album arrives as a parcelable extra; its featured photo URL is loaded
            // center-cropped into the avatar.
            mAlbum = intent.getParcelableExtra(Constants.INTENT_EXTRA_ALBUM);
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop();
            Glide.with(mContext).load(mAlbum.getFeaturedPhotoUrl()).apply(requestOptions).into(mImgAvatar);
        }

        String signature = intent.getStringExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE);
        LogDebug.i(TAG, "signature: " + signature);
        mPhotoList = DBHelper.getInstance().getAlbumPhotoList(mAlbum);
        int position = 0;
        // set current ViewPager item
        try {
            // A linear search by path where the first match wins; if the signature is null or
            // matches nothing, position stays 0. For example, a signature equal to the third
            // photo's path gives position 2.
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (signature != null && signature.equals(mPhotoList.get(i).getPath())) {
                    position = i;
                    break;
                }
            }
            // With an empty list get(0) throws IndexOutOfBoundsException, which is caught and
            // logged, leaving mPhoto unset.
            mPhoto = mPhotoList.get(position);
        } catch (IndexOutOfBoundsException indexException) {
            LogDebug.i(TAG, indexException.getMessage());
        }

        mPhotoPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager(), mPhotoList));
        // Starts the pager on the same index that mPhoto was taken from.
        mPhotoPager.setCurrentItem(position);
    }

    @OnClick(R.id.btn_feature_favourite)
    public void onFeatureFavouriteClick() {
        // Toggles the favourite state through DBHelper, checking the current state first so each
        // click flips it.
        if (DBHelper.getInstance().isFavourite(mPhoto)) {
            DBHelper.getInstance().removeFavourite(mPhoto);
            Toast.makeText(mContext, getString(R.string.favourite_removed), Toast.LENGTH_SHORT).show();
        } else {
            DBHelper.getInstance().insertFavourite(mPhoto);
            Toast.makeText(mContext, getString(R.string.favourite_added), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_feature_full_screen)
    public void onFeatureFullScreenClick() {
        // Passes the album and the current page's path as the click signature, so the full-screen
        // activity can select the same photo; this activity then finishes.
        Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
        intent.putExtra(Constants.INTENT_EXTRA_ALBUM, mAlbum);
        // Uses the pager's current item rather than mPhoto to choose the photo.
        int pos = mPhotoPager.getCurrentItem();
        try {
            // If the list is empty the lookup throws and is logged, and the intent is sent without
            // a signature.
            String clickedSignature = mPhotoList.get(pos).getPath();
            intent.putExtra(Constants.INTENT_EXTRA_PHOTO_CLICK_SIGNATURE, clickedSignature);
        } catch (IndexOutOfBoundsException indexException) {
            LogDebug.e(TAG, indexException.getMessage());
        }
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_feature_save)
    public void onFeatureSaveClick() {
        requestStoragePermission();
    }

    @OnClick(R.id.btn_feature_share)
    public void onFeatureShareClick() {
        sharePhoto();
    }

    @OnClick(R.id.btn_feature_wallpaper)
    public void onFeatureWallpaperClick() {
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // Here the dialog appears only after the download has finished, just before the
                // copy starts.
                showProgressDialog(getString(R.string.please_wait));
                new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(String outputPath) {
                        hideProgressDialog();
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The MIME type comes from the file extension: a path ending in ".jpg"
                        // gives "jpg" and then "image/jpeg". With no dot, lastIndexOf returns -1
                        // and the whole path is looked up as the extension.
                        int index = outputPath.lastIndexOf('.');
                        String ext = outputPath.substring(index + 1);
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                        mWallpaperUri = FileProvider.getUriForFile(mContext, "com.talrozo.bnha.wallpaper", new File(outputPath));
                        intent.setDataAndType(mWallpaperUri, type);
                        // The MIME type is also passed as a "mimeType" extra, alongside the
                        // intent's data type.
                        intent.putExtra("mimeType", type);
                        // The chooser target is not known in advance, so read permission is
                        // granted to every activity that can handle ACTION_ATTACH_DATA;
                        // onActivityResult revokes it.
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // The result comes back to onActivityResult under
                        // CODE_REQUEST_SET_WALLPAPER.
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), CODE_REQUEST_SET_WALLPAPER);
                        AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
                            @Override
                            public void onAdClosed() {

                            }
                        });

                    }

                    @Override
                    public void OnCopyFileFail() {
                        showFailure();
                    }
                }).execute();
            }
        });


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the non-cancelable dialog from staying on screen while the
        // activity is in the background.
        hideProgressDialog();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Resumes the save that requestStoragePermission could not start without the permission.
        savePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The spinner cannot be cancelled by the user, so every flow that shows it must reach
     * hideProgressDialog or showFailure.
     */
    protected void showProgressDialog(@NonNull String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
}
