/*
 * Shows a form for creating, editing or deleting a category, and for sharing the entered name as
 * text or the screen as an image. onCreate binds the views, opens the database and, when the
 * launching intent carries an "ids" extra, loads that category into the form and reveals the
 * delete button. The save handler then updates that category or inserts a new one, and Reset
 * clears categoryId so the next save inserts. A barcode scanner started for result fills the id
 * field. The image share either captures at once or asks for storage permission, then repeats the
 * capture in the permission callback.
 */
package com.dalvitix.pricelist;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.BaseActivity;
import app.pricelist.Category;
import app.pricelist.DatabaseHelper;
import data.ScreenshotUtil;

public class NewCategoryActivity extends BaseActivity implements
        View.OnClickListener {

    DatabaseHelper database;
    EditText idField;
    EditText nameField;
    Button shareButton, resetButton, saveButton, listButton, cancelButton;
    /**
     * Category id taken from the "ids" extra; non-null means edit mode, and both save and delete
     * parse it with Integer.valueOf, so it must hold a decimal integer.
     */
    String categoryId;
    /**
     * Category loaded in onCreate in edit mode; the delete dialog reads its name for the title.
     */
    Category category;

    /**
     * Returns the stored "Currency" preference, or an empty string when none is saved.
     */
    private String getCurrency() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String currency = prefs.getString("Currency", "");
        if (currency.equalsIgnoreCase("")) {
            return "";
        } else {
            return currency;
        }
    }

    /**
     * Returns the stored "DefaultByName" preference, or an empty string when none is saved.
     */
    private String getDefaultByName() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultByName = prefs.getString("DefaultByName", "");
        if (defaultByName.equalsIgnoreCase("")) {
            return "";
        } else {
            return defaultByName;
        }
    }

    /**
     * The "Usage" preference is stored as a string and parsed as an int, widened to long; missing
     * or empty gives 0, and non-numeric text throws NumberFormatException.
     */
    private long getUsage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String usage = prefs.getString("Usage", "");
        if (usage.equalsIgnoreCase("")) {
            return 0;
        } else {
            return Integer.parseInt(usage);
        }
    }

    /**
     * Clears both fields and puts the buttons back in insert mode with delete hidden; it leaves
     * categoryId untouched, so a caller wanting the next save to insert must null it, as Reset
     * does.
     */
    private void resetForm() {
        idField.setText("");
        nameField.setText("");
        cancelButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        nameField.requestFocus();
    }

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int WRITE_PERMISSION = 1;

    private boolean hasWritePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestWritePermission() {

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

        // The user's answer arrives asynchronously in onRequestPermissionsResult under
        // WRITE_PERMISSION.
        ActivityCompat.requestPermissions(this, new String[]{permission}, WRITE_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the scan started from onClick; only a RESULT_OK reply has its
        // "barcode" extra copied into the id field.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String barcode = data.getStringExtra("barcode");
                idField.setText(barcode);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the barcode button is registered with this listener; the other buttons get their
        // own anonymous listeners in onCreate.
        if (v.getId() == R.id.btnGetBarcode) {
            Intent intent = new Intent(this, CameraMain.class);
            startActivityForResult(intent, 0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);

        Intent intent = getIntent();
        categoryId = intent.getStringExtra("ids");

        Toast.makeText(getApplicationContext(), "id = " + categoryId,
                Toast.LENGTH_SHORT);

        idField = findViewById(R.id.etId);
        nameField = findViewById(R.id.etCategoryName);
        shareButton = findViewById(R.id.btnShare);
        resetButton = findViewById(R.id.btnReset);
        saveButton = findViewById(R.id.btnSave);
        listButton = findViewById(R.id.btnList);
        cancelButton = findViewById(R.id.btnCancel);
        Button btnBarCode = findViewById(R.id.btnGetBarcode);
        btnBarCode.setOnClickListener(this);

        cancelButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);

        getUsage();
        getCurrency();
        getDefaultByName();

        // Initialize DB
        database = new DatabaseHelper(this);

        // Runs before the stored category is written into the form, since resetForm would
        // otherwise wipe the loaded values and hide the delete button.
        resetForm();

        // Edit mode: fill both fields from the database and show delete alongside save.
        if (categoryId != null) {
            category = database.getCategoryById(categoryId);
            idField.setText(String.valueOf(category.getId()));
            nameField.setText(category.getName());
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }

        nameField.requestFocus();

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dropping categoryId turns the next save into an insert instead of an update.
                categoryId = null;
                resetForm();
            }
        });

        listButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen without saving, returning to whatever launched it.
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        NewCategoryActivity.this);
                alertDialogBuilder.setCancelable(true);
                // The title uses the name of the category loaded in onCreate.
                alertDialogBuilder.setTitle("'" + category.getName()
                        + "' will be permanently deleted.");
                alertDialogBuilder.setPositiveButton(getString(R.string.delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                // A fresh Category carrying only the parsed categoryId is handed
                                // to deleteCategory, after which the screen closes.
                                Category category = new Category();
                                category.setId(Integer
                                        .valueOf(categoryId));

                                database.deleteCategory(category);
                                resetForm();
                                finish();

                            }
                        });

                // Cancel only dismisses the dialog; nothing is deleted.
                alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });

                alertDialogBuilder.show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean valid = true;

                // An empty name blocks saving; the id field is not checked at all.
                if (TextUtils.isEmpty(nameField.getText().toString())) {
                    Toast.makeText(getApplicationContext(),
                            "Please enter the name of the Item.",
                            Toast.LENGTH_SHORT).show();
                    nameField.requestFocus();
                    valid = false;
                }

                if (valid) {
                    Category category = new Category();
                    category.setName(nameField.getText().toString());

                    // The "ids" extra, unless Reset cleared it, decides between update and insert.
                    // Updating also needs a numeric categoryId.
                    if (categoryId != null) {
                        category.setId(Integer.valueOf(categoryId));
                        database.updateCategory(category);
                    } else {
                        database.insertCategory(category);
                    }

                    Toast.makeText(getApplicationContext(),
                            "Item Information Saved!.", Toast.LENGTH_SHORT)
                            .show();

                    finish();
                    cancelButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // The tapped item's index picks the share path: 0 sends the name as plain text, 1
                // shares a screenshot.
                final CharSequence[] items = {"SMS/Text", "Image"};

                // Creating and Building the Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(NewCategoryActivity.this);
                // Back and outside touches are ignored, so the dialog closes only through an item
                // or the Cancel button.
                builder.setCancelable(false);
                builder.setTitle("Share as");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {

                            case 0:
                                Intent sendIntent = new Intent(
                                        android.content.Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(
                                        android.content.Intent.EXTRA_SUBJECT,
                                        "Price List");
                                sendIntent.putExtra(
                                        android.content.Intent.EXTRA_TEXT, nameField.getText().toString());
                                startActivity(Intent.createChooser(sendIntent,
                                        "Share via"));

                                break;

                            case 1:

                                // Without write permission the capture is deferred; the permission
                                // callback repeats it once access is granted.
                                if (hasWritePermission()) {

                                    // Hide the menu while the screenshot is taken
                                    LinearLayout menu = findViewById(R.id.linearmenu);
                                    menu.setVisibility(View.GONE);
                                    // Captures the view handed to the Share button's listener,
                                    // whereas the permission callback captures the window's root
                                    // view.
                                    Bitmap bitmap = ScreenshotUtil.capture(view);
                                    menu.setVisibility(View.VISIBLE);

                                    // insertImage saves the bitmap to the media store and returns
                                    // its content URI as a string, which is parsed and attached as
                                    // EXTRA_STREAM.
                                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Image Description", null));
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("image/jpeg");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(shareIntent, "Share Image"));

                                } else {
                                    requestWritePermission();
                                }
                                break;

                            default:
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });

                builder.show();

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_PERMISSION: {
                // An empty grantResults array, as from an interrupted request, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    Toast toast = Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG);
                    toast.show();
                    LinearLayout menu = findViewById(R.id.linearmenu);
                    menu.setVisibility(View.GONE);
                    // No clicked view is available here, so the decor view's root is captured
                    // instead.
                    Bitmap bitmap = ScreenshotUtil.capture(getWindow().getDecorView().getRootView());
                    menu.setVisibility(View.VISIBLE);

                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Image Description", null));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));

                } else {
                    Toast toast = Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG);
                    toast.show();
                }
                return;
            }

        }
    }
}
