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

/**
 * Holds one reference per view of the recycler_screen layout. The constructor is private, so every
 * instance comes from bind, and every public field is non-null once an object exists. A layout
 * lacking any of these ids makes bind throw instead of returning.
 */
public final class RecyclerScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivShipping;

  @NonNull
  public final ConstraintLayout llAddress;

  @NonNull
  public final LinearLayout llShipping;

  @NonNull
  public final ImageView paymentMap;

  @NonNull
  public final RecyclerView productRecycler;

  @NonNull
  public final RecyclerView rvInformation;

  @NonNull
  public final RecyclerView rvOrderInformation;

  @NonNull
  public final ScrollView svCart;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvShippingStatus;

  @NonNull
  public final TextView tvShowHideMap;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotalProducts;

  private RecyclerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivShipping,
      @NonNull ConstraintLayout llAddress, @NonNull LinearLayout llShipping,
      @NonNull ImageView paymentMap, @NonNull RecyclerView productRecycler,
      @NonNull RecyclerView rvInformation, @NonNull RecyclerView rvOrderInformation,
      @NonNull ScrollView svCart, @NonNull TextView tvAddress, @NonNull TextView tvEmail,
      @NonNull TextView tvMobile, @NonNull TextView tvName, @NonNull TextView tvPrice,
      @NonNull TextView tvShippingStatus, @NonNull TextView tvShowHideMap,
      @NonNull TextView tvTime, @NonNull TextView tvTotalProducts) {
    this.rootView = rootView;
    this.ivShipping = ivShipping;
    this.llAddress = llAddress;
    this.llShipping = llShipping;
    this.paymentMap = paymentMap;
    this.productRecycler = productRecycler;
    this.rvInformation = rvInformation;
    this.rvOrderInformation = rvOrderInformation;
    this.svCart = svCart;
    this.tvAddress = tvAddress;
    this.tvEmail = tvEmail;
    this.tvMobile = tvMobile;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvShippingStatus = tvShippingStatus;
    this.tvShowHideMap = tvShowHideMap;
    this.tvTime = tvTime;
    this.tvTotalProducts = tvTotalProducts;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root has no parent to build layout params from and
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand below. A non-null parent
    // still supplies layout params for the root. Passing attachToParent true with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it still holds the
    // id that was not found. Lookups run in field order, so only the first missing view is named,
    // even if several are absent.
    int id;
    missingId: {
      id = R.id.iv_shipping;
      ImageView ivShipping = (ImageView) ViewBindings.findChildViewById(rootView, id);
      // A null result jumps to the error below. A view of an unexpected class throws
      // ClassCastException at the cast instead, without that message.
      if (ivShipping == null) {
        break missingId;
      }

      id = R.id.ll_address;
      ConstraintLayout llAddress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_shipping;
      LinearLayout llShipping = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llShipping == null) {
        break missingId;
      }

      id = R.id.payment_map;
      ImageView paymentMap = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (paymentMap == null) {
        break missingId;
      }

      id = R.id.product_recycler;
      RecyclerView productRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productRecycler == null) {
        break missingId;
      }

      id = R.id.rv_information;
      RecyclerView rvInformation = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvInformation == null) {
        break missingId;
      }

      id = R.id.rv_order_information;
      RecyclerView rvOrderInformation = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvOrderInformation == null) {
        break missingId;
      }

      id = R.id.sv_cart;
      ScrollView svCart = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svCart == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_shipping_status;
      TextView tvShippingStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShippingStatus == null) {
        break missingId;
      }

      id = R.id.tv_show_hide_map;
      TextView tvShowHideMap = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShowHideMap == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_total_products;
      TextView tvTotalProducts = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProducts == null) {
        break missingId;
      }

      // The root cast comes after every lookup. A root that is not a ConstraintLayout passes all
      // the id checks and then fails here with ClassCastException.
      return new RecyclerScreenBinding((ConstraintLayout) rootView, ivShipping, llAddress,
          llShipping, paymentMap, productRecycler, rvInformation, rvOrderInformation, svCart,
          tvAddress, tvEmail, tvMobile, tvName, tvPrice, tvShippingStatus, tvShowHideMap, tvTime,
          tvTotalProducts);
    }
    // Reached only through a break. getResourceName gives the id in package:type/entry form, which
    // names the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
