/*
 * Backs a ViewPager with one fragment per photo and creates each fragment on demand. As a state
 * adapter, it drops fragments that leave the page window and keeps only their saved state.
 */
package com.talrozo.bnha.wallpaper.view.show;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.talrozo.bnha.wallpaper.core.model.Photo;

import java.util.ArrayList;

/**
 * One page per photo; the page shows the photo's path.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Photo> mPhotoList;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<Photo> photoList) {
        // Only the page on screen reaches resumed, and its neighbours stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPhotoList = photoList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The path travels in the arguments, which the framework keeps when it recreates a
        // fragment, so a restored page still knows its photo.
        args.putString("path", mPhotoList.get(position).getPath());
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    /**
     * The class is public and static, with no constructor of its own, so the framework can
     * recreate it.
     */
    public static class PhotoFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            // FIT_CENTER shows the whole photo with letterboxing, unlike the cropped fullscreen
            // view.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(requireArguments().getString("path")).into(imageView);
            return imageView;
        }
    }
}
