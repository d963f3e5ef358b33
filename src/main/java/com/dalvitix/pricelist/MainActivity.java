package com.dalvitix.pricelist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.pricelist.Category;
import app.pricelist.DatabaseHelper;
import app.pricelist.PriceItem;
import base.BaseActivity;

/**
 * The item form. Without the "id" extra Save inserts a new item; with it the item is loaded and
 * Save updates it, unless Reset has cleared the form for a new one.
 */
public class MainActivity extends BaseActivity implements
        View.OnClickListener {

    DatabaseHelper database;
    EditText idField, nameField, descField, salePriceField, costPriceField;
    Spinner categorySpinner;
    Button resetButton, saveButton, listButton, cancelButton;
    String itemId;
    PriceItem priceItem;
    ArrayList<Category> categories;
    List<String> categoryNames;

    /**
     * Returns the form to the new-entry state, with the delete button hidden.
     */
    private void resetForm() {
        idField.setText("");
        nameField.setText("");
        descField.setText("");
        salePriceField.setText("");
        costPriceField.setText("");
        categorySpinner.setSelection(0);
        cancelButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        nameField.requestFocus();
    }

    /**
     * An empty price field reads as 0.
     */
    private float getPrice(EditText field) {
        String price = field.getText().toString();
        return TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
    }

    /**
     * The category_id of the chosen name, so it stays right whatever the order of the list.
     */
    private String getSelectedCategoryId() {
        String name = (String) categorySpinner.getSelectedItem();
        for (Category category : categories) {
            if (TextUtils.equals(category.getName(), name)) {
                return String.valueOf(category.getId());
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 pairs with the barcode camera started in onClick.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                idField.setText(data.getStringExtra("barcode"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGetBarcode) {
            Intent intent = new Intent(this, CameraMain.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        itemId = getIntent().getStringExtra("id");

        idField = findViewById(R.id.etId);
        nameField = findViewById(R.id.etProductName);
        descField = findViewById(R.id.etItemDesc);
        categorySpinner = findViewById(R.id.spinnerCategory);
        salePriceField = findViewById(R.id.etSalePrice);
        costPriceField = findViewById(R.id.etCostPrice);
        resetButton = findViewById(R.id.btnReset);
        saveButton = findViewById(R.id.btnSave);
        listButton = findViewById(R.id.btnList);
        cancelButton = findViewById(R.id.btnCancel);
        Button btnBarCode = findViewById(R.id.btnGetBarcode);
        btnBarCode.setOnClickListener(this);

        // Initialize DB
        database = new DatabaseHelper(this);

        categories = database.getCategories();
        categoryNames = database.getCategoryNames();
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, categoryNames);
        categoryAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);

        resetForm();

        if (itemId != null) {
            priceItem = database.getItemById(itemId);
            idField.setText(priceItem.getItemId());
            nameField.setText(priceItem.getProductName());
            descField.setText(priceItem.getItemDesc());
            salePriceField.setText(String.valueOf(priceItem.getSalePrice()));
            costPriceField.setText(String.valueOf(priceItem.getCostPrice()));
            for (Category category : categories) {
                if (String.valueOf(category.getId()).equals(priceItem.getCategoryId())) {
                    categorySpinner.setSelection(categoryNames.indexOf(category.getName()));
                }
            }
            // Cancel acts as the delete button and is shown only for a loaded item.
            cancelButton.setVisibility(View.VISIBLE);
        }

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemId = null;
                resetForm();
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        MainActivity.this);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setTitle("'" + priceItem.getProductName()
                        + "' will be permanently deleted.");
                alertDialogBuilder.setPositiveButton(getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                database.deleteItem(priceItem);
                                finish();
                            }
                        });
                alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null);
                alertDialogBuilder.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A blank name stops the save and returns focus to the name field.
                if (TextUtils.isEmpty(nameField.getText().toString())) {
                    Toast.makeText(getApplicationContext(),
                            "Please enter the name of the Item.",
                            Toast.LENGTH_SHORT).show();
                    nameField.requestFocus();
                    return;
                }

                PriceItem item = new PriceItem();
                item.setItemId(idField.getText().toString());
                item.setProductName(nameField.getText().toString());
                item.setItemDesc(descField.getText().toString());
                item.setCategoryId(getSelectedCategoryId());
                item.setSalePrice(getPrice(salePriceField));
                item.setCostPrice(getPrice(costPriceField));

                if (itemId != null) {
                    item.setId(Integer.valueOf(itemId));
                    database.updateItem(item);
                } else {
                    database.insertItem(item);
                }

                Toast.makeText(getApplicationContext(),
                        "Item Information Saved!.", Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        });
    }
}
