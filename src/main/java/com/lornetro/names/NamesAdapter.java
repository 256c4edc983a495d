/*
 * Feeds a RecyclerView with one header row followed by one row per title, pairing each title with
 * the icon at the same index. ItemHolder holds the row views, and its rowType decides whether
 * binding does anything. bindRow highlights the row matching the selection kept in the
 * application-wide GlobalClass, shows a divider under one fixed row, and forwards clicks with the
 * adapter position to the DrawerItemClickListener.
 */
package com.lornetro.names;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asmaulhusna99namesofallah.asmaulnabi.namesofallahandprophetmuhammadwithmeaningsinurdu.R;
import com.lornetro.globaldata.GlobalClass;
import com.lornetro.listeners.DrawerItemClickListener;

public class NamesAdapter extends RecyclerView.Adapter {
	private String titles[];
	private int icons[];
	Context context;
	GlobalClass globalData;
	public DrawerItemClickListener listener;

	/**
	 * The context must be the GlobalClass instance because it is cast to it here. titles and icons
	 * should be the same length, since bindRow indexes both with position - 1.
	 */
	NamesAdapter(String[] titles, int[] icons, DrawerItemClickListener listener, Context context) {
		super();
		this.titles = titles;
		this.icons = icons;
		this.listener = listener;
		this.context = context;
		globalData = (GlobalClass) this.context;
	}

	private boolean isHeader(int position) {
		return position == 0;
	}

	/**
	 * Header holders (viewType 0) look up no child views and leave them null, so only holders with
	 * rowType 1 can be bound with data.
	 */
	public static class ItemHolder extends RecyclerView.ViewHolder {
		int rowType;
		TextView titleText;
		ImageView iconView;
		View divider;

		RelativeLayout layout;

		public ItemHolder(View itemView, int viewType) {
			super(itemView);
			if (viewType == 1) {
				layout = (RelativeLayout) itemView.findViewById(R.id.layout1);
				titleText = (TextView) itemView.findViewById(R.id.rowText);
				iconView = (ImageView) itemView.findViewById(R.id.rowIcon);
				divider = itemView.findViewById(R.id.line);
				rowType = 1;
			} else {
				rowType = 0;
			}
		}
	}

	@Override
	public int getItemCount() {
		// The extra item is the header at position 0; for example three titles give four items,
		// with positions 1 to 3 mapping to titles[0] to titles[2].
		return titles.length + 1;
	}
	@Override
	public int getItemViewType(int position) {
		if (isHeader(position))
			return 0;
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
													 viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int
			position) {
		bindRow((ItemHolder) holder, position);
	}
	public void bindRow(ItemHolder holder, final int position) {
		if (holder.rowType == 1) {
			// Selected rows get a flat grey background and other rows get the pressed-state
			// drawable; a selected row at position 5 or 6 gets neither here.
			if (position == globalData.getSelectedPosition()) {
				if (position != 5 && position != 6) {
					holder.layout.setBackgroundColor(Color.parseColor("#E8E8E8"));
				}
			} else
				holder.layout.setBackgroundResource(R.drawable.drawer_item_pressed);

			holder.layout.setVisibility(View.VISIBLE);
			holder.titleText.setText(titles[position - 1]);
			holder.iconView.setImageResource(icons[position - 1]);
			Typeface face = Typeface.createFromAsset(context.getAssets(),
					"Roboto-Medium.ttf");
			holder.titleText.setTypeface(face);

			// Only the item at position 3, which shows the third title, gets a divider; the else
			// branch is needed because holders are reused across positions.
			if (position == 3) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						listener.onDrawerItemClick(v, position);
					} catch (Exception e) {

					}
				}
			});
		}
	}
	public ItemHolder createHolder(ViewGroup parent, int viewType) {
		ItemHolder holder = null;
		if (viewType == 1) {
			View itemLayoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_row1, parent, false);
			holder = new ItemHolder(itemLayoutView, viewType);
		} else if (viewType == 0) {
			View itemLayoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.header, parent, false);
			holder = new ItemHolder(itemLayoutView, viewType);
		}
		return holder;
	}
}
