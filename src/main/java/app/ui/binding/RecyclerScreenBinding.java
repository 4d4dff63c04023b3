/*
 * Binds the recycler_screen layout, whose root is a ConstraintLayout reachable only through
 * getRoot. Every public field is found by id beneath that root. inflate, in its one- and
 * three-argument forms, inflates the layout and hands the root to bind. bind looks up the children
 * in a fixed order, stops at the first one missing with a NullPointerException naming its id, and
 * otherwise passes all seventeen to the private constructor, which stores them once in final
 * fields.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class RecyclerScreenBinding {
  /**
   * Kept private and exposed only through getRoot. Unlike several other bindings, no public field
   * refers to the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final ImageView paymentMap;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final RecyclerView thirdList;

  @NonNull
  public final ScrollView svCart;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView tvShowHideMap;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tvTotalProducts;

  private RecyclerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerImage,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout buttonRow,
      @NonNull ImageView paymentMap, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList, @NonNull RecyclerView thirdList,
      @NonNull ScrollView svCart, @NonNull TextView dateText, @NonNull TextView tvEmail,
      @NonNull TextView phoneText, @NonNull TextView noteText, @NonNull TextView tvPrice,
      @NonNull TextView statusText, @NonNull TextView tvShowHideMap,
      @NonNull TextView timeText, @NonNull TextView tvTotalProducts) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.contentLayout = contentLayout;
    this.buttonRow = buttonRow;
    this.paymentMap = paymentMap;
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
    this.svCart = svCart;
    this.dateText = dateText;
    this.tvEmail = tvEmail;
    this.phoneText = phoneText;
    this.noteText = noteText;
    this.tvPrice = tvPrice;
    this.statusText = statusText;
    this.tvShowHideMap = tvShowHideMap;
    this.timeText = timeText;
    this.tvTotalProducts = tvTotalProducts;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no parent-generated layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent when one
    // exists. The addView below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id pointing at the first missing
    // child and the code after this block reports it. Child lookups search beneath rootView, which
    // is why the root's own id cannot be bound this way.
    missingId: {
      id = R.id.header_image;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.button_row;
      LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.payment_map;
      ImageView paymentMap = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (paymentMap == null) {
        break missingId;
      }

      id = R.id.first_list;
      // The three lists are looked up in turn. If both first_list and third_list are absent,
      // first_list is the one reported, because the block stops at the first failure.
      RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.second_list;
      RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.third_list;
      RecyclerView thirdList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (thirdList == null) {
        break missingId;
      }

      id = R.id.sv_cart;
      ScrollView svCart = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svCart == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tv_show_hide_map;
      TextView tvShowHideMap = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShowHideMap == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_total_products;
      TextView tvTotalProducts = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProducts == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so another root type fails with
      // ClassCastException after all lookups succeed. The argument order must match the
      // constructor. Swapping two of the many TextView arguments still compiles but puts views in
      // the wrong fields.
      return new RecyclerScreenBinding((ConstraintLayout) rootView, headerImage, contentLayout,
          buttonRow, paymentMap, firstList, secondList, thirdList, svCart,
          dateText, tvEmail, phoneText, noteText, tvPrice, statusText, tvShowHideMap, timeText,
          tvTotalProducts);
    }
    // Reached only by a break. It turns the last id tried into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
