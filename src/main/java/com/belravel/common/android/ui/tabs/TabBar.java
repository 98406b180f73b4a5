/*
 * Shows a row of TextTab views by inflating a layout, placing the tabs inside a frame view found
 * in it, and making that layout this view's only child. Every change (adding or clearing tabs,
 * setting the layout, frame or background id) rebuilds the whole hierarchy through populate. Tab
 * clicks go to onClick, which marks the tab selected and then notifies the listener. Nothing is
 * shown until both a layout id and a frame id are non-zero.
 */
package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View that represents a custom tab bar
 *
 */
public class TabBar extends FrameLayout implements View.OnClickListener {
	
	
	/**
	 * init copies these into each bar, so they must be set before a bar is constructed; later
	 * changes affect only bars built afterwards.
	 */
	public static int RES_ID_LAYOUT = 0;
	public static int RES_ID_FRAME = 0;
	
	
	public static int RESOURCE_ID_CONFIG_FILE = 0;
	
	
	/**
	 * loadEntries gives these backgrounds to the first, last and middle tabs.
	 */
	public static int RESOURCE_TAB_LEFT_STATE = 0;
	public static int RESOURCE_TAB_RIGHT_STATE = 0;
	public static int RESOURCE_TAB_CENTER_STATE = 0;
	
	public static ColorStateList COLOR_STATE_LIST = null;
	
	
	private int layout_id = 0;
	private int frame_id = 0;

	private Context context;
	private List<TextTab> tabs;
	private TextTab selected;
	private ViewGroup frame;

	private int background_res_id;

	private OnTabClickListener listener;
	
	/**
	 * Maps each tab's type to its view and is rebuilt by populate, so if two tabs share a type,
	 * the later tab wins.
	 */
	private Map<TextTab.TabType, TextTab> id_map;
 

	public TabBar(Context context) {
		super(context);
		init(context);
	}

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs );
		init(context);
	}

	public TabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.tabs = new ArrayList<TextTab>();
		this.id_map = new HashMap<TextTab.TabType, TextTab>();
		this.background_res_id = 0;
		this.layout_id = RES_ID_LAYOUT;
		this.frame_id = RES_ID_FRAME;
	}

	private void addTab(TextTab tab) {
		if (tab.id == null)
			throw new NullPointerException("Tab's label cannot be null");
		tabs.add(tab);
		populate();
	}

	private void populate() {		
		// The map is reset before the early return, so without a layout or frame id selectTab
		// finds no tab.
		id_map = new HashMap<TextTab.TabType, TextTab>();
		if (this.layout_id == 0 || this.frame_id == 0) 
			return;
		
		View content = LayoutInflater.from(context).inflate(layout_id,null);

		if (background_res_id != 0)
			content.setBackgroundResource(background_res_id);

		// Detaches the tabs from the previous frame, because Android refuses to add a view that
		// still has a parent.
		if (frame != null)
			frame.removeAllViews();

		frame = (ViewGroup) content.findViewById(frame_id);

		for (TextTab tab : tabs) {
			frame.addView(tab);
			tab.setPressed(false);
			tab.setOnClickListener(this);
			id_map.put(tab.id, tab);
		}

		super.removeAllViews();
		super.addView(content);
	}
	
	
	/**
	 * Populate this tabBar with the Item elements in a config file. The first item gets the left
	 * tab state, the last one the right tab state and all others the center tab state.
	 * @param context Context used to construct the tabs
	 */
	public void loadEntries(Context context, Resources res) {
		final ArrayList<Node> array = NodeFactory.nodeFromRawXmlResource(getContext(), RESOURCE_ID_CONFIG_FILE).getChildrenWithName("Item");
		// Three items get left, center and right states. Two items get left and right. A single
		// item gets left, because i==0 is tested first.
		for(int i =0;i<array.size();i++) {
			if(i==0){
				// Each addTab rebuilds the whole layout, so n items inflate the layout n times.
				this.addTab(new TextTab(context, TextTab.TabType.fromString(array.get(i).getAttributeWithName("Type")), array.get(i).getAttributeWithName("Name"), RESOURCE_TAB_LEFT_STATE,COLOR_STATE_LIST));
			}
			else if(i==(array.size()-1)) {
				this.addTab(new TextTab(context, TextTab.TabType.fromString(array.get(i).getAttributeWithName("Type")), array.get(i).getAttributeWithName("Name"), RESOURCE_TAB_RIGHT_STATE, COLOR_STATE_LIST));
			}
			else {
				this.addTab(new TextTab(context, TextTab.TabType.fromString(array.get(i).getAttributeWithName("Type")), array.get(i).getAttributeWithName("Name"), RESOURCE_TAB_CENTER_STATE, COLOR_STATE_LIST));
			}			
		}
		
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.listener = listener;
	}

	public void selectTab(TextTab.TabType tab_id) {
		TextTab tab = id_map.get(tab_id);
		// An unknown type leaves the current selection unchanged.
		if (tab != null) {
			if (selected != null)
				selected.setSelected(false);
			this.selected = tab;
			selected.setSelected(true);
		}
	}

	public void setBackgroundResId(int id) {
		this.background_res_id = id;
		populate();
	}

	public void setLayoutId(int id) {
		this.layout_id = id;
		populate();
	}

	public void setFrameId(int id) {
		this.frame_id = id;
		populate();
	}

	public void clearTabs() {
		this.tabs.clear();
		populate();
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextTab) {
			TextTab tab = (TextTab) v;
			// The selection is updated before the listener runs, so the listener sees the tab
			// already selected.
			selectTab(tab.id);
			if (listener != null) {
				listener.onTabClick(tab);
			}
		}
	}
	
	
}
