/*
 * A shop screen that shows a fixed grid of themes and lets the user unlock them with points.
 * Points are kept as a string preference, "point_merged". Rewarded ads add 5 points each, and
 * buying a theme subtracts its price and sets that theme's boolean unlock preference. onCreateView
 * starts the first ad load, builds the 3-column grid and wires the clicks, and onResume refreshes
 * the point title. Each ad goes through load, then setAdCallback, then show, and dismissal or a
 * show failure triggers the next load. The host activity must implement OnThemeShopEventListener,
 * or onAttach throws.
 */
package com.quaretec.lunadiary.theme.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.prefs.FontManager;
import app.prefs.PrefHelper;

import java.util.ArrayList;

import app.emotion.ThemeItem;

import app.ui.binding.ShineRecyclerBinding;
import app.ui.binding.ThemeItemBinding;

import app.diary.ImageLoader;

/**
 * 테마상점 프라그먼트
 * 테마의 구매를 지원한다.
 * - 광고보고 포인트 지급
 */
public class ThemeShopFragment extends Fragment {

    /** 테마 상점 이벤트 리스너 */
    public interface OnThemeShopEventListener {
        /**
         * Called when the option icon or the subtitle is tapped.
         */
        void onShopAction();
    }

    /**
     * Taken from the host context in onAttach and cleared in onDetach, so the click handler
     * null-checks it for taps that arrive after detach.
     */
    private OnThemeShopEventListener listener;

    /**
     * Valid only between onCreateView and onDestroyView; the ad callbacks test it for null because
     * they can arrive after the view is gone.
     */
    private ShineRecyclerBinding binding;
    /**
     * Built lazily on the first showPurchaseDialog call, reused afterwards, and dismissed in
     * onDestroy if it is showing.
     */
    private AlertDialog dialog;
    private ThemeShopAdapter adapter;
    /**
     * Non-null only from a successful load until the ad is dismissed or fails to show;
     * showRewardedAd falls back to a toast while it is null.
     */
    private RewardedAd rewardedAd;

