/*
 * Lists PriceItem objects in a RecyclerView, showing each item's product name and sale price on a
 * card, and opens MainActivity when a card is tapped. The adapter and each view holder it creates
 * share the list the caller passed in, so the adapter positions and the holder lookups point at
 * the same entries. onBindViewHolder formats the price to two decimals and sets a new card
 * listener on every bind, so a recycled card opens the item it shows now.
 */
package app.pricelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvitix.pricelist.MainActivity;
import com.dalvitix.pricelist.R;

import java.util.ArrayList;

public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder>{
    private ArrayList<PriceItem> items;
    private Context context;

    public ReceiptAdapter(ArrayList<PriceItem> items, Context context) {
        this.items = items;
        this.context = context;
    }


    public class ReceiptViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        public TextView nameText;
        public TextView priceText;
        public CardView cardView;
        /**
         * The constructor replaces this with the adapter's list, so getAdapterPosition indexes the
         * same data that was bound.
         */
        ArrayList<PriceItem> items = new ArrayList<>();

        public ReceiptViewHolder(View v, Context ctx, ArrayList<PriceItem> items) {
            super(v);

            this.items = items;
            v.setOnClickListener(this);

            //pass the view to ViewHolder
            nameText = v.findViewById(R.id.txtItemName);
            priceText = v.findViewById(R.id.txtSalePrice);
            cardView = v.findViewById(R.id.cardview);
            ImageView imageView = v.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            PriceItem priceItem = this.items.get(position);
        }
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate the custom layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_receipt, parent, false);
        return new ReceiptViewHolder(v, context, items);
    }

    @Override
    public void onBindViewHolder(ReceiptViewHolder holder, int position) {
        //bind data to elements
        //get the data according to position
        final PriceItem item = items.get(position);

        // String.valueOf shows a null product name as the text "null" instead of throwing.
        holder.nameText.setText(String.valueOf(item.getProductName()));

        // %.2f rounds to two decimals in the default locale: 3.5f shows as 3.50, or as 3,50 where
        // the locale uses a comma for decimals.
        String price=String.format("%.2f", item.getSalePrice());
        holder.priceText.setText(price);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();

                // The cast only works when the list is hosted in an Activity context; any other
                // Context throws ClassCastException.
                Activity activity = (Activity)context;

                Intent intent = new Intent(context, MainActivity.class);
                // The row id goes as a string under the key "id", so 42 arrives as "42"; the
                // category list sends its id under "ids" instead.
                intent.putExtra("id", String.valueOf(item.getId()));

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
