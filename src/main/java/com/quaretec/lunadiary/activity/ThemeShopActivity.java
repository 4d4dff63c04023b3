/*
 * Shows the theme shop: a two-column grid of four themes, the user's star point balance, and a
 * button that opens the TnkSession ad list where points are earned. On create it takes the
 * advertising id cached in prefs, or fetches and caches it in the background, registers it as the
 * TnkSession user name, and then queries the balance into starPoints and the header text. A buy
 * tap compares starPoints with the theme's price and either confirms a purchase or offers the ad
 * list. A successful purchase stores an unlock flag in prefs, which bindTheme reads to show the
 * row as owned; butterfly and prince use the share-reward flag keys rather than their own names.
 */
package com.quaretec.lunadiary.activity;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.ThemeItem;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.TnkSession;

import java.util.ArrayList;

public class ThemeShopActivity extends AppCompatActivity {

    /**
     * Both fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.themeshop_text_point) TextView mPointTextView;
    @BindView(R.id.themeshop_recycler_list) RecyclerView mThemeListView;

    /**
     * Holds the last balance reported by TnkSession and stays 0 until the first query returns, so
     * until then any theme priced above zero takes the not-enough-points path.
     */
    private int starPoints = 0;
    /**
     * Kept as a field so the purchase callback can refresh the grid.
     */
    private ThemeShopActivity.PurchaseGridAdapter purchaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_shop);
        // Binding has to follow setContentView, because the ids are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        String adId = PrefsHelper.getString(this, "adid", null);

        // With no cached id, the background fetch sets the user name and loads points once it
        // finishes; with a cached id, both happen here right away.
        if (adId == null) {
            fetchAdvertisingId();
        } else {
            TnkSession.setUserName(this, adId);
            loadStarPoints();
        }

        // List order is the grid order, and setTheme uses a row's position as the index into this
        // list, so the third cell maps to index 2, lapunzel.
        ArrayList<ThemeItem> themes = new ArrayList<>();
        themes.add( new ThemeItem("prince") );
        themes.add( new ThemeItem("butterfly") );
        themes.add( new ThemeItem("lapunzel") );
        themes.add( new ThemeItem("pilgrim") );

        purchaseAdapter = new PurchaseGridAdapter(themes);
        // With two columns, the four themes fill two rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        mThemeListView.setLayoutManager(layoutManager);
        mThemeListView.setAdapter(purchaseAdapter);

    }

    private void loadStarPoints() {
        // Skips the query when the activity is already closing, so the callback does not update a
        // screen that is going away.
        if (!this.isFinishing()) {

            TnkSession.queryPoint(ThemeShopActivity.this, true, new ServiceCallback() {
                @Override
                public void onReturn(Context context, Object object) {
                    // The returned object is cast straight to int and replaces starPoints, so
                    // later buy taps compare against this value.
                    int point = (int) object;
                    starPoints = point;

                    mPointTextView.setText("Star points : " + point);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 777: account picker request
        if(requestCode == 777) {
            // On success the chosen account name is stored under account_email.
            if(resultCode == RESULT_OK) {
                String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                PrefsHelper.putString(this, "account_email", email);

            } else {
                // Any other result code, including a cancel, shows the no-email toast.
                Toast.makeText(this,
                        getString(R.string.error_no_email),
                        Toast.LENGTH_LONG).show();
            }

        }

        // super is called for every request code, not only the account picker's.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also reached from the OK button of the not-enough-points dialog.
     */
    @OnClick(R.id.themeshop_btn_shop)
    void showAdList() {

        TnkSession.popupAdList(ThemeShopActivity.this, "Star point list");
    }


    /**
     * getAdvertisingIdInfo blocks and may not run on the main thread, so the lookup runs in an
     * AsyncTask and only its result comes back to the UI thread.
     */
    private void fetchAdvertisingId() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String adId = null;

                // Each failure is printed and swallowed, so idInfo stays null when the lookup
                // fails.
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When idInfo is null, this call throws, and the catch leaves adId null.
                try {
                    adId = idInfo.getId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                return adId;
            }

            @Override
            protected void onPostExecute(String adId) {
                // Runs on the main thread; whatever value came back, null included, is cached and
                // set as the user name before points are loaded.
                PrefsHelper.putString(ThemeShopActivity.this,
                        "adid", adId);

                TnkSession.setUserName(ThemeShopActivity.this, adId);

                // The activity may have finished while the lookup ran.
                if (!ThemeShopActivity.this.isFinishing()) {
                    loadStarPoints();
                }


            }
        }.execute();
    }

    public class PurchaseGridAdapter
            extends RecyclerView.Adapter<PurchaseGridAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.item_purchase_image_hill) ImageView mHillView;
            @BindView(R.id.item_purchase_image_background) ImageView mBackgroundView;
            @BindView(R.id.item_purchase_img_star) ImageView mStarView;
            @BindView(R.id.item_purchase_text_buy) TextView mBuyButton;
            @BindView(R.id.item_purchase_text_price) TextView mPriceText;
            @BindView(R.id.item_purchase_view_diabled_background) View mDiabledView;
            @BindView(R.id.item_purchase_frame_main) RelativeLayout mFrame;

            public ViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

            }

            /**
             * Assumes the buy text sits directly inside the row's root view, because its parent is
             * what the RecyclerView is asked to locate; that layout position indexes items.
             */
            @OnClick(R.id.item_purchase_text_buy)
            void setTheme(View view) {

                int pos = mThemeListView.getChildLayoutPosition((View)view.getParent());

                ThemeItem theme = items.get(pos);
                // An equal balance counts as enough: with 100 points and a price of 100, the
                // purchase dialog opens.
                if (starPoints >= theme.getPrice()) {
                    showPurchaseDialog(theme.getPrice(), theme.getName());
                } else {
                    showNotEnoughPointsDialog();
                }

            }

            /**
             * OK hands the captured price and name to purchaseTheme; cancel only closes the
             * dialog.
             */
            void showPurchaseDialog(final int price, final String themeName) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ThemeShopActivity.this);
                dialogBuilder.setMessage(getString(R.string.dialog_request_purchase_message))
                        .setTitle(getString(R.string.dialog_buy_theme_title))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                purchaseTheme(price, themeName);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
            }

            /**
             * OK sends the user to the ad list to earn more points; cancel only closes the dialog.
             */
            void showNotEnoughPointsDialog() {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ThemeShopActivity.this);
                dialogBuilder.setMessage(getString(R.string.dialog_not_enough_point_message))
                        .setTitle(getString(R.string.dialog_buy_theme_title))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showAdList();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
            }

        }

        /**
         * Filled by the constructor and read by both bindTheme and the holders' setTheme.
         */
        private ArrayList<ThemeItem> items;

        /**
         * Asks TnkSession to spend price points under the theme name. The callback reads the
         * result as a long array: index 1 at or above zero counts as success, and index 0 becomes
         * the new balance.
         */
        private void purchaseTheme(int price, final String themeName) {
            TnkSession.purchaseItem(ThemeShopActivity.this, price, themeName, true, new ServiceCallback() {
                @Override
                public void onReturn(Context context, Object returnData) {
                    long[] result = (long[]) returnData;

                    // On a negative index 1, nothing changes and no message is shown.
                    if (result[1] >= 0) {
                        // Updating starPoints here means the next buy tap compares against the
                        // balance after this purchase.
                        starPoints = (int) result[0];

                        // The butterfly and prince themes are unlocked through the share-reward flags
                        if ("butterfly".equals(themeName)) {
                            PrefsHelper.putBoolean(ThemeShopActivity.this, "shared_on_facebook", true);
                        } else if ("prince".equals(themeName)) {
                            PrefsHelper.putBoolean(ThemeShopActivity.this, "shared_on_tweet", true);
                        } else {
                            PrefsHelper.putBoolean(ThemeShopActivity.this, themeName, true);
                        }

                        // Rebinds every row so the bought theme redraws as owned.
                        purchaseAdapter.notifyDataSetChanged();
                        mPointTextView.setText("Star points : " + String.valueOf(result[0]));

                        Toast.makeText(ThemeShopActivity.this,
                                getString(R.string.purchase_success),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        public PurchaseGridAdapter(ArrayList<ThemeItem> items) {
            this.items = items;
        }

        /**
         * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
         */
        public ThemeShopActivity.PurchaseGridAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_purchase_theme, parent, false);

            return new ThemeShopActivity.PurchaseGridAdapter.ViewHolder(view);
        }

        /**
         * Both branches below set every visibility, which matters because a recycled holder still
         * carries the previous row's state.
         */
        public void bindTheme(ThemeShopActivity.PurchaseGridAdapter.ViewHolder holder, int pos) {
            ThemeItem theme = this.items.get(pos);

            // Pilgrim gets a plain white background instead of an image resource.
            if ("pilgrim".equals(theme.getName())) {
                holder.mBackgroundView.setBackgroundColor(Color.WHITE);
            } else {
                holder.mBackgroundView.setBackgroundResource(theme.getBackgroundImage());
            }

            holder.mHillView.setImageResource(theme.getHillImage());
            // Moves the hill to the end of its parent's drawing order, so it draws over the
            // background.
            holder.mHillView.bringToFront();
            // Appending an empty string makes the price text; passing the int alone would be read
            // as a string resource id.
            holder.mPriceText.setText(theme.getPrice() + "");

            boolean purchased;
            String themeName = theme.getName();
            // The key chosen here has to match the one purchaseTheme writes for the same theme.
            if ("butterfly".equals(theme.getName())) {
                purchased = PrefsHelper.getBoolean(ThemeShopActivity.this, "shared_on_facebook", false);

            } else if ("prince".equals(themeName)) {
                purchased = PrefsHelper.getBoolean(ThemeShopActivity.this, "shared_on_tweet", false);

            } else {
                purchased = PrefsHelper.getBoolean(ThemeShopActivity.this, themeName, false);
            }

            // For an owned theme, price, buy text and star are hidden and the overlay is raised
            // above the other views.
            if (purchased) {
                holder.mPriceText.setVisibility(View.GONE);
                holder.mBuyButton.setVisibility(View.GONE);
                holder.mStarView.setVisibility(View.GONE);

                holder.mDiabledView.setVisibility(View.VISIBLE);
                holder.mDiabledView.bringToFront();
            } else {
                holder.mPriceText.setVisibility(View.VISIBLE);
                holder.mBuyButton.setVisibility(View.VISIBLE);
                holder.mStarView.setVisibility(View.VISIBLE);

                holder.mDiabledView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ThemeShopActivity.PurchaseGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ThemeShopActivity.PurchaseGridAdapter.ViewHolder holder, int position) {
            bindTheme(holder, position);
        }

    }
}
