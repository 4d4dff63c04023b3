/*
 * Shows a list of image paths full screen in a swipeable ViewPager2, one ImageFragment per path,
 * starting at a chosen index. newInstance packs the list, start index and video count into
 * arguments. onCreate reads and checks them and puts the activity window into full screen, and
 * onCreateView builds the pager and page indicator from them. onDestroy clears the full-screen
 * flag that onCreate sets, so the two must stay paired.
 */
package com.quaretec.lunadiary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaretec.lunadiary.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator3;

public class DetailImageFragment extends Fragment {
  @BindView(R.id.pager)
  ViewPager2 mPager;
  @BindView(R.id.indicator)
  CircleIndicator3 mIndicator;

  /**
   * Null until onCreate reads it; it stays null or empty when the fragment removes itself, which
   * makes onCreateView skip the pager setup.
   */
  private ArrayList<String> imageList = null;
  private int imageIndex = 0;
  /**
   * Stays -1 when the argument is absent, which makes the flag passed to every page false.
   */
  private int videoSize = -1;

  public DetailImageFragment() {
  }

  public static DetailImageFragment newInstance(ArrayList<String> imageList, int index, int videoSize) {
    DetailImageFragment fragment = new DetailImageFragment();
    Bundle args = new Bundle();
    args.putStringArrayList("image_list", imageList);
    args.putInt("image_index", index);
    args.putInt("video_size", videoSize);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The flag is set on the host activity's window, not on a view of this fragment, so it lasts
    // until onDestroy clears it.
    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    Bundle bundle = getArguments();

    imageList = bundle.getStringArrayList("image_list");
    // With nothing to show, the fragment schedules its own removal and returns before reading the
    // index, leaving imageList null or empty.
    if(imageList == null || imageList.isEmpty()) {
      getActivity().getSupportFragmentManager().beginTransaction()
              .remove(this)
              .commit();
      return;
    }
    imageIndex = bundle.getInt("image_index", 0);
    // An index outside the list falls back to the first page; for example, index 5 with three
    // images becomes 0.
    if(imageIndex < 0 || imageIndex >= imageList.size()) {
      imageIndex = 0;
    }
    videoSize = bundle.getInt("video_size", -1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_detail_image, container, false);
    ButterKnife.bind(this, view);
    if(imageList != null && !imageList.isEmpty()) {
      if(imageIndex < 0) {
        imageIndex = 0;
      }

      ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), imageList, videoSize);
      mPager.setAdapter(adapter);
      mPager.setCurrentItem(imageIndex);
      // The indicator is shown and tied to the pager only when there is more than one page, and
      // bringToFront keeps it drawn above the pager.
      if(imageList.size() > 1) {
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.bringToFront();
        mIndicator.setViewPager(mPager);
      } else {
        mIndicator.setVisibility(View.GONE);
      }
    }
    return view;
  }

  @Override
  public void onDestroy() {
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Built on this fragment, so pages are held by its child fragment manager and lifecycle.
   */
  private class ImagePagerAdapter extends FragmentStateAdapter {
    private final ArrayList<String> imageList;
    private final int videoSize;

    public ImagePagerAdapter(@NonNull FragmentActivity fa, ArrayList<String> imageList, int videoSize) {
      super(DetailImageFragment.this);
      this.imageList = imageList;
      this.videoSize = videoSize;
    }

    @Override
    public int getItemCount() {
      return imageList.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
      // The page flag is true for positions below videoSize. With videoSize 2, pages 0 and 1 get
      // true and the rest get false; with -1, every page gets false.
      return ImageFragment.newInstance(imageList.get(position), videoSize > position);
    }
  }
}
