/*
 * Drives the app under Robolectric against a local HTTP server that serves a folder's files,
 * checking the video list, the empty-list message and pull refresh, interstitial and banner
 * handling, the back key and the drawer. Each test calls start, directly or through
 * startWithTwoVideos, and the After method stops the server it opened. idleUntil advances the main
 * looper and draws the window until a condition holds, failing after ten seconds.
 */
package com.selronor.shaktimaan.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selronor.shaktimaan.MainActivity;
import com.selronor.shaktimaan.NavigationDrawerAdapter;
import com.selronor.shaktimaan.R;
import com.selronor.shaktimaan.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * A fresh empty folder for each test; writeVideos fills it, and left empty it makes every
     * request answer 404.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts MainActivity against the content stand-in serving the given folder. */
    private void start(File served) throws Exception
    {
        server = ContentServer.start(served);
        // Port 0 in the server lets the system choose a free port, so the URL is built from the
        // bound port; it is set before setup because setup runs onCreate, which shows the list
        // screen that fetches this URL.
        Utils.contentUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/appjson/shaktiman.json";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Serves two videos, First and Second, and starts MainActivity with both listed. */
    private void startWithTwoVideos() throws Exception
    {
        writeVideos();
        start(folder.getRoot());
        // Waits for both rows so later steps can click them by child index.
        idleUntil(() -> list().getChildCount() == 2);
    }

    private void writeVideos() throws Exception
    {
        File file = new File(folder.getRoot(), "appjson/shaktiman.json");
        file.getParentFile().mkdirs();
        // Two entries, id0 and id1; only the second carries a thumbnail, and that one is an empty
        // object.
        Files.write(file.toPath(), ("{\"data\":[{\"id\":\"id0\",\"title\":\"First\",\"desc\":\"about First\"},"
                + "{\"id\":\"id1\",\"title\":\"Second\",\"desc\":\"about Second\",\"thumbnail\":{}}]}").getBytes());
    }

    private RecyclerView list()
    {
        return activity.findViewById(R.id.recycler_view);
    }

    /** Runs the main looper and draws the screen, so that animations go on, until done holds. */
    private void idleUntil(BooleanSupplier done)
    {
        // An offscreen 320 by 470 bitmap that the decor view draws into on each pass.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Each pass advances the looper 50 ms of fake time and sleeps 20 ms of real time, giving
        // the server thread time to answer; with the 10000 ms deadline that is at most about 140
        // passes.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(screen);
            SystemClock.sleep(20);
        }
        // Fails the test when the deadline passed before done held.
        assertTrue(done.getAsBoolean());
    }

    /** Resumes the list until onResume's random draw has, or has not, loaded an interstitial. */
    private VideoFragment resumeUntilInterstitialLoaded(boolean loaded)
    {
        VideoFragment fragment = (VideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Each pause and resume gives onResume another draw; after 40 cycles without the wanted
        // state the assertion below fails.
        for (int i = 0; i < 40 && fragment.interstitial.isLoaded() != loaded; i++) {
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(loaded, fragment.interstitial.isLoaded());
        return fragment;
    }

    @After
    public void stop()
    {
        // A delay of 0 closes the server at once rather than waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void startShowsDrawerAndSampleList() throws Exception
    {
        // Serves the sample data folder, a path relative to the working directory.
        start(new File("stubs/data"));
        idleUntil(() -> list().getChildCount() == 2);
        // The title is the first drawer label, set by displayView(0) in onCreate.
        assertEquals("Videos", activity.getActionBar().getTitle());
        for (int i = 0; i < 2; i++) {
            View row = list().getChildAt(i);
            assertEquals(i == 0 ? "Sample video one" : "Sample video two", ((TextView) row.findViewById(R.id.txtName)).getText());
            ImageView image = row.findViewById(R.id.imageView);
            // Each row shows the launcher icon drawable.
            assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void failedRequestShowsMessageUntilPullDownRefills() throws Exception
    {
        // The empty folder has no JSON file, so the request fails with 404.
        start(folder.getRoot());
        // The visibility checks are made on the message text's parent view.
        View message = (View) activity.findViewById(R.id.txtNoItemFound).getParent();
        idleUntil(() -> message.getVisibility() == View.VISIBLE);
        writeVideos();
        // A pull calls the layout's refresh listener once its spinner animation ends, which
        // Robolectric does not run; the test calls that listener as the layout would.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener field is private, so reflection must make it readable.
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // The refilled list must hide the message again.
        idleUntil(() -> list().getChildCount() == 2 && message.getVisibility() == View.GONE);
    }

    @Test
    public void rowClickShowsLoadedInterstitialThenOpensVideo() throws Exception
    {
        startWithTwoVideos();
        // The loaded interstitial uses the unit id from Utils.
        assertEquals(Utils.fullScreenIds, resumeUntilInterstitialLoaded(true).interstitial.getAdUnitId());
        list().getChildAt(0).performClick();
        // A progress dialog is open right after the click and is closed by the time the video
        // screen starts.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        // The started intent names the clicked first row's id.
        assertEquals("id0", shadowOf(activity).getNextStartedActivity().getStringExtra("videoCode"));
    }

    @Test
    public void rowClickWithoutInterstitialOpensVideoScreenAtOnce() throws Exception
    {
        startWithTwoVideos();
        VideoFragment fragment = resumeUntilInterstitialLoaded(false);
        list().getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, since FragmentActivity keeps the requesting
        // fragment's index in the upper bits of a request code started from a fragment.
        assertEquals(100, started.requestCode & 0xffff);
        assertEquals("id1", started.intent.getStringExtra("videoLink"));
        // Opens the video screen with the exact intent the list started, checking that its extras
        // are shown.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
        WebView webView = video.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/embed/id1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Second", ((TextView) video.findViewById(R.id.txtTitle)).getText());
        assertEquals("about Second", ((TextView) video.findViewById(R.id.txtDesc)).getText());
        // A click while the interstitial still loads opens the video once, though the load fails.
        String unit = Utils.fullScreenIds;
        // An id without the ca-app-pub- prefix makes the interstitial fail to load; the loop
        // resumes until an interstitial with that id exists.
        Utils.fullScreenIds = "no-such-unit";
        for (int i = 0; i < 40 && fragment.interstitial.getAdUnitId() == null; i++) {
            controller.pause().resume();
        }
        list().getChildAt(1).performClick();
        // Restored before idling because the field is static and shared with the other tests.
        Utils.fullScreenIds = unit;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("id1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("videoCode"));
        // Exactly one start despite the failed load.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void bannerIsAddedOnceLoaded() throws Exception
    {
        startWithTwoVideos();
        // Once loaded, the banner is the first child of the ad container.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ListAdView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void backKeyInListSetsFavouriteTitleAndGoesBack() throws Exception
    {
        startWithTwoVideos();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back from the list must set the Favourites title, reset selectedItem to -1 and finish
        // the activity.
        assertEquals("Favourites", activity.getActionBar().getTitle());
        assertEquals(-1, MainActivity.selectedItem);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerMarksListAndClickShowsEntry() throws Exception
    {
        startWithTwoVideos();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        RecyclerView entries = activity.findViewById(R.id.fragment_navigation_drawer);
        assertEquals(0, NavigationDrawerAdapter.selectedItem);
        // The first drawer row is marked with the adapter's selection colour, here at full alpha.
        assertEquals(0xFFFFCDD2, ((ColorDrawable) entries.getChildAt(0).getBackground()).getColor());
        Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        drawer.openDrawer(Gravity.START);
        idleUntil(() -> drawer.isDrawerOpen(Gravity.START));
        // Clicking the already shown entry still closes the drawer and replaces the fragment with
        // a new one.
        entries.getChildAt(0).performClick();
        idleUntil(() -> !drawer.isDrawerOpen(Gravity.START));
        assertNotSame(shown, activity.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }
}
