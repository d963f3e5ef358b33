package com.dalvitix.pricelist;

import static com.dalvitix.pricelist.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import app.pricelist.Category;
import app.pricelist.DatabaseHelper;
import app.pricelist.PriceItem;

@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

    ActivityController<PriceListActivity> launcher;

    @Before
    public void launch() {
        launcher = Robolectric.buildActivity(PriceListActivity.class).setup();
    }

    private MainActivity newItemForm() {
        click(launcher.get(), R.id.btnNew);
        return next(launcher.get(), MainActivity.class);
    }

    private MainActivity openItem(String name) {
        open(launcher.get(), name);
        return next(launcher.get(), MainActivity.class);
    }

    private void addItem(String code, String name, String salePrice) {
        MainActivity form = newItemForm();
        type(form, R.id.etId, code);
        type(form, R.id.etProductName, name);
        type(form, R.id.etSalePrice, salePrice);
        click(form, R.id.btnSave);
        assertTrue(form.isFinishing());
        launcher.pause().resume();
    }

    @Test
    public void addedItemsAreListedByNameWithTwoDecimals() {
        addItem("B2", "Bread", "1.5");
        addItem("A1", "Apple", "0.25");
        assertEquals(Arrays.asList("Apple 0.25", "Bread 1.50"), cards(launcher.get()));
    }

    @Test
    public void blankNameIsRefused() {
        MainActivity form = newItemForm();
        type(form, R.id.etSalePrice, "3");
        click(form, R.id.btnSave);
        assertEquals("Please enter the name of the Item.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(form.findViewById(R.id.etProductName).hasFocus());
        assertEquals(Collections.emptyList(), new DatabaseHelper(form).getItems());
    }

    @Test
    public void openedItemIsChangedAndSaved() {
        addItem("B2", "Bread", "1.5");
        MainActivity form = openItem("Bread");
        assertEquals("B2", text(form, R.id.etId));
        type(form, R.id.etSalePrice, "2");
        click(form, R.id.btnSave);
        launcher.pause().resume();
        assertEquals(Arrays.asList("Bread 2.00"), cards(launcher.get()));
    }

    @Test
    public void openedItemIsDeletedAfterConfirmation() {
        addItem("B2", "Bread", "1.5");
        addItem("A1", "Apple", "1");
        MainActivity form = openItem("Bread");
        click(form, R.id.btnCancel);
        confirm();
        assertTrue(form.isFinishing());
        launcher.pause().resume();
        assertEquals(Arrays.asList("Apple 1.00"), cards(launcher.get()));
    }

    @Test
    public void searchMatchesPrefixesOfNameAndCode() {
        addItem("B2", "Bread", "1.5");
        addItem("A1", "Apple", "1");
        type(launcher.get(), R.id.etSearch, "Br");
        assertEquals(Arrays.asList("Bread 1.50"), cards(launcher.get()));
        type(launcher.get(), R.id.etSearch, "A1");
        assertEquals(Arrays.asList("Apple 1.00"), cards(launcher.get()));
        type(launcher.get(), R.id.etSearch, "");
        assertEquals(2, cards(launcher.get()).size());
    }

    @Test
    public void chosenCategoryIsSavedByItsIdAndShownAgain() {
        DatabaseHelper database = new DatabaseHelper(launcher.get());
        Category drinks = new Category();
        drinks.setName("Drinks");
        database.insertCategory(drinks);
        MainActivity form = newItemForm();
        type(form, R.id.etProductName, "Tea");
        Spinner categories = form.findViewById(R.id.spinnerCategory);
        categories.setSelection(categories.getCount() - 1);
        click(form, R.id.btnSave);

        PriceItem tea = database.getItems().get(0);
        tea = database.getItemById(String.valueOf(tea.getId()));
        assertEquals("2", tea.getCategoryId());
        assertEquals(0f, tea.getCostPrice(), 0f);
        launcher.pause().resume();
        form = openItem("Tea");
        categories = form.findViewById(R.id.spinnerCategory);
        assertEquals("Drinks", categories.getSelectedItem());
    }

    @Test
    public void resetOpenedItemThenSaveAddsANewOneAndListGoesBack() {
        addItem("T1", "Tea", "2");
        MainActivity form = openItem("Tea");
        click(form, R.id.btnReset);
        assertEquals("", text(form, R.id.etProductName));
        click(form, R.id.btnList);
        assertTrue(form.isFinishing());

        form = openItem("Tea");
        click(form, R.id.btnReset);
        type(form, R.id.etProductName, "Coffee");
        type(form, R.id.etSalePrice, "3");
        click(form, R.id.btnSave);
        launcher.pause().resume();
        assertEquals(Arrays.asList("Coffee 3.00", "Tea 2.00"), cards(launcher.get()));
    }
}
