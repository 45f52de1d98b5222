/*
 * Runs the app's main screen: a list of albums, a navigation drawer of menu actions, social and
 * shopping buttons, ads and a remove-ads purchase. onCreate registers this activity with the
 * billing manager and asks for the remove-ads product details, binds views, requests a banner and
 * an interstitial, hides buttons according to ConfigManager, sets up the toolbar and drawer, and
 * fills the RecyclerView with albums whose click opens PhotoListActivity. The product details come
 * back through OnQuerySkuDetail into mSkuDetails, which the remove-ads dialog's buy action needs;
 * OnPurchaseSuccess then stores the VIP flag and hides the ad views. onDestroy unregisters the
 * billing callback, and back presses either close the drawer or go through a rate-app prompt
 * before exiting.
 */
package com.talrozo.bnha.wallpaper.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.NeverRateAppListener;
import angtrim.com.fivestarslibrary.NotNowListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.talrozo.bnha.wallpaper.R;
import com.talrozo.bnha.wallpaper.ads.AdsManager;
import com.talrozo.bnha.wallpaper.ads.InterstitialAdListener;
import com.talrozo.bnha.wallpaper.config.ConfigManager;
import com.talrozo.bnha.wallpaper.config.fanpage.Fanpage;
import com.talrozo.bnha.wallpaper.core.model.Album;
import com.talrozo.bnha.wallpaper.purchase.BillingConstants;
import com.talrozo.bnha.wallpaper.purchase.MyBillingCallback;
import com.talrozo.bnha.wallpaper.purchase.MyBillingManager;
import com.talrozo.bnha.wallpaper.util.Constants;
import com.talrozo.bnha.wallpaper.util.LogDebug;
import com.talrozo.bnha.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.bnha.wallpaper.util.menu.MenuUtil;
import com.talrozo.bnha.wallpaper.view.dialog.RemoveAdsDialog;
import com.talrozo.bnha.wallpaper.view.photolist.PhotoListActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements MyBillingCallback{
    private final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.btn_fb)
    ImageView btnFb;

    @BindView(R.id.btn_ytb)
    ImageView btnYtb;

    @BindView(R.id.logo)
    ImageView imgLogo;

    @BindView(R.id.btn_shopping)
    ImageView btnShopping;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lv_album)
    RecyclerView mLvAlbum;

    private SearchView mSearchView;
    private String mQueryString="";
    private AlbumAdapter mAdapter;
    /**
     * Null until OnQuerySkuDetail delivers the product details; while it is null, the buy action
     * shows an error toast instead of starting a purchase.
     */
    private SkuDetails mSkuDetails;

    /**
     * Set to this in onCreate so the anonymous listeners can use the activity as a Context, or
     * cast it to Activity for the purchase flow.
     */
    private Context mContext;

    /**
     * The three header buttons hand off to MenuUtil; whether each is visible at all is decided in
     * onCreate from ConfigManager.
     */
    @OnClick(R.id.btn_fb)
    public void OnFacebookLikeClick(){
        MenuUtil.getInstance(this).fb();
    }
    @OnClick(R.id.btn_ytb)
    public void OnYoutubeClick(){
        MenuUtil.getInstance(this).ytb();
    }
    @OnClick(R.id.btn_shopping)
    public void OnBtnShoppingClick(){
        MenuUtil.getInstance(this).shopping();
    }

    /**
     * Each drawer item runs its action and then closes all drawers, so the drawer is not still
     * open when the user comes back.
     */
    @OnClick(R.id.btn_nav_more_app)
    public void OnNavMoreAppClick(){
        MenuUtil.getInstance(this).moreApp();
        mDrawerLayout.closeDrawers();
    }
    @OnClick(R.id.btn_nav_rate)
    public void OnNavRateClick(){
        MenuUtil.getInstance(this).rate();
        mDrawerLayout.closeDrawers();
    }
    @OnClick(R.id.btn_nav_share)
    public void OnNavShareClick(){
        MenuUtil.getInstance(this).share();
        mDrawerLayout.closeDrawers();
    }
    @OnClick(R.id.btn_nav_info)
    public void OnNavInfoClick(){
        MenuUtil.getInstance(this).about(this);
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_disclaimer)
    public void OnNavDisclaimerClick(){
        MenuUtil.getInstance(this).disclaimer(this);
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_close)
    public void OnNavCloseClick(){
        if(mDrawerLayout!=null){
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Resolves in this order: an open drawer is closed and nothing else happens; if the never-show
     * flag is set the activity finishes; otherwise the first back press only records
     * PREF_FIRST_TIME and finishes, and every later press shows the rating dialog. On a fresh
     * install, for example, the first back press exits directly, and a back press in a later
     * session brings up the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }else{
            if(!SharedPreferenceUtil.getInstance().getBoolean(Constants.PREF_NEVER_SHOW_RATE_APP,false)){
                if(SharedPreferenceUtil.getInstance().getBoolean(Constants.PREF_FIRST_TIME,false)){
                    // A review of any rating, or the never choice, sets PREF_NEVER_SHOW_RATE_APP
                    // so the dialog never comes back; only Not Now finishes the activity, while
                    // the other choices leave it open. showAfter(0) shows the dialog at once.
                    new FiveStarsDialog(this,getResources().getString(R.string.email))
                            .setRateText(getResources().getString(R.string.rate_dialog_content))
                            .setTitle(getResources().getString(R.string.rate_dialog_title))
                            .setForceMode(true)
                            .setStarColor(Color.parseColor("#FFD600"))
                            .setReviewListener(new ReviewListener() {
                                @Override
                                public void onReview(int stars) {
                                    LogDebug.i(TAG,"onReview");
                                    SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP,true);
                                }
                            })
                            .setNegativeReviewListener(new NegativeReviewListener() {
                                @Override
                                public void onNegativeReview(int stars) {
                                    LogDebug.i(TAG,"onNegativeReview");
                                    SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP,true);
                                }
                            })
                            .setNeverRateAppListener(new NeverRateAppListener() {
                                @Override
                                public void OnNeverRateApp() {
                                    SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_NEVER_SHOW_RATE_APP,true);
                                    LogDebug.i(TAG,"setNeverRateAppListener");
                                }
                            })
                            .setNotNowListener(new NotNowListener() {
                                @Override
                                public void OnNotNowReview() {
                                    finish();
                                }
                            })
                            .setUpperBound(4)
                            .showAfter(0);
                }else{
                    // Marks that the first back press has happened, so the next one gets the
                    // rating dialog.
                    SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_FIRST_TIME,true);
                    finish();
                }
            }else{
                finish();
            }
        }
    }

    /**
     * The dialog's buy action needs mSkuDetails from the earlier query and casts mContext to
     * Activity for the purchase call; any exception is logged and reported with a generic toast
     * rather than ending the activity.
     */
    @OnClick(R.id.btn_nav_remove_ads)
    public void onBtnRemoveAdsClicked(){
        RemoveAdsDialog dialog = new RemoveAdsDialog(new RemoveAdsDialog.Listener() {
            @Override
            public void OnBuy() {
                try{
                    if(mSkuDetails!=null){
                        MyBillingManager.getInstance().purchaseProduct((Activity)mContext, mSkuDetails);
                    }else{
                        Toast.makeText(MainActivity.this, getString(R.string.billing_unknow_error), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    LogDebug.e(TAG, e.getMessage());
                    Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show(getSupportFragmentManager(),"remove_ads");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before setContentView. The callback is added before the
        // product query so that its result reaches OnQuerySkuDetail. ButterKnife.bind must run
        // before any bound field such as imgLogo is used.
        super.onCreate(savedInstanceState);
        mContext = this;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_main);
        MyBillingManager.getInstance().addCallback(this);
        MyBillingManager.getInstance().querySkuDetails(BillingConstants.SKU_REMOVE_ADS, BillingClient.SkuType.INAPP);
        ButterKnife.bind(this);
        Glide.with(this).load(R.drawable.logo).into(imgLogo);

        // A stored VIP flag from an earlier purchase hides the remove-ads menu item at startup.
        if(SharedPreferenceUtil.getInstance().getBoolean(Constants.PREF_VIP)){
            findViewById(R.id.btn_nav_remove_ads).setVisibility(View.GONE);
        }

        PublisherAdView publisherAdView = this.findViewById(R.id.publisherAdView);
        AdsManager.getInstance(this).showBannerAd(publisherAdView,new AdListener());

        // The interstitial's close callback is empty, so closing the ad leaves the user on this
        // screen with nothing else done.
        AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds,
                new InterstitialAdListener(){
                    @Override
                    public void onAdClosed() {}
                });


        // Each button has its own visibility rule: Facebook needs a non-null, enabled fanpage;
        // YouTube needs only a non-null URL, so an empty string still shows it; shopping needs a
        // non-null, non-empty URL; and more-apps needs at least one entry in the list.
        Fanpage fanpage = ConfigManager.getInstance().getFanpage();
        if(fanpage!=null && fanpage.isEnable()){
            btnFb.setVisibility(View.VISIBLE);
        }else{
            btnFb.setVisibility(View.GONE);
        }

        if(ConfigManager.getInstance().getYoutubeUrl()!=null){
            btnYtb.setVisibility(View.VISIBLE);
        }else{
            btnYtb.setVisibility(View.GONE);
        }

        if(ConfigManager.getInstance().getTeechipUrl()!=null
                && ConfigManager.getInstance().getTeechipUrl().length()>0){
            btnShopping.setVisibility(View.VISIBLE);
        }else{
            btnShopping.setVisibility(View.GONE);
        }

        if(ConfigManager.getInstance().getMoreApp().size()>0){
            findViewById(R.id.btn_nav_more_app).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btn_nav_more_app).setVisibility(View.GONE);
        }



        mToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        // The toolbar becomes the action bar with its title hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Setup Navigation Drawer
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button, and syncState matches
        // the indicator to the drawer's current state. The hamburger icon is set afterwards so
        // that it replaces the indicator the toggle drew.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mToolbar.setNavigationIcon(R.drawable.ic_hamburger);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mLvAlbum.setLayoutManager(layoutManager);
        ArrayList<Album> albums = ConfigManager.getInstance().getAlbums();
        for(Album album:albums){
            LogDebug.i(TAG,"album_list: "+album.getName());
        }
        // A tapped album is passed whole as an intent extra under Constants.INTENT_EXTRA_ALBUM,
        // from which PhotoListActivity reads it.
        mAdapter = new AlbumAdapter(this, albums, new AlbumAdapter.Listener() {
            @Override
            public void OnItemClick(Album album) {
                Intent intent = new Intent(mContext, PhotoListActivity.class);
                intent.putExtra(Constants.INTENT_EXTRA_ALBUM,album);
                startActivity(intent);
            }
        });
        mLvAlbum.setAdapter(mAdapter);

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the billing manager from calling back into,
        // or keeping a reference to, a destroyed activity.
        MyBillingManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void OnQuerySkuDetail(SkuDetails skuDetails) {
        LogDebug.d(TAG, "OnQuerySkuDetail " +skuDetails.getSku());
        mSkuDetails = skuDetails;
    }

    @Override
    public void OnPurchaseSuccess(String sku) {
        LogDebug.i(TAG, "onProductPurchased");
        SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_VIP,true);
        Toast.makeText(MainActivity.this, getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
        findViewById(R.id.btn_nav_remove_ads).setVisibility(View.GONE);
        findViewById(R.id.publisherAdView).setVisibility(View.GONE);
    }

    @Override
    public void OnPurchaseFail() {
        LogDebug.d(TAG, "onBillingError ");
    }
}
