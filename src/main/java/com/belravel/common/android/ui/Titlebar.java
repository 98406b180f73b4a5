package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The bar at the top of every screen: a left, a center and a right slot, filled from
 * RESOURCE_LAYOUT (three ViewGroups with the ids RESOURCE_ID_VIEW_LEFT/CENTER/RIGHT). Buttons are
 * added to the side slots; the center holds a title, an image or any view. Config sets the
 * resource ids before the first bar is built.
 */
public class Titlebar extends FrameLayout
{
	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_VIEW_CENTER;
	public static int RESOURCE_ID_VIEW_LEFT;
	public static int RESOURCE_ID_VIEW_RIGHT;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT;
	public static int RESOURCE_LAYOUT_BUTTON_ICON;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT_TOGGLE;
	public static int RESOURCE_ID_BUTTON_ICON;
	public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND;
	public static int RESOURCE_LAYOUT_TITLE_VIEW;
	
	/** Styleable of the XML attributes, and the index of the background in it. */
	public static int[] ATTRS;
	public static int ATTR_BACKGROUND;
	
	/** Widths in pixels left for the center title, set from the display width by Config. */
	public static int LABEL_WIDTH_ONE_BUTTON;
	public static int LABEL_WIDTH_TWO_BUTTONS;
	public static int LABEL_WIDTH_WIDE_BUTTON;
	
	public enum Position
	{
		LEFT,
		CENTER,
		RIGHT
	}
	
	private ViewGroup leftView;
	private ViewGroup centerView;
	private ViewGroup rightView;
	private LayoutInflater inflater;
	
	public Titlebar(Context context)
	{
		super(context);
		init(context, null);
	}
	
	public Titlebar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	public Titlebar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs)
	{
		inflater = LayoutInflater.from(context);
		
		if (attrs != null && ATTRS != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			Drawable background = a.getDrawable(ATTR_BACKGROUND);
			if (background != null)
			{
				setBackground(background);
			}
			a.recycle();
		}
		
		inflater.inflate(RESOURCE_LAYOUT, this, true);
		leftView = (ViewGroup) findViewById(RESOURCE_ID_VIEW_LEFT);
		centerView = (ViewGroup) findViewById(RESOURCE_ID_VIEW_CENTER);
		rightView = (ViewGroup) findViewById(RESOURCE_ID_VIEW_RIGHT);
	}
	
	/**
	 * ==============================
	 * CENTER
	 * ==============================
	 */
	
	public void setCenterView(View v)
	{
		centerView.removeAllViews();
		if (v != null)
		{
			centerView.addView(v);
		}
	}
	
	/**
	 * The title view comes from RESOURCE_LAYOUT_TITLE_VIEW; its root must be a TextView.
	 */
	public TextView setCenterTitle(String title)
	{
		TextView label = (TextView) inflater.inflate(RESOURCE_LAYOUT_TITLE_VIEW, centerView, false);
		label.setText(title);
		setCenterView(label);
		return label;
	}
	
	/**
	 * Like setCenterTitle, with the label no wider than width pixels (a width of 0 or less leaves
	 * it unbounded).
	 */
	public TextView setCenterTitleAndWidth(String title, int width)
	{
		TextView label = setCenterTitle(title);
		if (width > 0)
		{
			label.setMaxWidth(width);
		}
		return label;
	}
	
	public ImageView setCenterImage(int resource)
	{
		ImageView image = new ImageView(getContext());
		image.setImageResource(resource);
		image.setAdjustViewBounds(true);
		image.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setCenterView(image);
		return image;
	}
	
	/**
	 * ==============================
	 * SIDES
	 * ==============================
	 */
	
	public void setRightView(View v)
	{
		rightView.removeAllViews();
		if (v != null)
		{
			rightView.addView(v);
		}
	}
	
	public void hideAllLeftViews()
	{
		for (int i = 0; i < leftView.getChildCount(); i++)
		{
			leftView.getChildAt(i).setVisibility(View.GONE);
		}
	}
	
	public View setRightIconButton(int icon, View.OnClickListener listener)
	{
		return setRightIconButton(icon, listener, 0);
	}
	
	public View setRightIconButton(int icon, View.OnClickListener listener, int version)
	{
		return setRightIconButton(icon, RESOURCE_LAYOUT_BUTTON_ICON, RESOURCE_ID_BUTTON_ICON, listener, version);
	}
	
	/**
	 * Adds a button to the right slot, in front of the buttons already there, so the first button
	 * added stays at the edge. Returns the inflated button.
	 */
	public View setRightIconButton(int icon, int layout, int iconId, View.OnClickListener listener, int version)
	{
		View button = iconButton(rightView, icon, layout, iconId, listener, version);
		rightView.addView(button, 0);
		return button;
	}
	
	public View setLeftIconButton(int icon, View.OnClickListener listener, int version)
	{
		View button = iconButton(leftView, icon, RESOURCE_LAYOUT_BUTTON_ICON, RESOURCE_ID_BUTTON_ICON, listener, version);
		leftView.addView(button);
		return button;
	}
	
	public View setRightImageButton(int image, View.OnClickListener listener)
	{
		View button = imageButton(image, listener);
		rightView.addView(button, 0);
		return button;
	}
	
	public View setLeftImageButton(int image, View.OnClickListener listener)
	{
		View button = imageButton(image, listener);
		leftView.addView(button);
		return button;
	}
	
	/**
	 * Resource version 0 (the two-argument forms) gives the button the shared titlebar button
	 * background; later versions keep the background of the button layout.
	 */
	private View iconButton(ViewGroup parent, int icon, int layout, int iconId, View.OnClickListener listener, int version)
	{
		View button = inflater.inflate(layout, parent, false);
		ImageView iconView = (ImageView) button.findViewById(iconId);
		if (iconView != null)
		{
			iconView.setImageResource(icon);
		}
		if (version == 0 && RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND != 0)
		{
			button.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		}
		button.setOnClickListener(listener);
		return button;
	}
	
	private View imageButton(int image, View.OnClickListener listener)
	{
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(image);
		if (RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND != 0)
		{
			button.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		}
		button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		button.setOnClickListener(listener);
		return button;
	}
}
