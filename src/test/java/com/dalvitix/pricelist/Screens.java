/*
 * Test helpers that act on an Activity the way a user would, each finding a view by id. Taps and
 * confirmations run the main looper afterwards, so their effects are in place when they return.
 * next() asserts which screen was requested and builds it from the sent intent. cards() lays out
 * the recycler list and flattens each card's texts, and open() taps the first card whose text
 * matches.
 */
package com.dalvitix.pricelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the screens: tap, type, follow to the screen that opens, read the cards. */
class Screens {

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, so any result is ready for the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does not run the main looper; callers idle when posted work must finish, as the settings
     * test does.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen that the given one asked for, with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next started intent off the queue, so each call uses the next request in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent gives the new screen the extras the caller sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handler and anything it posts finish before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each card in the screen's list, a card's texts joined by a space. */
    static List<String> cards(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no children; the 480 by 4000 size
        // means only cards that fit inside it are listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder card = new StringBuilder();
            collect(list.getChildAt(i), card);
            // trim drops the space left after the last text.
            cards.add(card.toString().trim());
        }
        return cards;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the card that shows the given text first. */
    static void open(Activity activity, String text) {
        List<String> cards = cards(activity);
        for (int i = 0; i < cards.size(); i++) {
            // The first card whose joined texts start with the text wins; list index i is the same
            // child that cards() read.
            if (cards.get(i).startsWith(text)) {
                ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(i).performClick();
                return;
            }
        }
        // The message lists the cards that were found.
        throw new AssertionError("no card " + text + " in " + cards);
    }
}
