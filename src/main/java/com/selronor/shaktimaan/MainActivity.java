package com.selronor.shaktimaan;

import android.app.ActionBar;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.selronor.shaktimaan.video.VideoFragment;

public class MainActivity extends FragmentActivity {

    /** The drawer entry on screen; -1 once the back key has left the list. */
    public static int selectedItem;
    private static ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Utils.screenWidth = metrics.widthPixels;
        Utils.screenHeight = metrics.heightPixels;
        Utils.font = Typeface.SANS_SERIF;
        setContentView(R.layout.activity_main);
        actionBar = getActionBar();
        displayView(0);
    }

    public static void setActionbarTitle(String title)
    {
        actionBar.setTitle(title);
    }

    /** Shows a drawer entry's screen: the video list, entry 0, is the only one. */
    public void displayView(int position)
    {
        selectedItem = position;
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new VideoFragment()).commit();
        setActionbarTitle(getResources().getStringArray(R.array.nav_drawer_labels)[position]);
    }
}
