/*
 * Captures views as bitmaps and writes them to disk as JPEG, lowering quality until the file fits
 * a size limit. shotListView and shotScrollView draw the whole container onto a bitmap whose
 * height is the sum of its child heights. The shotView overloads instead copy the view's drawing
 * cache, either whole or cropped to a Rect. The file-writing shotView overloads check the path,
 * capture the view, then pass the bitmap to compressImage. compressImage returns false for a null
 * bitmap, an empty path or a write error.
 */
package com.obdera.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import app.util2.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * 截图工具
 */
public class ShotUtil {
	public static final String TAG = "ShotUtil";

	/**
	 * 将bitmap保存压缩及保存成文件
	 * 
	 * @param bitmap
	 *            bitmap
	 * @param outPath
	 *            保存路径
	 * @param maxSize
	 *            压缩最大K，不为0时起作用
	 * @return fasle文件创建失败
	 */
	public static boolean compressImage(Bitmap bitmap, String outPath,
			int maxSize) {
		if (null == bitmap) {
			Logger.error(TAG, "Bitmap is null");
			return false;
		}

		if (TextUtils.isEmpty(outPath)) {
			Logger.error(TAG, "outPath is null");
			return false;
		}
		// Quality starts at 100 and drops by 10 per pass while the output, counted in whole
		// kilobytes, exceeds maxSize; with maxSize 0 the single pass at 100 is kept. The check
		// uses integer division by 1024, so for maxSize 150 any output up to 154,623 bytes passes.
		// Quality stops at 0 even if the data is still larger.
		int beginSize = 100;
		int size = beginSize;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boolean flag = false;
		bitmap.compress(Bitmap.CompressFormat.JPEG, size, baos);
		if (maxSize != 0) {
			while (baos.toByteArray().length / 1024 > maxSize && size > 0) {
				size -= 10;
				// reset discards the previous attempt so each pass measures only its own output.
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, size, baos);
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outPath);
			fos.write(baos.toByteArray());
			Logger.info(TAG, "compressAndGenImage--->文件大小：" + baos.size()
					+ "，压缩比例：" + size);
			fos.flush();
			// flag becomes true only after both write and flush succeed; any exception leaves it
			// false, and close runs in either case.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}

			} catch (Exception e1) {
				e1.printStackTrace();

			}
		}
		return flag;
	}

	public static Bitmap shotListView(ListView listView) {
		if (null == listView) {
			Logger.error(TAG, "listView is null");
			return null;
		}

		int height = 0;
		int count = listView.getChildCount();
		if (count < 1) {
			Logger.error(TAG, "listView ChildCount is empty");
			return null;
		}
		// Height is the sum of the rows currently attached as children, not the whole adapter
		// content. With no children an error is logged and null is returned.
		for (int i = 0; i < count; i++) {
			View view = listView.getChildAt(i);
			height += view.getHeight();
		}
		Logger.info(TAG, "实际高度:" + height);
		Logger.info(TAG, "list 高度:" + listView.getHeight());
		// 定义预返回的图片
		Bitmap mBitmap = Bitmap.createBitmap(listView.getWidth(), height,
				Bitmap.Config.ARGB_8888);
		Canvas bitCanvas = new Canvas(mBitmap);
		// 把listView画到mBitmap上
		listView.draw(bitCanvas);
		return mBitmap;
	}

	public static Bitmap shotScrollView(ScrollView scrollView) {
		if (null == scrollView) {
			Logger.error(TAG, "scrollView is null");
			return null;
		}

		// For a ScrollView the summed child height is the height of its content, which can exceed
		// the ScrollView's own visible height; the bitmap is allocated at that size before
		// drawing.
		int height = 0;
		int count = scrollView.getChildCount();
		if (count < 1) {
			Logger.error(TAG, "scrollView ChildCount is empty");
			return null;
		}
		for (int i = 0; i < count; i++) {
			View view = scrollView.getChildAt(i);
			height += view.getHeight();
		}
		// 定义预返回的图片
		Bitmap mBitmap = Bitmap.createBitmap(scrollView.getWidth(), height,
				Bitmap.Config.ARGB_8888);
		Canvas bitCanvas = new Canvas(mBitmap);
		// 把scrollView画到mBitmap上
		scrollView.draw(bitCanvas);
		return mBitmap;
	}

	/**
	 * 截图
	 * 
	 * @param v
	 *            需要截图的View
	 * @param filePath
	 *            文件保存路径
	 * @param maxSize
	 * @return false:文件创建失败
	 */
	public static boolean shotView(View v, String filePath, int maxSize) {
		boolean flag = false;
		if (TextUtils.isEmpty(filePath)) {
			Logger.error(TAG, "filePath is null");
			return flag;
		}
		// A null view makes shotView(v) return null, and compressImage then logs and returns
		// false, so no separate null check is needed here.
		Bitmap bitmap = shotView(v);

		try {
			flag = compressImage(bitmap, filePath, maxSize);
			Logger.info(TAG, "--->截图保存地址：" + filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;

	}

	public static boolean shotView(View v, String filePath, int maxSize,
			Rect rect) {
		boolean flag = false;
		if (TextUtils.isEmpty(filePath)) {
			Logger.error(TAG, "filePath is null");
			return flag;
		}
		// This overload checks for null itself and returns false before any compression.
		Bitmap bitmap = shotView(v, rect);
		if (bitmap == null) {
			return false;
		}
		try {
			flag = compressImage(bitmap, filePath, maxSize);
			Logger.info(TAG, "--->截图保存地址：" + filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;

	}

	public static Bitmap shotView(View v, Rect rect) {
		if (null == v) {
			Logger.error(TAG, "view is null");
			return null;
		}
		// The drawing cache is enabled and built only for this capture; rect must lie inside the
		// cached bitmap, because Bitmap.createBitmap rejects regions past its edges.
		v.setDrawingCacheEnabled(true);
		// 获取缓冲
		v.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(), rect.left,
				rect.top, rect.width(), rect.height());

		// The cache is switched off and destroyed right after the crop, so every call builds a
		// fresh one.
		v.setDrawingCacheEnabled(false);
		v.destroyDrawingCache();
		return bitmap;
	}

	public static Bitmap shotView(View v) {
		if (null == v) {
			Logger.error(TAG, "view is null");
			return null;
		}
		v.setDrawingCacheEnabled(true);
		// 获取缓冲
		v.buildDrawingCache();
		// Crops from the origin at the view's measured size, so the copy covers the whole cached
		// view.
		Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0, 0,
				v.getMeasuredWidth(), v.getMeasuredHeight());

		v.setDrawingCacheEnabled(false);
		v.destroyDrawingCache();
		return bitmap;
	}
}
