/*
 * Drives the app under Robolectric from the manifest's launcher through the splash screen to the
 * web screen, checking window setup, the progress dialog, ad requests, touch handling, the store
 * link and the back key. The AsyncTask executor is swapped in @Before so background work piles up
 * in a list, which lets a test inspect the splash while it is still initializing. openWeb then
 * drains that list, idles the main looper and builds the web activity the splash started. Ad
 * requests are seen only as "Airpush" log lines, so their order is the call order. Tests must call
 * launch before openWeb, and openWeb before any web-screen step.
 */
package com.vallavel.sixpack.abs.sixweeks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the executor override; nothing in it runs until openWeb calls each entry.
     */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void holdBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    private List<String> ads() {
        // Gives the logged messages in the order they were written; ShadowLog.clear empties it.
        return ShadowLog.getLogsForTag("Airpush").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    private Activity launch() throws Exception {
        // Resolves the launcher from the manifest rather than naming a class, so whichever
        // activity the manifest marks as launcher is the one tested; one test casts it to
        // AdsInitialization.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> splash = Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(splash.asSubclass(Activity.class), launch).setup().get();
    }

    /** Runs the splash's background work, then its result; gives the screen it opened. */
    private WebActivity openWeb(Activity splash) {
        // Background work must run before idling, because its result is posted back to the main
        // thread and only idling delivers it and starts the next screen.
        background.forEach(Runnable::run);
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Robolectric records the start but creates nothing, so the web activity is built from the
        // recorded intent.
        return Robolectric.buildActivity(WebActivity.class, next).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(Dialog progress) {
        return ((TextView) progress.findViewById(R.id.text_msg)).getText().toString();
    }

    private AlertDialog pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // Gives null when the back press opened no dialog, as the history test expects.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void launchShowsSplashAndProgressThenSetsUpAdsAndOpensWebScreen() throws Exception {
        Activity splash = launch();
        assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The spaces around the text are part of the expected message.
        assertEquals("   Initializing...   ", message(progress));
        assertEquals(R.style.Dialog, ((ContextThemeWrapper) progress.getContext()).getThemeResId());
        assertFalse(shadowOf(progress).isCancelable());
        // No ad is asked for while the background work is still held.
        assertEquals(List.of(), ads());
        openWeb(splash);
        // The splash's own requests are the first two entries; later ones come from the web
        // screen.
        assertEquals(List.of("startPushNotification", "startIconAd"), ads().subList(0, 2));
    }

    @Test
    public void offlineNoAdIsRequestedAndExitStillFinishes() throws Exception {
        // With no active network, Splash.isInternetConnected returns false, so neither screen
        // should log an ad.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebActivity web = openWeb(launch());
        click(pressBack(web), AlertDialog.BUTTON_POSITIVE);
        assertTrue(web.isFinishing());
        assertEquals(List.of(), ads());
    }

    @Test
    public void progressMessageShowsGivenTextOrLoadingWhenNullOrEmpty() throws Exception {
        AdsInitialization splash = (AdsInitialization) launch();
        Dialog progress = ShadowDialog.getLatestDialog();
        splash.showProgressDialog(splash, "Please wait");
        assertEquals("Please wait", message(progress));
        // Both empty and null fall back to the same "Loading...." text.
        splash.showProgressDialog(splash, "");
        assertEquals("Loading....", message(progress));
        splash.showProgressDialog(splash, null);
        assertEquals("Loading....", message(progress));
    }

    @Test
    public void webScreenLoadsBundledPageAndRequestsAds() throws Exception {
        WebActivity web = openWeb(launch());
        assertNotNull(web.findViewById(R.id.rltvLayout1));
        WebView page = web.findViewById(R.id.webView1);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertFalse(page.isVerticalScrollBarEnabled());
        assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
        String html = new Scanner(web.getAssets().open("www/index.html")).useDelimiter("\\A").next();
        assertTrue(html.contains("<title>" + web.getString(R.string.app_name) + "</title>"));
        // The greedy leading .* with (?s) skips past newlines and keeps the last href value, for
        // example "b.html" when the page links "a.css" and then "b.html". Opening it throws if
        // that file is missing from the assets, which fails the test.
        web.getAssets().open("www/" + html.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1")).close();
        // After the splash's two entries, the web screen asks for push, smart wall and icon ads in
        // that order.
        assertEquals(List.of("startPushNotification", "startSmartWallAd", "startIconAd"), ads().subList(2, ads().size()));
    }

    @Test
    public void touchKeepsTheDownXForMoveUpAndCancel() throws Exception {
        WebView page = openWeb(launch()).findViewById(R.id.webView1);
        // The down event is at x=120. Each later event is sent at x=300, y=90 and then checked,
        // because the screen's touch handling changes the same event object.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 40, 0));
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            MotionEvent event = MotionEvent.obtain(0, 10, action, 300, 90, 0);
            page.dispatchTouchEvent(event);
            // 120 rather than 300 shows the down X was kept, while Y passes through as 90.
            assertEquals(120f, event.getX(), 0f);
            assertEquals(90f, event.getY(), 0f);
        }
    }

    @Test
    public void moreAppsOpensTheStoreSearch() throws Exception {
        WebActivity web = openWeb(launch());
        Button more = web.findViewById(R.id.ad_layout);
        assertFalse(more.getText().toString().trim().isEmpty());
        more.performClick();
        Intent store = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://market.android.com/search?q=com.vallavel", store.getDataString());
    }

    @Test
    public void backWithHistoryGoesBackOnePage() throws Exception {
        WebActivity web = openWeb(launch());
        WebView page = web.findViewById(R.id.webView1);
        // Two history entries let the page go back, so back should navigate instead of showing the
        // exit dialog.
        shadowOf(page).pushEntryToHistory("file:///android_asset/www/index.html");
        shadowOf(page).pushEntryToHistory("file:///android_asset/www/week1.html");
        assertNull(pressBack(web));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void backWithoutHistoryAsksToExitNoStaysYesRequestsIconAdAndFinishes() throws Exception {
        WebActivity web = openWeb(launch());
        // Clears the splash and web-screen ad logs so that only what the exit requests is left.
        ShadowLog.clear();
        AlertDialog ask = pressBack(web);
        assertEquals("Do you want to exit application?", shadowOf(ask).getMessage().toString());
        click(ask, AlertDialog.BUTTON_NEGATIVE);
        // Answering no dismisses the dialog and leaves the activity running.
        assertFalse(ask.isShowing() || web.isFinishing());
        click(pressBack(web), AlertDialog.BUTTON_POSITIVE);
        // Only yes requests an ad, a single icon ad, before the screen finishes.
        assertEquals(List.of("startIconAd"), ads());
        assertTrue(web.isFinishing());
    }
}
