package com.norsarix.image.loader;

import java.util.Arrays;

/**
 * Fallback thumbnails for message rows without an image, one per row position: the course image
 * the order messages carry.
 */
public class Images {
	/**
	 * All 100 positions hold the same URL, so a row position must stay between 0 and 99.
	 */
	public final static String[] imageThumbUrls = new String[100];
	static {
		Arrays.fill(imageThumbUrls, "http://golfcourse.example/Images/1F8698DF04E53CDDBE37E745FF53400A.jpg");
	}
}
