/*
 * Wraps one inflated card layout and gives callers typed references to its views, so they need no
 * lookups of their own. inflate builds the view tree and passes it to bind. bind finds each
 * required child by id in a fixed order and fails with a named error at the first one that is
 * absent; only when all are found does it call the private constructor. The root layout is stored
 * twice, as the private rootView returned by getRoot and as the public contentContainer, so both
 * point at the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class ArticleCardBinding {
  /**
   * Held privately and exposed through getRoot; bind passes the same ConstraintLayout here and
   * into contentContainer.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout actionContainer;

  public final ImageView avatarView;

  public final ImageView badgeView;

  public final ImageView bookmarkView;

  public final TextView captionView;

  /**
   * Not looked up by id: bind fills it with the root view itself, cast to ConstraintLayout.
   */
  public final ConstraintLayout contentContainer;

  public final ConstraintLayout footerContainer;

  public final RecyclerView itemRecycler;

  public final ImageView shareView;

  public final TextView subtitleView;

  public final ImageView thumbnailView;

  public final TextView titleView;

  /**
   * Only bind calls this, after every lookup has returned non-null. The parameter order differs
   * from the field declarations, so a new view must go at the matching position both here and in
   * bind's constructor call.
   */
  private ArticleCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView captionView,
      @NonNull ImageView avatarView, @NonNull ImageView badgeView,
      @NonNull ImageView bookmarkView, @NonNull ImageView shareView,
      @NonNull TextView subtitleView, @NonNull ConstraintLayout actionContainer,
      @NonNull ConstraintLayout contentContainer, @NonNull ConstraintLayout footerContainer,
      @NonNull ImageView thumbnailView, @NonNull RecyclerView itemRecycler,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.captionView = captionView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.bookmarkView = bookmarkView;
    this.shareView = shareView;
    this.subtitleView = subtitleView;
    this.actionContainer = actionContainer;
    this.contentContainer = contentContainer;
    this.footerContainer = footerContainer;
    this.thumbnailView = thumbnailView;
    this.itemRecycler = itemRecycler;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it uses parent only to build fitting layout
    // params; attaching is done by the explicit addView. If attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(2131558489, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCardBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below.
    int id;
    // id is declared outside the block so that after a break it still holds the value set just
    // before the failed lookup. For example, if the caption is found but the avatar is not, id
    // keeps 2131362071 and the message names that resource.
    missingId: {
      id = 2131362070;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = 2131362071;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131362072;
      ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = 2131362073;
      ImageView bookmarkView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkView == null) {
        break missingId;
      }

      id = 2131362074;
      ImageView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = 2131362075;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131362076;
      ConstraintLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException rather than the missing-view error if the root is not a
      // ConstraintLayout; it runs only after the first seven lookups succeed.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;

      id = 2131362078;
      ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = 2131362079;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = 2131362080;
      RecyclerView itemRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemRecycler == null) {
        break missingId;
      }

      id = 2131362081;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; contentContainer is passed twice, as the
      // root and as the content container.
      return new ArticleCardBinding(contentContainer, captionView, avatarView, badgeView,
          bookmarkView, shareView, subtitleView, actionContainer, contentContainer,
          footerContainer, thumbnailView, itemRecycler, titleView);
    }
    // getResourceName turns id into its full resource name for the message, and throws
    // Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
