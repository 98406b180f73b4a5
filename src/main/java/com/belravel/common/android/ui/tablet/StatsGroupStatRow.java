/*
 * Builds one data row of a tablet stats table as cells inside rowFrame, a LinearLayout that is
 * inflated into this FrameLayout. The static resource ids, widths, shading colour and
 * LOGO_RESOLVER are shared by every instance and must be configured before use; RES_LAYOUT is
 * inflated in the constructor. populateRow builds a general stat row, in which a player-card
 * primary cell takes in the values of the next two columns. populateStandingsRow builds standings
 * rows with a rank label, logo cells and optional link cells. Logos come from ThumbnailCache,
 * shown at once when cached or loaded later through the row's Handler.
 */
package com.belravel.common.android.ui.tablet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.SizeReportingView;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.tablet.StatsGroup;

import java.util.ArrayList;

public class StatsGroupStatRow extends FrameLayout {

	/**
	 * In populateRow only NUMBER_POS changes anything: it narrows the columns left of the primary.
	 * The other values leave widths unchanged there.
	 */
	public static enum StatType {
		NUMBER_POS, SEASON, STANDING
	};

	public static int CELL_WIDTH;
	public static int CELL_WIDTH_SMALL;
	public static int CELL_WIDTH_SB;
	/**
	 * Zero means unset. RES_LAYOUT_CELL_SB and RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD are used only
	 * when greater than zero; the other ids are used as given.
	 */
	public static int RES_LAYOUT = 0;
	public static int RES_LAYOUT_CELL = 0;
	public static int RES_LAYOUT_CELL_SB = 0;
	public static int RES_LAYOUT_PRIMARY_CELL = 0;
	public static int RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD = 0;
	public static int RES_ID_PLAYER_CARD_POSITION = 0;
	public static int RES_ID_CELL_ICON = 0;
	public static int RES_ID_CELL_TEXT_NORMAL = 0;
	public static int RES_ID_CELL_TEXT_BOLD = 0;

	public LinearLayout rowFrame;

	private Context context;

	public Handler handler;

	public TextView textView;

	private ViewFormatter format = new ViewFormatter();

	/**
	 * Must be set before populateStandingsRow reaches a LOGO stat, because setLogo calls it
	 * without a null check to map the stat's value to an image URL.
	 */
	public static LogoResolver LOGO_RESOLVER;

	public static interface LogoResolver {
		public String getLogoUrl(String id);
	}

	public StatsGroupStatRow(Context context) {
		this(context, null);
	}

