/*
 * Shows subscription products as selectable cards where exactly one product is selected after a
 * tap. The selection lives in each Product's own isSelected flag. A tap on any card goes to
 * selectProduct, which updates the flags, reports the product through the constructor callback and
 * redraws every row. Redrawing recomputes view types, so a selected recommended product switches
 * to the compact layout. Price, weekly price and period labels come from the productId, with three
 * known ids mapped to string resources and week counts.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.billing.Currencies
import com.hitechrush.codegym.R
import app.binding.ProductItemBinding
import app.binding.RecommendProductItemBinding
import ru.lanrafen.android.domain.entity.billing.Product
import java.util.Locale

class ProductAdapter(private val productOnClick: (p: Product) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is a copy, but the Product objects are the caller's, so selectProduct changes their
     * isSelected flags too.
     */
    private val products = mutableListOf<Product>()

    private fun selectProduct(position: Int) {
        // Every flag is cleared first. The toggle below then always leaves the tapped product
        // selected and all others unselected.
        products.forEach {
            it.isSelected = false
        }
        val product = products[position]
        product.isSelected = !product.isSelected
        productOnClick.invoke(product)
        // A full refresh is needed because both the new and the previous selection change, and
        // possibly their view types.
        notifyDataSetChanged()
    }

    fun setProducts(products: List<Product>) {
        this.products.clear()
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0 is the full card and 1 the compact card, matching the values from getItemViewType.
        return when(viewType) {
            0 -> {
                val binding = ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProductViewHolder(binding)
            }
            1 -> {
                val binding = RecommendProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CompactProductViewHolder(binding)
            }
            else -> {
                val binding = ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProductViewHolder(binding)
            }
        }
    }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ProductViewHolder -> holder.bind(products[position])
            is CompactProductViewHolder -> holder.bind(products[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        val product = products[position]
        // A recommended product that is not selected still gets the full card (0); only
        // recommended and selected gives 1.
        return if (product.isRecommended && product.isSelected) {
            1
        } else {
            0
        }
    }

    inner class CompactProductViewHolder(private val binding: RecommendProductItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(product: Product) {
            binding.recommendProductWeekPrice.text = formatWeeklyPrice(binding.root.context, product)
            val parts = getPeriodParts(binding.root.context, product)
            binding.recommendProductTitle.text = parts.first
            binding.recommendProductDesc.text = parts.second
            binding.recommendProductPrice.text = formatPrice(binding.root.context, product)
            itemView.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    selectProduct(pos)
                }
            }
        }
    }

    inner class ProductViewHolder(private val binding: ProductItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(product: Product) {
            binding.apply {
                val ctx = binding.root.context
                if (product.isSelected) {
                    productBackground.background = ContextCompat.getDrawable(ctx, R.drawable.bg_card_product_selected)

                    // Only direct children of productBackground are recoloured; TextViews nested
                    // deeper keep their colour.
                    for (i in 0 until productBackground.childCount) {
                        val view = productBackground.getChildAt(i)
                        if (view is TextView) {
                            view.setTextColor(ContextCompat.getColor(ctx, R.color.item_product_selected))
                        }
                    }
                    productDivider.setBackgroundColor(ContextCompat.getColor(ctx, R.color.item_product_divider_selected))
                } else {
                    productBackground.background = ContextCompat.getDrawable(ctx, R.drawable.bg_card_product)
                    for (i in 0 until productBackground.childCount) {
                        val view = productBackground.getChildAt(i)
                        if (view is TextView) {
                            view.setTextColor(ContextCompat.getColor(ctx, R.color.item_product_unselected))
                        }
                    }
                    productDivider.setBackgroundColor(ContextCompat.getColor(ctx, R.color.item_product_divider))
                }
            }

            binding.productWeekPrice.text = formatWeeklyPrice(binding.root.context, product)
            val parts = getPeriodParts(binding.root.context, product)
            binding.productTitle.text = parts.first
            binding.productDesc.text = parts.second
            binding.productPrice.text = formatPrice(binding.root.context, product)
            itemView.setOnClickListener {
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    selectProduct(pos)
                }
            }
        }
    }

    fun formatPrice(context: Context, product: Product): String {
        // Unknown ids get an empty period, giving text that ends in "/ ".
        val period = when (product.productId) {
            "android_year_product" -> context.getString(R.string.product_per_year)
            "android_month_3_product" -> context.getString(R.string.product_per_three_month)
            "android_month_product" -> context.getString(R.string.product_per_one_month)
            else -> ""
        }
        // %.0f rounds the price to a whole number. A price of 299.0 for the year product gives
        // "299", the symbol from Currencies.symbolFor, "/" and the per-year string.
        return String.format(Locale.getDefault(), "%.0f %s / %s", product.priceInCoin, Currencies.symbolFor(product.priceCurrencyCode), period)
    }

    fun formatWeeklyPrice(context: Context, product: Product): String {
        // average number of weeks in the subscription period
        val weeks = when (product.productId) {
            "android_year_product" -> 52.1429
            "android_month_3_product" -> 13.0357
            "android_month_product" -> 4.34524
            else -> 0.0
        }
        return String.format(Locale.getDefault(), "%.0f %s / %s", product.getPriceInCoinPerWeek(weeks), Currencies.symbolFor(product.priceCurrencyCode), context.getString(R.string.product_week))
    }

    /**
     * The first part is the count and the second the unit. The 3-month product gives ("3", month
     * string); unknown ids give two empty strings.
     */
    fun getPeriodParts(context: Context, product: Product) : Pair<String, String> {
        return when (product.productId) {
            "android_year_product" -> Pair("1", context.getString(R.string.product_year))
            "android_month_3_product" -> Pair("3", context.getString(R.string.product_month))
            "android_month_product" -> Pair("1", context.getString(R.string.product_month))
            else -> Pair("", "")
        }
    }
}
