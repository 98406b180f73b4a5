package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class HeadlinePhotoData extends ArrayList<HeadlinePhotoData.HeadlinePhoto> implements Serializable {

	private static final long serialVersionUID = -835108121642485013L;
	
	private Random random;
	//index is -1 only if we haven't displayed an image yet
	private int index = -1;
	public static int MAX_COUNT = 5;

	public static class HeadlinePhoto implements Serializable {
		public String id;
		public String url;
		public String blurredUrl;
		public HeadlinePhoto() {}
		public HeadlinePhoto(Node node) {
			this.id = node.getAttributeWithName("Id");
			this.url = node.getTextForChild("Url");
			this.blurredUrl = node.getTextForChild("BlurredUrl");
		}
	}
	
	public HeadlinePhotoData(Node node) {
		super(node.countChildrenWithName("Image"));
		for (Node n : node.getChildrenWithName("Image")) {
			super.add(new HeadlinePhoto(n));
		}
		random = new Random(System.currentTimeMillis());
	}
	
	/**
	 * The first call picks a random start; later calls walk the list in order and wrap to 0 after
	 * the last photo.
	 */
	public HeadlinePhoto nextPhoto() {
		HeadlinePhoto obj;
		
		//on the first request, randomly pick which image will be first
		//initially index is -1 to trigger this
		if (index == -1) {
			int size = this.size();
			// Random.nextInt throws for a bound of 0, so an empty list uses 1. The index then
			// becomes 0, which is not below size 0, so every call returns an empty photo.
			if (size <= 0) {
				size = 1;
			}
			index = random.nextInt(size);
		}
		
		//if index has incremented beyond our size, return an empty image for when we aren't displaying an image
		//otherwise return an image and increment the image index
		//if index is size - 1 then increment and reset to 0
		if (index >= size()) {
			obj = new HeadlinePhoto();
		} else {
			obj = this.get(index);
			index++;
			// With 3 photos, index 2 steps to 3 and 3 % 3 wraps it back to 0.
			index = index % this.size();
			if (obj == null) {
				obj = new HeadlinePhoto();
			}
		}
		return obj;
	}
}
