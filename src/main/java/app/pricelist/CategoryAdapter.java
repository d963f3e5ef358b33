/*
 * Shows a list of Category objects in a RecyclerView, one card per category, and opens
 * NewCategoryActivity when a card is tapped. The adapter and every view holder it creates keep the
 * same list the caller passed in. Changes to that list appear once the caller notifies the
 * adapter. onBindViewHolder fills in the name and sets a new click listener on the card on every
 * bind, so each card always acts on the category it currently shows.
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

import com.dalvitix.pricelist.NewCategoryActivity;
import com.dalvitix.pricelist.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{
    private ArrayList<Category> categories;
    private Context context;

    public CategoryAdapter(ArrayList<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        public TextView nameText;
        public CardView cardView;
        /**
         * The constructor replaces this with the adapter's own list, so a lookup by adapter
         * position reads the same data the adapter binds.
         */
        ArrayList<Category> items = new ArrayList<>();

        public CategoryViewHolder(View v, Context ctx, ArrayList<Category> categories) {
            super(v);

            items = categories;
            v.setOnClickListener(this);

            //pass the view to ViewHolder
            nameText = v.findViewById(R.id.txtCategoryName);
            cardView = v.findViewById(R.id.cardview);
            ImageView imageView = v.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            Category category = this.items.get(position);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate the custom layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_categories, parent, false);
        return new CategoryViewHolder(v, context, categories);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        //bind data to elements
        //get the data according to position
        final Category category = categories.get(position);

        // String.valueOf turns a null name into the text "null" instead of throwing.
        holder.nameText.setText(String.valueOf(category.getName()));
        // The listener captures this position's category as a final local, so a recycled holder
        // opens the category it shows now, not one it showed before.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();

                // The cast only works when the RecyclerView sits in an Activity context; any other
                // Context type throws ClassCastException here.
                Activity activity = (Activity)context;

                Intent intent = new Intent(context, NewCategoryActivity.class);
                // The id is sent as a string under the key "ids", so id 7 arrives as "7"; the
                // receiving screen has to read it with that key and as a String.
                intent.putExtra("ids", String.valueOf(category.getId()));

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
