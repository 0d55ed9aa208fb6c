/*
 * Launches AppStart under Robolectric and checks the consent step it opens on first start. launch
 * keeps the built activity in start and returns the latest recorded dialog, cast to
 * MaterialDialog. Agreeing must start MainActivity and be remembered, so the next launch opens no
 * dialog. Declining must close AppStart without starting anything and leave the dialog to show
 * again.
 */
package com.callatro.esmartfans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.activity.AppStart;
import com.callatro.esmartfans.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app at its launcher, AppStart, through the manifest and BaseApplication, and prints
 * what the first screen shows. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private AppStart start;

    /**
     * Returns null if AppStart opened no dialog, and throws ClassCastException if the latest one
     * is not a MaterialDialog.
     */
    private MaterialDialog launch() {
        start = Robolectric.buildActivity(AppStart.class).setup().get();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchShowsConsentDialogAndAgreeingOpensHome() {
        MaterialDialog dialog = launch();
        CharSequence text = dialog.getContentView().getText();
        System.out.println("Screen: AppStart, dialog");
        System.out.println("  title:   " + dialog.getTitleView().getText());
        System.out.println("  text:    " + text);
        System.out.println("  buttons: [" + dialog.getActionButton(DialogAction.POSITIVE).getText()
                + "] [" + dialog.getActionButton(DialogAction.NEGATIVE).getText() + "]");

        assertTrue(dialog.isShowing());
        assertEquals("Notice", dialog.getTitleView().getText().toString());
        // No '<' in the text shows the markup was turned into spans rather than shown raw.
        assertFalse(text.toString().contains("<"));
        ClickableSpan[] links = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable links, the first of them spanning the words User Agreement.
        assertEquals(2, links.length);
        assertEquals("User Agreement", text.subSequence(((Spanned) text).getSpanStart(links[0]),
                ((Spanned) text).getSpanEnd(links[0])).toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Consent is kept: the next launch goes straight to the home screen.
        ShadowDialog.reset();
        // ShadowDialog was reset just above, so a null latest dialog proves this second launch
        // opened none.
        AppStart again = Robolectric.buildActivity(AppStart.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // AppStart finishes itself once it has handed over to MainActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesAndAsksAgainNextTime() {
        MaterialDialog dialog = launch();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(start.isFinishing());
        // Declining starts no other screen.
        assertNull(shadowOf(start).getNextStartedActivity());

        // Clearing the record makes sure the dialog checked next comes from the fresh launch, not
        // the first one.
        ShadowDialog.reset();
        assertTrue(launch().isShowing());
    }
}
