package com.quaretec.lunadiary.history.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.binding.IndicatorPagerBinding;

import java.util.ArrayList;

/**
 * 이미지 목록을 넘겨가며 확인하는 갤러리 Fragment 입니다.
 */
public class GallaryFragment extends Fragment {
    // data binding
    private IndicatorPagerBinding binding;

    /**
     * 표시할 이미지/동영상 파일 경로 목록
     * <p>
     * arguments 로부터 복원되며 어댑터의 아이템 개수를 결정한다.
     * {@link #onCreate(Bundle)} 에서 초기화되고 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * 에서 뷰 페이저 아이템을 만들 때 참조되므로, 그 전에는 null 일 수 있다.
     *
     * @see #newInstance(java.util.ArrayList, int, int)
     * @see #onCreate(Bundle)
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @see #startIndex
     */
    private ArrayList imagePaths = null;

    /**
     * 초기로 보여줄 이미지의 인덱스
     * <p>
     * 최초 표시 시 {@link #binding} 의 {@code pager} 에 {@code setCurrentItem}으로 전달될 값이다.
     * {@link #onCreate(Bundle)} 에서 arguments 로부터 복원되면서 유효 범위를 벗어나면 0으로 보정된다.
     *
     * @see #newInstance(java.util.ArrayList, int, int)
     * @see #onCreate(Bundle)
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     * @see #imagePaths
     */
    private int startIndex = 0;

    /**
     * 동영상 파일의 갯수
     *
     * <p>{@link #imagePaths} 의 앞쪽 일부 인덱스는 이미지가 아닌 동영상이며,
     * 해당 인덱스는 {@code 0 ~ videoSize-1} 범위에 위치한다.
     */
    private int videoSize = -1;

    // 필수 기본 생성자
    public GallaryFragment() {}

    /**
     * 갤러리에 전달할 이미지/동영상 정보를 담아 새로운 {@link GallaryFragment} 를 생성하는
     * 팩토리 메서드
     *
     * @param paths        표시할 파일 경로 목록
     * @param index        초기로 보여줄 이미지의 인덱스
     * @param videoCounted 동영상 파일의 갯수
     * @return 전달받은 값을 인자로 가진 {@link GallaryFragment} 인스턴스
     * @see #onCreate(Bundle)
     */
    public static GallaryFragment newInstance(ArrayList paths, int index, int videoCounted) {
        GallaryFragment fragment = new GallaryFragment();

        Bundle args = new Bundle();
        // A raw ArrayList is stored as a string list, so createFragment casts each element to
        // String.
        args.putStringArrayList("image_list", paths);
        args.putInt("image_index", index);
        args.putInt("video_size", videoCounted);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 인자로 Bundle이 넘어오면 해당 값을 변수로 할당한다.
     * 인자나 목록이 없으면 이 Fragment 를 제거한다.
     * @param savedInstanceState 이전 상태 정보
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // With no arguments, or an empty list, the fragment removes itself and imagePaths may stay
        // null, so onCreateView has to check it again.
        if (args == null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return;
        }
        imagePaths = args.getStringArrayList("image_list");
        if (imagePaths == null || imagePaths.isEmpty()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        startIndex = args.getInt("image_index", 0);
        // An out-of-range start falls back to the first item. For example, index 5 with 3 paths
        // becomes 0.
        if (startIndex < 0 || startIndex >= imagePaths.size()) startIndex = 0;

        // The default -1 marks no page as a video, because videoCount > position is false for
        // every position from 0 up.
        videoSize = args.getInt("video_size", -1);
    }

    private final float pivotX = 0.5f;
    private final float pivotY = 0.5f;

    /**
     * {@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * <p>
     * 이미지/동영상을 표시하는 페이저에 {@link ImagePagerAdapter}를
     * 연결하는 역할을 한다.
     *
     * @param inflater 레이아웃 XML 리소스를 뷰로 생성하기 위한
     *                 LayoutInflater 인스턴스
     * @param container Fragment 가 부착 될 부모 뷰
     * @param savedInstanceState 이전 상태 정보
     *
     * @return null 리턴금지
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = IndicatorPagerBinding.inflate(inflater, container, false);

        // onCreate can leave imagePaths null or empty. In that case only the bare layout is
        // returned, with no adapter.
        if (imagePaths != null && !imagePaths.isEmpty()) {

            // index check
            if (startIndex < 0) startIndex = 0;

            // paths 에 포함된 순으로 아이템을 표시한다.
            ImagePagerAdapter adapter = new ImagePagerAdapter(this, imagePaths, videoSize);
            binding.pager.setAdapter(adapter);
            // The adapter must be set before this call, or there are no pages to select.
            binding.pager.setCurrentItem(startIndex);

            // page indicator 설정
            if (imagePaths.size() > 1) {
                binding.indicator.setVisibility(View.VISIBLE);
                binding.indicator.bringToFront();
                binding.indicator.setViewPager(binding.pager);
            } else {
                binding.indicator.setVisibility(View.GONE);
            }
        }

        return binding.getRoot();
    }

    /**
     * Fragment가 종료될 때 호출되는 콜백 메소드
     * {@link WindowManager.LayoutParams#FLAG_FULLSCREEN}을 해제하여 시스템 바를 다시 표시합니다.
     *
     * @see Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        // This runs before super.onDestroy(), while the activity may still be reachable. If the
        // fragment is already detached, the step is skipped.
        if (getActivity()!=null) getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onDestroy();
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


    /**
     * ViewPager2에 사용되는 이미지/동영상 페이지 어댑터 클래스
     * <p>
     * {@link FragmentStateAdapter}를 상속하여 각 아이템을 {@link ImageFragment}로
     * 구성하고, 생성자에서 전달된 리스트를 기반으로 페이지를 생성한다.
     *
     * @see FragmentStateAdapter
     * @see #createFragment(int)
     * @see #getItemCount()
     */
    private static class ImagePagerAdapter extends FragmentStateAdapter {
        /**
         * 페이지 어댑터로 전달될 이미지/동영상 경로 리스트
         * <p>
         * 생성자에 의해 초기화되며 {@link #createFragment(int)} 에서 각 인덱스의 파일을
         * 표시하기 위한 {@link ImageFragment} 의 path 인자로 사용된다.
         *
         * @see #ImagePagerAdapter(Fragment, ArrayList, int)
         */
        private final ArrayList paths;

        /**
         * 동영상 파일의 갯수
         * <p>
         * 생성자에 의해 초기화되며 {@link #createFragment(int)} 에서 해당 인덱스가
         * 동영상(재생 버튼 표시 대상)인지 판단할 때 사용된다.
         *
         * @see #ImagePagerAdapter(Fragment, ArrayList, int)
         */
        private final int videoCount;

        public ImagePagerAdapter(Fragment fragment, ArrayList items, int videoCounted) {
            super(fragment);
            paths = items;
            videoCount = videoCounted;
        }

        @Override
        public Fragment createFragment(int position) {
            // Positions below videoCount are videos. With videoCount 2, pages 0 and 1 show a play
            // button and page 2 onward show images.
            return ImageFragment.newInstance((String)paths.get(position), videoCount > position);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
