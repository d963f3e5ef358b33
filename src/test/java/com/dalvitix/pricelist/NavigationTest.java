/*
 * Drives the app's screens through Robolectric. Each test starts the launcher, taps a menu entry
 * and uses the Screens helpers to follow the intent it sent and read the new screen's views. The
 * last test builds the database file in older layouts and checks that the launcher and
 * DatabaseHelper can still read it and write to it.
 */
package com.dalvitix.pricelist;

import static com.dalvitix.pricelist.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import app.pricelist.DatabaseHelper;
import app.pricelist.PriceItem;
import viewmodel.GalleryViewModel;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Returns the launcher, not the screen the entry opens; the caller passes it to next(), which
     * reads the intent the click queued.
     */
    private PriceListActivity fromMenu(int entry) {
        PriceListActivity launcher = Robolectric.buildActivity(PriceListActivity.class).setup().get();
        shadowOf(launcher).clickMenuItem(entry);
        return launcher;
    }

    @Test
    public void categoriesEntryOpensTheCategoryList() {
        CategoryListActivity list = next(fromMenu(R.id.menuCategories), CategoryListActivity.class);
        // Expects exactly one card, so a list with any other category fails.
        assertEquals(Arrays.asList("Uncategorized"), cards(list));
    }

    @Test
    public void settingsAreKeptAndShownAgain() {
        SettingsActivity settings = next(fromMenu(R.id.menuSettings), SettingsActivity.class);
        ((Spinner) settings.findViewById(R.id.spinnerCurrencySettings)).setSelection(2);
        type(settings, R.id.etByDefault, "Ann");
        // Runs work posted to the main looper, so whatever the spinner and field changes post has
        // finished before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("GBP", prefs.getString("Currency", ""));
        assertEquals("Ann", prefs.getString("DefaultByName", ""));

        // A new instance has only the stored preferences to go on, so this checks that both values
        // are read back into the views.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("GBP", ((Spinner) settings.findViewById(R.id.spinnerCurrencySettings)).getSelectedItem());
        assertEquals("Ann", text(settings, R.id.etByDefault));
    }

    @Test
    public void galleryShowsItsViewModelsText() {
        GalleryActivity gallery = next(fromMenu(R.id.menuGallery), GalleryActivity.class);
        // Compares against a new view model's starting text, so the test holds whatever text
        // GalleryViewModel begins with.
        assertEquals(new GalleryViewModel().getText().getValue(), text(gallery, R.id.text_gallery));
    }

    @Test
    public void olderDatabasesAreUpgradedWhenTheAppOpensThem() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row gives the schema version first, then the statements that build that version's
        // tables.
        String[][] oldSchemas = {
                {"3", "CREATE TABLE pricelist (id INTEGER PRIMARY KEY AUTOINCREMENT, item_id TEXT,"
                        + " product_name TEXT, sale_price REAL, cost_price REAL)"},
                {"4", "CREATE TABLE pricelist (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER,"
                        + " item_id TEXT, product_name TEXT, sale_price REAL, cost_price REAL)",
                        "CREATE TABLE categorylist (category_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " category_name TEXT, active INTEGER)",
                        "INSERT INTO categorylist (category_name) VALUES ('Uncategorized')"}};
        for (String[] schema : oldSchemas) {
            // Removes the previous iteration's file so that each layout is built from nothing.
            context.deleteDatabase("cash_pv.db");
            File file = context.getDatabasePath("cash_pv.db");
            // The databases directory may not exist yet, and openOrCreateDatabase needs it in
            // order to create the file.
            file.getParentFile().mkdirs();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            for (int i = 1; i < schema.length; i++) {
                old.execSQL(schema[i]);
            }
            // Names only columns that both layouts have; the other columns stay null.
            old.execSQL("INSERT INTO pricelist (item_id, product_name, sale_price) VALUES ('M1', 'Milk', 1)");
            // Records the old version number in the file, so the app finds an older version when
            // it opens it.
            old.setVersion(Integer.parseInt(schema[0]));
            old.close();

            PriceListActivity launcher = Robolectric.buildActivity(PriceListActivity.class).setup().get();
            // A sale price of 1 is expected as "Milk 1.00", and the row must be the only card.
            assertEquals(Arrays.asList("Milk 1.00"), cards(launcher));

            DatabaseHelper database = new DatabaseHelper(context);
            PriceItem tea = new PriceItem();
            tea.setProductName("Tea");
            tea.setItemDesc("Green");
            tea.setCategoryId("1");
            // Writes a description and a category id; they come back only if the opened table
            // stores them.
            database.insertItem(tea);
            // The inserted row's id is found by searching for its name, then the row is reloaded
            // by that id.
            tea = database.getItemById(String.valueOf(database.searchItems("Tea", null, null).get(0).getId()));
            assertEquals("Green", tea.getItemDesc());
            assertEquals("1", tea.getCategoryId());
            // Version 3 had no categorylist table, so this category has to appear once the app has
            // opened the file.
            assertTrue(database.getCategoryNames().contains("Uncategorized"));
        }
    }
}
