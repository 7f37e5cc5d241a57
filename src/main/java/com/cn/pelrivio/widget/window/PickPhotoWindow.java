/*
 * Bottom popup with three buttons. Camera and album each launch a system intent for a result
 * through activityContext, and cancel dismisses the popup. The constructor's activity anchors the
 * popup and also receives results until setActivityContext replaces it.
 */
package com.cn.pelrivio.widget.window;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn.pelrivio.R;

/**
 * 修改头像弹窗：拍照(请求码1)或从相册选择(请求码2)，结果交给setActivityContext指定的Activity
 */
public class PickPhotoWindow extends PopupWindow implements View.OnClickListener {
	public static final int REQ_CAMERA = 1;
	public static final int REQ_ALBUM = 2;

	private Activity activity;
	/**
	 * Calls startActivityForResult, so the results reach its onActivityResult with REQ_CAMERA or
	 * REQ_ALBUM.
	 */
	private Activity activityContext;

	public PickPhotoWindow(Activity activity) {
		super(View.inflate(activity, R.layout.window_modify_avatar, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.activityContext = activity;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		View root = getContentView();
		root.findViewById(R.id.btnAvatarPhoto).setOnClickListener(this);
		root.findViewById(R.id.btnAvatarAlbum).setOnClickListener(this);
		root.findViewById(R.id.btnAvatarCancel).setOnClickListener(this);
	}

	public void setActivityContext(Activity activityContext) {
		this.activityContext = activityContext;
	}

	public void showAtBottom() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAvatarPhoto:
			// With no EXTRA_OUTPUT given, the camera returns only a small thumbnail in the result
			// extras.
			activityContext.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
			break;
		case R.id.btnAvatarAlbum:
			// Picks from external image storage, and the chosen item's URI comes back as the
			// result data.
			Intent it = new Intent(Intent.ACTION_PICK, null);
			it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activityContext.startActivityForResult(it, REQ_ALBUM);
			break;
		// Only the cancel button reaches this branch. The camera and album branches leave the
		// popup open.
		default:
			dismiss();
			break;
		}
	}
}