	public StatsGroupStatRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new Handler();
		rowFrame = (LinearLayout) View.inflate(context, RES_LAYOUT, null);
		super.addView(rowFrame);
	}

	protected int getLayoutId() {
		return RES_LAYOUT;
	}

	public ArrayList<View> getChildCells() {
		ArrayList<View> arr = new ArrayList<View>();
		for (int i = 0; i < rowFrame.getChildCount(); ++i) {
			arr.add(rowFrame.getChildAt(i));
		}
		return arr;
	}

	/**
	 * Because this colour is static, setSelectedColor affects every row populated afterwards but
	 * not cells that are already built.
	 */
	private static int SHADED_CELL_COLOR = 0xc0ffffff;

	public static void setSelectedColor(int stat_color) {
		SHADED_CELL_COLOR = stat_color;
	}

	public void populateRow(StatType type, StatsGroup stats, int start,
			int end, int primary, boolean childrenAreClickable,
			int selected_column, boolean ascending,
			SizeReportingView.SizeReportListener sizeListener) {

		int player_card_idx = -1;
		boolean inPlayerCard = false;
		// Declared outside the loop so that, after a player-card primary, the card stays in v
		// while the next two columns write into it.
		View v = null;
		for (int i = start; i <= end; ++i) {
			StatsGroup.SortStat stat = stats.get(i);
			if ((i == primary) && !inPlayerCard) {
				if ((stat.type == StatsGroup.SortStat.Type.PLAYER_CARD) && (RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD > 0)) {
					v = new SizeReportingView(context,RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD, sizeListener);
					player_card_idx = i;
					inPlayerCard = true;
				} 
				else {
					v = new SizeReportingView(context, RES_LAYOUT_PRIMARY_CELL,	sizeListener);
				}
			} else {
				// the columns following a player card fill in the card's position and logo
				if (inPlayerCard) {
					// Example: with the card at column 2, column 3's value goes into the card's
					// position field, column 4 loads its url as the logo and ends folding, and
					// column 5 becomes a normal cell.
					if (i == player_card_idx + 1) {
						format.formatTextView(v,RES_ID_PLAYER_CARD_POSITION, stat.value);
					}
					else if (i == player_card_idx + 2) {
						setLogo(v, stat.url);
						inPlayerCard = false;
					}
					continue;
				} 
				else {
					v = View.inflate(context, RES_LAYOUT_CELL, null);
					int i1 = CELL_WIDTH;
					if ((type == StatType.NUMBER_POS) && (i < primary)) {
						i1 = CELL_WIDTH_SMALL;
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i1, LayoutParams.FILL_PARENT);
					params.gravity = Gravity.CENTER_VERTICAL;
					v.setLayoutParams(params);
				}
			}

			// Unselected cells are set explicitly to colour 0, which replaces any layout
			// background with transparent. The primary writes its text to the bold text id and
			// other cells to the normal id, so each layout must contain the matching id.
			if (i == selected_column) {
				v.setBackgroundColor(SHADED_CELL_COLOR);
			} else {
				v.setBackgroundColor(0);
			}

			((TextView) v.findViewById(i == primary ? RES_ID_CELL_TEXT_BOLD
					: RES_ID_CELL_TEXT_NORMAL)).setText(stat.value);
			rowFrame.addView(v);
		}

		if (primary == 0) {
			int left_pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			int right_pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
			rowFrame.setPadding(left_pad, 0, right_pad, 0);
		}

	}

	/**
	 * Delegates with no link URL, so SB cells are tagged with their stat index and get no click
	 * handler.
	 */
	public void populateStandingsRow(StatsGroup stats, int start, int end,
			int primary, boolean isBold, boolean childrenAreClickable,
			int selected_column, boolean ascending, int rank) {
		populateStandingsRow(stats, start, end, primary, isBold,
				childrenAreClickable, selected_column, ascending, rank, null);
	}

	public void populateStandingsRow(StatsGroup stats, int start, int end,
			int primary, boolean isBold, boolean childrenAreClickable,
			int selected_column, boolean ascending, int rank, final String sbUrl) {
		for (int i = start; i <= end; ++i) {
			StatsGroup.SortStat stat = stats.get(i);
			View v;
			if (i == primary) {
				v = View.inflate(context, RES_LAYOUT_PRIMARY_CELL, null);
			} else if ((stat.type == StatsGroup.SortStat.Type.SB) && (RES_LAYOUT_CELL_SB > 0)) {
				v = View.inflate(context, RES_LAYOUT_CELL_SB, null);
			} else {
				v = View.inflate(context, RES_LAYOUT_CELL, null);
			}

			boolean is_sb_cell = ((stat.type == StatsGroup.SortStat.Type.SB) && (RES_LAYOUT_CELL_SB > 0));

			// The primary gets WRAP_CONTENT width, configured SB cells get CELL_WIDTH_SB and other
			// cells get CELL_WIDTH. Height reuses CELL_WIDTH_SB when it is positive: with 40,
			// every cell is 40 pixels tall, and with 0 every cell fills the row height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					i == primary ? LayoutParams.WRAP_CONTENT
							: is_sb_cell ? CELL_WIDTH_SB : CELL_WIDTH,
					CELL_WIDTH_SB > 0 ? CELL_WIDTH_SB : LayoutParams.FILL_PARENT);

			params.gravity = Gravity.CENTER_VERTICAL;
			v.setLayoutParams(params);

			// Adds a 20dp rank label before column 0, but only when start is 0. A rank of 0 sets
			// the label to GONE, so it takes up no space.
			if (i == 0) {
				int label_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
				FontTextView rank_label = new FontTextView(context);
				LinearLayout.LayoutParams label_params = new LinearLayout.LayoutParams(label_width, LayoutParams.WRAP_CONTENT);
				label_params.gravity = Gravity.CENTER_VERTICAL;
				rank_label.setLayoutParams(label_params);
				rank_label.setText(String.valueOf(rank));
				rank_label.setTextColor(Color.BLACK);
				rank_label.setGravity(Gravity.CENTER);
				rank_label.setVisibility(rank == 0 ? View.GONE : View.VISIBLE);
				rowFrame.addView(rank_label);
			}

			// LOGO cells get no text; their image comes from LOGO_RESOLVER through setLogo.
			if (stat.type == StatsGroup.SortStat.Type.LOGO) {
				setLogo(v, stat);
				v.setTag(stat.index);
				rowFrame.addView(v);
			} else {
				// Both text views are optional in the layout. isBold decides which one shows the
				// value, and the other is hidden.
				TextView normal = ((TextView) v.findViewById(RES_ID_CELL_TEXT_NORMAL));
				TextView bold = ((TextView) v.findViewById(RES_ID_CELL_TEXT_BOLD));
				if (isBold) {
					if (bold != null) {
						bold.setText(stat.value);
						bold.setVisibility(View.VISIBLE);
					}
					if (normal != null) {
						normal.setVisibility(View.GONE);
					}
				} else {
					if (normal != null) {
						normal.setText(stat.value);
						normal.setVisibility(View.VISIBLE);
					}
					if (bold != null) {
						bold.setVisibility(View.GONE);
					}
				}

				// A non-null, non-empty sbUrl makes SB cells open the URL with ACTION_VIEW.
				// Without one, the cell is tagged with stat.index like every other cell.
				if ((stat.type == StatsGroup.SortStat.Type.SB) && (sbUrl != null) && !"".equals(sbUrl)) {
					v.setTag(sbUrl);
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(sbUrl));
							context.startActivity(i);
						}
					});
				} else {
					v.setTag(stat.index);
				}

				rowFrame.addView(v);
			}

		}

		if (primary == 0) {
			int left_pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			int right_pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
			rowFrame.setPadding(left_pad, 0, right_pad, 0);
		}
	}

	private void setLogo(View v, StatsGroup.SortStat stat) {
		setLogo(v, LOGO_RESOLVER.getLogoUrl(stat.value));
	}

	private void setLogo(View v, String url) {
		// Shows a cached thumbnail right away. Otherwise it passes the ImageView as the callback's
		// object, so the retrieved bitmap is set on the view that asked for it; until then the
		// view keeps the visibility from its layout.
		ImageView iv = (ImageView) v.findViewById(RES_ID_CELL_ICON);
		if (ThumbnailCache.containsImageForUrl(url)) {
			format.formatImageView(iv, ThumbnailCache.cachedImageForUrl(url));
			iv.setVisibility(View.VISIBLE);
		} else {
			ThumbnailCache.retreiveImage(handler, url,
					new ImageCache.ImageCacheListener() {
						@Override
						public void onImageRetreived(String url, Bitmap bitmap,
								Object object) {
							if ((object != null) && (object instanceof ImageView)) {
								ImageView iv = (ImageView) object;
								iv.setImageBitmap(bitmap);
								iv.setVisibility(View.VISIBLE);
							}
						}
					}, iv);
		}
	}

}
