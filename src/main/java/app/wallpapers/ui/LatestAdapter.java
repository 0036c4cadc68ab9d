/*
 * Shows the latest wallpapers as a plain list of images. Each bind loads the wallpaper's image
 * with Picasso behind a placeholder color from WallpaperRepository. Tapping an image passes the
 * row's current adapter position to the ItemClickListener, which resolves it against its own list.
 */
package app.wallpapers.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lord.ganesha.wallpapers.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.listener.ItemClickListener;
import app.model.Wallpaper;
import app.wallpaper.support.FavoriteStore;
import app.wallpaper.support.WallpaperRepository;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LatestAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Wallpaper> items;
    public FavoriteStore favorites;
    public ItemClickListener clickListener;
    public WallpaperRepository colors;

    public LatestAdapter(Context context, ArrayList<Wallpaper> items, ItemClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.favorites = new FavoriteStore(context);
        this.colors = new WallpaperRepository(context);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, since the adapter has only one view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_home, parent, false);
        return new LatestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A new drawable is made on every bind, so each request gets its own placeholder instead
        // of sharing one field.
        ColorDrawable placeholder = new ColorDrawable(colors.getPlaceholderColor());
        Picasso.get().load(items.get(position).getImageUrl())
                .placeholder(placeholder)
                .into(((LatestViewHolder) holder).image);


        ((LatestViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, not the bound one, so a row that has moved since
                // binding reports where it is now.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they are not stable when the list changes.
        return i;
    }


    /**
     * Holds only the image view, looked up once per holder.
     */
    public class LatestViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;

        public LatestViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_home_latest);
        }
    }
}
