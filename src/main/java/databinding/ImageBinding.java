/*
 * Holds one gallery page's image and its two buttons, each found by id under a FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.quaretec.lunadiary.R;

/**
 * Binding for R.layout.image_page, one gallery page: the image, the play button shown for videos
 * and the rotate button.
 */
public final class ImageBinding {
  private final FrameLayout rootView;

  public final ImageView imageView;

  public final ImageButton playButton, rotateButton;

  private ImageBinding(FrameLayout root) {
    rootView = root;
    imageView = root.findViewById(R.id.page_image);
    playButton = root.findViewById(R.id.page_play_button);
    rotateButton = root.findViewById(R.id.page_rotate_button);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The cast fixes the root type, so a layout whose root is not a FrameLayout fails here.
    FrameLayout root = (FrameLayout) inflater.inflate(R.layout.image_page, parent, false);
    // Added by hand only on request, so the method always returns the page itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return new ImageBinding(root);
  }
}
