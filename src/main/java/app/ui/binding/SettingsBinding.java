/*
 * Binds the settings layout, whose root is a CoordinatorLayout exposed both by getRoot and as
 * updatesCoordinatorRoot. inflate builds the view tree, optionally attaches it, and passes the
 * root to bind. bind tries twenty-six child ids in a fixed order, stops at the first one missing
 * with a NullPointerException carrying its resource name, and otherwise hands every view to the
 * private constructor. Each field is final and assigned once, with parameter names matching field
 * names.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.shawnlin.numberpicker.NumberPicker;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding {
  /**
   * Same object as updatesCoordinatorRoot, since bind passes the cast root into both parameters.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ConstraintLayout clOne;

  @NonNull
  public final ConstraintLayout clTwo;

  @NonNull
  public final ConstraintLayout clUpdatesHolder;

  @NonNull
  public final ConstraintLayout clWrapper;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final ImageView googleButton;

  @NonNull
  public final ImageView imgAppUpdates;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvGogle;

  @NonNull
  public final RecyclerView rvServers;

  @NonNull
  public final RecyclerView rvSetting;

  @NonNull
  public final TextView seasons;

  @NonNull
  public final NumberPicker seasonsPicker;

  @NonNull
  public final ScrollView svEpisodes;

  @NonNull
  public final SwitchCompat swAppUpdates;

  @NonNull
  public final SwitchCompat swDarkMode;

  @NonNull
  public final SwitchCompat swStartUp;

  @NonNull
  public final TextView tvAppUpdatesStatus;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvAppVersionHint;

  @NonNull
  public final TextView tvStartupSettings;

  @NonNull
  public final TextView tvUpdatesCategoryLabel;

  @NonNull
  public final TextView tvWords;

  @NonNull
  public final CoordinatorLayout updatesCoordinatorRoot;

  /**
   * The twenty-eight parameters are assigned to same-named fields in order. Callers must still
   * pass them positionally, because many share the types TextView, RecyclerView or
   * ConstraintLayout, and a swap would compile.
   */
  private SettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull ConstraintLayout clOne,
      @NonNull ConstraintLayout clTwo, @NonNull ConstraintLayout clUpdatesHolder,
      @NonNull ConstraintLayout clWrapper, @NonNull TextView firstText,
      @NonNull TextView forgetPassword, @NonNull ImageView googleButton,
      @NonNull ImageView imgAppUpdates, @NonNull RecyclerView rvEpisodes,
      @NonNull RecyclerView rvGogle, @NonNull RecyclerView rvServers,
      @NonNull RecyclerView rvSetting, @NonNull TextView seasons,
      @NonNull NumberPicker seasonsPicker, @NonNull ScrollView svEpisodes,
      @NonNull SwitchCompat swAppUpdates, @NonNull SwitchCompat swDarkMode,
      @NonNull SwitchCompat swStartUp, @NonNull TextView tvAppUpdatesStatus,
      @NonNull TextView tvAppVersion, @NonNull TextView tvAppVersionHint,
      @NonNull TextView tvStartupSettings, @NonNull TextView tvUpdatesCategoryLabel,
      @NonNull TextView tvWords, @NonNull CoordinatorLayout updatesCoordinatorRoot) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.clOne = clOne;
    this.clTwo = clTwo;
    this.clUpdatesHolder = clUpdatesHolder;
    this.clWrapper = clWrapper;
    this.firstText = firstText;
    this.forgetPassword = forgetPassword;
    this.googleButton = googleButton;
    this.imgAppUpdates = imgAppUpdates;
    this.rvEpisodes = rvEpisodes;
    this.rvGogle = rvGogle;
    this.rvServers = rvServers;
    this.rvSetting = rvSetting;
    this.seasons = seasons;
    this.seasonsPicker = seasonsPicker;
    this.svEpisodes = svEpisodes;
    this.swAppUpdates = swAppUpdates;
    this.swDarkMode = swDarkMode;
    this.swStartUp = swStartUp;
    this.tvAppUpdatesStatus = tvAppUpdatesStatus;
    this.tvAppVersion = tvAppVersion;
    this.tvAppVersionHint = tvAppVersionHint;
    this.tvStartupSettings = tvStartupSettings;
    this.tvUpdatesCategoryLabel = tvUpdatesCategoryLabel;
    this.tvWords = tvWords;
    this.updatesCoordinatorRoot = updatesCoordinatorRoot;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it takes layout params from parent
    // when one is given. The addView below requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so a break out of this labelled block leaves id on
    // the first missing child in this order. The throw after the block reports it. Only when all
    // twenty-six lookups succeed does control reach the root cast and the return.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cl_one;
      ConstraintLayout clOne = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clOne == null) {
        break missingId;
      }

      id = R.id.cl_two;
      ConstraintLayout clTwo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clTwo == null) {
        break missingId;
      }

      id = R.id.cl_updates_holder;
      ConstraintLayout clUpdatesHolder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clUpdatesHolder == null) {
        break missingId;
      }

      id = R.id.cl_wrapper;
      ConstraintLayout clWrapper = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clWrapper == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.forget_password;
      TextView forgetPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.google_button;
      ImageView googleButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.img_app_updates;
      ImageView imgAppUpdates = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAppUpdates == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      // The four RecyclerViews are tried in this order, so a layout missing both rv_episodes and
      // rv_servers reports rv_episodes.
      RecyclerView rvEpisodes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.rv_gogle;
      RecyclerView rvGogle = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvGogle == null) {
        break missingId;
      }

      id = R.id.rv_servers;
      RecyclerView rvServers = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvServers == null) {
        break missingId;
      }

      id = R.id.rv_setting;
      RecyclerView rvSetting = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSetting == null) {
        break missingId;
      }

      id = R.id.seasons;
      TextView seasons = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (seasons == null) {
        break missingId;
      }

      id = R.id.seasons_picker;
      // The cast expects the NumberPicker class imported from com.shawnlin.numberpicker. A
      // different picker class at this id fails with ClassCastException rather than the missing-id
      // error.
      NumberPicker seasonsPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (seasonsPicker == null) {
        break missingId;
      }

      id = R.id.sv_episodes;
      ScrollView svEpisodes = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svEpisodes == null) {
        break missingId;
      }

      id = R.id.sw_app_updates;
      // The three switches are cast to SwitchCompat. A framework Switch at any of these ids would
      // throw ClassCastException, since neither class extends the other.
      SwitchCompat swAppUpdates = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (swAppUpdates == null) {
        break missingId;
      }

      id = R.id.swDarkMode;
      SwitchCompat swDarkMode = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (swDarkMode == null) {
        break missingId;
      }

      id = R.id.sw_start_up;
      SwitchCompat swStartUp = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (swStartUp == null) {
        break missingId;
      }

      id = R.id.tv_app_updates_status;
      TextView tvAppUpdatesStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdatesStatus == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_app_version_hint;
      TextView tvAppVersionHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionHint == null) {
        break missingId;
      }

      id = R.id.tv_startup_settings;
      TextView tvStartupSettings = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartupSettings == null) {
        break missingId;
      }

      id = R.id.tv_updates_category_label;
      TextView tvUpdatesCategoryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatesCategoryLabel == null) {
        break missingId;
      }

      id = R.id.tv_words;
      TextView tvWords = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWords == null) {
        break missingId;
      }

      // Taken after every lookup, so no break can follow it. The cast needs a CoordinatorLayout
      // root, and the result is the same object passed as rootView.
      CoordinatorLayout updatesCoordinatorRoot = (CoordinatorLayout) rootView;

      // Casts the root a second time for rootView. The arguments must follow the constructor's
      // parameter order exactly.
      return new SettingsBinding((CoordinatorLayout) rootView, btnCancel, btnConfirm, clOne, clTwo,
          clUpdatesHolder, clWrapper, firstText, forgetPassword, googleButton, imgAppUpdates,
          rvEpisodes, rvGogle, rvServers, rvSetting, seasons, seasonsPicker, svEpisodes,
          swAppUpdates, swDarkMode, swStartUp, tvAppUpdatesStatus, tvAppVersion, tvAppVersionHint,
          tvStartupSettings, tvUpdatesCategoryLabel, tvWords, updatesCoordinatorRoot);
    }
    // Reached only by a break. getResourceName turns the last id tried into package:type/entry
    // form for the message, for example the entry for tv_words when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
