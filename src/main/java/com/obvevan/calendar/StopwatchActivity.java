/*
 * Shows a stopwatch drawn as text on a SurfaceView, with a start/stop button and a reset button. A
 * background thread started in onCreate loops until onDestroy. Only while the shared running flag
 * is set, it computes hours, minutes, seconds and a tenths counter from startTime and draws them.
 * The UI thread changes running, startTime and the counters in toggleRunning, and the surface
 * holder reaches the thread through surfaceCreated. drawPlaceholder shows zeros when the surface
 * appears and on reset.
 */
package com.obvevan.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.core.view.WindowCompat;

import com.obvevan.calendar.chile.R;

public class StopwatchActivity extends BaseCalendarActivity implements
        SurfaceHolder.Callback {

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    float textSize;
    private Button startButton, resetButton;
    /**
     * Written on the UI thread and read by the ticker thread; volatile makes each change visible
     * to the loop.
     */
    private volatile boolean running = false;

    long startTime = 0L;
    /**
     * Elapsed milliseconds at the previous tick; the gap since then is added to tempTime.
     */
    long newTime = 0L;
    long tempTime = 0L;
    /**
     * Wraps from 9 back to 0. It counts 100 ms steps of tempTime rather than being taken from the
     * elapsed time.
     */
    int tenths = 0;

    private TimerRunnable ticker;
    private Thread tickerThread;

    private void drawTime(Canvas canvas, String text) {
        canvas.drawColor(Color.WHITE);

        Paint p = new Paint();
        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.CENTER);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setColor(Color.rgb(0x0a, 0x54, 0x44));
        p.setLinearText(true);

        // Align CENTER puts the middle of the text at half the width. Subtracting half of descent
        // plus ascent, where ascent is negative, centres it vertically: for example, height 200,
        // ascent -40 and descent 10 give a baseline of 100 + 15 = 115.
        canvas.drawText(
                text,
                canvas.getWidth() / 2,
                (int) (canvas.getHeight() / 2 - (p.descent() + p.ascent())
                        / 2), p);
    }

    private void bindButtons() {
        startButton = findViewById(R.id.btnStartStopwatch);
        resetButton = findViewById(R.id.btnResetStopwatch);

        startButton.setOnClickListener(buttonClickListener);
        resetButton.setOnClickListener(buttonClickListener);
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnStartStopwatch) {
                toggleRunning();
            } else if (id == R.id.btnResetStopwatch) {
                resetDisplay();
            }
        }
    };

    private void toggleRunning() {
        if (!running) {
            // Each start counts from zero again, because startTime and tenths are taken afresh.
            // Reset stays disabled while running.
            startTime = System.currentTimeMillis();
            newTime = 0;
            tempTime = 0;
            tenths = 0;
            running = true;
            startButton.setText(R.string.stop);
            resetButton.setEnabled(false);
            return;
        }
        // Stopping only clears the flag, so the last drawn time stays on screen until reset.
        running = false;
        startButton.setText(R.string.start);
        resetButton.setEnabled(true);
    }

    private void resetDisplay() {
        // Clearing running first keeps the ticker from drawing over the zeros.
        running = false;
        drawPlaceholder(surfaceHolder);
    }

    private void drawPlaceholder(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        // lockCanvas returns null when the surface is not ready, and then nothing is drawn.
        if (canvas == null) {
            return;
        }
        drawTime(canvas, "00" + " : " + "00" + " : " + "00" + " : " + "00");
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_stopwatch);
        applyInsetsPadding(R.id.main_content);

        textSize = getResources().getDimensionPixelSize(
                R.dimen.text_size_stopwatch);
        surfaceView = findViewById(R.id.tvText);
        surfaceView.getHolder().addCallback(this);

        bindButtons();

        ticker = new TimerRunnable();
        // The thread starts before the surface exists, and it draws nothing until the start button
        // sets running.
        tickerThread = new Thread(ticker);
        tickerThread.setName("stopwatch");
        tickerThread.start();
    }

    @Override
    public void onDestroy() {
        // Ends the ticker thread, which would otherwise keep polling after the screen is gone.
        ticker.keepRunning = false;
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawPlaceholder(holder);
        // Stored so the ticker thread and resetDisplay can draw on it.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    // Redraws the elapsed time on the surface for as long as the stopwatch runs
    class TimerRunnable implements Runnable {
        private volatile boolean keepRunning = true;

        @Override
        public void run() {
            // Loops without sleeping and checks running on each pass; setting keepRunning to false
            // ends the thread after the current pass.
            while (keepRunning) {
                if (running) {
                    Canvas canvas = null;
                    long millis = System.currentTimeMillis() - startTime;
                    long seconds = millis / 1000;
                    // For example, 3,725,400 ms gives 3725 s: hours is 1, minutes is (3725 - 3600)
                    // / 60 = 2, and secs is 3725 % 60 = 5.
                    int hours = (int) (seconds / 3600);
                    int minutes = (int) seconds - (hours * 3600);
                    minutes /= 60;
                    int secs = (int) seconds % 60;

                    // Adds the time since the previous tick. When the sum reaches 100 ms it is
                    // reset to 0, dropping any excess, and tenths advances. For example, ticks at
                    // 60 and 130 ms give sums of 60 and then 130, so tenths becomes 1.
                    tempTime += (millis - newTime);
                    newTime = millis;
                    if (tempTime >= 100) {
                        tempTime = 0;
                        tenths++;
                    }
                    if (tenths >= 10) {
                        tenths = 0;
                    }

                    String hs = hours < 10 ? "0" + String.valueOf(hours)
                            : String.valueOf(hours);
                    String ms = minutes < 10 ? "0" + String.valueOf(minutes)
                            : String.valueOf(minutes);
                    String ss = secs < 10 ? "0" + String.valueOf(secs)
                            : String.valueOf(secs);
                    // tenths never reaches 10 here, so it always shows as two digits with a
                    // leading 0.
                    String ts = tenths < 10 ? "0" + String.valueOf(tenths)
                            : String.valueOf(tenths);

                    String timeStamp = hs + " : " + ms + " : " + ss + " : "
                            + ts;

                    try {
                        // An exception while locking or drawing is discarded and the loop goes on.
                        // The finally block posts the canvas only when one was obtained, so a null
                        // canvas is never unlocked.
                        canvas = surfaceHolder.lockCanvas();
                        synchronized (surfaceHolder) {
                            drawTime(canvas, timeStamp);
                        }
                    } catch (Exception e) {
                    } finally {
                        if (canvas != null) {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }
}
