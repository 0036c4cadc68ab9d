/*
 * Shows wallpapers as fixed-size cards followed by one extra loading row with a progress bar. The
 * row count is the list size plus one, and the position equal to the list size gets the loading
 * view type. The bar in that row is hidden when the list is empty or after hideProgress has been
 * called; once progressHidden is set, every later binding of the loading row hides its bar. Cards
 * read their like state from FavoriteStore, update the store when the button is toggled, and pass
 * image taps to the ItemClickListener by current position.
 */
package app.wallpapers.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.lord.ganesha.wallpapers.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.listener.ItemClickListener;
import app.model.Wallpaper;
import app.wallpaper.support.AppConstants;
import app.wallpaper.support.FavoriteStore;
import app.wallpaper.support.WallpaperRepository;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {

    /**
     * The loading row is type 0 and every wallpaper row is type 1; getItemViewType picks one by
     * position.
     */
    public final int typeItem = 1, typeLoading = 0;
    public ArrayList<Wallpaper> wallpapers;
    public ItemClickListener clickListener;
    public Context context;
    public FavoriteStore favorites;
    public WallpaperRepository colors;
    /**
     * Set only by hideProgress and never cleared here, so the loading row's bar stays hidden after
     * that.
     */
    public boolean progressHidden;
    //constructor
    public WallpaperAdapter(Context context, ArrayList<Wallpaper> wallpapers, ItemClickListener clickListener) {
        this.wallpapers = wallpapers;
        this.context = context;
        this.favorites = new FavoriteStore(context);
        this.colors = new WallpaperRepository(context);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than typeItem gets the progress layout, which in practice is only the
        // last row.
        if (viewType == typeItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_wall, parent, false);
            return new WallpaperViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The holder's class tells the two row kinds apart, so the card branch never sees the
        // loading row.
        if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder holderObject = (WallpaperViewHolder) holder;

            // Holders are reused, so the like state is reset from the store on each bind.
            holderObject.favButton.setLiked(favorites.isFavorite(wallpapers.get(position).getId()));
            holderObject.categoryView.setText(wallpapers.get(position).getCategoryName());

            // Shadow strip spans the card width and 30% of its height, cut to an int: with
            // itemHeight 500 it is 150 pixels tall, aligned to the bottom.
            RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(AppConstants.itemWidth, (int) (AppConstants.itemHeight * 0.3));
            shadowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holderObject.separator.setLayoutParams(shadowParams);

            holderObject.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holderObject.image.setLayoutParams(new RelativeLayout.LayoutParams(AppConstants.itemWidth, AppConstants.itemHeight));

            int bgColor = colors.getPlaceholderColor();

            ColorDrawable placeholder = new ColorDrawable(bgColor);

            // fit() makes Picasso resize the image to the view's measured size, which the fixed
            // layout params just set.
            Picasso.get().load(wallpapers.get(position).getImageUrl())
                    .placeholder(placeholder)
                    .fit()
                    .into(holderObject.image);



            // Set again on each bind; reads the position when pressed so the wallpaper the row
            // shows now is added or removed.
            holderObject.favButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    favorites.addFavorite(wallpapers.get(holder.getAdapterPosition()));
                    colors.showMessage(holderObject.root, context.getString(R.string.added_to_fav));
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    favorites.removeFavorite(wallpapers.get(holder.getAdapterPosition()).getId());
                    colors.showMessage(holderObject.root, context.getString(R.string.removed_from_fav));
                }

            });

            holderObject.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the tap-time position, which for a card is below wallpapers.size() and
                    // so indexes the caller's list.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            });


        } else if (getItemCount() == 1 || progressHidden)
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
    }


    /**
     * Needs the wallpaper list to still have its current size, since the loading row is found at
     * that index.
     */
    public void hideProgress() {
        // Hides this adapter's own loading row: the one shown now is bound again, and one made
        // later is bound hidden.
        progressHidden = true;
        // The loading row sits at index wallpapers.size(): with 20 wallpapers it is row 20.
        notifyItemChanged(wallpapers.size());
    }

    /**
     * With 20 wallpapers, positions 0 to 19 are cards and only position 20 is the loading row.
     */
    public boolean isLastPosition(int position) {
        return position == wallpapers.size();
    }

    @Override
    public int getItemViewType(int i) {
        return !isLastPosition(i) ? typeItem : typeLoading;
    }


    // one extra row for the loading indicator
    @Override
    public int getItemCount() {
        // An empty list still gives a count of 1: the single loading row, whose bar is then hidden
        // because the count is 1.
        return wallpapers.size() + 1;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when wallpapers are added.
        return i;
    }

    /**
     * Static because the loading row uses no adapter state; it only holds the progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Looks up the card's views once; root is where like and unlike messages are shown.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public RoundedImageView image;
        public LikeButton favButton;
        public TextView categoryView;
        public View separator;

        public WallpaperViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.rootlayout);
            image = view.findViewById(R.id.iv_wall);
            favButton = view.findViewById(R.id.button_wall_fav);
            categoryView = view.findViewById(R.id.tv_wall_cat);
            separator = view.findViewById(R.id.view_wall);

        }
    }
}
