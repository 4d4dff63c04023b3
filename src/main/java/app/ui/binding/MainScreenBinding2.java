/*
 * Binds the main_screen layout, whose CoordinatorLayout root holds image views, image buttons,
 * text views, an EditText, nested Constraint and Linear layouts, three RecyclerViews and two plain
 * Views. inflate builds the tree and passes the root to bind. bind resolves every child by id in
 * one fixed order and casts the root once partway through. It then either hands all views to the
 * private constructor or throws a NullPointerException naming the first id it could not find. The
 * binding only stores references: every field is final and points into the single tree given to
 * bind.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding2 {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Bound from main_imageView1, the first id bind searches; if it is missing, the exception
     * names it and nothing else is looked up.
     */
    @NonNull
    public final ImageView imageView1;

    /**
     * imageView10 and imageView11 are declared near the top but resolved late, after
     * main_imageView8 and main_imageView9. Their absence is reported only once every earlier id
     * has resolved.
     */
    @NonNull
    public final ImageView imageView10;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final ImageView imageView2;

    /**
     * The five image buttons are not resolved together: main_imageButton1 to 3 come before
     * main_imageView3, and 4 and 5 come after it.
     */
    @NonNull
    public final ImageButton imageButton1;

    @NonNull
    public final ImageButton imageButton2;

    @NonNull
    public final ImageButton imageButton3;

    @NonNull
    public final ImageView imageView3;

    /**
     * imageButton4 and imageButton5 follow main_imageView3 in the lookup order and are stored
     * right after it in the constructor.
     */
    @NonNull
    public final ImageButton imageButton4;

    @NonNull
    public final ImageButton imageButton5;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView7;

    /**
     * imageView8 and imageView9 are resolved after linearLayout3, between the root cast and
     * main_imageView10.
     */
    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final ImageView imageView9;

    /**
     * Set from main_textView1, which bind resolves well before main_textView2 to 6; the other text
     * views are grouped near the end of the lookup order.
     */
    @NonNull
    public final TextView textView1;

    @NonNull
    public final EditText inputField;

    /**
     * The three ConstraintLayouts and linearLayout1 to 3 are found below the root, not at it; the
     * root itself is a CoordinatorLayout.
     */
    @NonNull
    public final ConstraintLayout constraintLayout1;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    @NonNull
    public final ConstraintLayout constraintLayout3;

    @NonNull
    public final LinearLayout linearLayout1;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    /**
     * The three RecyclerViews are only located here; this class sets no adapters or layout
     * managers on them.
     */
    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final RecyclerView recyclerView3;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    /**
     * view1 and view2 are typed as plain View, so any view with main_view1 or main_view2 as its id
     * satisfies the lookup.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    /**
     * Parameter order follows bind's lookup order rather than the field order, and bind passes
     * every view by position. Adding or moving a view means editing the parameter list, the
     * assignments and the call at the end of bind together.
     */
    private MainScreenBinding2(@NonNull final CoordinatorLayout rootView,
            @NonNull final ImageView imageView1, @NonNull final ImageView imageView2,
            @NonNull final ImageButton imageButton1, @NonNull final ImageButton imageButton2,
            @NonNull final ImageButton imageButton3, @NonNull final ImageView imageView3,
            @NonNull final ImageButton imageButton4, @NonNull final ImageButton imageButton5,
            @NonNull final ImageView imageView4, @NonNull final ImageView imageView5,
            @NonNull final ImageView imageView6, @NonNull final ImageView imageView7,
            @NonNull final TextView textView1, @NonNull final EditText inputField,
            @NonNull final ConstraintLayout constraintLayout1,
            @NonNull final ConstraintLayout constraintLayout2,
            @NonNull final ConstraintLayout constraintLayout3,
            @NonNull final LinearLayout linearLayout1,
            @NonNull final CoordinatorLayout coordinatorLayout,
            @NonNull final LinearLayout linearLayout2, @NonNull final LinearLayout linearLayout3,
            @NonNull final ImageView imageView8, @NonNull final ImageView imageView9,
            @NonNull final ImageView imageView10, @NonNull final ImageView imageView11,
            @NonNull final RecyclerView recyclerView1, @NonNull final RecyclerView recyclerView2,
            @NonNull final RecyclerView recyclerView3, @NonNull final TextView textView2,
            @NonNull final TextView textView3, @NonNull final TextView textView4,
            @NonNull final TextView textView5, @NonNull final TextView textView6,
            @NonNull final View view1, @NonNull final View view2) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageButton1 = imageButton1;
        this.imageButton2 = imageButton2;
        this.imageButton3 = imageButton3;
        this.imageView3 = imageView3;
        this.imageButton4 = imageButton4;
        this.imageButton5 = imageButton5;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.textView1 = textView1;
        this.inputField = inputField;
        this.constraintLayout1 = constraintLayout1;
        this.constraintLayout2 = constraintLayout2;
        this.constraintLayout3 = constraintLayout3;
        this.linearLayout1 = linearLayout1;
        this.coordinatorLayout = coordinatorLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.view1 = view1;
        this.view2 = view2;
    }

    /**
     * Returns the CoordinatorLayout root, the same object as coordinatorLayout.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainScreenBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params for the root, while attachToRoot false keeps the returned
        // view the root. addView then attaches it, and that call needs a non-null parent when
        // attachToParent is true.
        final var root =  inflater.inflate(R.layout.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Builds no views and only collects existing ones from rootView. It can therefore wrap a tree
     * inflated elsewhere, provided the root is a CoordinatorLayout and every id is present.
     */
    @NonNull
    public static MainScreenBinding2 bind(@NonNull View rootView) {
        // id holds the last looked-up id, which names the missing view on a break.
        int id;
        missingId: {
        // Each step breaks out of missingId on null. For example, if main_imageView1 resolves and
        // main_imageView2 does not, id equals R.id.main_imageView2 at the break.
        final ImageView imageView1 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView1);
        if (imageView1 == null) {
            break missingId;
        }
        final ImageView imageView2 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView2);
        if (imageView2 == null) {
            break missingId;
        }
        final ImageButton imageButton1 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageButton1);
        if (imageButton1 == null) {
            break missingId;
        }
        final ImageButton imageButton2 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageButton2);
        if (imageButton2 == null) {
            break missingId;
        }
        final ImageButton imageButton3 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageButton3);
        if (imageButton3 == null) {
            break missingId;
        }
        final ImageView imageView3 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView3);
        if (imageView3 == null) {
            break missingId;
        }
        final ImageButton imageButton4 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageButton4);
        if (imageButton4 == null) {
            break missingId;
        }
        final ImageButton imageButton5 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageButton5);
        if (imageButton5 == null) {
            break missingId;
        }
        final ImageView imageView4 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView4);
        if (imageView4 == null) {
            break missingId;
        }
        final ImageView imageView5 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView5);
        if (imageView5 == null) {
            break missingId;
        }
        final ImageView imageView6 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView6);
        if (imageView6 == null) {
            break missingId;
        }
        final ImageView imageView7 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView7);
        if (imageView7 == null) {
            break missingId;
        }
        final TextView textView1 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_textView1);
        if (textView1 == null) {
            break missingId;
        }
        // The result is cast to EditText at this assignment, so a view of another class with this
        // id throws ClassCastException instead of reaching the missing-view message.
        final EditText inputField =
                ViewBindings.findChildViewById(rootView, id = R.id.main_input_field);
        if (inputField == null) {
            break missingId;
        }
        // The ConstraintLayouts and LinearLayouts are looked up by ids without the main_ prefix,
        // unlike most views here.
        final ConstraintLayout constraintLayout1 =
                ViewBindings.findChildViewById(rootView, id = R.id.constraintLayout1);
        if (constraintLayout1 == null) {
            break missingId;
        }
        final ConstraintLayout constraintLayout2 =
                ViewBindings.findChildViewById(rootView, id = R.id.constraintLayout2);
        if (constraintLayout2 == null) {
            break missingId;
        }
        final ConstraintLayout constraintLayout3 =
                ViewBindings.findChildViewById(rootView, id = R.id.constraintLayout3);
        if (constraintLayout3 == null) {
            break missingId;
        }
        final LinearLayout linearLayout1 =
                ViewBindings.findChildViewById(rootView, id = R.id.linearLayout1);
        if (linearLayout1 == null) {
            break missingId;
        }
        // findChildViewById searches only beneath rootView, so the root is taken by cast. Placed
        // after linearLayout1, the cast leaves id untouched, and a root that is not a
        // CoordinatorLayout throws ClassCastException here.
        final var coordinatorLayout = (CoordinatorLayout) rootView;
        final LinearLayout linearLayout2 =
                ViewBindings.findChildViewById(rootView, id = R.id.linearLayout2);
        if (linearLayout2 == null) {
            break missingId;
        }
        final LinearLayout linearLayout3 =
                ViewBindings.findChildViewById(rootView, id = R.id.linearLayout3);
        if (linearLayout3 == null) {
            break missingId;
        }
        final ImageView imageView8 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView8);
        if (imageView8 == null) {
            break missingId;
        }
        final ImageView imageView9 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView9);
        if (imageView9 == null) {
            break missingId;
        }
        final ImageView imageView10 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView10);
        if (imageView10 == null) {
            break missingId;
        }
        final ImageView imageView11 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_imageView11);
        if (imageView11 == null) {
            break missingId;
        }
        // The RecyclerViews are searched in number order; a layout that lacks recyclerView2 fails
        // only after every id up to recyclerView1 has resolved.
        final RecyclerView recyclerView1 =
                ViewBindings.findChildViewById(rootView, id = R.id.recyclerView1);
        if (recyclerView1 == null) {
            break missingId;
        }
        final RecyclerView recyclerView2 =
                ViewBindings.findChildViewById(rootView, id = R.id.recyclerView2);
        if (recyclerView2 == null) {
            break missingId;
        }
        final RecyclerView recyclerView3 =
                ViewBindings.findChildViewById(rootView, id = R.id.recyclerView3);
        if (recyclerView3 == null) {
            break missingId;
        }
        // main_textView2 to 6 are checked after the RecyclerViews, so their absence is reported
        // later than a missing main_textView1.
        final TextView textView2 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_textView2);
        if (textView2 == null) {
            break missingId;
        }
        final TextView textView3 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_textView3);
        if (textView3 == null) {
            break missingId;
        }
        final TextView textView4 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_textView4);
        if (textView4 == null) {
            break missingId;
        }
        final TextView textView5 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_textView5);
        if (textView5 == null) {
            break missingId;
        }
        final TextView textView6 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_textView6);
        if (textView6 == null) {
            break missingId;
        }
        final View view1 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_view1);
        if (view1 == null) {
            break missingId;
        }
        // main_view2 is the last id searched; reaching the return below means all lookups
        // succeeded.
        final View view2 =
                ViewBindings.findChildViewById(rootView, id = R.id.main_view2);
        if (view2 == null) {
            break missingId;
        }
        // coordinatorLayout appears twice, once as the stored root and once as the
        // coordinatorLayout field.
        return new MainScreenBinding2(coordinatorLayout, imageView1, imageView2, imageButton1, imageButton2, imageButton3, imageView3, imageButton4, imageButton5, imageView4, imageView5, imageView6, imageView7, textView1, inputField, constraintLayout1, constraintLayout2, constraintLayout3, linearLayout1, coordinatorLayout, linearLayout2, linearLayout3, imageView8, imageView9, imageView10, imageView11, recyclerView1, recyclerView2, recyclerView3, textView2, textView3, textView4, textView5, textView6, view1, view2);
        }
        // Reachable only through a break; getResourceName converts the recorded id to
        // package:type/entry text for the message.
        final var name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
