/*
 * Connects MainActivity's view fields and click handlers to the views of a layout source, and
 * later releases them. bind looks up each required view by id through the Finder, casts it into
 * the matching activity field where there is one, and attaches a DebouncingOnClickListener that
 * forwards to the activity's handler method. Each view that gets a listener is also kept on an
 * InnerUnbinder, whose unbind detaches those listeners and nulls the activity fields. bind must
 * run before unbind, and unbind may run once per bind; a second call throws IllegalStateException.
 */
package com.talrozo.bnha.wallpaper.view.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.bnha.wallpaper.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
/**
 * Each lookup carries a description naming the expected field and method, so a missing id fails
 * with a message saying what was wanted; lookups run in a fixed order, and the first missing view
 * stops binding.
 */
@Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // This view serves both as the btnFb field and as a click source, so it is also kept on the
    // unbinder to clear its listener later.
    view = finder.findRequiredView(source, R.id.btn_fb, "field 'btnFb' and method 'OnFacebookLikeClick'");
    target.btnFb = finder.castView(view, R.id.btn_fb, "field 'btnFb'");
    unbinder.facebookView = view;
    // The debouncing listener drops rapid repeat clicks before doClick, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnFacebookLikeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ytb, "field 'btnYtb' and method 'OnYoutubeClick'");
    target.btnYtb = finder.castView(view, R.id.btn_ytb, "field 'btnYtb'");
    unbinder.youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnYoutubeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shopping, "field 'btnShopping' and method 'OnBtnShoppingClick'");
    target.btnShopping = finder.castView(view, R.id.btn_shopping, "field 'btnShopping'");
    unbinder.shoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnShoppingClick();
      }
    });
    // The views from here to mLvAlbum only fill fields and get no listener, so the unbinder keeps
    // no reference to them and unbind just nulls the fields.
    view = finder.findRequiredView(source, R.id.logo, "field 'imgLogo'");
    target.imgLogo = finder.castView(view, R.id.logo, "field 'imgLogo'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lv_album, "field 'mLvAlbum'");
    target.mLvAlbum = finder.castView(view, R.id.lv_album, "field 'mLvAlbum'");
    // The navigation buttons from here on have a handler but no activity field, so the unbinder's
    // stored reference is the only way unbind can reach them.
    view = finder.findRequiredView(source, R.id.btn_nav_more_app, "method 'OnNavMoreAppClick'");
    unbinder.navMoreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavMoreAppClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_rate, "method 'OnNavRateClick'");
    unbinder.navRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavRateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_share, "method 'OnNavShareClick'");
    unbinder.navShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_info, "method 'OnNavInfoClick'");
    unbinder.navInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_remove_ads, "method 'onBtnRemoveAdsClicked'");
    unbinder.removeAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnRemoveAdsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_disclaimer, "method 'OnNavDisclaimerClick'");
    unbinder.navDisclaimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavDisclaimerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'OnNavCloseClick'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavCloseClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclassed binder can return an InnerUnbinder subclass that also
   * clears bindings of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity until unbind, plus each view whose click listener bind set.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View facebookView;
    View youtubeView;
    View shoppingView;
    View navMoreAppView;
    View navRateView;
    View navShareView;
    View navInfoView;
    View removeAdsView;
    View navDisclaimerView;
    View closeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target means the bindings were already cleared; nulling it after unbind(target) makes
     * a second call throw instead of touching the views twice. Being final, this guard always
     * runs, while subclasses override unbind(T).
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Detaches every listener set in bind and nulls every field bind wrote, so the views stop
     * calling into target and the activity no longer points at them.
     */
    protected void unbind(T target) {
      facebookView.setOnClickListener(null);
      target.btnFb = null;
      youtubeView.setOnClickListener(null);
      target.btnYtb = null;
      shoppingView.setOnClickListener(null);
      target.btnShopping = null;
      target.imgLogo = null;
      target.mDrawerLayout = null;
      target.mToolbar = null;
      target.mLvAlbum = null;
      navMoreAppView.setOnClickListener(null);
      navRateView.setOnClickListener(null);
      navShareView.setOnClickListener(null);
      navInfoView.setOnClickListener(null);
      removeAdsView.setOnClickListener(null);
      navDisclaimerView.setOnClickListener(null);
      closeView.setOnClickListener(null);
    }
  }
}
