/*
 * Reads the album from the intent and loads its photos once from DBHelper. It shows them in a
 * three-column grid through an inner adapter that reads the activity's mAlbum and mPhotoList. Each
 * tap starts PhotoViewActivity with the same album and the tapped photo's full path, so the viewer
 * can open on that photo.
 */
package com.talrozo.bnha.wallpaper.view.photolist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrozo.bnha.wallpaper.R;
import com.talrozo.bnha.wallpaper.core.database.DBHelper;
import com.talrozo.bnha.wallpaper.core.model.Album;
import com.talrozo.bnha.wallpaper.core.model.Photo;
import com.talrozo.bnha.wallpaper.view.show.PhotoViewActivity;

import java.util.ArrayList;

/**
 * The photos of the album in the extra "album", newest first. A tap opens PhotoViewActivity on
 * that photo, which it finds by its path in "click_signature".
 */
public class PhotoListActivity extends AppCompatActivity {

    private Album mAlbum;
    private ArrayList<Photo> mPhotoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        // The "album" extra is required, since both the title and the database query use it.
        mAlbum = getIntent().getParcelableExtra("album");
        ((TextView) findViewById(R.id.tv_title)).setText(mAlbum.getName());
        // The list is loaded only here, and the grid is never refreshed while the screen is open.
        mPhotoList = DBHelper.getInstance().getAlbumPhotoList(mAlbum);
        RecyclerView lvPhoto = findViewById(R.id.lv_photo);
        // Three columns, so for example the tenth photo sits alone on the fourth row.
        lvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        lvPhoto.setAdapter(new PhotoAdapter());
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is needed. The root of
            // item_photo itself serves as the image view, as the cast below relies on.
            return new RecyclerView.ViewHolder(LayoutInflater.from(PhotoListActivity.this)
                    .inflate(R.layout.item_photo, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Photo photo = mPhotoList.get(position);
            // The grid loads the small thumbnail, while the full path goes to the viewer.
            Glide.with(PhotoListActivity.this).load(photo.getThumbnail()).centerCrop()
                    .into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhotoListActivity.this, PhotoViewActivity.class);
                    // The album travels on together with the tapped photo's path.
                    intent.putExtra("album", mAlbum);
                    intent.putExtra("click_signature", photo.getPath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPhotoList.size();
        }
    }
}
