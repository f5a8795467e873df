package com.selronor.shaktimaan.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selronor.shaktimaan.FragmentDrawer;
import com.selronor.shaktimaan.MainActivity;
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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private ActivityController<MainActivity> controller;

    /** Serves folder through the content stand-in, starts MainActivity and waits for the list. */
    private static ActivityController<MainActivity> startApp(HttpServer server, int rows)
    {
        Utils.contentUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/appjson/shaktiman.json";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() == rows);
        return controller;
    }

    private static void idleUntil(BooleanSupplier done)
    {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private void serve(String... titles) throws IOException
    {
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"id\":\"id").append(i).append("\",\"title\":\"").append(titles[i])
                    .append("\",\"desc\":\"about ").append(titles[i]).append("\",\"thumbnail\":{}}");
        }
        File file = new File(folder.getRoot(), "appjson/shaktiman.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.append("]}").toString().getBytes());
        if (server == null) {
            server = ContentServer.start(folder.getRoot());
        }
    }

    @After
    public void stop()
    {
        server.stop(0);
    }

    @Test
    public void startShowsDrawerAndSampleList() throws IOException
    {
        server = ContentServer.start(new File("stubs/data"));
        MainActivity activity = startApp(server, 2).get();
        assertEquals("Videos", activity.getActionBar().getTitle());
        assertEquals(1, FragmentDrawer.adapter.getItemCount());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(i == 0 ? "Sample video one" : "Sample video two", ((TextView) row.findViewById(R.id.txtName)).getText());
            ImageView image = row.findViewById(R.id.imageView);
            assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
