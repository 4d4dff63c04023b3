/*
 * Premium shop screen: it owns a BillingManager, registers itself as the listener and connects in
 * onCreate. Loaded subscription details fill the product list, after which the max-level in-app
 * product is fetched and its price shown. Purchase and restore outcomes come back through
 * onPurchaseResult, which shows a toast, logs an analytics event named after the product and, on
 * success, flags the screen as purchased and asks for an in-app review. A finished review, or a
 * back press after a purchase, relaunches the app's main entry in a fresh task. Feature cards,
 * policy links and, for Korean, sample reviews are set up in onCreate.
 */
package com.quaretec.lunadiary.settings.inapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ProductAdapter;
import adapter.ReviewAdapter;
import adapter.ReviewItem;
import adapter.ShopItemAdapter;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.common.model.Note;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.diary.DatabaseHelper;
import app.ui.binding.RecyclerScreenBinding;
import io.realm.Realm;
import io.realm.exceptions.RealmException;
import lock.PasswordLock;
import app.prefs.FontManager;
import app.prefs.PrefHelper;

import java.util.ArrayList;
import java.util.List;

public class PremiumShopActivity extends AppCompatActivity implements BillingManager.BillingListener {

    private RecyclerScreenBinding binding;
    private BillingManager billing;
    private ProductAdapter productAdapter;

    private PasswordLock passwordLock;

    private FirebaseAnalytics analytics;
    /**
     * Set by a successful purchase or restore; onBackPressed then returns to the app instead of
     * simply closing.
     */
    boolean purchased = false;

    /**
     * Joins all texts but the last with spaces and makes only the last one a link. Example: ["a",
     * "b"] becomes "a <a href='url'>b</a>".
     */
    private Spanned linkify(String[] texts, String url) {
        StringBuilder combined = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            if (i < texts.length - 1) {
                combined.append(texts[i]).append(" ");
            } else {
                combined.append(String.format("<a href='%s'>%s</a>", url, texts[i]));
            }
        }

