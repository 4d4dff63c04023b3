/*
 * Binds the media_player layout to eighteen typed view fields. These cover the header texts,
 * artwork, the elapsed and remaining times, the seek bar, three transport controls, a queue list
 * with its title, and the footer panels. Either inflate overload creates the tree and hands it to
 * bind. bind resolves each child in a fixed order and casts the root to ConstraintLayout only
 * after every lookup has passed. The private constructor is the sole place where the final fields
 * are set.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class MediaPlayerBinding {
  /**
   * Kept private and exposed only through getRoot, so callers cannot swap the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView artwork;

  @NonNull
  public final RelativeLayout controlsLayout;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout queueLayout;

  @NonNull
  public final RecyclerView queueList;

  @NonNull
  public final TextView queueTitle;

  @NonNull
  public final TextView remainingTime;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Declared as TextView. findChildViewById is generic, so a view under this id that is not a
   * TextView or subclass fails with ClassCastException at the assignment in bind, not with the
   * missing-view error.
   */
  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView playButton;

  @NonNull
  public final TextView previousButton;

  /**
   * The view under seek_bar must be a SeekBar or subclass for the typed assignment in bind to
   * succeed.
   */
  @NonNull
  public final SeekBar seekBar;

  /**
   * Parameters follow the lookup order in bind, not the field declaration order above. Because the
   * constructor is private and only bind calls it, any reordering here must be mirrored in that
   * single call.
   */
  private MediaPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull RelativeLayout headerLayout, @NonNull ImageView artwork,
      @NonNull TextView elapsedTime, @NonNull TextView remainingTime, @NonNull SeekBar seekBar,
      @NonNull TextView playButton, @NonNull TextView nextButton, @NonNull TextView previousButton,
      @NonNull RelativeLayout controlsLayout, @NonNull LinearLayout queueLayout,
      @NonNull RecyclerView queueList, @NonNull TextView queueTitle,
      @NonNull RelativeLayout footerLayout, @NonNull LinearLayout leftPanel,
      @NonNull LinearLayout rightPanel, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.headerLayout = headerLayout;
    this.artwork = artwork;
    this.elapsedTime = elapsedTime;
    this.remainingTime = remainingTime;
    this.seekBar = seekBar;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.controlsLayout = controlsLayout;
    this.queueLayout = queueLayout;
    this.queueList = queueList;
    this.queueTitle = queueTitle;
    this.footerLayout = footerLayout;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: with a null parent and no attaching, the root gets no layout parameters
   * from a parent and the caller must add it to a hierarchy.
   */
  @NonNull
  public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and attaches manually, so the inflater uses the parent only for
   * layout parameters. A true flag with a null parent fails at addView.
   */
  @NonNull
  public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The first null lookup breaks here and skips all later checks. For example, if both seek_bar
    // and queue_list are absent, seek_bar is reported, because its check comes seventh and
    // queue_list's thirteenth.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.artwork;
      ImageView artwork = ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = R.id.elapsed_time;
      TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      TextView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.play_button;
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      TextView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      RelativeLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.queue_layout;
      LinearLayout queueLayout = ViewBindings.findChildViewById(rootView, id);
      if (queueLayout == null) {
        break missingId;
      }

      id = R.id.queue_list;
      RecyclerView queueList = ViewBindings.findChildViewById(rootView, id);
      if (queueList == null) {
        break missingId;
      }

      id = R.id.queue_title;
      TextView queueTitle = ViewBindings.findChildViewById(rootView, id);
      if (queueTitle == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups are non-null. The root cast happens here, so a root
      // that is not a ConstraintLayout fails after every child was already found.
      return new MediaPlayerBinding((ConstraintLayout) rootView, title, subtitle, headerLayout,
          artwork, elapsedTime, remainingTime, seekBar, playButton, nextButton, previousButton,
          controlsLayout, queueLayout, queueList, queueTitle, footerLayout, leftPanel, rightPanel,
          footerText);
    }
    // Converts the failed id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
