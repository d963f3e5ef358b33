package com.dalvitix.pricelist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.pricelist.DatabaseHelper;
import app.pricelist.PriceItem;
import app.pricelist.ReceiptAdapter;
import base.BaseActivity;

/**
 * The launcher: the price list with its search field.
 */
public class PriceListActivity extends BaseActivity {

    DatabaseHelper database;
    EditText searchField;
    RecyclerView recyclerView;

    /**
     * Empty search text lists every item; otherwise the items whose code, name or sale price
     * starts with the text.
     */
    private void loadItems() {
        String keyword = searchField.getText().toString();
        ArrayList<PriceItem> items;
        if (TextUtils.isEmpty(keyword)) {
            items = database.getItems();
        } else {
            items = database.searchItems(keyword, keyword, keyword);
        }
        recyclerView.setAdapter(new ReceiptAdapter(items, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list);

        database = new DatabaseHelper(this);
        searchField = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Button newButton = findViewById(R.id.btnNew);

        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                loadItems();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        newButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(PriceListActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded again on every return, so what the item form saved shows here.
        loadItems();
    }
}
