package com.obvevan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obvevan.calendar.chile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockScreensTest {

    @Test
    public void stopwatchStartsStopsAndResets() throws Exception {
        ActivityController<StopwatchActivity> controller = Robolectric.buildActivity(StopwatchActivity.class).setup();
        StopwatchActivity stopwatch = controller.get();
        // The host hands over a surface that draws into a bitmap and keeps the text of each frame.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        List<String> shown = Collections.synchronizedList(new ArrayList<>());
        SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        return new Canvas(bitmap) {
                            @Override
                            public void drawText(String text, float x, float y, Paint paint) {
                                shown.add(text);
                            }
                        };
                    }
                    return null;
                });
        stopwatch.surfaceCreated(surface);
        assertEquals(1, shown.size());

        Button start = stopwatch.findViewById(R.id.btnStartStopwatch);
        Button reset = stopwatch.findViewById(R.id.btnResetStopwatch);
        start.performClick();
        assertEquals(stopwatch.getString(R.string.stop), start.getText().toString());
        assertFalse(reset.isEnabled());
        Thread.sleep(200);
        assertTrue(shown.size() > 2);
        // The last field counts tenths of a second.
        String last = shown.get(shown.size() - 1);
        assertTrue(last, last.matches("00 : 00 : 00 : 0[1-9]"));

        start.performClick();
        assertEquals(stopwatch.getString(R.string.start), start.getText().toString());
        assertTrue(reset.isEnabled());
        Thread.sleep(50);
        int stopped = shown.size();
        Thread.sleep(100);
        assertEquals(stopped, shown.size());
        reset.performClick();
        assertEquals(stopped + 1, shown.size());

        // A new start counts the last field from zero, not from where the previous run stopped.
        int drawn = shown.size();
        start.performClick();
        Thread.sleep(50);
        start.performClick();
        assertEquals("00 : 00 : 00 : 00", shown.get(drawn));
        controller.destroy();
    }

    /** Moves the clock on and runs the timer's tick that is then due. */
    private static void tick(TimerActivity timer, int seconds) {
        ShadowPausedSystemClock.advanceBy(Duration.ofSeconds(seconds));
        shadowOf(timer.getMainLooper()).idle();
    }

    /**
     * Instrumented, the timer reads Robolectric's clock, which the test moves on; paused frames
     * keep the clock from moving by itself while the timer redraws.
     */
    @Test
    @Config(instrumentedPackages = "com.obvevan.calendar")
    public void timerCountsDownToZero() {
        // The host's alarm sound, a one-second clip behind the default alarm's address.
        Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), alarm),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(true);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ActivityController<TimerActivity> controller = Robolectric.buildActivity(TimerActivity.class).setup();
        TimerActivity timer = controller.get();
        // Opening the timer leaves the device's ringer mode as the user set it.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        TimePicker picker = timer.findViewById(R.id.timePickerTimer);
        picker.setCurrentHour(0);
        picker.setCurrentMinute(1);
        timer.findViewById(R.id.btnStart).performClick();
        assertFalse(picker.isEnabled());

        TextView shown = timer.findViewById(R.id.tvTimer);
        tick(timer, 20);
        assertEquals("00 : 00 : 40", shown.getText().toString());
        tick(timer, 41);
        assertEquals("00 : 00 : 00", shown.getText().toString());

        timer.findViewById(R.id.btnReset).performClick();
        assertTrue(picker.isEnabled());

        // Once the screen is gone, a countdown left running ticks no more.
        timer.findViewById(R.id.btnStart).performClick();
        tick(timer, 1);
        String left = shown.getText().toString();
        controller.destroy();
        tick(timer, 20);
        assertEquals(left, shown.getText().toString());
    }
}
