/*
 * Wraps the Universal Image Loader singleton in the app's own singleton. asyncLoadBitmap hands the
 * URL to the library and passes only a successful result on to the ImageCallback. It needs
 * MyApp.onCreate to have initialised the library first.
 */
package com.renlavex.lvxingyongche_enterprise.common;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 异步加载网络图片，交给 Universal Image Loader 完成
 */
public class ImageLoader {

	private static final ImageLoader INSTANCE = new ImageLoader();

	public interface ImageCallback {
		void imageLoaded(Bitmap bmp, String url);
	}

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * 图片加载成功后在主线程回调
	 */
	public void asyncLoadBitmap(String url, final ImageCallback callback) {
		// Only onLoadingComplete is overridden, so on failure or cancellation the callback is
		// never called.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						callback.imageLoaded(loadedImage, imageUri);
					}
				});
	}
}
