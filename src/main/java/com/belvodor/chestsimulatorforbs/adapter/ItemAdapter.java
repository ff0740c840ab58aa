/*
 * Backs a grid of card images: position n shows the URL at index n of the array, which getItem
 * returns and whose index getItemId returns. Each cell is an ImageView that Picasso fills from
 * that URL, with the card_unlocked drawable shown until the image arrives.
 */
package com.belvodor.chestsimulatorforbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvodor.chestsimulatorforbs.R;
import com.squareup.picasso.Picasso;

/**
 * Adapter of the cards grid: one image per URL, in the order given, so a grid position is the
 * card index.
 */
public class ItemAdapter extends BaseAdapter {

    private final Context context;
    private final String[] imageUrls;

    public ItemAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return imageUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view from the grid is reused as it is; only a new one needs
        // setAdjustViewBounds, since a reused one already has it.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
        }
        Picasso.with(context)
                .load(imageUrls[position])
                .placeholder(R.drawable.card_unlocked)
                .into(imageView);
        return imageView;
    }
}
