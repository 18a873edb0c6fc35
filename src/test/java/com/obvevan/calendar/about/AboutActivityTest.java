/*
 * Robolectric tests of the about screen's links. The rating button must open the store link when
 * some activity can handle it, and the web link otherwise. Each legal-text button must open
 * HTMLViewerActivity with the button's label as title and the expected document text. The handles
 * helper registers a viewer for a link's scheme with the shadow package manager. The rate and
 * shown helpers click a button and follow the intent that results.
 */
package com.obvevan.calendar.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.obvevan.calendar.chile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** Makes the host able to open links of this scheme. */
    private static void handles(String link) {
        // Naming the package after the scheme gives each registered scheme its own handler; an
        // https link, for example, gets package viewer.https.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "viewer." + Uri.parse(link).getScheme();
        handler.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), handler);
    }

    /**
     * Takes the next started intent, so with the same activity each click is read on its own.
     */
    private static String rate(AboutActivity about) {
        about.findViewById(R.id.btnRateApp).performClick();
        return shadowOf(about).getNextStartedActivity().getDataString();
    }

    @Test
    public void theRatingLinkOpensTheStoreElseTheWeb() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, starting an intent that no registered activity resolves
        // throws ActivityNotFoundException. Before the store scheme is registered, only the web
        // link can therefore start.
        shadowOf(app).checkActivities(true);
        String store = app.getString(R.string.url_app1);
        String web = app.getString(R.string.url_app2);
        handles(web);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(web, rate(about));
        handles(store);
        assertEquals(store, rate(about));
    }

    private static String shown(String button, int id) throws InterruptedException {
        // Each call builds a fresh AboutActivity, so intents left from earlier clicks cannot be
        // picked up.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(id).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        HTMLViewerActivity viewer = Robolectric.buildActivity(HTMLViewerActivity.class, open).setup().get();
        assertEquals(button, ((TextView) viewer.findViewById(R.id.tvPageTitle)).getText().toString());
        TextView text = viewer.findViewById(R.id.etLicense);
        // Polls until the text view is not empty. Each turn runs posted main-looper work and then
        // sleeps 10 ms. After 500 turns (about 5 s) it gives up and returns whatever is there,
        // possibly empty, which then fails the contains check.
        for (int i = 0; i < 500 && text.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return text.getText().toString();
    }

    @Test
    public void theLegalTextsOpenInTheViewer() throws InterruptedException {
        assertTrue(shown("Terms Of Service", R.id.tvOpenTos).contains("Términos de servicio"));
        assertTrue(shown("Privacy Policy", R.id.tvOpenPrivacyPolicy).contains("solo en este dispositivo"));
    }
}
