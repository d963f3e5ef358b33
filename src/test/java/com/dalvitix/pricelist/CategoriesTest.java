package com.dalvitix.pricelist;

import static com.dalvitix.pricelist.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.pricelist.DatabaseHelper;
import app.pricelist.PriceItem;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    ActivityController<CategoryListActivity> list;

    @Before
    public void openList() {
        list = Robolectric.buildActivity(CategoryListActivity.class).setup();
    }

    private NewCategoryActivity newCategoryForm() {
        click(list.get(), R.id.btnNew);
        return next(list.get(), NewCategoryActivity.class);
    }

    private NewCategoryActivity openCategory(String name) {
        open(list.get(), name);
        return next(list.get(), NewCategoryActivity.class);
    }

    /** Chooses an entry of the Share dialog and returns the intent that the chooser carries. */
    private Intent share(NewCategoryActivity form, int choice) {
        click(form, R.id.btnShare);
        ListView choices = dialog().getListView();
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
        return sharedIntent(form);
    }

    private Intent sharedIntent(NewCategoryActivity form) {
        Intent chooser = shadowOf(form).getNextStartedActivity();
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void newCategoryIsListedByNameAndBlankNameRefused() {
        NewCategoryActivity form = newCategoryForm();
        click(form, R.id.btnSave);
        assertEquals("Please enter the name of the Item.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.etCategoryName, "Drinks");
        click(form, R.id.btnSave);
        assertTrue(form.isFinishing());
        list.pause().resume();
        assertEquals(Arrays.asList("Drinks", "Uncategorized"), cards(list.get()));
    }

    @Test
    public void openedCategoryIsRenamed() {
        NewCategoryActivity form = openCategory("Uncategorized");
        assertEquals("1", text(form, R.id.etId));
        type(form, R.id.etCategoryName, "Bakery");
        click(form, R.id.btnSave);
        list.pause().resume();
        assertEquals(Arrays.asList("Bakery"), cards(list.get()));
    }

    @Test
    public void resetOpenedCategoryThenSaveAddsANewOne() {
        NewCategoryActivity form = openCategory("Uncategorized");
        click(form, R.id.btnReset);
        type(form, R.id.etCategoryName, "Drinks");
        click(form, R.id.btnSave);
        list.pause().resume();
        assertEquals(Arrays.asList("Drinks", "Uncategorized"), cards(list.get()));
    }

    @Test
    public void deletedCategoryGoesAndNoItemWithItsId() {
        DatabaseHelper database = new DatabaseHelper(list.get());
        PriceItem bread = new PriceItem();
        bread.setProductName("Bread");
        database.insertItem(bread);

        NewCategoryActivity form = openCategory("Uncategorized");
        click(form, R.id.btnCancel);
        confirm();
        assertTrue(form.isFinishing());
        list.pause().resume();
        assertEquals(Arrays.asList(), cards(list.get()));
        assertEquals(1, database.getItems().size());
    }

    @Test
    public void sharedTextCarriesTheName() {
        Intent sent = share(openCategory("Uncategorized"), 0);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Uncategorized", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharedImageCarriesAStreamOnceStorageIsGranted() {
        NewCategoryActivity form = openCategory("Uncategorized");
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNotNull(share(form, 1).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharedImageAsksForStorageAndGoesOnWhenGranted() {
        NewCategoryActivity form = openCategory("Uncategorized");
        assertNull(share(form, 1));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        form.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertNull(sharedIntent(form));

        shadowOf(form.getApplication()).grantPermissions(storage);
        form.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(sharedIntent(form).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
