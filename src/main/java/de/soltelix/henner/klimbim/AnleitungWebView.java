/*
 * Shows a bundled HTML help page in a WebView. The title and asset file are chosen from the
 * "anleitung" string extra: "10", "40" or "50". Any other code leaves both views unchanged. A
 * Kasse object is also read from the "kasse" extra.
 */
package de.soltelix.henner.klimbim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class AnleitungWebView extends AppCompatActivity implements View.OnClickListener {

    WebView webView;
    Kasse kasse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kasse_importieren_webview);

        Intent intent = getIntent();
        kasse = intent.getParcelableExtra("kasse");
        String anleitung = intent.getStringExtra("anleitung");

        webView = (WebView) findViewById(R.id.webView);
        TextView tvTitel = (TextView) findViewById(R.id.textViewTitel);

        // A switch on a String compares with equals, so only these exact strings select a page.
        switch(anleitung){
            case "10":
                tvTitel.setText("Kasse anlegen");
                webView.loadUrl("file:///android_asset/kasse_anlegen.html");
                break;
            case "40":
                tvTitel.setText("Kassendaten teilen");
                webView.loadUrl("file:///android_asset/kassenexport.html");
                break;
            case "50":
                tvTitel.setText("Kassendaten übernehmen");
                webView.loadUrl("file:///android_asset/kassenimport.html");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Finishes the activity for buttonCancel; clicks from any other id do nothing.
        switch (view.getId()){
            case R.id.buttonCancel:
                finish();
                break;
        }
    }
}
