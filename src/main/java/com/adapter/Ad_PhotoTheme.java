/*
 * Shows offline photo themes in a grid and defines the Holder that every theme and colour adapter
 * in this package reuses. Binding passes each model's packName to Holder.show, which loads it with
 * Picasso either as a path string or as a File, and frames the cell whose packName equals
 * selected. A tap stores the new selection and rebinds every cell before notifying the listener.
 */
package com.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.InterfaceFol.OnMyCommonItem;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.online.OfflineKeypadThemeModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Photo theme thumbnails (asset URL or file path); the selected one is framed. A tap selects it
 * and calls OnMyClick1(position, theme).
 */
public class Ad_PhotoTheme extends RecyclerView.Adapter<Ad_PhotoTheme.Holder> {

	Context mContext;
	ArrayList<OfflineKeypadThemeModel> themes;
	/**
	 * packName of the framed theme, compared with equals on each bind; null frames nothing.
	 */
	String selected;
	OnMyCommonItem listener;

	public Ad_PhotoTheme(Context context, ArrayList<OfflineKeypadThemeModel> themes, String selected, OnMyCommonItem listener) {
		this.mContext = context;
		this.themes = themes;
		this.selected = selected;
		this.listener = listener;
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every cell is 160 dp high whatever its type, so viewType is ignored.
		return new Holder(mContext, 160);
	}

	@Override
	public void onBindViewHolder(@NonNull Holder holder, int position) {
		final OfflineKeypadThemeModel theme = themes.get(position);
		holder.show(theme.packName, theme.isFromAsset, theme.packName.equals(selected));
		holder.itemView.setOnClickListener(v -> {
			selected = theme.packName;
			notifyDataSetChanged();
			listener.OnMyClick1(position, theme);
		});
	}

	@Override
	public int getItemCount() {
		return themes.size();
	}

	/** One grid cell: an image, framed when selected. */
	static class Holder extends RecyclerView.ViewHolder {

		/**
		 * Fills the whole cell; the cell's padding is what lets the frame show around it.
		 */
		ImageView image;

		Holder(Context context, int heightDp) {
			// The root is a bare FrameLayout built in code rather than inflated, so its padding
			// and background can serve as the selection frame.
			super(new FrameLayout(context));
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			((FrameLayout) itemView).addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Full width and a fixed height, converted from heightDp to pixels.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(context, heightDp)));
		}

		void mark(boolean selected) {
			// A selected cell gets 4 dp of padding on every side, so its blue background shows as
			// a border around the image. Both padding and background are reset for unselected
			// cells, because recycled holders keep whatever the last bind set.
			int pad = selected ? Utils.DpToPx(itemView.getContext(), 4) : 0;
			itemView.setPadding(pad, pad, pad, pad);
			itemView.setBackgroundColor(selected ? 0xFF226CE0 : 0);
		}

		void show(String path, boolean fromAsset, boolean selected) {
			// Asset entries load path as a URI string and all others as a file on disk; fit()
			// waits for the view's measured size, and centerCrop fills it the same way the
			// ImageView's own scale type does.
			Picasso picasso = Picasso.with(itemView.getContext());
			(fromAsset ? picasso.load(path) : picasso.load(new File(path))).fit().centerCrop().into(image);
			// The frame changes at once, while the image load finishes later.
			mark(selected);
		}
	}
}
