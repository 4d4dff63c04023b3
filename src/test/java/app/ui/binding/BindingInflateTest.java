package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quaretec.lunadiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

    private LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void hostLayoutBindsItsContainerUnderTheIdTheCodeWrites() {
        FragmentHostBinding binding = FragmentHostBinding.inflate(inflater());

        assertTrue(binding.fragmentContainer instanceof FragmentContainerView);
        assertEquals(2131362658, binding.fragmentContainer.getId());
        assertEquals(R.id.main_fragment, binding.fragmentContainer.getId());
        assertTrue(binding.headerFrame instanceof FrameLayout);
        assertSame(binding.getRoot(), binding.bodyLayout);
    }

    @Test
    public void aMissingViewIsReportedByItsResourceName() {
        FrameLayout empty = new FrameLayout(RuntimeEnvironment.getApplication());
        try {
            PagerLayoutBinding.bind(empty);
            throw new AssertionError("bound a layout without its views");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: "
                    + empty.getResources().getResourceName(2131362209), e.getMessage());
        }
    }

    @Test
    public void layoutsWithLibraryViewsInflate() throws Exception {
        Class<?>[] withLibraryViews = {AltMainScreenBinding.class, ConfettiBinding.class,
                DashboardBinding.class, IndicatorPagerBinding.class, ItemBubbleBinding.class,
                KonfettiProgressBinding.class, LoadingActionBinding.class, MainScreenBinding.class,
                MainScreenBinding3.class, ProgressCardBinding.class, PulsatorBlurBinding.class,
                SettingsBinding.class, ShimmerItemBinding.class, ShimmerListBinding.class,
                ShineRecyclerBinding.class, ThemePickerBinding.class};
        for (Class<?> binding : withLibraryViews) {
            assertNotNull(binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater(), null, false));
        }
        // the mission sheet is a bottom sheet of the screen's CoordinatorLayout
        CoordinatorScreenBinding screen = CoordinatorScreenBinding.inflate(inflater(), null, false);
        assertNotNull(BottomSheetBehavior.from(screen.missionSheet.getRoot()));
    }
}
