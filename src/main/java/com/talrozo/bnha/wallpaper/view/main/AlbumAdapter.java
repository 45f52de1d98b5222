/*
 * Inflates item_album for each row and binds the row from the album list it was given. That list
 * is held by reference, not copied. Glide loads each featured photo and uses one placeholder
 * drawable both while loading and on failure.
 */
package com.talrozo.bnha.wallpaper.view.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrozo.bnha.wallpaper.R;
import com.talrozo.bnha.wallpaper.core.model.Album;

import java.util.ArrayList;

/**
 * One row per album: its featured photo and its name. A tap hands the album to the listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    public interface Listener {
        void OnItemClick(Album album);
    }

    private Context mContext;
    private ArrayList<Album> mAlbums;
    private Listener mListener;

    public AlbumAdapter(Context context, ArrayList<Album> albums, Listener listener) {
        mContext = context;
        mAlbums = albums;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, so its layout params come
        // from the parent. RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This is final so the click handler sees the album of this position.
        final Album album = mAlbums.get(position);
        holder.tvName.setText(album.getName());
        Glide.with(mContext).load(album.getFeaturedPhotoUrl()).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(holder.imgThumb);
        // The handler is set again on every bind because holders are recycled. An old handler
        // would report the album the holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnItemClick(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    /**
     * Both views are looked up once per holder rather than on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
