/*
 * Robolectric tests of the in-app web pages. Links in AppStart's consent dialog and in
 * MainActivity's privacy line must open WebActivity with the policy address for the phone's
 * language. WebActivity loads that address in a BridgeWebView and sends the language to the page
 * once loading ends. The back key, toolbar back and close button must walk back through the pages
 * or finish the activity. Tests change the default Locale, so restoreLocale puts the phone's
 * locale back after each one.
 */
package com.callatro.esmartfans.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callatro.esmartfans.R;
import com.callatro.esmartfans.activity.AppStart;
import com.callatro.esmartfans.activity.MainActivity;
import com.callatro.esmartfans.base.BaseApplication;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String SITE = "http://policy.vendor.example/";
    private final Locale phone = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(phone);
    }

    /** Clicks link i of the text and returns the screen it starts. */
    private static Intent click(Activity from, CharSequence text, int i) {
        // The span gets a null view, so the links must not rely on the view they were clicked
        // from.
        ClickableSpan[] links = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        links[i].onClick(null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebFragment page(WebActivity web) {
        return (WebFragment) web.getSupportFragmentManager()
                .findFragmentByTag(WebFragment.class.getName());
    }

    /** The bridge web view, added under the fragment's root after the toolbar and line. */
    private static BridgeWebView webView(WebActivity web) {
        return (BridgeWebView) page(web).container.getChildAt(2);
    }

    private static void twoPages(BridgeWebView view) {
        // Two history entries give the view an earlier page, so back can navigate instead of
        // closing.
        shadowOf(view).pushEntryToHistory(SITE + "a");
        shadowOf(view).pushEntryToHistory(SITE + "b");
    }

    @Test
    public void consentLinksOpenPagesInPhoneLanguageAndTellThePageTheLanguage() {
        // Each case holds a language, then the path of link 0, then the path of link 1, so c[i +
        // 1] picks link i's path: for "zh" and i = 1 the expected address is SITE + "appZh".
        String[][] cases = {{"en", "agreement/appEn", "appEn"}, {"zh", "agreement/appZh", "appZh"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], ""));
            // Without a reset, getLatestDialog could return the dialog from the previous case.
            ShadowDialog.reset();
            AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
            CharSequence text = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText();
            for (int i = 0; i < 2; i++) {
                Intent page = click(start, text, i);
                assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
                BridgeWebView view = webView(open(page));
                ShadowWebView shadow = shadowOf(view);
                assertEquals(SITE + c[i + 1], shadow.getLastLoadedUrl());
                // When a page finishes loading, the activity must send getClientLanguage with the
                // language code, which shows in the JavaScript that callHandler evaluated.
                shadow.getWebViewClient().onPageFinished(view, SITE);
                assertTrue(shadow.getLastEvaluatedJavascript().contains(
                        "{\"handlerName\":\"getClientLanguage\",\"data\":\"" + c[0] + "\"}"));
            }
        }
    }

    @Test
    public void homeScreenPrivacyLineCarriesTheSameLinks() {
        BaseApplication.startState = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every screen MainActivity started while being set up, so the next started
        // activity is the one the link opens.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // Under the test's default English locale, link 1 is expected to carry the appEn address
        // in the "WebActivity" extra, where WebActivity reads its address.
        Intent page = click(main, ((TextView) main.findViewById(R.id.privacy_tv)).getText(), 1);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(SITE + "appEn", page.getStringExtra("WebActivity"));
    }

    @Test
    public void noAddressShowsError1101AndCloses() {
        // The intent has no "WebActivity" extra and so no address: setup must show error 1101 and
        // finish.
        WebActivity web = open(new Intent(BaseApplication.getAppContext(), WebActivity.class));
        assertEquals("Something went wrong (error 1101)", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }

    @Test
    public void backKeyWalksPageHistoryToolbarClosesAndShowsTitle() {
        Intent intent = new Intent(BaseApplication.getAppContext(), WebActivity.class)
                .putExtra("WebActivity", SITE + "a");
        WebActivity web = open(intent);
        BridgeWebView view = webView(web);
        twoPages(view);
        // With an earlier page, the back key goes back once in the view and leaves the activity
        // open.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // A title reported by the page must appear in the toolbar.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Policy");
        assertEquals("Policy", page(web).toolbarTitle.getText().toString());
        page(web).toolbarBack.performClick();
        assertTrue(web.isFinishing());

        // A fresh activity with history checks that the close button finishes too.
        web = open(intent);
        twoPages(webView(web));
        page(web).ivFinish.performClick();
        assertTrue(web.isFinishing());
    }
}
