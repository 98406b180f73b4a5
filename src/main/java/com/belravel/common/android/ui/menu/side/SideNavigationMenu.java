/*
 * Builds the side navigation list and acts as both its adapter and its click listener. The
 * constructor loads the entries from the config file and inflates the menu into the given frame.
 * getItemViewType, getViewTypeCount and getView must agree so that recycled rows are only reused
 * for rows of the same type. A click is handed to the activity and the list is redrawn, so each
 * plain row recomputes its highlight from the static YinzMenuActivity.currentId. All the static
 * resource ids must be assigned before the first instance is built.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;

import java.util.ArrayList;

/**
 * The menu that slides in from the side of a YinzMenuActivity. It inflates RESOURCE_ID_LAYOUT_MENU
 * (holding the ListView RESOURCE_ID_LIST) into the given frame and lists the navigation menu
 * entries, one row layout per entry type. The row of YinzMenuActivity.currentId is drawn selected.
 */
public class SideNavigationMenu extends BaseAdapter implements AdapterView.OnItemClickListener
{
	/**
	 * The constructor and getView read these ids directly. Only RESOURCE_ID_ITEM_BG_COLOR and
	 * RESOURCE_ID_ITEM_SELECTED_COLOR are tested against 0 and may be left unset.
	 */
	public static int RESOURCE_ID_CONFIG_FILE;
	public static int RESOURCE_ID_LAYOUT_MENU;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_DIVIDER;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_SPONSOR;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_LOGO;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_RADIO;
	public static int RESOURCE_ID_LIST;
	public static int RESOURCE_ID_MENU_LIST_ITEM_LABEL;
	public static int RESOURCE_ID_MENU_LIST_ITEM_ICON;
	public static int RESOURCE_ID_MENU_LIST_HEADER_IMAGE;
	public static int RESOURCE_ID_MENU_LIST_HEADER_LABEL;
	public static int RESOURCE_ID_SPONSOR_LOGO_VIEW;
	public static int RESOURCE_ID_ITEM_BG_STATE;
	public static int RESOURCE_ID_ITEM_BG_COLOR;
	public static int RESOURCE_ID_ITEM_SELECTED_COLOR;
	public static int RESOURCE_ID_ITEM_BG_SELECTED;
	public static int RESOURCE_ID_TEXT_COLOR;
	public static int RESOURCE_ID_TEXT_COLOR_SEL;
	
	private final YinzMenuActivity activity;
	private final LayoutInflater inflater;
	private final ArrayList<NavigationMenuEntry> entries;
	
	public SideNavigationMenu(YinzMenuActivity activity, ViewGroup frame)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.entries = NavigationMenu.getEntries(activity, RESOURCE_ID_CONFIG_FILE);
		
