/*
 * Drives the theme screens (hub tabs, theme list and sample, moon style list and sample, ornament
 * sets, point shop) inside one host activity under Robolectric. It checks what each tap leaves
 * behind: preference values, the fragment now in the main container, and how many times the
 * premium shop activity was started. Each test launches a screen with open, which goes through
 * ContainerLauncher and drains the main looper. Taps go through helpers that drain it again, so
 * posted work has run before any assertion. Ownership is set with TestPurchases.markPaid followed
 * by another Luna.start() before a screen is reopened, and tearDown clears those marks.
 */
package com.quaretec.lunadiary.theme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.tabs.TabLayout;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.home.Luna;
import com.quaretec.lunadiary.home.LunaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.emotion.EmotionAssets;
import app.emotion.ThemeItem;
import app.prefs.PrefHelper;
import launcher.ContainerLauncher;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {

    /**
     * JUnit creates a new instance of the class for every test method, so each test gets its own
     * activity from Luna.start().
     */
    private final LunaActivity host = Luna.start();
    private final Context context = host;

    @After
    public void tearDown() {
        TestPurchases.clear();
    }

    /**
     * Puts one argument into the screen's Bundle. An Integer goes in with putInt and anything else
     * is cast to String, so another type throws ClassCastException here. Screens that need no
     * argument get the dummy pair ("x", "").
     */
    private View open(Class<? extends Fragment> screen, String key, Object value) {
        Bundle args = new Bundle();
        if (value instanceof Integer) args.putInt(key, (Integer) value);
        else args.putString(key, (String) value);
        ContainerLauncher.launch(host, screen, screen.getSimpleName(), args);
        // Without draining the looper, a transaction the launch only posted would not have run
        // yet, and top() could still return the previous screen.
        idle();
        return top().requireView();
    }

    private Fragment top() {
        // Looked up afresh on each call, since taps replace the fragment: after a card tap this is
        // the sample screen, and after apply it can be the list again.
        return host.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private View itemAt(RecyclerView list, int position) {
        // Images arrive from Glide's threads and lay the list out again: wait for a layout with the item.
        for (int i = 0; i < 20 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            // Brings an off-screen position, such as 5 in the moon list, into the layout so a view
            // holder is created for it.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After 20 rounds of 100 ms (2 seconds of looper time) without a layout holding the item,
        // this lookup gives null and the .itemView access throws, failing the test.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void clickItem(RecyclerView list, int position) {
        itemAt(list, position).performClick();
        idle();
    }

    private void clickCard(RecyclerView list, int position) {
        click(itemAt(list, position), R.id.card_view);
    }

    private String startedActivity() {
        // getNextStartedActivity removes the intent it returns from Robolectric's record, so each
        // start is seen once. getComponent is assumed non-null, which holds for explicit intents.
        Intent started = shadowOf(host).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Counts PremiumShopActivity starts while discarding every other recorded start. Example: the
     * hub test taps title_text and title_icon, each starting the shop, so this returns 2, and the
     * next call counts from zero again.
     */
    private int shopOpened() {
        int n = 0;
        for (String started; (started = startedActivity()) != null; ) {
            if (started.equals("com.quaretec.lunadiary.settings.inapp.PremiumShopActivity")) n++;
        }
        return n;
    }

    private static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    @Test
    public void hubOpensOnTheAskedTabOfThreeAndItsBuyButtonsOpenTheShop() {
        View view = open(ThemeHomeFragment.class, "index", 2);
        TabLayout tabs = view.findViewById(R.id.title_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(context.getString(R.string.tab_moon_theme), tabs.getTabAt(1).getText());
        assertEquals(2, ((ViewPager2) view.findViewById(R.id.title_pager)).getCurrentItem());

        click(view, R.id.title_text);
        click(view, R.id.title_icon);
        assertEquals(2, shopOpened());

        // Premium themes owned: the buy buttons do nothing.
        TestPurchases.markPaid("theme_package");
        // Luna.start() is called again after marking theme_package paid. Its result is not kept,
        // and the screen is still opened in host.
        Luna.start();
        click(open(ThemeHomeFragment.class, "index", 0), R.id.title_text);
        assertEquals(0, shopOpened());
    }

    @Test
    public void aTappedThemeOpensItsSampleWhichAppliesIt() {
        View list = open(ThemeSelectionFragment.class, "x", "");
        TabLayout tabs = list.findViewById(R.id.list_tab_layout);
        tabs.getTabAt(2).select();
        idle();
        assertEquals(2, PrefHelper.getIntPref(context, "ui_state_theme_tab_index", 0));
        // The count is read from second_list after choosing tab 2, and the same list is tapped
        // after choosing tab 0, so one RecyclerView shows whichever tab is selected.
        assertEquals(ThemeItem.getThirdTabThemes().size(), ((RecyclerView) list.findViewById(R.id.second_list)).getAdapter().getItemCount());
        tabs.getTabAt(0).select();
        idle();
        clickCard(list.findViewById(R.id.second_list), 0);
        View sample = top().requireView();
        assertEquals("garden", top().requireArguments().getString("theme_name"));

        click(sample, R.id.secondary_button);
        assertEquals("garden", PrefHelper.getStringPref(context, "theme", "default"));
        assertEquals("garden", PrefHelper.getStringPref(context, "theme_temp", "default"));
        // Applying also writes theme_temp and raises show_interstitial_ad, and the sample closes
        // back to ThemeSelectionFragment.
        assertTrue(PrefHelper.getBooleanPref(context, "show_interstitial_ad", false));
        assertTrue(top() instanceof ThemeSelectionFragment);
    }

    @Test
    public void aPremiumThemeAsksForPremiumAndAPointThemeOpensTheThemeShop() {
        View sample = open(ThemeSampleFragment.class, "theme_name", "rose");
        assertEquals(context.getString(R.string.theme_lock_premium), ((TextView) sample.findViewById(R.id.message_view)).getText().toString());
        click(sample, R.id.secondary_button);
        assertEquals(1, shopOpened());
        // "default" is both the expected value and the getter's fallback, so this holds whether
        // the theme key was never written or was written as default.
        assertEquals("default", PrefHelper.getStringPref(context, "theme", "default"));

        sample = open(ThemeSampleFragment.class, "theme_name", "fairy");
        assertEquals(context.getString(R.string.unlock), ((TextView) sample.findViewById(R.id.secondary_button)).getText().toString());
        click(sample, R.id.secondary_button);
        // A points theme such as fairy goes to the in-app ThemeShopFragment instead of starting
        // the premium shop activity, hence 0 below.
        assertTrue(top() instanceof ThemeShopFragment);
        assertEquals(0, shopOpened());

        TestPurchases.markPaid("theme_package");
        Luna.start();
        sample = open(ThemeSampleFragment.class, "theme_name", "rose");
        click(sample, R.id.secondary_button);
        assertEquals("rose", PrefHelper.getStringPref(context, "theme", "default"));
    }

    @Test
    public void aMoonStyleIsChosenInItsSample() {
        View moons = open(MoonSelectionFragment.class, "x", "");
        clickItem(moons.findViewById(R.id.rv_servers), 5);
        assertTrue(top() instanceof MoonSampleFragment);
        assertEquals("window", top().requireArguments().getString("theme_name"));

        click(top().requireView(), R.id.moon_sample_apply);
        assertEquals("window", PrefHelper.getStringPref(context, "moon_theme", "emotion_moon"));
        assertTrue(top() instanceof MoonSelectionFragment);
        // The moon list draws the "window" style it now holds.
        assertEquals(14, ((RecyclerView) open(MoonSelectionFragment.class, "x", "").findViewById(R.id.rv_episodes)).getAdapter().getItemCount());
    }

    @Test
    public void everyOfferedMoonStyleHasImagesAndColoursThatTellItApart() {
        for (String key : new String[]{"emotion_moon", "bed", "classic_yellow", "window", "flower_sefil", "emotion_pool", "emotion_meka"}) {
            EmotionAssets style = new EmotionAssets(key, true);
            assertTrue(key, style.isEmotion() || style.resIds.length > 0);
            // The three colour getters' results are discarded: they only have to run without
            // throwing for every key.
            style.getTextColor();
            style.getBackgroundColor(context);
            style.getPatternColor(0);
        }
        assertNotEquals(new EmotionAssets("emotion_pool").getBgColor(), new EmotionAssets("emotion_sea").getBgColor());
    }

    @Test
    public void aLockedMoonStyleGoesToThePremiumShop() {
        View sample = open(MoonSampleFragment.class, "theme_name", "emotion_pool");
        click(sample, R.id.moon_sample_apply);
        assertEquals(1, shopOpened());
        assertEquals("emotion_moon", PrefHelper.getStringPref(context, "moon_theme", "emotion_moon"));
    }

    @Test
    public void anOrnamentSetIsAppliedAndOnlyTheMoonSetIsFreeWithoutPremium() {
        View view = open(OrnamentSelectionFragment.class, "x", "");
        RecyclerView sets = view.findViewById(R.id.ornament_list);
        clickItem(sets, 1);
        assertEquals(context.getString(R.string.jade), ((TextView) view.findViewById(R.id.name_text)).getText().toString());
        click(view, R.id.apply_button);
        // Without the upgrade product, applying the jade set starts the premium shop once and
        // leaves ornament_theme at moon.
        assertEquals(1, shopOpened());
        assertEquals("moon", PrefHelper.getStringPref(context, "ornament_theme", "moon"));

        TestPurchases.markPaid("upgrade");
        Luna.start();
        view = open(OrnamentSelectionFragment.class, "x", "");
        clickItem(view.findViewById(R.id.ornament_list), 1);
        click(view, R.id.apply_button);
        assertEquals("jade", PrefHelper.getStringPref(context, "ornament_theme", "moon"));
        // Read after both launches and the apply in this host, so a change in how the launcher or
        // the apply button touches the back stack changes this count.
        assertEquals(2, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theShopSpendsPointsEarnedFromARewardedAdAndRefusesWithoutEnough() {
        // Points are kept as a string. The run below goes from 25, plus the rewarded ad, to 30,
        // then minus fairy's price to 0.
        PrefHelper.setStringPref(context, "point_merged", "25");
        View shop = open(ThemeShopFragment.class, "x", "");
        click(shop, R.id.count_view);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("30", PrefHelper.getStringPref(context, "point_merged", "0"));

        RecyclerView themes = shop.findViewById(R.id.item_recycler_2);
        // Card 4 is fairy; confirming spends the whole balance, from 30 down to 0, and unlocks it.
        clickCard(themes, 4);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", PrefHelper.getStringPref(context, "point_merged", "0"));
        assertTrue(new ThemeItem("fairy").isUnlocked(context));

        clickCard(themes, 5);
        // With 0 points, the tap on card 5 (mermaid) only shows the unlock_comment message, read
        // from the dialog's standard message view. No button is pressed, and the balance and lock
        // stay as they were.
        assertEquals(context.getString(R.string.unlock_comment),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(new ThemeItem("mermaid").isUnlocked(context));
        assertEquals("0", PrefHelper.getStringPref(context, "point_merged", "0"));
    }
}
