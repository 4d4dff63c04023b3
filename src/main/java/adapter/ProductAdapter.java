/*
 * Lists subscription products as cards in a RecyclerView and starts a purchase when a card is
 * tapped. Products are appended one at a time with addProduct and appear at once, before any price
 * is known. setProducts later matches billing-service details to them by key and fills in the
 * formatted price. onBindViewHolder copies each product's fields into the holder's views and wires
 * the card's click to the shared BillingManager with that product's key.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.settings.inapp.BillingManager;
import com.quaretec.lunadiary.settings.inapp.InAppProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The premium shop's subscriptions, one card each with the price the billing service lists for it.
 * A tap starts the subscription's purchase through BillingManager.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private final BillingManager billing;
    /**
     * The display order; each product's position is its insertion index, which addProduct reports
     * to the adapter.
     */
    private final List<InAppProduct> products = new ArrayList<>();

    public ProductAdapter(BillingManager billing) {
        this.billing = billing;
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;
        final TextView description;
        final TextView price;

        ProductViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.shop_item_icon);
            title = view.findViewById(R.id.shop_item_title);
            subtitle = view.findViewById(R.id.shop_item_subtitle);
            description = view.findViewById(R.id.shop_item_description);
            price = view.findViewById(R.id.shop_item_price);
        }
    }

    public void addProduct(InAppProduct product) {
        products.add(product);
        // Announces only the new last row, so rows already shown are not rebound.
        notifyItemInserted(products.size() - 1);
    }

    /** Matches each listed subscription to the product of the same key and shows its first offer's price. */
    public void setProducts(List<ProductDetails> details) {
        for (ProductDetails detail : details) {
            for (InAppProduct product : products) {
                // Every product is compared with every detail. A detail whose id matches no key
                // changes nothing, products that share a key all get the same price, and details
                // whose offer list is null are skipped.
                if (product.getKey().equals(detail.getProductId()) && detail.getSubscriptionOfferDetails() != null) {
                    // Expects at least one offer with at least one pricing phase, because offer 0
                    // and its phase 0 are read without a size check.
                    product.setPrice(detail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                }
            }
        }
        // Any row's price may have changed, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        InAppProduct product = products.get(position);
        holder.icon.setImageResource(product.getIconRes());
        holder.title.setText(product.getTitle());
        holder.subtitle.setText(product.getSubtitle());
        holder.description.setText(product.getDescription());
        holder.price.setText(product.getPrice());
        holder.itemView.setBackgroundColor(product.getColor());
        holder.itemView.setEnabled(product.enabled);
        // The lambda captures this product, so a recycled holder's listener always refers to the
        // product it shows now.
        holder.itemView.setOnClickListener(v -> billing.loadSubscription(product.getKey()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
