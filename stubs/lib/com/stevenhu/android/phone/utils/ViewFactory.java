// Stand-in for the banner library's ViewFactory (the library can't be had): written from its callers,
// it makes one banner ImageView showing the image at url through Universal Image Loader, which each
// caller configures (configImageLoader) before asking for views.
package com.stevenhu.android.phone.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
