/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript on and zoom off,
 * hides the loading bar once progress passes 80, and closes when the back control is tapped.
 */
package com.fb.fbtools.libs;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class FBToolsWebActivity extends AppCompatActivity {


    private WebView web_tools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbtools_web);
        String url = getIntent().getStringExtra("url");
        web_tools = findViewById(R.id.web_tools);
        web_tools.getSettings().setJavaScriptEnabled(true);
        web_tools.getSettings().setSupportZoom(false);
        web_tools.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 81 percent rather than at 100, and nothing shows it again
                // for later pages.
                if (newProgress > 80){
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }

            }
        });
        web_tools.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default returns false, so links load inside this WebView rather than in
                // another app.
                return super.shouldOverrideUrlLoading(view, url);

            }
        });
        web_tools.loadUrl(url);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
