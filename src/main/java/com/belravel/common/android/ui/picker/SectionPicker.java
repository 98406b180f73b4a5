package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Two lists for choosing a seat location: the type on one side, the numbers of that type on the
 * other. The choices come from the raw XML resource RES_RAW_SECTIONS:
 * <pre>
 * &lt;SectionPicker&gt;
 *   &lt;Type Name="Section"&gt;&lt;Number&gt;101&lt;/Number&gt;&lt;Number&gt;102&lt;/Number&gt;&lt;/Type&gt;
 *   &lt;Type Name="Suite"&gt;&lt;Number&gt;A1&lt;/Number&gt;&lt;/Type&gt;
 * &lt;/SectionPicker&gt;
 * </pre>
 * Number texts are trimmed. The first type and its first number start chosen.
 */
public class SectionPicker extends LinearLayout {

	public static int RES_LAYOUT_PICKER_VIEW = 0;
	public static int RES_ID_LIST_TYPE = 0;
	public static int RES_ID_LIST_NUMBER = 0;
	public static int RES_RAW_SECTIONS = 0;

	private ArrayList<String> types = new ArrayList<String>();
	private ArrayList<ArrayList<String>> numbers = new ArrayList<ArrayList<String>>();

	private SectionPickerTypeAdapter typeAdapter;
	private SectionPickerNumberAdapter numberAdapter;
	private int selectedType = -1;
	private int selectedNumber = -1;

	public SectionPicker(Context context) {
		super(context);
		View.inflate(context, RES_LAYOUT_PICKER_VIEW, this);

		Node root = NodeFactory.nodeFromRawXmlResource(context, RES_RAW_SECTIONS);
		for (Node type : root.getChildrenWithName("Type")) {
			types.add(type.getAttributeWithName("Name"));
			ArrayList<String> list = new ArrayList<String>();
			for (Node number : type.getChildrenWithName("Number")) {
				list.add(number.text.trim());
			}
			numbers.add(list);
		}

		typeAdapter = new SectionPickerTypeAdapter(context);
		typeAdapter.setItems(types);
		numberAdapter = new SectionPickerNumberAdapter(context);

		ListView typeList = (ListView) findViewById(RES_ID_LIST_TYPE);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectType(position);
			}
		});

		ListView numberList = (ListView) findViewById(RES_ID_LIST_NUMBER);
		numberList.setAdapter(numberAdapter);
		numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedNumber = position;
				numberAdapter.setSelected(position);
			}
		});

		if (!types.isEmpty()) {
			selectType(0);
		}
	}

	private void selectType(int index) {
		selectedType = index;
		typeAdapter.setSelected(index);
		ArrayList<String> list = numbers.get(index);
		numberAdapter.setItems(list);
		selectedNumber = list.isEmpty() ? -1 : 0;
		numberAdapter.setSelected(selectedNumber);
	}

	/**
	 * The chosen type's Name, or "".
	 */
	public String getType() {
		return selectedType < 0 ? "" : types.get(selectedType);
	}

	/**
	 * The chosen number, or "".
	 */
	public String getSection() {
		return selectedNumber < 0 ? "" : numbers.get(selectedType).get(selectedNumber);
	}
}
