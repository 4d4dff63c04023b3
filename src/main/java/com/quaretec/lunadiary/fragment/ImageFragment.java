/*
 * Shows one image or a video's still frame from a file path in a zoomable PhotoView loaded by
 * Glide. The path and video flag are set by the factory methods as arguments and read back in
 * onCreate. A load that either succeeds or fails resumes the parent fragment's postponed enter
 * transition. Tapping the photo shows or hides a rotate button that turns the current bitmap 90
 * degrees. For videos, a play button is shown that hands the file to an external player.
 */
package com.quaretec.lunadiary.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.quaretec.lunadiary.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

/**
 * ImageFragment : 그림표시 화면
 */
public class ImageFragment extends Fragment {

	/**
	 * Read from the "image_path" argument in onCreate and used both for Glide loading and as the
	 * video file path.
	 */
	private String imagePath; // image 경로
	private boolean isVideo = false; // 비디오 여부

	@BindView(R.id.photo_view)
	PhotoView mPhotoView; // PhotoView

	@BindView(R.id.rotate_button)
	ImageView mRotateView; // 회전 버튼

	@BindView(R.id.video_play_button)
	ImageView mPlavView;

	/**
	 * new instance
	 */
	public static ImageFragment newPhotoInstance(String path){
		// Same as newInstance(path, false).
		ImageFragment fragment = new ImageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("image_path", path);
		bundle.putBoolean("is_video",false);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * new instance
	 */
	public static ImageFragment newInstance(String path, boolean isVideo){
		ImageFragment fragment = new ImageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("image_path", path);
		bundle.putBoolean("is_video",isVideo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Relies on the arguments set by one of the factory methods.
		imagePath = bundle.getString("image_path");
		isVideo = bundle.getBoolean("is_video");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Bind butter knife...
		View image = inflater.inflate(R.layout.fragment_image, container, false);
		ButterKnife.bind(this, image);

		// 글라이드를 통해 이미지 로딩 및 콜백 지정
		Glide.with(getContext())
				.load(imagePath)
				.listener(new RequestListener<Drawable>(){

					@Override
					public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
						// Both callbacks resume the transition, so the parent's entry animation
						// runs whether the load fails or succeeds. Returning false lets Glide
						// continue its normal handling of the target.
						if(getParentFragment()!=null){
							// 그림 로딩이 끝남을 의미
							getParentFragment().startPostponedEnterTransition();
						}
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						if(getParentFragment()!=null){
							// 그림 로딩이 끝남을 의미
							getParentFragment().startPostponedEnterTransition();
						}
						return false;
					}

				})
				.into(mPhotoView);

		// 동영상인 경우, 버튼 표시
		if( isVideo ){
			mPlavView.setVisibility(View.VISIBLE);
			// bringToFront keeps the play button drawn above the photo view.
			mPlavView.bringToFront();
		}

		return image;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 외부 플레이어를 실행한다.
	 */
	@OnClick
	void openExternalVideoPlayer() {

		File videoFile = new File(imagePath);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		Uri uri = null;

		//버전 체크 (FIleProvider)
		if( Build.VERSION.SDK_INT >= 24 ) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try{
				uri = FileProvider.getUriForFile(
						getContext().getApplicationContext(),
						"com.quaretec.lunadiary.fileprovider",
						videoFile);
			}catch(IllegalArgumentException ex){
				// 예외 처리
				Toast.makeText(getContext(), getString(R.string.msg_CannotPathError),Toast.LENGTH_LONG).show();
				// getUriForFile throws IllegalArgumentException for a file outside the provider's
				// configured paths. A message is shown and nothing is launched.
				return;
			}
		}else{
			// Below API 24, a plain file URI of the absolute path is used.
			uri = Uri.parse("file://" + videoFile.getAbsolutePath());
		}

		// 비디오 설정
		intent.setDataAndType(uri, "video/*");
		// The intent is started only while the fragment is added. Otherwise the click does
		// nothing.
		if( isAdded() ){
			try{
				startActivity(intent);
			}catch(android.content.ActivityNotFoundException ex){
				// 예외 처리
				Toast.makeText(getContext(), getString(R.string.msg_CannotPlayVideoError),Toast.LENGTH_LONG).show();
				return;
			}
		}

	}

	/**
	 * rotateOverlay View
	 */
	@OnClick
	void rotateOverlayView(){

		Drawable drawable = mPhotoView.getDrawable();
		if( drawable != null ){
			// Only a BitmapDrawable is rotated; any other drawable makes the click a no-op. Each
			// click rotates the current bitmap by another 90 degrees, so four clicks restore the
			// original orientation. Each click allocates a new filtered bitmap with width and
			// height swapped.
			if( drawable instanceof BitmapDrawable ){
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				Bitmap newBitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
				mPhotoView.setImageBitmap(newBitmap);
			}
		}

	}

	/**
	 * Toggle RotateButton Visibility
	 */
	@OnClick
	void toggleRotateButton(){
		// Switches between VISIBLE and GONE. The starting state comes from the layout.
		mRotateView.setVisibility(mRotateView.getVisibility() == View.VISIBLE?View.GONE : View.VISIBLE);
		mRotateView.bringToFront();
	}
}
