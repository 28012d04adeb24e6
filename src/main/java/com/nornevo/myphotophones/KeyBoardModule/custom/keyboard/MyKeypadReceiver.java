/*
 * For every broadcast it receives, opens StartBootKeypadActivity in a new task with the extra
 * "boot" set to true, then sets up the shared Universal Image Loader singleton. The receiver does
 * not look at the intent's action, so the broadcasts that reach it are decided only by how it is
 * registered.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyKeypadReceiver extends BroadcastReceiver {
	public Context context;

	/**
	 * Builds a loader with three threads that keeps one cached size per image in memory, holds
	 * bitmaps through weak references, and handles the most recently queued task first, then
	 * installs it on the singleton.
	 */
	public static void initImageLoader(Context context) {
		// Configure and initialize the shared image loader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Intent bootIntent = new Intent(context, StartBootKeypadActivity.class);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bootIntent.putExtra("boot", true);
		context.startActivity(bootIntent);
		initImageLoader(context);

	}
}
