/*
 * Lists gradient theme packs in Ad_PhotoTheme's cell and frames the one whose packName equals
 * selected. A tap stores the new selection and rebinds all cells before handing the model to the
 * listener, so the frame follows the tap even if the listener does nothing.
 */
package com.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.InterfaceFol.OnMyCommonItem;
import com.online.GradientKeypadThemeModel;

import java.util.ArrayList;

/**
 * Gradient theme images, like Ad_PhotoTheme.
 */
public class Ad_GradientTheme extends RecyclerView.Adapter<Ad_PhotoTheme.Holder> {

	Context mContext;
	ArrayList<GradientKeypadThemeModel> themes;
	/**
	 * packName of the framed theme; null or a name that is not in the list frames nothing.
	 */
	String selected;
	OnMyCommonItem listener;

	public Ad_GradientTheme(Context context, ArrayList<GradientKeypadThemeModel> themes, String selected, OnMyCommonItem listener) {
		this.mContext = context;
		this.themes = themes;
		this.selected = selected;
		this.listener = listener;
	}

	@NonNull
	@Override
	public Ad_PhotoTheme.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new Ad_PhotoTheme.Holder(mContext, 160);
	}

	@Override
	public void onBindViewHolder(@NonNull Ad_PhotoTheme.Holder holder, int position) {
		final GradientKeypadThemeModel theme = themes.get(position);
		// packName must not be null, because equals is called on it.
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
}