        // The flag-taking fromHtml overload exists only from API 24; older versions use the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(combined.toString(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        } else {
            return Html.fromHtml(combined.toString());
        }
    }
    /**
     * Counts notes for analytics. Returns an empty string when the Realm is null, closed or
     * throws, and try-with-resources closes the Realm on every path.
     */
    private String getNoteCount() {
        final Context context = getApplicationContext();
        try (Realm realm = DatabaseHelper.getRealm(context)) {
            if (realm != null && !realm.isClosed()) {
                return String.valueOf(realm.where(Note.class).count());
            }
        } catch (RealmException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Called on the thread that delivered the result, so the purchased flag and review request
     * happen there. Only an OK result with a real product id counts as success.
     */
    private int messageForResult(final int responseCode, final String sku) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK: {
                if ("error".equals(sku)) {
                    return R.string.premium_error;
                }
                this.purchased = true;
                requestReview();
                return R.string.purchase_successful;
            }
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                return R.string.purchase_canceled;
            }
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                if (this.billing != null) {
                    // An already-owned item triggers a full restore, which syncs preference flags
                    // and later calls onPurchaseResult again.
                    this.billing.connectAndRestore();
                }
                return R.string.purchase_already_owned;
            }
            default: {
                return R.string.purchase_error_occurred;
            }
        }
    }

    /**
     * These views act as buttons: noteText for upgrade, contentLayout for max level, timeText for
     * restore.
     */
    private void bindClickListeners() {
        binding.noteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpgradeClicked();
            }
        });
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMaxLevelClicked();
            }
        });
        binding.timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRestoreClicked();
            }
        });
    }

    private void onCloseClicked(View v) {
        this.finish();
    }

    private void showToast(int messageRes) {
        Toast.makeText(PremiumShopActivity.this, messageRes, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the first product's type decides the branch. A subscription list replaces the adapter's
     * products and then asks for the max-level item, whose details return here through the in-app
     * branch and put its formatted price in phoneText.
     */
    private void handleProducts(List<ProductDetails> products) {
        final ProductDetails mainProduct = products.get(0);
        String productType = mainProduct.getProductType();
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            this.productAdapter.setProducts(products);
            this.billing.queryMaxLevel();
            return;
        }

        ProductDetails.OneTimePurchaseOfferDetails offer = mainProduct.getOneTimePurchaseOfferDetails();
        if (offer != null) {
            binding.phoneText.setText(offer.getFormattedPrice());
        }
    }

    /**
     * Only a successful review flow leads back to the app; a failed one leaves the user on this
     * screen.
     */
    private void onReviewFlowDone(final Task<Void> resultTask) {
        if (resultTask.isSuccessful()) {
            returnToApp();
        }
    }
    /**
     * The review flow can launch only with the ReviewInfo from a successful request; a failed
     * request is recorded instead.
     */
    private void startReviewFlow(final ReviewManager manager, final Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(PremiumShopActivity.this, task.getResult())
                    .addOnCompleteListener(resultTask -> {
                        onReviewFlowDone(resultTask);
                    });
        } else {
            FirebaseCrashlytics.getInstance().recordException(task.getException());
        }
    }
    /**
     * Uses the product id, or "error", as the event name, so failures are logged too. Example: a
     * restore that found "upgrade" logs an "upgrade" event with the note count.
     */
    private void logPurchaseEvent(final String sku) {
        if (null == analytics) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
        Bundle params = new Bundle();
        String count = getNoteCount();
        params.putString("number_of_notes", count);
        analytics.logEvent(sku, params);
    }
    private void requestReview() {
        ReviewManager manager = ReviewManagerFactory.create(PremiumShopActivity.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> startReviewFlow(manager, task));
    }
    /**
     * CLEAR_TASK with NEW_TASK discards the current task and starts the launch activity fresh.
     * Without a launch intent this screen still finishes.
     */
    private void returnToApp() {
        Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage("com.quaretec.lunadiary");
        if (null != launchIntent) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(launchIntent);
        }
        this.finish();
    }
    void onMaxLevelClicked() {
        if (this.billing != null) {
            this.billing.loadInAppProduct("level_max");
        }
    }
    void onUpgradeClicked() {
        if (this.billing != null) {
            this.billing.noOp();
        }
    }
    /**
     * Billing errors such as a lost activity are ignored on this screen.
     */
    @Override
    public void onError2(String message) {
    }
    void onRestoreClicked() {
        if (this.billing != null) {
            this.billing.restorePurchases();
        }
    }

    @Override
    public void onBackPressed() {
        // After a purchase, returnToApp already finishes the screen and starts a new task, and the
        // normal back handling below still runs.
        if (this.purchased) {
            returnToApp();
        }
        // With a password enabled, RESULT_OK is returned to the caller.
        if (PrefHelper.getBooleanPref(this, "enable_password", false)) {
            this.setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = RecyclerScreenBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        this.billing = new BillingManager(this);
        // The listener is set before connecting so product details loaded right after setup have a
        // receiver.
        this.billing.setListener(this);
        this.billing.connectAndQuery();

        this.productAdapter = new ProductAdapter(this.billing);
        this.productAdapter.addProduct(InAppProduct.newBuilder()
                .setTitle(this.getString(R.string.subscription_monthly_basic))
                .setKey("luna_subscription_monthly")
                .setProductId("luna-sub-monthly-basic")
                .setColor(ContextCompat.getColor(this, R.color.luna_brown))
                .setEnabled(true)
                .setConsumable(false)
                .setIconRes(R.drawable.ic_book)
                .build());
        this.productAdapter.addProduct(InAppProduct.newBuilder()
                .setTitle(this.getString(R.string.subscription_year_popular))
                .setSubtitle(this.getString(R.string.subscription_year))
                .setKey("luna_subscription_year")
                .setProductId("luna-subscription-year")
                .setColor(ContextCompat.getColor(this, R.color.luna_blue))
                .setEnabled(true)
                .setDescription(this.getString(R.string.subscription_year_description))
                .setConsumable(true)
                .setIconRes(R.drawable.ic_wallet)
                .build());
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.VERTICAL);
        this.binding.secondList.setLayoutManager(lm);
        this.binding.secondList.setAdapter(this.productAdapter);
        ShopItemAdapter adapter = new ShopItemAdapter();
        adapter.addItem(ShopItem.builder()
                .setTitle(this.getString(R.string.premium_advanced_calendar))
                .setDescription(this.getString(R.string.premium_advanced_calendar_desc))
                .setIconRes(R.drawable.ic_calendar).build());
        adapter.addItem(ShopItem.builder()
                .setTitle(this.getString(R.string.premium_cloud_backup))
                .setDescription(this.getString(R.string.premium_cloud_backup_desc))
                .setIconRes(R.drawable.ic_cloud).build());
        adapter.addItem(ShopItem.builder()
                .setTitle(this.getString(R.string.premium_possibilities))
                .setDescription(this.getString(R.string.premium_possibilities_desc))
                .setIconRes(R.drawable.ic_idea).build());
        this.binding.firstList.setLayoutManager(new LinearLayoutManager(this));
        this.binding.firstList.setAdapter(adapter);

        this.analytics = FirebaseAnalytics.getInstance(this);
        bindClickListeners();

        if (PrefHelper.getBooleanPref(this, "enable_password", false)) {
            this.passwordLock = new PasswordLock(this);
            // Set only when a password is enabled; skipNextCheck runs before the first resume, and
            // the lifecycle methods below forward to the lock.
            this.passwordLock.skipNextCheck();
        }
        binding.dateText.setText(linkify(new String[]{getString(R.string.upgrade_privacypolicy)}, "https://www.diary-app.example/privacypolicy"));
        binding.dateText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.statusText.setText(linkify(new String[]{getString(R.string.subscription_rule_3), getString(R.string.subscription_rule_4)},
                "https://myaccount.google.com/subscriptions"));
        binding.statusText.setMovementMethod(LinkMovementMethod.getInstance());
        // The review carousel and its button row are shown only when FontManager reports Korean,
        // and hidden otherwise.
        if (FontManager.isKorean()) {
            binding.buttonRow.setVisibility(View.VISIBLE);
            binding.thirdList.setVisibility(View.VISIBLE);
            ArrayList<ReviewItem> reviews = new ArrayList<>();
            reviews.add(new ReviewItem("Mira***", "나를 우울의 굴레에서 벗어나고 바닥을 치는 자존감을 조금씩 회복하게 해준 마법같은 일기장입니다."));
            reviews.add(new ReviewItem("박하**", "글을 쓰는 내내 힐링되고 치유되는 느낌을 받게 해준 고마운 앱입니다."));
            reviews.add(new ReviewItem("Sol**", "슬픈 것도, 짜증나는 것도, 행복한 것도 여기 털어놓은면 위로받고 더 행복해지는 기분이 들어요."));

            ReviewAdapter adapter2 = new ReviewAdapter(reviews);
            LinearLayoutManager lm2 = new LinearLayoutManager(this);
            lm2.setOrientation(RecyclerView.HORIZONTAL);
            this.binding.thirdList.setLayoutManager(lm2);
            this.binding.thirdList.setAdapter(adapter2);
        } else {
            binding.buttonRow.setVisibility(View.GONE);
            binding.thirdList.setVisibility(View.GONE);
        }
        this.binding.headerImage.setOnClickListener(v -> onCloseClicked(v));
    }

    @Override
    protected void onDestroy() {
        // RESULT_OK is set on every exit, whatever happened in the shop.
        setResult(RESULT_OK);

        if (this.billing != null) {
            // Disconnecting releases the billing client and the weak activity reference, so late
            // billing callbacks stop before reaching this activity.
            this.billing.disconnect();
        }
        if (null != this.passwordLock) {
            this.passwordLock.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (null != this.passwordLock) {
            this.passwordLock.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != this.passwordLock) {
            this.passwordLock.resume(this);
        }
    }

    @Override
    public void onPurchaseResult(int responseCode, final String sku) {
        // The message is chosen on the callback's thread, and only the toast is posted to the UI
        // thread.
        final int messageRes = messageForResult(responseCode, sku);
        runOnUiThread(() -> showToast(messageRes));
        this.logPurchaseEvent(sku);
    }

    @Override
    public void onProductsLoaded(List<ProductDetails> products) {
        // Empty or null results are ignored, so handleProducts can safely read the first element.
        if (null == products || products.isEmpty()) {
            return;
        }
        runOnUiThread(() -> handleProducts(products));
    }
}
