/*
 * Copies the same set of main screen views from either of two generated layout bindings into one
 * object. Code using it can then work with whichever layout was inflated. The constructors only
 * copy references: nothing is inflated or changed, and the fields stay public and mutable.
 */
package app.history.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import app.ui.binding.AltMainScreenBinding;
import app.ui.binding.MainScreenBinding3;

/** Holds the views shared by both main screen bindings. */
public class NoteItemViews {

    /**
     * Field names do not always follow the binding names, so the constructors below are the only
     * record of which view backs each field.
     */
    public ImageButton backButton;
    public ImageView imageView;
    public TextView titleView;
    public TextView dateView;
    public TextView subtitleView;
    public ImageButton editButton;
    public ImageButton deleteButton;
    public View divider;
    public RecyclerView recyclerView;
    public LinearLayout container;
    public CoordinatorLayout coordinator;
    public ScrollView scrollView;
    public View footer;
    public ImageView photoView;
    public ImageView thumbnailView;
    public SpinKitView progressView;
    public TextView countView;
    public ConstraintLayout constraintLayout;
    public ImageView iconView;
    public ImageView shareView;
    public View emptyView;
    public RecyclerView listView;
    public ImageView backgroundView;

    /**
     * For MainScreenBinding3 the names cross: dateView takes titleTextView, titleView takes
     * subtitleTextView, and divider takes a view named logoImageView.
     */
    public NoteItemViews(MainScreenBinding3 b) {
        backButton = b.headerButton4;
        imageView = b.listFooterSecondImageView;
        titleView = b.subtitleTextView;
        dateView = b.titleTextView;
        subtitleView = b.listFooterTextView;
        editButton = b.headerButton5;
        deleteButton = b.headerButton3;
        divider = b.logoImageView;
        recyclerView = b.listView;
        container = b.headerContainer;
        coordinator=b.rootMainContainer;
        scrollView=b.mainContainer;
        footer =b.listContainer;
        photoView =b.listFooterFirstImageView;
        thumbnailView=b.listFooterThirdImageView;
        progressView=b.listProgressBar;
        countView =b.linkTextView;

        // These four come from the nested listFooter include: its root becomes constraintLayout,
        // and its header image, footer image and item list follow.
        constraintLayout = b.listFooter.getRoot();
        iconView=b.listFooter.headerImage;
        shareView=b.listFooter.footerImage;

        // emptyView is backed by the footer divider view.
        emptyView =b.listFooterDivider;
        listView=  b.listFooter.itemList;


        backgroundView=b.headerButton6;
    }

    /**
     * For AltMainScreenBinding the same crossings apply, with dateView from titleText and
     * titleView from subtitleText; the nested views come from toolbarActionsLayout.
     */
    public NoteItemViews(AltMainScreenBinding b) {
        backButton = b.button4;
        imageView = b.imageTwo;
        titleView = b.subtitleText;
        dateView = b.titleText;
        subtitleView = b.statusText;
        editButton = b.button5;
        deleteButton = b.button3;
        divider = b.logoImage;
        recyclerView = b.listView;
        container = b.headerLayout;
        coordinator=b.coordinatorRoot;
        scrollView=b.scrollView;
        footer =b.contentLayout;
        photoView =b.imageOne;
        thumbnailView=b.imageThree;
        progressView=b.loadingIndicator;
        countView =b.footerText;

        constraintLayout = b.toolbarActionsLayout.getRoot();
        iconView=b.toolbarActionsLayout.headerImage;
        shareView=b.toolbarActionsLayout.footerImage;
        listView=  b.toolbarActionsLayout.itemList;
        backgroundView=b.button6;
        emptyView =b.dividerView;
    }
}
