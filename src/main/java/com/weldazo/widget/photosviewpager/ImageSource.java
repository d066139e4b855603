/*
 * Serializable image description giving a URL and display size for requested dimensions, plus the
 * original width and height.
 */
package com.weldazo.widget.photosviewpager;

import android.graphics.Point;

import java.io.Serializable;

public interface ImageSource extends Serializable {

	String getUrl(int width, int height);

	Point getSize(int width, int height);

	int getOriginWidth();

	int getOriginHeight();
}
