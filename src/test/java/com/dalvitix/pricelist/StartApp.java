/*
 * Walks the launcher's view tree depth-first and prints one line per TextView, in layout order.
 */
package com.dalvitix.pricelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher screen in its host here, Robolectric, and prints the texts on it
 * (a field's hint in brackets when it is empty). Kept out of the test run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        PriceListActivity launcher = Robolectric.buildActivity(PriceListActivity.class).setup().get();
        // Printing starts from the decor view, so the window's own views, such as an action bar
        // title, are printed too.
        print(launcher.getWindow().getDecorView());
    }

    private void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint, so its place on the screen still shows.
            System.out.println(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
