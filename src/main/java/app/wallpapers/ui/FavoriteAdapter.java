/*
 * Shows the saved favorite wallpapers as fixed-size cards, each with its image, category name, a
 * shadow strip and a like button. Binding reads the like state from FavoriteStore by wallpaper id;
 * toggling the button adds or removes that wallpaper in the store and shows a message on the card.
 * Tapping the image passes the row's current position to the ItemClickListener, which resolves it
 * against its own data. There is one view type, so every row uses the same layout.
 */
package app.wallpapers.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.lord.ganesha.wallpapers.R;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;

import app.listener.ItemClickListener;
import app.model.Wallpaper;
import app.wallpaper.support.AppConstants;
import app.wallpaper.support.FavoriteStore;
import app.wallpaper.support.WallpaperRepository;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter {

    /**
     * The only view type; getItemViewType returns it for every row.
     */
    public final int typeItem = 1;
    public ArrayList<Wallpaper> items;
    public Context context;
    /**
     * Shared by all rows and replaced with a fresh drawable on every bind.
     */
    public Drawable placeholder;
    public FavoriteStore favorites;
    public ItemClickListener clickListener;

    public WallpaperRepository colors;


    public FavoriteAdapter(Context context, ArrayList<Wallpaper> items, ItemClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.favorites = new FavoriteStore(context);
        this.colors = new WallpaperRepository(context);
        this.clickListener = clickListener;
    }

    /**
     * Every row is the same kind, so onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int i) {
        return typeItem;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are positions, so they shift when rows are added or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        FavoriteViewHolder holderObject = (FavoriteViewHolder) holder;
        // Holders are reused, so the like state must be set from the store on every bind;
        // otherwise a card would keep the previous wallpaper's state.
        holderObject.favButton.setLiked(favorites.isFavorite(items.get(position).getId()));

        holderObject.categoryView.setText(items.get(position).getCategoryName());

        // The shadow strip spans the full card width and 30% of its height, cut to an int: with
        // itemHeight 400 it is 120 pixels tall, aligned to the card's bottom.
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(AppConstants.itemWidth, ((int) (AppConstants.itemHeight * 0.3)));
        shadowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holderObject.separator.setLayoutParams(shadowParams);

        holderObject.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fixes the image to the card size from AppConstants, and CENTER_CROP fills that box
        // without distortion.
        holderObject.image.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.itemWidth, AppConstants.itemHeight));

        int bgColor = colors.getPlaceholderColor();

        placeholder = new ColorDrawable(bgColor);
        Picasso.get().load(items.get(position).getImageUrl())
                .placeholder(placeholder)
                .into(holderObject.image);


        // Set again on every bind so it replaces the handler of the wallpaper this holder showed
        // before.
        holderObject.favButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Reads the position when the button is pressed, not the bound one, so the
                // wallpaper that row shows now is saved; the store takes the whole Wallpaper here
                // but only its id on removal.
                favorites.addFavorite(items.get(holder.getAdapterPosition()));
                colors.showMessage(holderObject.root, context.getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Removing a favorite only updates the store; the row stays in items and on
                // screen.
                favorites.removeFavorite(items.get(holder.getAdapterPosition()).getId());
                colors.showMessage(holderObject.root, context.getString(R.string.removed_from_fav));
            }

        });

        holderObject.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position at tap time, so a row that has moved still reports where it
                // is now.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Finds the card's views once; root is also where like and unlike messages are shown.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public RelativeLayout root;
        public LikeButton favButton;
        public TextView categoryView;
        public View separator;
        public WallpaperRepository colors;

        public FavoriteViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.iv_wall);
            categoryView = view.findViewById(R.id.tv_wall_cat);
            separator = view.findViewById(R.id.view_wall);
            root = view.findViewById(R.id.rootlayout);
            favButton = view.findViewById(R.id.button_wall_fav);
        }
    }


}
