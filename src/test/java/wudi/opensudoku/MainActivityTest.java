package wudi.opensudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wudi.opensudoku.Launch.loaded;
import static wudi.opensudoku.Launch.page;
import static wudi.opensudoku.Launch.start;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String THREE_TITLES = "1,50,1,40,漫画:进入书城,3,A,a.example/1,B,b.example/2,C,c.example/3";

    /**
     * Puts block between the start and end marker texts of a settings section and serves it as the
     * settings page of a new root.
     */
    private static Path settings(String block) throws Exception {
        return page("<p>漫画1软件开始" + block + "漫画1软件结束</p>");
    }

    private static long adCalls(String call) {
        return ShadowLog.getLogsForTag("Constants").stream().filter(log -> log.msg.equals(call)).count();
    }

    @Test
    public void startsFullScreenWithWebViewAndHoldsWakeLockWhileResumed() throws Exception {
        ActivityController<MainActivity> controller = start(Launch.STUBS);
        MainActivity activity = controller.get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        WebView web = activity.findViewById(R.id.video_webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getWebChromeClient() instanceof MainActivity.xWebChromeClient);
        assertTrue(shadowOf(web).getWebViewClient() instanceof MainActivity.xWebViewClient);
        // The latest wake lock is the one the activity created. It must be held after setup,
        // dropped on pause and taken again on resume.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
        controller.resume();
        assertTrue(lock.isHeld());
    }

    @Test
    public void settingsBlockSetsBarsAndTitlesAndOpensFirstLink() throws Exception {
        MainActivity activity = start(settings(THREE_TITLES)).get();
        assertEquals("http://a.example/1", loaded(activity));
        Button top = activity.findViewById(R.id.video_landport);
        Button bottom = activity.findViewById(R.id.bottom_button);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_speak).getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("进入书城", bottom.getText().toString());
        // Heights are dp scaled by density and rounded to the nearest pixel. At density 1.5, 50 dp
        // gives (int) (75 + 0.5) = 75 and 40 dp gives 60.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (50 * density + 0.5f), top.getLayoutParams().height);
        assertEquals((int) (40 * density + 0.5f), bottom.getLayoutParams().height);
        LinearLayout tabs = activity.findViewById(R.id.main_title);
        assertEquals("C", ((TextView) tabs.getChildAt(2)).getText().toString());

        // Only the leading field changes here, and with 2 the activity opens its fixed comic-list
        // page instead of the first title's link.
        MainActivity comics = start(settings("2" + THREE_TITLES.substring(1))).get();
        assertEquals("http://m.comic.oacg.cn/index.php?m=Index&a=comiclist&type=1", loaded(comics));
    }

    @Test
    public void missingPageOrBlockFallsBackToStartPage() throws Exception {
        // An empty root makes the host answer 404, and the second page has no marked block. Both
        // must end on the default start page with both buttons still visible.
        for (Path root : new Path[] {Files.createTempDirectory("empty"), page("<p>no settings</p>")}) {
            MainActivity activity = start(root).get();
            assertEquals("http://m.comic.oacg.cn", loaded(activity));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_button).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.video_landport).getVisibility());
        }
    }

    @Test
    public void tappedTabIsSelectedAloneAndLoadsItsLink() throws Exception {
        MainActivity activity = start(settings(THREE_TITLES)).get();
        LinearLayout tabs = activity.findViewById(R.id.main_title);
        assertEquals(3, tabs.getChildCount());
        // After start only the first tab is selected. Clicking the third must deselect every other
        // tab, not just the previous one, and load that tab's link.
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
        tabs.getChildAt(2).performClick();
        assertFalse(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals("http://c.example/3", loaded(activity));
    }

    @Test
    public void menuDialogListsTitlesAndLoadsTheTappedOne() throws Exception {
        MainActivity activity = start(settings(THREE_TITLES)).get();
        activity.findViewById(R.id.main_speak).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.formcustomspinner_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("B", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Position 1 is the second title, so b.example/2 loads and the dialog is dismissed.
        list.performItemClick(null, 1, 1);
        assertEquals("http://b.example/2", loaded(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void orientationButtonAsksForTheOtherOrientation() throws Exception {
        ActivityController<MainActivity> controller = start(Launch.STUBS);
        MainActivity activity = controller.get();
        Button button = activity.findViewById(R.id.video_landport);
        String text = button.getText().toString();
        button.performClick();
        // From portrait, the first click asks for landscape and relabels the button.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertNotEquals(text, button.getText().toString());
        // Reports the landscape configuration that the request would bring, and after it the next
        // click asks for portrait.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void customViewGoesFullScreenAndBack() throws Exception {
        MainActivity activity = start(Launch.STUBS).get();
        WebView web = activity.findViewById(R.id.video_webview);
        FrameLayout videoView = activity.findViewById(R.id.video_view);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View video = new View(activity);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // Showing a custom view puts it in the video frame, hides the WebView and forces
        // landscape. Hiding undoes each step, runs the callback and removes the child.
        assertEquals(video, videoView.getChildAt(0));
        assertEquals(View.VISIBLE, videoView.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(0, videoView.getChildCount());
        assertEquals(View.GONE, videoView.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The poster and the progress view must exist, and a received title becomes the activity
        // title.
        assertNotNull(chrome.getDefaultVideoPoster());
        assertTrue(chrome.getVideoLoadingProgressView() instanceof ProgressBar);
        chrome.onReceivedTitle(web, "Chapter 1");
        assertEquals("Chapter 1", activity.getTitle().toString());
    }

    @Test
    public void loadErrorShowsErrorPageAndLinksStayInWebView() throws Exception {
        MainActivity activity = start(Launch.STUBS).get();
        WebView web = activity.findViewById(R.id.video_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView keeps following links itself instead of handing them elsewhere.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://a.example/1"));
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "not found", "http://a.example/1");
        assertEquals("file:///android_asset/error.html", loaded(activity));
        // Opening the asset throws if error.html is missing, so the page loaded on error really
        // exists.
        activity.getAssets().open("error.html").close();
    }

    @Test
    public void backLeavesVideoThenGoesBackThenFinishes() throws Exception {
        MainActivity activity = start(Launch.STUBS).get();
        WebView web = activity.findViewById(R.id.video_webview);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries the WebView can go back exactly once. The third back press then
        // has nowhere to go, so the activity loads about:blank and finishes.
        shadowOf(web).pushEntryToHistory("http://a.example/1");
        shadowOf(web).pushEntryToHistory("http://a.example/2");
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        // The first back only leaves the custom view, and no goBack happens yet.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.inCustomView());
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("about:blank", loaded(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedBannerHidesItsAreaAndIsDestroyedWithTheActivity() throws Exception {
        ActivityController<MainActivity> controller = start(Launch.STUBS);
        ViewGroup banner = controller.get().findViewById(R.id.showBannerButton);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // Runs the rest of the lifecycle so teardown after a failed banner must complete without
        // throwing.
        controller.pause().stop().destroy();
    }

    @Test
    public void interstitialShowsAtStartAndOnceMoreLater() throws Exception {
        // cishu is static, so its value outlives a launch within the same class loader. It is
        // reset to 0 so the counts below start fresh.
        Field shown = MainActivity.class.getDeclaredField("cishu");
        shown.setAccessible(true);
        shown.setInt(null, 0);
        start(Launch.STUBS);
        assertEquals(1, adCalls("showInterstitialAd"));
        assertEquals(1, adCalls("loadInterstitialAd"));
        // Five minutes of simulated main-looper time runs the activity's delayed tasks. One more
        // interstitial shows, and a further five minutes add none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(2, adCalls("showInterstitialAd"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(2, adCalls("showInterstitialAd"));
    }
}
