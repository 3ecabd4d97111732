/*
 * Binds a list of colours to Ad_PhotoTheme's shared cell, filling each cell with its colour
 * instead of loading a picture. The adapter keeps no selection of its own; the frame is worked out
 * from Utils on every bind. The listener runs before notifyDataSetChanged, so whatever it changes
 * in Utils is what the redrawn frames show.
 */
package com.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.InterfaceFol.OnMyCommonItem;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.util.List;

/**
 * Background colour swatches; the keyboard's current colour is framed. A tap calls
 * OnMyClick1(position, colour as Integer).
 */
public class Ad_ColorTheme extends RecyclerView.Adapter<Ad_PhotoTheme.Holder> {

	Context mContext;
	List<Integer> colors;
	OnMyCommonItem listener;

	public Ad_ColorTheme(Context context, List<Integer> colors, OnMyCommonItem listener) {
		this.mContext = context;
		this.colors = colors;
		this.listener = listener;
	}

	@NonNull
	@Override
	public Ad_PhotoTheme.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Swatch cells are 100 dp high, shorter than the 160 dp theme cells.
		return new Ad_PhotoTheme.Holder(mContext, 100);
	}

	@Override
	public void onBindViewHolder(@NonNull Ad_PhotoTheme.Holder holder, int position) {
		final Integer color = colors.get(position);
		holder.image.setBackgroundColor(color);
		// Framed only while Utils.ispotraitbgcolorchange is set and the swatch equals
		// Utils.defaultBgColor; CropActivity clears that flag when a portrait photo is saved,
		// which removes every frame.
		holder.mark(Utils.ispotraitbgcolorchange && color == Utils.defaultBgColor);
		holder.itemView.setOnClickListener(v -> {
			listener.OnMyClick1(position, color);
			// Every cell is rebound so that each one re-reads Utils and the frame moves to the
			// tapped colour.
			notifyDataSetChanged();
		});
	}

	@Override
	public int getItemCount() {
		return colors.size();
	}
}
