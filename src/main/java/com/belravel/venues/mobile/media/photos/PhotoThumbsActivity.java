/*
 * Loads a gallery feed chosen by type and id, turns each Photo element into a Photo and lays the
 * thumbnails out in rows of four. LoadingActivity calls getLoadingPath and getLoadingId to fetch,
 * loadWithNode to parse, and populateViews and populate to draw. Each thumbnail carries its Photo
 * as a tag, so onClick can tell thumbnails from the base class's buttons. The large photo is shown
 * in a dialog. Images load from the cache when present and otherwise through the cache with the
 * main handler.
 */
package com.belravel.venues.mobile.media.photos;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.util.ImageCacheSetter;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

/**
 * Shows the thumbnails of one photo gallery, four a row. A tapped thumbnail opens that photo
 * large with its description.
 * <p>
 * Feed: LOADING_PATH_PHOTOS (or LOADING_PATH_INSTAGRAM) + gallery id, whose root holds
 * {@code <Photo Id="..."><ThumbUrl/><Url/><Description/></Photo>} elements.
 */
public class PhotoThumbsActivity extends LoadingActivity implements View.OnClickListener {

	public static final String EXTRA_GALLERY_TYPE = "Photo thumbs activity extra gallery type";
	public static final String EXTRA_GALLERY_ID = "Photo thumbs activity extra gallery id";
	public static final String EXTRA_DATE = "Photo thumbs activity extra date";
	public static final String EXTRA_NAME = "Photo thumbs activity extra name";
	
	private static final int THUMBS_PER_ROW = 4;
	/**
	 * Each id here is a column slot in the photo_thumbs_row layout, indexed by column. Its length
	 * must equal THUMBS_PER_ROW.
	 */
	private static final int[] THUMB_IDS = {R.id.photo_thumbs_row_thumb_0, R.id.photo_thumbs_row_thumb_1,
		R.id.photo_thumbs_row_thumb_2, R.id.photo_thumbs_row_thumb_3};

	private GalleryType type;
	private String galleryId;
	private String title;
	
	private ArrayList<Photo> photos;
	private LinearLayout thumbsFrame;

	public static enum GalleryType {
		MEDIA,
		INSTAGRAM;
		
		/**
		 * Takes an enum name or a raw type string from a link; anything but "INSTAGRAM" (in any
		 * case) is a MEDIA gallery.
		 */
		public static GalleryType fromString(String str) {
			return "INSTAGRAM".equalsIgnoreCase(str) ? INSTAGRAM : MEDIA;
		}
	}
	
	/** One photo of the gallery. */
	public static class Photo {
		public String id;
		public String thumbUrl;
		public String url;
		public String description;
		
		public Photo(Node node) {
			this.id = node.getAttributeWithName("Id");
			this.thumbUrl = node.getTextForChild("ThumbUrl");
			this.url = node.getTextForChild("Url");
			this.description = node.getTextForChild("Description");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing type extra is null, which equalsIgnoreCase rejects, so the gallery is MEDIA.
		this.type = GalleryType.fromString(getIntent().getStringExtra(EXTRA_GALLERY_TYPE));
		this.galleryId = getIntent().getStringExtra(EXTRA_GALLERY_ID);
		
		// The gallery name, else its date, else a title by type.
		String name = getIntent().getStringExtra(EXTRA_NAME);
		String date = getIntent().getStringExtra(EXTRA_DATE);
		// Empty strings count as absent, like nulls.
		if (name != null && name.length() > 0)
			this.title = name;
		else if (date != null && date.length() > 0)
			this.title = date;
		else
			this.title = (type == GalleryType.INSTAGRAM) ? "Instagram" : "Photos";
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth(title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	protected int getLoadingPath() {
		return (type == GalleryType.INSTAGRAM) ? R.string.LOADING_PATH_INSTAGRAM : R.string.LOADING_PATH_PHOTOS;
	}

	@Override
	protected String getLoadingId() {
		// A missing gallery id requests the bare loading path.
		return galleryId == null ? "" : galleryId;
	}

	@Override
	protected void loadWithNode(Node node) {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (Node n : node.getChildrenWithName("Photo"))
			list.add(new Photo(n));
		// Each load replaces the list as a whole, so a refresh never mixes old and new photos.
		this.photos = list;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.photo_thumbs_activity);
		thumbsFrame = (LinearLayout) findViewById(R.id.photo_thumbs_frame);
	}

	@Override
	protected void populate() {
		// Old rows are cleared first so that a refresh does not stack a second set of thumbnails.
		thumbsFrame.removeAllViews();
		if (photos == null)
			return;
		
		View row = null;
		for (int i = 0; i < photos.size(); i++) {
			// Photo 5 lands in column 1 of the second row. With 10 photos there are 3 rows, and
			// the last row leaves columns 2 and 3 invisible.
			int column = i % THUMBS_PER_ROW;
			if (column == 0) {
				// A new row starts at column 0, so row is never null when a later column is
				// filled.
				row = inflate.inflate(R.layout.photo_thumbs_row, thumbsFrame, false);
				// Columns stay invisible until a photo fills them.
				for (int id : THUMB_IDS)
					row.findViewById(id).setVisibility(View.INVISIBLE);
				thumbsFrame.addView(row);
			}
			
			Photo photo = photos.get(i);
			ImageView thumb = (ImageView) row.findViewById(THUMB_IDS[column]);
			thumb.setVisibility(View.VISIBLE);
			// The tag is what onClick uses to tell a thumbnail from the base class's buttons.
			thumb.setTag(photo);
			thumb.setOnClickListener(this);
			
			// A cached bitmap is set at once. Otherwise the fetch result is posted through
			// mainHandler to this thumbnail.
			if (ThumbnailCache.containsImageForUrl(photo.thumbUrl))
				thumb.setImageBitmap(ThumbnailCache.cachedImageForUrl(photo.thumbUrl));
			else
				ThumbnailCache.retreiveImage(mainHandler, photo.thumbUrl, new ImageCacheSetter(), thumb);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Photo)
			showPhoto((Photo) v.getTag());
		else
			super.onClick(v);
	}

	/** Opens the photo large, with its description, over the thumbnails. */
	private void showPhoto(Photo photo) {
		View view = inflate.inflate(R.layout.photo_slideshow_view, null);
		format.formatTextView(view, R.id.photo_slideshow_detail_description, photo.description);
		ImageView image = (ImageView) view.findViewById(R.id.photo_slideshow_view_photo);
		
		if (ImageCache.containsImageForUrl(photo.url))
			image.setImageBitmap(ImageCache.cachedImageForUrl(photo.url));
		else
			ImageCache.retreiveImage(mainHandler, photo.url, new ImageCacheSetter(image), null);
		
		new AlertDialog.Builder(this).setView(view).setPositiveButton("Close", null).show();
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return (type == GalleryType.INSTAGRAM) ? R.string.analytics_res_major_photo_instagram : R.string.analytics_res_major_photo_thumbs;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// The gallery id is the minor analytics value and may be null.
		return galleryId;
	}
}
