package com.quaretec.lunadiary.history.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import databinding.ImageBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 개별 이미지 또는 동영상 페이지를 표시하는 Fragment 입니다.
 * <p>
 * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} 에서 imagePath 로부터 Glide 로 이미지를 로드하여 표시하고,
 * 버튼의 클릭 이벤트는 {@link #bindClickListeners()} 에서 설정된다.
 * </p>
 *
 * @see GallaryFragment
 * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
 * @see #bindClickListeners()
 */
public class ImageFragment extends Fragment {

    /**
     * ViewBinding 객체
     *
     * <p>
     * 레이아웃의 View 요소에 접근하기 위해 사용된다. 초기화는
     * {@link Fragment #onCreateView(LayoutInflater, ViewGroup, Bundle)} 에서 수행되며,
     * Fragment 의 View 가 제거되는 {@link Fragment #onDestroyView()} 호출 시 메모리 누수
     * 방지를 위해 {@code null} 로 정리된다.
     * </p>
     *
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @see #onDestroyView()
     */
    private ImageBinding binding;

    /**
     * 표시할 파일이 동영상인지 여부
     * <p>
     * 동영상인 경우 재생 버튼을 표시하고 이를 통해 외부 플레이어로 재생할 수 있다.
     * </p>
     *
     * @see #newInstance(String, boolean)
     * @see #onCreate(Bundle)
     * @see #openVideo()
     */
    private boolean isVideo = false;

    /**
     * 표시할 이미지 파일의 절대 경로
     *
     * @see #newInstance(String, boolean)
     * @see #onCreate(Bundle)
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @see #rotateImage()
     */
    private String imagePath;

    // 필수 기본 생성자
    public ImageFragment() {
    }

    /**
     * 주어진 이미지 경로와 비디오 여부 정보를 담아 새로운 {@link ImageFragment} 인스턴스를 생성한다.
     *
     * @param path    표시할 이미지의 경로
     * @param isVideo 동영상 여부 ({@link ImageBinding#playButton} 표시 여부)
     * @return 주어진 정보를 담은 {@link ImageFragment} 인스턴스
     * @see #onCreate(Bundle)
     */
    public static ImageFragment newInstance(String path, boolean isVideo) {
        ImageFragment fragment = new ImageFragment();

        Bundle args = new Bundle();
        args.putString("image_path", path);
        args.putBoolean("is_video", isVideo);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 인자로 전달된 이미지 경로와 비디오 여부를 복원한다.
     *
     * @param savedInstanceState 이전 상태 정보 (arguments 로부터 값을 읽어 들인다)
     * @see #newInstance(String, boolean)
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @see #imagePath
     * @see #isVideo
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, imagePath stays null and isVideo stays false.
        if (args == null) return;
        imagePath = args.getString("image_path");
        isVideo = args.getBoolean("is_video");
    }

    /**
     * {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * <p>
     * 레이아웃을 인플레이트하고 Glide 로 이미지를 로드한 후,
     * 동영상인 경우 재생 버튼을 표시한다.
     * </p>
     *
     * @param inflater   fragment 의 UI 를 인플레이트하는 데 사용될 레이아웃 인플레이터
     * @param container  부모 뷰
     * @param savedInstanceState 이전 상태의 번들
     *
     * @return 이미지 보기 화면 인스턴스
     *
     * @see #bindClickListeners()
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = ImageBinding.inflate(inflater, container, false);

        Glide.with(getContext())
                .load(imagePath)
                .listener(new RequestListener() {
                    // This is a helper, not a listener override. onResourceReady delegates to it.
                    public boolean startParentTransition(Drawable resource, Object model, Target target,
                                                         DataSource dataSource, boolean isFirstResource) {
                        // 트랜지션 시작
                        if (getParentFragment() != null)
                            getParentFragment().startPostponedEnterTransition();
                        // Returning false lets Glide still put the loaded drawable into the image
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return startParentTransition((Drawable)resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target,
                                                boolean isFirstResource) {
                        // The parent's postponed transition also starts on failure, so a failed
                        // load does not leave the transition waiting.
                        if (getParentFragment() != null)
                            getParentFragment().startPostponedEnterTransition();

                        return false;
                    }
                })
                .into(binding.imageView);

        // The play button is made visible here only for videos and brought above the image.
        if (isVideo) {
            binding.playButton.setVisibility(View.VISIBLE);
            binding.playButton.bringToFront();
        }

        bindClickListeners();

        return binding.getRoot();
    }

    /**
     * 회전 버튼, 이미지, 재생 버튼의 클릭 리스너를 등록한다.
     *
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @see #openVideo()
     *
     * {@link #binding}
     */
    private void bindClickListeners() {

        // 추가작업 버튼의 리스너를 등록(추가작업 버튼은 이미지의 90도 회전시키는 기능이다.)
        binding.rotateButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                rotateImage();
            }
        });

        // 이미지의 리스너를 등록(이미지를 클릭하면 추가작업 버튼을 ON/OFF 하도록 동작한다.)
        binding.imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                toggleControls();
            }
        });

        // 재생 버튼의 리스너를 등록(외부 비디오 앱을 실행한다.)
        binding.playButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                openVideo();
            }
        });

    }

    /**
     * 표시 중인 이미지를 90도 회전시킨다.
     *
     * @see #bindClickListeners()
     */
    void rotateImage() {
        // 이미지를 90도 회전시킨다.
        Drawable drawable = binding.imageView.getDrawable();
        // Only bitmap drawables can be rotated. With any other drawable, or none, the view is left
        // unchanged.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            // 회전 매트릭스 설정
            Matrix matrix = new Matrix();
            // Each click rotates the current bitmap a further 90 degrees and swaps its size, e.g.
            // 400x300 becomes 300x400. Four clicks return it to the start.
            matrix.postRotate(90);

            // 회전된 비트맵을 삽입
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            // The rotation changes only what is displayed. The file at imagePath is not modified.
            binding.imageView.setImageBitmap(rotatedBitmap);
        }
    }

    /**
     * 추가작업(회전) 버튼의 표시 여부를 Toggle 시킨다.
     *
     * @see #bindClickListeners()
     *
     * {@link #binding}
     */
    void toggleControls() {
        // 버튼의 가시성을 변경
        binding.rotateButton.setVisibility(binding.rotateButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // This keeps the rotate button drawn above the image view.
        binding.rotateButton.bringToFront();
    }

    /**
     * 동영상 파일을 외부 비디오 플레이어로 실행시킨다.
     * <p>
     * 비디오 파일의 경로 imagePath 를 사용하여 ACTION_VIEW
     * 인텐트로 사용자가 설치한 비디오 플레이어를 실행시킨다.
     * </p>
     * <p>
     * Android 버전에 따른 URI 호환성에 대응한다.
     * </p>
     *
     * @see #bindClickListeners()
     *
     * {@link #imagePath}
     */
    void openVideo() {
        File file = new File(imagePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri videoUri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // setFlags replaces all existing flags on the intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                // The authority must match a declared FileProvider. A file outside its configured
                // paths throws IllegalArgumentException, and the method then stops after a
                // message.
                videoUri = FileProvider.getUriForFile(getContext(), "com.quaretec.lunadiary.fileprovider", file);
            } catch (IllegalArgumentException e) {
                Toast.makeText(getContext(), 2131952467, Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            // Older versions accept a plain file URI.
            videoUri = Uri.parse("file://" + file.getAbsolutePath());
        }

        // start activity
        intent.setDataAndType(videoUri, "video/*");
        // startActivity needs the fragment to be attached. If it is detached, nothing is launched.
        if (isAdded()) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException | SecurityException ex) {
                Toast.makeText(getContext(), 2131951805, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fragment의 View 가 삭제될 때 호출되는 콜백 메소드
     * 사용이 끝난 {@link #binding} 인스턴스를 해제하여 메모리 누수를 방지합니다.
     *
     * @see Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null; // View Binding 인스턴스 해제
    }
}
