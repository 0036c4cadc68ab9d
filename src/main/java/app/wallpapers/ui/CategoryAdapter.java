/*
 * Shows each category as a card with its name, wallpaper count and an image, and lets the list be
 * narrowed by a name search. Binding first loads the category's thumbnail with Picasso and, once
 * that load ends either way, loads the full image into the same view. The nested CategoryFilter
 * searches allItems on a background thread and hands its result list to publishResults, which
 * swaps it into items and redraws the list. Both lists start as the list given to the constructor,
 * and filtering only ever reassigns items.
 */
package app.wallpapers.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lord.ganesha.wallpapers.R;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.annotation.NonNull;

import app.model.Category;
import app.wallpaper.support.WallpaperRepository;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Rows currently shown; every position passed in by RecyclerView indexes this list, which
     * publishResults replaces after each search.
     */
    public ArrayList<Category> items;
    /**
     * Full list that every search scans; filtering never reassigns it, so clearing the search
     * brings back all categories.
     */
    public ArrayList<Category> allItems;
    /**
     * Created on the first getFilter call and reused after that.
     */
    public CategoryFilter filter;
    public WallpaperRepository colors;
    /**
     * Shared by all rows and rebuilt on each bind and in each load callback; every Picasso request
     * takes whichever drawable the field holds when that request is built.
     */
    public Drawable placeholder;

    /**
     * items and allItems refer to the same list here, so the unfiltered state shows exactly what
     * was passed in.
     */
    public CategoryAdapter(ArrayList<Category> items, Context context) {
        this.items = items;
        this.allItems = items;
        this.colors = new WallpaperRepository(context);

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categories, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder holderObject = (CategoryViewHolder) holder;
        // Text and count come from the filtered list, so a position always matches what is on
        // screen; a count of 12 shows as "Items (12)".
        holderObject.titleView.setText(items.get(position).getName());
        holderObject.countView.setText("Items (" + items.get(position).getWallpaperCount() + ")");

        // Both the thumbnail URL and the full image URL have each space replaced by %20 before
        // loading, so "a b.jpg" is requested as "a%20b.jpg".
        placeholder = new ColorDrawable(colors.getPlaceholderColor());

        // the second image is loaded once the thumbnail has either failed or succeeded
        Picasso.get().load(items.get(position).getThumbUrl().replace(" ", "%20"))
                .placeholder(placeholder)

                .into(holderObject.image, new Callback() {
                    // A failed thumbnail does not stop the row: it goes on to the full image, so
                    // only that second load decides whether a picture appears.
                    @Override
                    public void onError(Exception e) {
                        placeholder = new ColorDrawable(colors.getPlaceholderColor());
                        // Uses the holder's current adapter position, not the bound position,
                        // because the load ends after binding and the row may have moved; a row
                        // that has left the grid has no position and gets no full image.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        Picasso.get().load(items.get(holder.getAdapterPosition()).getImageUrl().replace(" ", "%20"))
                                .placeholder(placeholder)
                                .into(holderObject.image);
                    }

                    // Same steps as onError, so both outcomes of the thumbnail load lead to the
                    // full image request.
                    @Override
                    public void onSuccess() {
                        placeholder = new ColorDrawable(colors.getPlaceholderColor());
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        Picasso.get().load(items.get(holder.getAdapterPosition()).getImageUrl().replace(" ", "%20"))
                                .placeholder(placeholder)
                                .into(holderObject.image);
                    }
                });

    }

    /**
     * Follows the filtered list, so a search that matches nothing leaves the grid empty.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id is only the position, so a category's id changes whenever a search moves its row.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public Filter getFilter() {
        if (filter == null)
            filter = new CategoryFilter();

        return filter;
    }

    public class CategoryFilter extends Filter {

        /**
         * Lowercases both the query and each name, so matching ignores case; "gan" matches
         * "Ganesha Art". A non-empty query gets a new list holding the matches in their original
         * order, and an empty query returns allItems itself.
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // NOTE: this function is *always* called from a background thread, and
            // not the UI thread.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.toString().length() > 0) {
                ArrayList<Category> filteredItems = new ArrayList<Category>();
                for (int i = 0, l = allItems.size(); i < l; i++) {

                    String name = allItems.get(i).getName();
                    if (name.toLowerCase().contains(constraint))
                        filteredItems.add(allItems.get(i));
                }

                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {

                synchronized (this) {
                    result.values = allItems;
                    result.count = allItems.size();
                }

            }
            return result;
        }

        /**
         * The cast is needed because FilterResults.values is typed as Object; both branches of
         * performFiltering store an ArrayList of Category there.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint,
                                   FilterResults results) {
            items = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the category id of the row in the filtered list, not its displayed name.
     */
    public String getTitle(int position) {
        return items.get(position).getId();
    }

    /**
     * Looks up the card's image and two text views once, so rebinding a recycled card does no view
     * lookups.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;
        public TextView titleView, countView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_cat);
            titleView = itemView.findViewById(R.id.tv_cat_title);
            countView = itemView.findViewById(R.id.tv_cat_number);

        }
    }

}
