/*
 * Binds the eight views of the ornament selection screen to final fields and checks each one.
 * inflate inflates detached, adds the root to the parent when asked, and delegates to bind. bind
 * looks up the ids in a fixed order and stops at the first one absent from the tree, throwing a
 * NullPointerException that names that view's resource. When all are found, the root is cast to
 * ConstraintLayout and handed with the views to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.quaretec.lunadiary.R;

/**
 * Holds the views of R.layout.fragment_ornament_selection: the preview card of an ornament set,
 * its name, lock and premium label, the apply button and the list of sets.
 */
public final class FragmentOrnamentSelectionBinding {
  private final ConstraintLayout rootView;

  public final CardView ornamentCard;

  public final ImageView ornamentImage;

  public final ProgressBar loadingView;

  public final TextView nameText;

  public final ImageView lockIcon;

  public final TextView premiumLabel;

  public final Button applyButton;

  public final RecyclerView ornamentList;

  private FragmentOrnamentSelectionBinding(ConstraintLayout rootView, CardView ornamentCard,
      ImageView ornamentImage, ProgressBar loadingView, TextView nameText, ImageView lockIcon,
      TextView premiumLabel, Button applyButton, RecyclerView ornamentList) {
    this.rootView = rootView;
    this.ornamentCard = ornamentCard;
    this.ornamentImage = ornamentImage;
    this.loadingView = loadingView;
    this.nameText = nameText;
    this.lockIcon = lockIcon;
    this.premiumLabel = premiumLabel;
    this.applyButton = applyButton;
    this.ornamentList = ornamentList;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentOrnamentSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params even when not attaching; it needs to be non-null only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ornament_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentOrnamentSelectionBinding bind(View rootView) {
    // Holds the id under check, so after a break it still names the view that was missing.
    int id;
    // A labeled block: any break skips the return below and falls through to the error.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first one is
      // reported.
      id = R.id.ornament_card;
      CardView ornamentCard = ViewBindings.findChildViewById(rootView, id);
      if (ornamentCard == null) {
        break missingId;
      }

      id = R.id.ornament_image;
      ImageView ornamentImage = ViewBindings.findChildViewById(rootView, id);
      if (ornamentImage == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.premium_label;
      TextView premiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumLabel == null) {
        break missingId;
      }

      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.ornament_list;
      RecyclerView ornamentList = ViewBindings.findChildViewById(rootView, id);
      if (ornamentList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root throws
      // ClassCastException instead of the missing-view error.
      return new FragmentOrnamentSelectionBinding((ConstraintLayout) rootView, ornamentCard,
          ornamentImage, loadingView, nameText, lockIcon, premiumLabel, applyButton, ornamentList);
    }
    // getResourceName gives the full "package:id/entry" form, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
