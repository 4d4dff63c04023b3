/*
 * Binds the keypad layout, a CoordinatorLayout root holding ten Buttons, two ImageButtons, an
 * EditText, an inner ConstraintLayout, an ImageView and three TextViews. inflate builds the tree,
 * the one-argument form doing so without a parent, and hands the root to bind. bind resolves every
 * child id in one fixed order and stops at the first that is absent, throwing a
 * NullPointerException that names it. On success the private constructor stores all views in final
 * fields, and the root is exposed both through getRoot and as coordinatorLayout.
 */
package app.ui.binding;

import com.quaretec.lunadiary.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

public final class KeypadBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Each button field is filled from the matching button_N id; button10 is declared right after
     * button1 but is looked up last of the ten.
     */
    @NonNull
    public final Button button1;

    @NonNull
    public final Button button10;

    @NonNull
    public final Button button2;

    @NonNull
    public final Button button3;

    @NonNull
    public final Button button4;

    @NonNull
    public final Button button5;

    @NonNull
    public final Button button6;

    @NonNull
    public final Button button7;

    @NonNull
    public final Button button8;

    @NonNull
    public final Button button9;

    @NonNull
    public final ImageButton imageButton1;

    @NonNull
    public final ImageButton imageButton2;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    /**
     * Parameters run from button1 to button10 in numeric order, unlike the field declarations, and
     * bind passes them by position. Any reordering here must be matched in the call at the end of
     * bind.
     */
    private KeypadBinding(@NonNull final CoordinatorLayout rootView,
            @NonNull final Button button1, @NonNull final Button button2,
            @NonNull final Button button3, @NonNull final Button button4,
            @NonNull final Button button5, @NonNull final Button button6, @NonNull final Button button7,
            @NonNull final Button button8, @NonNull final Button button9,
            @NonNull final Button button10, @NonNull final ImageButton imageButton1,
            @NonNull final ImageButton imageButton2, @NonNull final EditText inputField,
            @NonNull final ConstraintLayout contentLayout,
            @NonNull final CoordinatorLayout coordinatorLayout, @NonNull final ImageView imageView,
            @NonNull final TextView textView1, @NonNull final TextView textView2,
            @NonNull final TextView textView3) {
        this.rootView = rootView;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.button10 = button10;
        this.imageButton1 = imageButton1;
        this.imageButton2 = imageButton2;
        this.inputField = inputField;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.imageView = imageView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeypadBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // layout_* attributes do not become params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeypadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the keypad root itself. Attaching,
        // when asked for, is done by addView, which needs a non-null parent.
        final var root =  inflater.inflate(R.layout.keypad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeypadBinding bind(@NonNull View rootView) {
        // id holds the last looked-up id, which names the missing view on a break.
        int id;
        missingId: {
        // Lookups run in a fixed order and the first null wins. If button_1 and button_2 resolve
        // but button_3 does not, the break leaves id equal to R.id.button_3 and later ids are
        // never searched.
        final Button button1 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_1);
        if (button1 == null) {
            break missingId;
        }
        final Button button2 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_2);
        if (button2 == null) {
            break missingId;
        }
        final Button button3 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_3);
        if (button3 == null) {
            break missingId;
        }
        final Button button4 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_4);
        if (button4 == null) {
            break missingId;
        }
        final Button button5 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_5);
        if (button5 == null) {
            break missingId;
        }
        final Button button6 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_6);
        if (button6 == null) {
            break missingId;
        }
        final Button button7 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_7);
        if (button7 == null) {
            break missingId;
        }
        final Button button8 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_8);
        if (button8 == null) {
            break missingId;
        }
        final Button button9 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_9);
        if (button9 == null) {
            break missingId;
        }
        final Button button10 =
                ViewBindings.findChildViewById(rootView, id = R.id.button_10);
        if (button10 == null) {
            break missingId;
        }
        // The generic return type is taken from this declaration, so a view with id imageButton1
        // that is not an ImageButton fails here with ClassCastException, not with the missing-view
        // message.
        final ImageButton imageButton1 =
                ViewBindings.findChildViewById(rootView, id = R.id.imageButton1);
        if (imageButton1 == null) {
            break missingId;
        }
        final ImageButton imageButton2 =
                ViewBindings.findChildViewById(rootView, id = R.id.imageButton2);
        if (imageButton2 == null) {
            break missingId;
        }
        final EditText inputField =
                ViewBindings.findChildViewById(rootView, id = R.id.input_field);
        if (inputField == null) {
            break missingId;
        }
        // content_layout is found beneath the root, so it is a view distinct from the
        // CoordinatorLayout root.
        final ConstraintLayout contentLayout =
                ViewBindings.findChildViewById(rootView, id = R.id.content_layout);
        if (contentLayout == null) {
            break missingId;
        }
        // The root cannot be found by findChildViewById, which only searches beneath it, so it is
        // cast directly. The cast sits between lookups but leaves id unchanged, so a wrong root
        // type surfaces as ClassCastException.
        final var coordinatorLayout = (CoordinatorLayout) rootView;
        final ImageView imageView =
                ViewBindings.findChildViewById(rootView, id = R.id.imageView);
        if (imageView == null) {
            break missingId;
        }
        final TextView textView1 =
                ViewBindings.findChildViewById(rootView, id = R.id.textView1);
        if (textView1 == null) {
            break missingId;
        }
        final TextView textView2 =
                ViewBindings.findChildViewById(rootView, id = R.id.textView2);
        if (textView2 == null) {
            break missingId;
        }
        final TextView textView3 =
                ViewBindings.findChildViewById(rootView, id = R.id.textView3);
        if (textView3 == null) {
            break missingId;
        }
        // coordinatorLayout is passed both as the stored root and as the coordinatorLayout field,
        // so the two always refer to the same view.
        return new KeypadBinding(coordinatorLayout, button1, button2, button3, button4, button5, button6, button7, button8, button9, button10, imageButton1, imageButton2, inputField, contentLayout, coordinatorLayout, imageView, textView1, textView2, textView3);
        }
        // Reached only through a break, when id holds the first unresolved id; getResourceName
        // turns it into package:type/entry text for the exception.
        final var name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