    /**
     * The negative button only closes the dialog, and the positive button goes straight to the
     * rewarded ad.
     */
    private AlertDialog createPurchaseDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(getString(R.string.redeem_point_real))
            .setMessage(getString(R.string.redeem_comment))
            .setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                }
            })
            .setPositiveButton(getString(R.string.redeem_point_real) + "(+5)", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    showRewardedAd();
                }
            }).create();

        // The window is styled before show(); getWindow can return null, hence the check.
        Window window = dialog.getWindow();
        if (window != null)
        {
            window.setBackgroundDrawableResource(R.drawable.background_round_32);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    /**
     * Insertion order is grid order: nine ids, which fill three rows of three columns.
     */
    private ArrayList createThemeList() {
        ArrayList themeList = new ArrayList();
        themeList.add(new ThemeItem("garden"));
        themeList.add(new ThemeItem("lady"));
        themeList.add(new ThemeItem("mucha"));
        themeList.add(new ThemeItem("parfumeur"));
        themeList.add(new ThemeItem("fairy"));
        themeList.add(new ThemeItem("mermaid"));
        themeList.add(new ThemeItem("window"));
        themeList.add(new ThemeItem("greenhouse"));
        themeList.add(new ThemeItem("hawk"));

        return themeList;
    }

    /**
     * linkIcon and countView open the point dialog, while optionIcon and subtitleView hand control
     * back to the host listener.
     */
    private void setupClickListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPurchaseDialog();
            }
        };

        binding.linkIcon.setOnClickListener(onClickListener);
        binding.countView.setOnClickListener(onClickListener);

        View.OnClickListener onBackActionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onShopAction();
            }
        };

        binding.optionIcon.setOnClickListener(onBackActionClickListener);
        binding.subtitleView.setOnClickListener(onBackActionClickListener);
    }

    /**
     * 리워드광고 로드
     */
    private void loadRewardedAd()
    {
        // The count is greyed while a load is pending; onAdLoaded switches it to the primary color
        // and failure leaves it grey.
        binding.countView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    // The load callback can fire after onDestroyView has nulled the binding or
                    // after the fragment has detached.
                    if (binding == null || getContext() == null)
                        return;
                    binding.linkIcon.setImageResource(R.drawable.ic_button_gift);
                    binding.countView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    binding.likeButton.performClick();
                    binding.likeButton.performClick();

                    // Must be assigned before setAdCallback, which dereferences rewardedAd.
                    rewardedAd = ad;
                    setAdCallback();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clearing the ad makes any later showRewardedAd call show the "preparing"
                    // toast instead of an ad.
                    rewardedAd = null;
                    if (binding == null)
                        return;
                    binding.linkIcon.setImageResource(R.drawable.ic_button_gift_disabled);
                    binding.likeButton.performClick();
                    binding.likeButton.performClick();
                }
            });
    }

    /**
     * 광고 콜백
     */
    private void setAdCallback()
    {
        // Both the dismiss and show-failure paths clear the reference and start a fresh load, so a
        // loaded ad is shown at most once.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedAd = null;
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                rewardedAd = null;
                loadRewardedAd();
            }


        });
    }

    /**
     * 포인트 표시 갱신
     */
    private void updatePointDisplay()
    {
        // The stored text is parsed as an int, with "0" as the default when the preference is
        // absent; non-numeric text would make parseInt throw.
        int point = Integer.parseInt(PrefHelper.getStringPref(getContext(), "point_merged", "0"));
        String str = "";
        // Three title formats. Korean uses a fixed sentence, Japanese puts the number before the
        // store string, and any other language appends it in parentheses. For example, 12 points
        // gives "<theme_store>(12)".
        if(FontManager.isKorean())
            str = "모두 " + point + "개의 별을 모았어요!";
        else if(FontManager.isJapanese())
            str = point + getString(R.string.theme_store);
        else
            str = getString(R.string.theme_store) + "(" + point + ")";
        binding.titleView.setText(str);

        binding.likeButton.setVisibility(View.VISIBLE);
        binding.likeButton.performClick();
    }

    /**
     * 포인트 추가
     */
    private void addPoints(int point)
    {
        // A read-modify-write on the string preference; a negative argument deducts, which is how
        // purchases pay. For example, "7" plus 5 is stored as "12".
        int price = Integer.parseInt(PrefHelper.getStringPref(getContext(), "point_merged", "0")) + point;
        PrefHelper.setStringPref(getContext(), "point_merged", "" + price);
    }

    void showPurchaseDialog()
    {
        // Only one purchase dialog instance exists per fragment.
        if(dialog == null)
            dialog = createPurchaseDialog();
        dialog.show();
    }

    void showRewardedAd()
    {
        // Needs both a loaded ad and an attached context; otherwise the user only sees a toast.
        if (rewardedAd != null && getContext() != null)
            {
            // The gift icon shows as disabled while this ad is in use; the next successful load
            // restores it.
            binding.linkIcon.setImageResource(R.drawable.ic_button_gift_disabled);

            // 사용자가 광고를 보았을 때 보상처리에 대한 리스너.
            rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // Always adds 5, whatever amount the RewardItem carries. The display refresh
                    // is posted to the UI thread because it touches views.
                    addPoints(5);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePointDisplay();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(getContext(), R.string.msg_prepare_reward_ad, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Hosts that don't implement the listener fail here with a RuntimeException.
        if (context instanceof OnThemeShopEventListener) {
            listener = (OnThemeShopEventListener) context;
        } else {
            throw new RuntimeException(context
                + " must implement OnThemeShopEventListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment returns the root and the framework adds
        // it.
        binding = ShineRecyclerBinding.inflate(inflater, container, false);
        ConstraintLayout constraintLayout = binding.getRoot();

        LunaDiary.setupRootView(constraintLayout);

        //init view
        loadRewardedAd();

        adapter = new ThemeShopAdapter(createThemeList());
        // Three columns per row.
        GridLayoutManager _LayoutManager = new GridLayoutManager(getContext(), 3);
        binding.itemRecycler.setLayoutManager(_LayoutManager);
        binding.itemRecycler.setAdapter(adapter);
        // Listeners are wired after the views exist; the purchase dialog itself is only built on
        // the first tap.
        setupClickListeners();

        return constraintLayout;
    }

    @Override
    public void onDestroy() {
        // Only the cached purchase dialog is tracked; the buy and unlock dialogs are local and not
        // dismissed here.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so late ad callbacks and the binding checks can see that the view is gone.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshed on every resume so points changed while the fragment was hidden are shown.
        updatePointDisplay();
    }

    /**
     * An inner class, so it calls the fragment's showRewardedAd, addPoints, updatePointDisplay and
     * getContext directly; the item list is untyped and cast to ThemeItem on each use.
     */
    public class ThemeShopAdapter extends RecyclerView.Adapter {
        @Override
        public ThemeShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThemeItemBinding binding  = ThemeItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
            return new ThemeShopViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTheme((ThemeShopViewHolder)holder, position);
        }

        public class ThemeShopViewHolder extends RecyclerView.ViewHolder {
            ThemeItemBinding binding;
            public ThemeShopViewHolder(ThemeItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Clips the card content to its outline, so images follow the root's shape.
                this.binding.getRoot().setClipToOutline(true);
                this.binding.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(view);
                    }
                });
            }

            void onItemClick(View v)
            {
                // NO_POSITION occurs while the holder is being removed or rebound; the tap is
                // ignored then.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ThemeItem item = (ThemeItem)items.get(position);
                // Compares the current balance with the item price. Enough points opens the buy
                // dialog; too few opens the dialog that offers an ad. For example, 4 points
                // against a price of 5 shows the unlock dialog.
                int price = Integer.parseInt(PrefHelper.getStringPref(v.getContext(), "point_merged", "0"));
                if(price >= item.getPrice())
                    showBuyDialog(v.getContext(), item.getPrice(), item.getUnlockKey());
                else
                    showUnlockDialog(v.getContext());
            }
            /**
             * Built anew on each tap; its positive button starts the same rewarded-ad flow as the
             * purchase dialog.
             */
            void showUnlockDialog(Context context)
            {
                new AlertDialog.Builder(context).setMessage(getString(R.string.unlock_comment))
                    .setTitle(getString(R.string.unlock_point))
                    .setPositiveButton(getString(R.string.redeem_point_real) + "(+5)", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showRewardedAd();
                        }
                    })
                    .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).create()
                    .show();
            }

            /**
             * price and key are final so the positive-button listener can capture them.
             */
            void showBuyDialog(Context context, final int price, final String key)
            {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.unlock_now))
                        .setTitle(getString(R.string.unlock_point))
                        .setPositiveButton(getString(R.string.unlock), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                purchaseThemeFromDialog(price, key);
                            }
                        })
                        .setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                            }
                        }).create();

                Window window = dialog.getWindow();
                if (window != null)
                {
                    window.setBackgroundDrawableResource(R.drawable.background_round_32);
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                }
                dialog.show();
            }
        }

        private ArrayList items;
        public ThemeShopAdapter(ArrayList items)
        {
            this.items = items;
        }

        /**
         * 테마 구매한다.
         */
        private void purchaseThemeFromDialog(int price, String key)
        {
            // The balance is checked again at confirmation, because points may have changed while
            // the dialog was open; if it falls short, nothing is deducted.
            int point = Integer.parseInt(PrefHelper.getStringPref(getContext(),
                "point_merged", "0"));
            if(point >= price)
            {
                addPoints(price * -1);
                unlockTheme(key);
                Toast.makeText(getContext(), R.string.msg_unlocked, Toast.LENGTH_LONG).show();
            }
            // Runs whether or not the purchase happened, so the title always matches the stored
            // points.
            updatePointDisplay();
        }

        private void unlockTheme(String key)
        {
            // The "prince" key is stored under a different preference name; every other key is its
            // own preference name.
            if("prince".equals(key))
                PrefHelper.setBooleanPref(getContext(), "shared_on_tweet", true);
            else
                PrefHelper.setBooleanPref(getContext(), key, true);
            // A full rebind makes the unlocked card switch to the badge state on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * 테마목록 바인드
         */
        public void bindTheme(ThemeShopViewHolder holder, int position) {
            ThemeItem item = (ThemeItem)items.get(position);
            // Created only when a remote image is needed and shared between the background and the
            // foreground image.
            ImageLoader imageLoader = null;

            holder.binding.priceText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.background_20));

            holder.binding.themeImage.setAdjustViewBounds(true);
            // These two themes are center-cropped; the others fit inside the view.
            if("lady".equals(item.getId()) || "fairy".equals(item.getId()))
                holder.binding.themeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            else
                holder.binding.themeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // A remote background takes priority over the bundled background resource.
            if(item.hasRemoteBackground()) {
                imageLoader = new ImageLoader();
                imageLoader.loadImageWithFade(holder.binding.backgroundImage,
                    item.getRemoteBackgroundUrl(), 180);
            }
            else
                holder.binding.backgroundImage.setBackgroundResource(item.getBackgroundRes());

            if(item.hasRemoteImage())
            {
                if(imageLoader == null)
                    imageLoader = new ImageLoader();
                imageLoader.loadImageWithFade(holder.binding.themeImage, item.getRemoteImageUrl(), 180);
            }
            else if(item.getImageRes() != -1)
                holder.binding.themeImage.setImageResource(item.getImageRes());

            holder.binding.priceText.setText(item.getPrice() + "");

            String key = item.getUnlockKey();
            // An item counts as unlocked when the boolean preference named by its unlock key is
            // true. Both branches set every view, so a recycled holder never keeps the previous
            // item's lock state. Unlocked cards are made unclickable.
            if(PrefHelper.getBooleanPref(getContext(), key, false))
            {
                holder.binding.cardView.setClickable(false);
                holder.binding.priceText.setVisibility(View.GONE);
                holder.binding.lockIcon.setVisibility(View.GONE);
                holder.binding.unlockedBadge.setVisibility(View.VISIBLE);
                // Raises the badge above its siblings so it is drawn on top of the card content.
                holder.binding.unlockedBadge.bringToFront();
            }
            else
            {
                holder.binding.cardView.setClickable(true);
                holder.binding.priceText.setVisibility(View.VISIBLE);
                holder.binding.lockIcon.setVisibility(View.VISIBLE);
                holder.binding.unlockedBadge.setVisibility(View.GONE);
            }
        }
    }
}
