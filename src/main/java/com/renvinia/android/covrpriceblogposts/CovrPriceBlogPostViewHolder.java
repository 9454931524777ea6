/*
 * Holds one blog-post row and finds its image, title and detail views once at creation, so each
 * bind can reuse them without searching the layout.
 */
package com.renvinia.android.covrpriceblogposts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.javamobile.android.comics.R;

public final class CovrPriceBlogPostViewHolder extends RecyclerView.ViewHolder {

   private final ImageView imageView;
   private final TextView titleTextView;
   private final TextView detailTextView;

   public CovrPriceBlogPostViewHolder(View itemView) {
      super(itemView);

      itemView.getClass();

      View imageViewView = this.itemView.findViewById(R.id.imageView);

      // Each lookup throws NullPointerException if the row layout lacks that id, and each cast
      // throws ClassCastException if the view has another type.
      imageViewView.getClass();

      imageView = (ImageView)imageViewView;

      View titleTextViewView = this.itemView.findViewById(R.id.titleTextView);

      titleTextViewView.getClass();

      titleTextView = (TextView)titleTextViewView;

      View detailTextViewView = this.itemView.findViewById(R.id.detailTextView);

      detailTextViewView.getClass();

      detailTextView = (TextView)detailTextViewView;
   }

   public final TextView getDetailTextView() {
      return this.detailTextView;
   }

   public final ImageView getImageView() {
      return this.imageView;
   }

   public final TextView getTitleTextView() {
      return this.titleTextView;
   }

}
