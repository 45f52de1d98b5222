/*
 * Wires a PhotoViewActivity to its layout: bind looks up each required view in the source, stores
 * the toolbar, pager and avatar in the activity's fields, and attaches click listeners that
 * forward six buttons to the activity's handler methods. The button views are kept on an
 * InnerUnbinder returned to the caller, so a later unbind can null the activity fields and detach
 * every listener that bind set. Each bind supports one unbind.
 */
package com.talrozo.bnha.wallpaper.view.show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.bnha.wallpaper.R;

/**
 * T is bounded by PhotoViewActivity so the package-visible fields and handler methods of the
 * activity can be assigned and called directly.
 */
public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each button view can be recorded on it right after its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description instead of returning null when the id is
    // absent, so every lookup either succeeds or aborts the whole bind.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.photo_pager, "field 'mPhotoPager'");
    target.mPhotoPager = finder.castView(view, R.id.photo_pager, "field 'mPhotoPager'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    // The activity has no field for this button, so this reference is the only way unbind can
    // later clear its listener.
    unbinder.btnBack = view;
    // The debouncing listener filters rapid repeat clicks before they reach doClick, which
    // forwards to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_favourite, "method 'onFeatureFavouriteClick'");
    unbinder.btnFeatureFavourite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureFavouriteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.btnFeatureWallpaper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.btnFeatureSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.btnFeatureShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_full_screen, "method 'onFeatureFullScreenClick'");
    unbinder.btnFeatureFullScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFeatureFullScreenClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can supply an InnerUnbinder of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity and the six button views whose click listeners must be removed on
   * unbind.
   */
  protected static class InnerUnbinder<T extends PhotoViewActivity> implements Unbinder {
    private T target;

    View btnBack;

    View btnFeatureFavourite;

    View btnFeatureWallpaper;

    View btnFeatureSave;

    View btnFeatureShare;

    View btnFeatureFullScreen;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it stays non-null until the first unbind, so a second
      // call throws instead of touching an already cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the three injected fields and removes each click listener, so none of the views can
     * call back into the activity afterwards.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mPhotoPager = null;
      target.mImgAvatar = null;

      btnBack.setOnClickListener(null);
      btnFeatureFavourite.setOnClickListener(null);
      btnFeatureWallpaper.setOnClickListener(null);
      btnFeatureSave.setOnClickListener(null);
      btnFeatureShare.setOnClickListener(null);
      btnFeatureFullScreen.setOnClickListener(null);
    }
  }
}
