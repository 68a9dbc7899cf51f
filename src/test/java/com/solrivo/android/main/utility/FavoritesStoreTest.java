/*
 * Tests FavoritesStore's back and forward navigation over looked-up words. goBack and goForward
 * set a pending word, clearPending consumes it, and bindNavigation shows or hides the two button
 * views according to which directions are open. One test checks that pushing the pending word
 * itself keeps the words ahead. The other checks that pushing a new word after going back drops
 * them.
 */
package com.solrivo.android.main.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {

    @Test
    public void backAndForwardWalkTheLookedUpWords() {
        FavoritesStore store = new FavoritesStore();
        View back = new View(RuntimeEnvironment.getApplication());
        View forward = new View(RuntimeEnvironment.getApplication());
        store.push("go");
        store.push("come");
        store.push("take");
        // After "go", "come" and "take", going back makes "come" pending.
        store.goBack();
        assertEquals("come", store.getPending());
        // Showing the pending word pushes it again: that must not drop the forward word.
        store.push(store.getPending());
        store.clearPending();
        store.bindNavigation(back, forward);
        // "go" lies behind and "take" ahead, so both buttons are VISIBLE.
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, forward.getVisibility());
        store.goForward();
        assertEquals("take", store.getPending());
        store.clearPending();
        // "take" is the newest word, so going forward from it leaves nothing pending.
        store.goForward();
        assertFalse(store.hasPending());
    }

    @Test
    public void aNewWordAfterGoingBackDropsTheForwardWords() {
        FavoritesStore store = new FavoritesStore();
        View back = new View(RuntimeEnvironment.getApplication());
        View forward = new View(RuntimeEnvironment.getApplication());
        store.push("go");
        store.push("come");
        store.goBack();
        store.clearPending();
        // Back at "go", pushing "see" drops "come", so the forward button is INVISIBLE and going
        // back returns to "go".
        store.push("see");
        store.bindNavigation(back, forward);
        assertEquals(View.INVISIBLE, forward.getVisibility());
        store.goBack();
        assertEquals("go", store.getPending());
        assertTrue(store.hasPending());
    }
}
