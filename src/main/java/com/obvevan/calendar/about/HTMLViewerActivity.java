/*
 * Reads an asset file named by the FILENAME extra on a background thread, parses it as HTML into
 * styled text, and posts the result to the main thread to fill the content view. The TITLE extra
 * sets the page title. If the read fails, the content view keeps its layout text. onDestroy shuts
 * the executor down.
 */
package com.obvevan.calendar.about;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.obvevan.calendar.BaseCalendarActivity;
import com.obvevan.calendar.chile.R;

import app.export.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HTMLViewerActivity extends BaseCalendarActivity {
    /**
     * A single thread, so asset reads run one at a time and off the main thread.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView contentView;

    
    private void loadHtmlFromAssets(String fileName) {
        backgroundExecutor.execute(() -> {
            Spanned spannedText = null;
            
            try (InputStream inputStream = getResources().getAssets().open(fileName)) {
                String htmlText = StreamUtils.readString(inputStream);
                
                // The flag-taking form is used from API 24 on; older versions use the one-argument
                // form.
                spannedText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY) 
                    : Html.fromHtml(htmlText);
                    
            } catch (IOException e) { e.printStackTrace(); }

            // Copied into an effectively final local because the posted lambda cannot capture
            // spannedText, which is reassigned.
            Spanned result = spannedText;
            mainHandler.post(() -> {
                // Null after an IOException, so the view is left as it was.
                if (result != null) contentView.setText(result);
            });
        });
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);


        setContentView(R.layout.activity_html_viewer);

        applyInsetsPadding(R.id.fullscreen_content_holder);

        // Must be set before loadHtmlFromAssets, since the posted lambda reads this field.
        contentView = findViewById(R.id.etLicense);
        
        TextView tvPageTitle = findViewById(R.id.tvPageTitle);
        
        Intent intent = getIntent();

        // load text
        loadHtmlFromAssets(intent.getStringExtra("FILENAME"));
        tvPageTitle.setText(intent.getStringExtra("TITLE"));
    }

    @Override
    public void onDestroy() {
        // Lets a read under way finish, then ends the background thread with the screen.
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

}
