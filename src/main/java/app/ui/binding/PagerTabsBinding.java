/*
 * Binds an icon, a ViewPager2 and a TabLayout from the pager_tabs layout to typed fields. inflate
 * creates the layout and delegates to bind. bind checks the three ids in order and throws a
 * NullPointerException naming the first absent one. The root fills both the private rootView and
 * the public contentLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.quaretec.lunadiary.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;

public final class PagerTabsBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView and getRoot, so changes made through either reference affect one
     * view.
     */
    public final ConstraintLayout contentLayout;

    public final ImageView iconView;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    private PagerTabsBinding(ConstraintLayout rootView, ImageView iconView,
            ConstraintLayout contentLayout, ViewPager2 viewPager,
            TabLayout tabLayout) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PagerTabsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the root is added to parent afterwards, so parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.pager_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerTabsBinding bind(View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            // The content layout is the root view itself.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // The root was already cast to ConstraintLayout just above, so a root of another class
            // throws ClassCastException once icon_view is found, before view_pager is checked.
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The same cast root is passed as both the root and the content layout.
            return new PagerTabsBinding(contentLayout, iconView, contentLayout,
                    viewPager, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
