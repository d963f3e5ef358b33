package com.dalvitix.pricelist;

import android.os.Bundle;

import com.dalvitix.pricelist.ui.gallery.GalleryFragment;

import base.BaseActivity;

/**
 * Hosts GalleryFragment as the whole screen.
 */
public class GalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new GalleryFragment()).commit();
        }
    }
}
