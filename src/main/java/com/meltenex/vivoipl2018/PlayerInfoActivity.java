/*
 * Player detail screen built entirely from intent extras: text views get the name and price,
 * ImageLoader fetches the img picture asynchronously, and a WebView loads the url page.
 */
package com.meltenex.vivoipl2018;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One player: the name, price and img extras, and the page at the url extra.
 */
public class PlayerInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playerinfo);
        ((TextView) findViewById(R.id.tvplayername)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tvprice)).setText(getIntent().getStringExtra("price"));
        // Relies on IPLApplication having initialised ImageLoader; the picture appears once the
        // download finishes, not during onCreate.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), (ImageView) findViewById(R.id.imgplayer));
        WebView webView = findViewById(R.id.webview);
        // Keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
