/*
 * Shows a list of blog posts as RecyclerView rows and reports a tapped post to the Listener given
 * at construction. setCovrPriceBlogPosts stores the list and redraws every row. onCreateViewHolder
 * picks a light or dark row layout from the theme tint. onBindViewHolder fills a row's image,
 * title and description from the post at that position and sets its click handler.
 */
package com.renvinia.android.covrpriceblogposts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.android.roboguice.AppThemeProvider;
import com.renvinia.javamobile.android.comics.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

public final class CovrPriceBlogPostAdapter extends RecyclerView.Adapter<CovrPriceBlogPostViewHolder> {

   private final AppThemeProvider.ThemeTint themeTint;
   private final Listener listener;
   /**
    * May be null until a list is set, and null counts as zero rows.
    */
   private List<CovrPriceBlogPost> covrPriceBlogPosts;

   public CovrPriceBlogPostAdapter(AppThemeProvider.ThemeTint themeTint, Listener listener) {
      super();

      // A null theme tint or listener throws NullPointerException here.
      themeTint.getClass();
      listener.getClass();

      this.themeTint = themeTint;
      this.listener = listener;
   }

    public final List<CovrPriceBlogPost> getCovrPriceBlogPosts() {
        return covrPriceBlogPosts;
    }

    @Override public int getItemCount() {
        return covrPriceBlogPosts != null ? covrPriceBlogPosts.size() : 0;
    }

    @Override public void onBindViewHolder(CovrPriceBlogPostViewHolder holder, int position) {
         holder.getClass();
         // Read into a local once, so the null check and the lookup use the same list.
         List<CovrPriceBlogPost> posts = covrPriceBlogPosts;

         if (posts != null) {


            CovrPriceBlogPost covrPriceBlogPost = posts.get(position);

            if (covrPriceBlogPost != null) {
               // An empty URL clears the image with resource 0, so a recycled row does not keep
               // the previous post's picture.
               if (covrPriceBlogPost.getImageUrl().length() > 0) {
                  Picasso.get().load(covrPriceBlogPost.getImageUrl()).into(holder.getImageView(), null);
               } else {
                  holder.getImageView().setImageResource(0);
               }

               // Text and the click handler are set again on every bind because holders are reused
               // for other positions.
               holder.getTitleTextView().setText(covrPriceBlogPost.getTitle());
               holder.getDetailTextView().setText(covrPriceBlogPost.getDescription());
               // The click goes to onItemClick with this adapter and the bound post.
               holder.itemView.setOnClickListener(view -> onItemClick(this, covrPriceBlogPost, view));
            }
         }

    }

    @Override
    public CovrPriceBlogPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       parent.getClass();
       View itemView;

         // Only LIGHT gets the light layout, and every other tint uses the dark one.
         if (this.themeTint == AppThemeProvider.ThemeTint.LIGHT) {
            itemView = Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.covrprice_blogpost_cell_light, parent, false));
         } else {
            itemView = Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.covrprice_blogpost_cell_dark, parent, false));
         }

         return new CovrPriceBlogPostViewHolder(itemView);
    }

    /**
     * Keeps the given list object itself, which may be null, and refreshes all rows instead of
     * reporting single changes.
     */
    public final void setCovrPriceBlogPosts(List<CovrPriceBlogPost> covrPriceBlogPosts) {
        this.covrPriceBlogPosts = covrPriceBlogPosts;
        notifyDataSetChanged();
    }

    public static void onItemClick(CovrPriceBlogPostAdapter adapter, CovrPriceBlogPost blogPost, View view) {
        notifyItemClicked(adapter, blogPost, view);
    }

    /**
     * Forwards the post to the adapter's listener and does not use the view.
     */
    private static final void notifyItemClicked(CovrPriceBlogPostAdapter adapter, CovrPriceBlogPost blogPost, View view) {
       adapter.listener.didSelectCovrPriceBlogPost(blogPost);
    }

   public interface Listener {

      void didSelectCovrPriceBlogPost(CovrPriceBlogPost blogPost);
   }
}