		// The menu is inflated with attachToRoot false, so it takes its layout params from the
		// frame, and is then added to the frame by hand.
		View menuView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU, frame, false);
		frame.addView(menuView);
		ListView list = (ListView) menuView.findViewById(RESOURCE_ID_LIST);
		// An id of 0 means no colour is configured, and the list keeps the background from its
		// layout.
		if (RESOURCE_ID_ITEM_BG_COLOR != 0)
		{
			list.setBackgroundColor(activity.getResources().getColor(RESOURCE_ID_ITEM_BG_COLOR));
		}
		list.setAdapter(this);
		list.setOnItemClickListener(this);
	}
	
	/**
	 * The id of the entry marked Default in the menu file (the screen the app opens on), or
	 * null when none is marked or no menu has been read yet.
	 */
	public static String getDefaultLaunchId()
	{
		// This reads the entries NavigationMenu has already loaded and loads nothing itself; the
		// first default entry in list order wins.
		ArrayList<NavigationMenuEntry> loaded = NavigationMenu.loadedEntries();
		if (loaded != null)
		{
			for (NavigationMenuEntry e : loaded)
			{
				if (e.is_default)
				{
					return e.id;
				}
			}
		}
		return null;
	}
	
	@Override
	public int getCount()
	{
		return entries.size();
	}
	
	@Override
	public NavigationMenuEntry getItem(int position)
	{
		return entries.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids shift whenever the entry list changes.
		return position;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// This must equal the number of distinct values from getItemViewType (0 to 4), or ListView
		// may hand getView a row of the wrong layout.
		return 5;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// For example, a HEADER entry gives 1, so only header rows are recycled into it. getView
		// relies on this when it reuses convertView without checking its layout.
		switch (getItem(position).type)
		{
			case HEADER:
				return 1;
			case DIVIDER:
				return 2;
			case SPONSOR:
				return 3;
			case LOGO:
				return 4;
			default:
				return 0;
		}
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		// Some rows are disabled through isEnabled, so this must return false.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		NavigationMenuEntry.Type type = getItem(position).type;
		// Layout rows cannot be clicked, except SPONSOR, which stays enabled so onItemClick can
		// act on its url.
		return !type.isLayoutRow() || type == NavigationMenuEntry.Type.SPONSOR;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NavigationMenuEntry entry = getItem(position);
		View v;
		switch (entry.type)
		{
			case HEADER:
				v = convertView != null ? convertView : inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER, parent, false);
				((TextView) v.findViewById(RESOURCE_ID_MENU_LIST_HEADER_LABEL)).setText(entry.name);
				setIcon((ImageView) v.findViewById(RESOURCE_ID_MENU_LIST_HEADER_IMAGE), entry.icon);
				return v;
			case DIVIDER:
				return convertView != null ? convertView : inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_DIVIDER, parent, false);
			case SPONSOR:
				v = convertView != null ? convertView : inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_SPONSOR, parent, false);
				setSponsorLogo((ImageView) v.findViewById(RESOURCE_ID_SPONSOR_LOGO_VIEW), entry.icon);
				return v;
			case LOGO:
				return convertView != null ? convertView : inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_LOGO, parent, false);
			default:
				v = convertView != null ? convertView : inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM, parent, false);
				TextView label = (TextView) v.findViewById(RESOURCE_ID_MENU_LIST_ITEM_LABEL);
				label.setText(entry.name);
				setIcon((ImageView) v.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON), entry.icon);
				
				// Plain entries need a non-null id here.
				boolean selected = entry.id.equals(YinzMenuActivity.currentId);
				// A selected colour takes precedence over the selected background drawable. A
				// background is set on every bind because a recycled row may still carry the
				// previous row's highlight.
				if (selected && RESOURCE_ID_ITEM_SELECTED_COLOR != 0)
				{
					v.setBackgroundColor(activity.getResources().getColor(RESOURCE_ID_ITEM_SELECTED_COLOR));
				}
				else if (selected)
				{
					v.setBackgroundResource(RESOURCE_ID_ITEM_BG_SELECTED);
				}
				else
				{
					v.setBackgroundResource(RESOURCE_ID_ITEM_BG_STATE);
				}
				// The text colour is reset on every bind for the same recycling reason.
				label.setTextColor(activity.getResources().getColor(selected ? RESOURCE_ID_TEXT_COLOR_SEL : RESOURCE_ID_TEXT_COLOR));
				return v;
		}
	}
	
	/**
	 * A drawable looked up by name; the icon is hidden when there is none.
	 */
	private void setIcon(ImageView view, String name)
	{
		// A row layout may have no image view.
		if (view == null)
		{
			return;
		}
		// An empty name skips the lookup, and a lookup result of 0 hides the view. The name must
		// not be null.
		int id = name.length() > 0 ? ResourceCache.retrieveDrawableResourceId(activity, name) : 0;
		if (id != 0)
		{
			view.setImageResource(id);
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sponsor logos are image urls (fetched through ThumbnailCache) or drawable names.
	 */
	private void setSponsorLogo(final ImageView view, final String icon)
	{
		if (view == null)
		{
			return;
		}
		// The tag marks which logo this view currently wants, because a recycled view can be
		// rebound before its download finishes.
		view.setTag(icon);
		if (!icon.startsWith("http"))
		{
			setIcon(view, icon);
		}
		else if (ThumbnailCache.containsImageForUrl(icon))
		{
			view.setImageBitmap(ThumbnailCache.cachedImageForUrl(icon));
			view.setVisibility(View.VISIBLE);
		}
		else
		{
			// The image is cleared so a recycled view does not show the previous sponsor's logo
			// while loading.
			view.setImageDrawable(null);
			view.setVisibility(View.VISIBLE);
			// Without a handler the listener may run on a worker thread, so the bitmap is posted.
			ThumbnailCache.retreiveImage(null, icon, new ImageCache.ImageCacheListener()
			{
				@Override
				public void onImageRetreived(String url, final Bitmap image, Object tag)
				{
					if (image != null)
					{
						view.post(new Runnable()
						{
							@Override
							public void run()
							{
								// A bitmap arriving after the view was rebound to another icon is
								// dropped.
								if (icon.equals(view.getTag()))
								{
									view.setImageBitmap(image);
								}
							}
						});
					}
				}
			}, null);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		NavigationMenuEntry entry = getItem(position);
		// A sponsor with an empty url does nothing; every other entry goes to the activity.
		if (entry.type == NavigationMenuEntry.Type.SPONSOR && entry.url.length() == 0)
		{
			return;
		}
		activity.onNavigationEntrySelected(entry);
		// The rows are redrawn so getView re-evaluates the selection against
		// YinzMenuActivity.currentId.
		notifyDataSetChanged();
	}
}
