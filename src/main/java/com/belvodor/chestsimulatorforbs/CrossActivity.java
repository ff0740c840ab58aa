/*
 * Shows a splash layout, starts the Vungle ad SDK and downloads a remote configuration on a
 * background thread. The parsed CrossPanel goes into a static field, where later screens read it.
 * Back on the UI thread, a configuration with a non-empty promotion package fills in and shows a
 * promotion panel. Closing that panel opens MainActivity. A missing configuration or an empty
 * package opens MainActivity at once.
 */
package com.belvodor.chestsimulatorforbs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodor.chestsimulatorforbs.models.CrossPanel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.vungle.publisher.VunglePub;

import java.lang.reflect.Type;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CrossActivity extends Activity {

    /**
     * Set only by the background download. It stays null when the download or parsing fails, and
     * other activities read it statically.
     */
    public static CrossPanel crossPanel;

    private final VunglePub vunglePub = VunglePub.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Vungle
        vunglePub.init(this, getString(R.string.vungle));

        try {
            // If starting the task throws, the catch below goes straight to MainActivity so the
            // splash is not left showing.
            ConfigDownloader configDownloader = new ConfigDownloader();
            configDownloader.execute(getString(R.string.server_url));
        } catch (Exception e) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the activity's pause and resume on to the Vungle SDK.
        vunglePub.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vunglePub.onResume();
    }

    /**
     * finish() removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Takes the config URL as input, reports no progress and returns the parsed panel, or null.
     */
    private class ConfigDownloader extends AsyncTask<String, String, CrossPanel> {

        @Override
        protected CrossPanel doInBackground(String... urls) {
            CrossPanel data = null;

            try {
                // ignoreContentType lets Jsoup accept a non-HTML response, and the request gives
                // up after 10 seconds.
                Document doc = Jsoup.connect(urls[0]).userAgent("Internet Explorer").ignoreContentType(true).timeout(10000).get();
                // The JSON is the text between the first and second "#JSON#" markers:
                // "x#JSON#{...}#JSON#y" gives "{...}". With no marker, index 1 does not exist and
                // the exception is caught below.
                String json = doc.text().split("#JSON#")[1];

                Type type = new TypeToken<CrossPanel>() {
                }.getType();
                Gson gson = new Gson();
                crossPanel = gson.fromJson(json, type);
                data = crossPanel;
            } catch (Exception e) {
                // Any network, split or parse failure is only logged, and null is returned.
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(final CrossPanel crossPanel) {
            super.onPostExecute(crossPanel);

            // The promotion is shown only when a config arrived and its package name is non-empty.
            if (crossPanel != null && crossPanel.getCrossPromotionPackage().length() > 0) {

                final LinearLayout frameCross = (LinearLayout) findViewById(R.id.frameCross);

                Button buttonCross = (Button) findViewById(R.id.buttonCross);
                TextView textViewCrossTitle = (TextView) findViewById(R.id.textViewCrossTitle);
                TextView textViewCrossDescription = (TextView) findViewById(R.id.textViewCrossDescription);
                TextView textViewCloseCross = (TextView) findViewById(R.id.closeCrossPromotion);
                ImageView imageViewLogoCross = (ImageView) findViewById(R.id.imageViewLogoCross);

                // Picasso loads the image asynchronously and shows the app icon until it arrives.
                Picasso.with(getApplicationContext())
                        .load(crossPanel.getCrossPromotionImage())
                        .placeholder(R.drawable.icon).into(imageViewLogoCross);

                textViewCrossTitle.setText(crossPanel.getCrossPromotionTitle());
                textViewCrossDescription.setText(crossPanel.getCrossPromotionDescription());

                buttonCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tries the store app's market: scheme first. If no app handles it,
                        // startActivity throws and the catch opens the https page in a browser.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + crossPanel.getCrossPromotionPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + crossPanel.getCrossPromotionPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });

                textViewCloseCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While the promotion is shown, this close link is the only way on to
                        // MainActivity.
                        frameCross.setVisibility(View.GONE);
                        startMainActivity();
                    }
                });

                // The panel is revealed only after its views have been filled.
                frameCross.setVisibility(View.VISIBLE);
            } else {
                startMainActivity();
            }
        }
    }
}
