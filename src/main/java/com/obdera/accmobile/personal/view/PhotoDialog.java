/*
 * Shows a bottom sheet offering take-photo, choose-from-gallery and cancel rows. onCreate builds
 * the rows into a vertical container and sets the window to display width at the bottom. The
 * gallery row launches the system image picker through the host activity, and the result arrives
 * in that activity. The photo row, after an optional camera permission request, calls
 * onFirstItemClick, which does nothing unless a subclass overrides it. updateItems and getItemView
 * read the container, so they work only after onCreate has run.
 */
package com.obdera.accmobile.personal.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.utils.UiUtil;
import com.obdera.framework.widget.BaseDialog;
import com.obdera.gdjianli.R;

import app.permission.PermissionManager;
import app.permission.callback.PermissionCallback;
import res.theme.ThemeColorHelper;

import java.util.List;

/**
 * 选择图片的dialog
 */
public class PhotoDialog extends BaseDialog {

	/**
	 * Read once when the class is initialized, so later changes to the theme color do not reach
	 * it.
	 */
	public static final int HIGHLIGHT_COLOR = ThemeColorHelper.themeColor;

	public Activity activity;
	public LinearLayout itemContainer;
	public boolean needsPermission;

	public static class PhotoItem {
		public String text;
		public int color;

		public PhotoItem(String text, int color) {
			this.text = text;
			this.color = color;
		}
	}

	public PhotoDialog(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException; the activity is
		// used to start the picker and to request permissions.
		activity = (Activity) context;
		needsPermission = true;
	}

	public PhotoDialog(Context context, boolean needsPermission) {
		super(context);
		activity = (Activity) context;
		this.needsPermission = needsPermission;
	}

	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 28 identifies the gallery result in the activity's onActivityResult.
		activity.startActivityForResult(intent, 28);
	}

	public View getItemView(int index) {
		return itemContainer.getChildAt(index);
	}

	public final View createItemView(final PhotoItem item) {
		View view = View.inflate(getContext(), R.layout.personal_item, null);
		// The layout-param casts here and below assume personal_item lays out the line and name
		// views in a RelativeLayout.
		View line = view.findViewById(R.id.line);
		((RelativeLayout.LayoutParams) line.getLayoutParams()).leftMargin = 0;
		view.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
		TextView tvItemName = (TextView) view.findViewById(R.id.item_name);
		tvItemName.setPadding(0, (int) (UiUtil.SCALE_X * (8.0F)), 0,
				(int) (UiUtil.SCALE_X * (8.0F)));
		tvItemName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tvItemName.setTextColor(item.color);
		tvItemName.setText(item.text);
		tvItemName.setGravity(Gravity.CENTER);
		// Removes any compound drawables the layout set, so the centered text stands alone.
		tvItemName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		((RelativeLayout.LayoutParams) tvItemName.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		return view;
	}

	public final View createDivider(int topMargin) {
		View divider = new View(getContext());
		divider.setBackgroundColor(Color.parseColor("#cccccc"));
		// The divider is one pixel tall and spans the container's width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.topMargin = topMargin;
		divider.setLayoutParams(lp);
		return divider;
	}

	public final void buildContent() {
		itemContainer = new LinearLayout(getContext());
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		itemContainer.setBackgroundColor(Color.parseColor("#e7e7e7"));
		final View takePhotoView = createItemView(new PhotoItem("拍照", HIGHLIGHT_COLOR));
		final View openGalleryView = createItemView(new PhotoItem("从相册选择", HIGHLIGHT_COLOR));
		final View cancelViewhView = createItemView(new PhotoItem("取消", Color.parseColor("#333333")));
		cancelViewhView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		takePhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a permission request the dialog closes first and then runs the hook;
				// with one, it stays open until the user answers, and a denial only closes it.
				if (!needsPermission) {
					dismiss();
					onFirstItemClick();
				} else {
					PermissionManager.requestPermissions(activity, new PermissionCallback() {

						@Override
						public void onGranted() {
							dismiss();
							onFirstItemClick();
						}

						@Override
						public void onDenied() {
							dismiss();
						}
					}, activity.getString(R.string.permission_camera_title),
							activity.getString(R.string.permission_camera_content),
							Manifest.permission.CAMERA);
				}
			}
		});
		openGalleryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				openGallery();
			}
		});
		// Child order is fixed at take photo 0, gallery 1, divider 2 and cancel 3; updateItems
		// depends on this order.
		itemContainer.addView(takePhotoView);
		itemContainer.addView(openGalleryView);
		itemContainer.addView(createDivider((int) (UiUtil.SCALE_X * (15.0F))));
		itemContainer.addView(cancelViewhView);
		setContentView(itemContainer);
	}

	public void updateItems(List<PhotoItem> photoItems) {
		// Null or empty input leaves every row unchanged.
		if (photoItems == null || photoItems.isEmpty()) {
			return;
		}
		int itemSize = photoItems.size();
		int itemViewSize = itemContainer.getChildCount();
		for (int i = 0; i < itemViewSize; i++) {
			// index 2 is the divider, not an item
			int itemIndex = i > 2 ? i - 1 : i;
			// Rows 0, 1 and 3 take items 0, 1 and 2. With a two-item list only the first two rows
			// change and cancel keeps its label; only the text changes, not the color.
			if (i != 2 && itemIndex < itemSize) {
				PhotoItem item = photoItems.get(itemIndex);
				View itemView = getItemView(i);
				TextView tvItemName = (TextView) itemView.findViewById(R.id.item_name);
				tvItemName.setText(item.text);
			}
		}
		itemContainer.requestLayout();
	}

	public void onFirstItemClick(){

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildContent();
		setWindowLayout(getWindow().getWindowManager().getDefaultDisplay().getWidth(),
				Gravity.BOTTOM);
	}

}
