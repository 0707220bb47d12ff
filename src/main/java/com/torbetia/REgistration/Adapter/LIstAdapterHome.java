/*
 * Shows product rows in a RecyclerView and opens a detail screen when a row is tapped. Each bind
 * colours the row by its position and tints it if the item's viewed flag is "1". It also loads a
 * thumbnail with Glide and fills a price field that toggles between two prices. A tap sets the
 * viewed flag, saves the seller and product ids through Prefrencess, copies the item's details
 * into the adapter's fields and launches DetailHome_Actvity with those values as extras. The list
 * object is shared: the constructor and updateList1 store the given list itself, and addList
 * appends to whatever list is stored at that time.
 */
package com.torbetia.REgistration.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.DetailHome_Actvity;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.Model.VerticalListModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hanks.htextview.base.HTextView;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class LIstAdapterHome extends RecyclerView.Adapter<LIstAdapterHome.MyViewHolder> {
    Activity mContext;
    /**
     * Staging fields, written only inside a row's click handler and read back there to build that
     * tap's intent extras; each tap overwrites the previous values.
     */
    String prodId, productAmount, prodDesc, prodTitle, prodLocation, prodImageId, prodImageName;
    private List<VerticalListModel> verticalList_linear;
    static String searchCheck = "2";

    public void addList(List<VerticalListModel> newData) {
        int startIndex = verticalList_linear.size();

        // Skip items without an image and items whose image id is already listed
        for (VerticalListModel newItem : newData) {
            String newItemImageName = newItem.getImageName();
            String newItemImageId = newItem.getImageId();
            // Deduplication checks the list being appended to, so it also catches repeats within
            // the same batch: two new items with image id "7" add only the first. A null image
            // name would throw here, because equals is called on it.
            if (!newItemImageName.equals("") && !containsImageId(verticalList_linear, newItemImageId)) {
                verticalList_linear.add(newItem);
            }
        }

        // Redraws every row instead of just the appended range, so the even/odd background
        // colouring is recomputed for all positions.
        notifyDataSetChanged();
    }



    /**
     * Linear scan that returns true at the first stored item whose image id equals imageId.
     * Calling it once per new item makes addList's cost grow with both batch size and list size.
     */
    private static boolean containsImageId(List<VerticalListModel> itemList, String imageId) {
        for (VerticalListModel item : itemList) {
            if (item.getImageId().equals(imageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the caller's list reference rather than a copy, so items added by addList also appear
     * in the caller's list.
     */
    public LIstAdapterHome(Activity mContext, List<VerticalListModel> verticalList_linear) {
        this.mContext = mContext;
        this.verticalList_linear = verticalList_linear;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listlayerdata, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Alternating backgrounds by index: positions 0 and 2 get off-white, positions 1 and 3 get
        // white.
        if (position % 2 == 0) {
            holder.rel_bg.setBackgroundColor(mContext.getResources().getColor(R.color.list_off_white));
        } else {
            holder.rel_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        String isViewed = verticalList_linear.get(position).getIsViewed();

        // Only the exact string "1" counts as viewed; any other value, including an empty string,
        // gets a transparent overlay. The click handler below sets "1".
        if (isViewed.equals("1")) {
            holder.rel_overlay.setBackgroundColor(mContext.getResources().getColor(R.color.color_selected));
        } else {
            holder.rel_overlay.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        String title = verticalList_linear.get(position).getProductTitle();
        String desc = verticalList_linear.get(position).getProductDesc();

        String decodedTitle = StringEscapeUtils.unescapeJava(title);
        String decodedDesc = StringEscapeUtils.unescapeJava(desc);

        // Set the decoded title and description to TextViews
        holder.productName.setText(decodedTitle);
        holder.productDisc.setText(decodedDesc);

        holder.price.setText(verticalList_linear.get(position).getProductPrice());
        // The placeholder colour shows while loading, and override(100, 100) decodes the image at
        // thumbnail size before it is centre-cropped.
        Glide.with(mContext).load(verticalList_linear.get(position).getImageName())
                .apply(new RequestOptions()
                        .placeholder(R.color.textcolor)
                        .centerCrop()
                        .dontAnimate()
                        .override(100, 100))
                .into(holder.catImage);


        // The handler captures the position this row was bound at and reads the list at that index
        // when tapped.
        holder.listRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the model as viewed. The notifyDataSetChanged call further down rebinds
                // the row, so its overlay changes to the selected colour.
                verticalList_linear.get(position).setIsViewed("1");
                Prefrencess.setProductUserID(mContext, verticalList_linear.get(position).getUserId());
                Prefrencess.getProductUserID(mContext);

                String productUserId = Prefrencess.getProductUserID(mContext);
                productUserId = verticalList_linear.get(position).getUserId();


                prodId = verticalList_linear.get(position).getProduct_id();
                productAmount = verticalList_linear.get(position).getProductPrice();
                // Description and title are unescaped the same way as on screen, so the detail
                // screen receives the displayed text.
                prodDesc =StringEscapeUtils.unescapeJava( verticalList_linear.get(position).getProductDesc());
                prodTitle = StringEscapeUtils.unescapeJava(verticalList_linear.get(position).getProductTitle());
                prodLocation = verticalList_linear.get(position).getProductLocation();
                prodImageId = verticalList_linear.get(position).getImageId();
                prodImageName = verticalList_linear.get(position).getImageName();
                // The product id is saved to preferences in addition to being sent as an extra
                // below.
                Prefrencess.setProductid(mContext, prodId);

                notifyDataSetChanged();
                Intent intent = new Intent(mContext, DetailHome_Actvity.class);
                // NEW_TASK together with MULTIPLE_TASK makes Android start the detail screen in a
                // new task instead of bringing an existing one forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // The same product id is sent under two keys, "product_id" and "pIdd"; "activity"
                // set to "home" tells the detail screen where it was opened from.
                intent.putExtra("product_id", verticalList_linear.get(position).getProduct_id());
                intent.putExtra("pIdd", verticalList_linear.get(position).getProduct_id());
                intent.putExtra("productAmount", productAmount);
                intent.putExtra("prodDesc", prodDesc);
                intent.putExtra("prodTitle", prodTitle);
                intent.putExtra("prodLocation", prodLocation);
                intent.putExtra("prodImageId", prodImageId);
                intent.putExtra("prodImageName", prodImageName);
                intent.putExtra("productLatitude", verticalList_linear.get(position).getProductLatitude());
                intent.putExtra("productLongitude", verticalList_linear.get(position).getProductLongitude());
                intent.putExtra("activity", "home");
                mContext.startActivity(intent);
            }
        });

        // Both animations are loaded and attached to the switcher on every bind.
        Animation slideIn = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
        Animation slideOut = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_out_right);
        holder.my_text_switcher.setInAnimation(slideIn);
        holder.my_text_switcher.setOutAnimation(slideOut);
        TextView mCurrentTextView = (TextView) holder.my_text_switcher.getCurrentView();

        // priceWithCode and priceWithSymbol are the product price with and without the currency
        // code, and rPriceWithCode and rPriceWithSymbol are the same for the R price. For example,
        // code "USD", symbol "$" and price "10" give "USD$ 10" and "$ 10".
        final String priceWithCode = verticalList_linear.get(position).getCurrencyCode() + verticalList_linear.get(position).getSymbol() +
                " " + verticalList_linear.get(position).getProductPrice();

        final String priceWithSymbol = verticalList_linear.get(position).getSymbol() +
                " " + verticalList_linear.get(position).getProductPrice();

        final String rPriceWithCode = verticalList_linear.get(position).getRCurrencyCode() + verticalList_linear.get(position).getRSymbol() +
                " " + verticalList_linear.get(position).getRPrice();

        final String rPriceWithSymbol = verticalList_linear.get(position).getRSymbol() +
                " " + verticalList_linear.get(position).getRPrice();

        // Sets the starting text to the R price. The code form is used only when the R symbol
        // contains "$": "CAD", "$" and "12" give "CAD$ 12", while symbol "€" gives "€ 12".
        if (verticalList_linear.get(position).getRSymbol().toString().contains("$")) {
            holder.tv_priceChange.setText(rPriceWithCode);
        } else {
            holder.tv_priceChange.setText(rPriceWithSymbol);
        }


        // Toggle between the product price and the R price on tap
        holder.tv_priceChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current text decides the direction. If it matches priceWithCode or
                // priceWithSymbol the field switches to the R price; any other text, including the
                // starting R price, switches to the product price.
                if (holder.tv_priceChange.getText().toString().equals(priceWithCode) || holder.tv_priceChange.getText().toString().equals(priceWithSymbol)) {

                    if (verticalList_linear.get(position).getRSymbol().toString().contains("$")) {
                        holder.tv_priceChange.animateText(rPriceWithCode);
                    } else {
                        holder.tv_priceChange.animateText(rPriceWithSymbol);
                    }
                } else {

                    // The code-or-symbol choice for the product price depends on the product's own
                    // symbol, not the R symbol.
                    if (verticalList_linear.get(position).getSymbol().toString().contains("$")) {
                        holder.tv_priceChange.animateText(priceWithCode);
                    } else {
                        holder.tv_priceChange.animateText(priceWithSymbol);
                    }

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per list element; addList and updateList1 change this count.
        return verticalList_linear.size();
    }

    /**
     * Replaces the stored reference and redraws all rows. Later addList calls append to this new
     * list, not to the one passed to the constructor.
     */
    public void updateList1(List<VerticalListModel> pojoCommonCateList) {
        verticalList_linear = pojoCommonCateList;
        notifyDataSetChanged();
    }


    /**
     * Looks up each row's views once so that binds can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, productDisc, price;
        ImageView catImage;
        RelativeLayout listRl;
        RelativeLayout rel_bg;
        FrameLayout rel_overlay;
        RelativeLayout RVitem;
        TextSwitcher my_text_switcher;
        HTextView tv_priceChange;

        public MyViewHolder(View view) {
            super(view);
            productName = view.findViewById(R.id.productName);
            productDisc = view.findViewById(R.id.productDisc);
            price = view.findViewById(R.id.price);
            catImage = view.findViewById(R.id.list_itemImg);
            RVitem = view.findViewById(R.id.RVitem);
            listRl = view.findViewById(R.id.listRl);
            rel_bg = view.findViewById(R.id.rel_bg);
            rel_overlay = view.findViewById(R.id.rel_overlay);
            my_text_switcher = view.findViewById(R.id.my_text_switcher);
            tv_priceChange = view.findViewById(R.id.tv_priceChange);
        }
    }



}
