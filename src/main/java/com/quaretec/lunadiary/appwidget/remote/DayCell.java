/*
 * Holds one cell of the widget calendars, plus two helpers the factories share. One is a
 * yyyy-MM-dd formatter used to keep one note per date. The other fetches a Firebase Storage image
 * through Glide at 128×128 and sets it on a RemoteViews image view.
 */
package com.quaretec.lunadiary.appwidget.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import com.bumptech.glide.request.FutureTarget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class DayCell {
	int day;
	/**
	 * 0 is a day of the shown period without a note, 1 is a day with a note, and 2 is a filler day
	 * from a neighbouring month.
	 */
	int type;
	int noteId;

	public DayCell(int day, int type, int noteId) {
		this.day = day;
		this.type = type;
		this.noteId = noteId;
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
	}

	public static void setImageFromStorage(Context context, RemoteViews rv, String path, int image) {
		StorageReference storageRef = FirebaseStorage.getInstance().getReference(path);
		try {
			FutureTarget<Bitmap> bitmapFuture = Glide.with(context)
					.asBitmap()
					.load(storageRef)
					.submit(128, 128);
			// get() blocks until Glide finishes; the factories call this from getViewAt, where
			// synchronous loading is allowed.
			Bitmap bitmap = bitmapFuture.get();
			rv.setImageViewBitmap(image, bitmap);

			Glide.with(context.getApplicationContext()).clear(bitmapFuture);
		} catch (ExecutionException | InterruptedException e) {
			// A failed load is only reported, and the image view is left as it was.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
}
