/*
 * Reads the videoCode, title and desc extras from its starting intent; the code is appended to the
 * YouTube embed URL loaded in the WebView, and the other two fill the text views.
 */
package com.selronor.shaktimaan.video;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.selronor.shaktimaan.R;

/** Plays the video of the given id in YouTube's embed page, with its title and description. */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before loading so the page's scripts run; a missing videoCode
        // extra makes Java's concatenation end the URL with the text null.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoCode"));
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txtDesc)).setText(getIntent().getStringExtra("desc"));
    }
}
