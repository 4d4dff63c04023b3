package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.quaretec.lunadiary.settings.inapp.BillingManager;
import com.quaretec.lunadiary.settings.inapp.InAppProduct;

import app.ui.binding.StatsItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The premium shop's subscriptions, one card each with the price the billing service lists for it.
 * A tap starts the subscription's purchase through BillingManager.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private final BillingManager billing;
    private final List<InAppProduct> products = new ArrayList<>();

    public ProductAdapter(BillingManager billing) {
        this.billing = billing;
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final StatsItemBinding binding;

        ProductViewHolder(StatsItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void addProduct(InAppProduct product) {
        products.add(product);
        notifyItemInserted(products.size() - 1);
    }

    /** Matches each listed subscription to the product of the same key and shows its first offer's price. */
    public void setProducts(List<ProductDetails> details) {
        for (ProductDetails detail : details) {
            for (InAppProduct product : products) {
                if (product.getKey().equals(detail.getProductId()) && detail.getSubscriptionOfferDetails() != null) {
                    product.setPrice(detail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(StatsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        InAppProduct product = products.get(position);
        holder.binding.imageView.setImageResource(product.getIconRes());
        holder.binding.titleText.setText(product.getTitle());
        holder.binding.subtitleText.setText(product.getSubtitle());
        holder.binding.detailText.setText(product.getDescription());
        holder.binding.footerText.setText(product.getPrice());
        holder.binding.getRoot().setBackgroundColor(product.getColor());
        holder.binding.getRoot().setEnabled(product.enabled);
        holder.binding.getRoot().setOnClickListener(v -> billing.loadSubscription(product.getKey()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
