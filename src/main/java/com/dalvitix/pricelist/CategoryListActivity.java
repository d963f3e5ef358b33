package com.dalvitix.pricelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pricelist.CategoryAdapter;
import app.pricelist.DatabaseHelper;
import base.BaseActivity;

public class CategoryListActivity extends BaseActivity {

    DatabaseHelper database;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        database = new DatabaseHelper(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Button newButton = findViewById(R.id.btnNew);

        newButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(CategoryListActivity.this, NewCategoryActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded again on every return, so what the form saved shows here.
        recyclerView.setAdapter(new CategoryAdapter(database.getCategories(), this));
    }
}
