/*
 * Binds a host layout whose RelativeLayout root holds a header frame, a FragmentContainerView and
 * a footer frame. Callers use the one-argument inflate for a detached view, or the three-argument
 * form to supply a parent. Both forms go through bind, which fails with the resource name of the
 * first missing child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

public final class FragmentHostBinding {
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, set from the cast root in bind.
   */
  public final RelativeLayout bodyLayout;

  public final FragmentContainerView fragmentContainer;

  public final FrameLayout footerFrame;

  public final FrameLayout headerFrame;

  private FragmentHostBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bodyLayout, @NonNull FrameLayout headerFrame,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout footerFrame) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.headerFrame = headerFrame;
    this.fragmentContainer = fragmentContainer;
    this.footerFrame = footerFrame;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the root gets no layout params from a parent; the caller
    // must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(2131558434, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    // Each missing required child breaks out to the error below.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a RelativeLayout throws ClassCastException
      // before any lookup runs.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = 2131362657;
      FrameLayout headerFrame = ViewBindings.findChildViewById(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = 2131362658;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131362659;
      FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      // rootView2 fills both the root argument and the bodyLayout argument.
      return new FragmentHostBinding(rootView2, rootView2, headerFrame, fragmentContainer,
          footerFrame);
    }
    // id still holds the value of the lookup that failed, so the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
