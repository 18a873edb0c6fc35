/*
 * A countdown timer screen. The user picks hours and minutes on a 24-hour TimePicker, and Start
 * records the start time and duration. tickRunnable reposts itself on the handler from onCreate
 * onward. While running is true, it recomputes the time left and writes it as "hh : mm : ss". When
 * the time reaches zero, it clears running and plays the alarm ringtone. Reset, back and onDestroy
 * stop the countdown, the alarm or the loop.
 */
package com.obvevan.calendar;

import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.view.WindowCompat;

import com.obvevan.calendar.chile.R;

public class TimerActivity extends BaseCalendarActivity {
    private TimePicker timePicker;
    private TextView timerText;
    private TextView startButton;
    private TextView resetButton;
    /**
     * Created with the activity on the main thread, so the tick loop runs on the UI thread.
     */
    private Handler handler = new Handler();
    private boolean running = false;
    private long startTimeMillis = 0L;
    /**
     * Countdown length in milliseconds, taken from the picker when Start is pressed.
     */
    private long durationMillis = 0L;
    private int hours;
    private int minutes;
    private Ringtone ringtone;
    private String hourLabel;
    private String minuteLabel;

    @Override
    public void onBackPressed() {
        // Stops the countdown and a ringing alarm before leaving, so tickRunnable stops updating
        // the text and never reaches playAlarm.
        running = false;
        durationMillis = 0L;
        ringtone.stop();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Ends the tick loop, which would otherwise repost itself after the screen is gone.
        handler.removeCallbacks(tickRunnable);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_timer);
        applyInsetsPadding(R.id.main_content);

        initViews();
        hourLabel = getResources().getString(R.string.hour);
        minuteLabel = getResources().getString(R.string.minute);

        // Prefer the alarm sound, then the notification sound, then the ringtone
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alarmUri == null) {
            alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alarmUri == null) {
                alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        // The chosen sound is used for every alarm played on this screen.
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmUri);
        // Played as an alarm, so it sounds in silent mode without changing the device's ringer mode.
        ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
        ringtone.stop();
    }

    private void initViews() {
        final TextView startValueView = findViewById(R.id.tvStartValue);
        timerText = findViewById(R.id.tvTimer);
        startButton = findViewById(R.id.btnStart);
        resetButton = findViewById(R.id.btnReset);
        startButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);

        timePicker = findViewById(R.id.timePickerTimer);
        timePicker.setIs24HourView(Boolean.TRUE);
        timePicker.setCurrentHour(0);
        // The default countdown is 15 minutes.
        timePicker.setCurrentMinute(15);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // The summary shows the picked hours and minutes, each followed by its unit label.
                startValueView.setText(String.valueOf(hourOfDay) + " " + hourLabel + " " + String.valueOf(minute) + " " + minuteLabel);
            }
        });
        // Starts the endless tick loop. Until Start is pressed, running is false, so the ticks do
        // nothing.
        tickRunnable.run();
    }

    private void resetTimer() {
        timePicker.setEnabled(true);
        startButton.setEnabled(true);
        resetButton.setEnabled(false);
        // Clearing running stops the tick from updating the text or firing the alarm again. The
        // last shown value stays on screen.
        running = false;
        if(ringtone != null) {
            ringtone.stop();
        }
    }

    private void startTimer() {
        startTimeMillis = System.currentTimeMillis();
        running = true;
        hours = timePicker.getCurrentHour();
        minutes = timePicker.getCurrentMinute();
        // For example, 0 hours and 15 minutes gives 900 seconds, then 900000 ms. With 0:00 the
        // first tick finds no time left and rings at once.
        durationMillis = hours * 3600 + minutes * 60;
        durationMillis *= 1000;
        // The picker is locked while the timer runs, so the shown choice matches the stored
        // duration.
        timePicker.setEnabled(false);
        startButton.setEnabled(false);
        resetButton.setEnabled(true);
    }


    // Updates the countdown text and plays the alarm once the time is up
    private Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            // Reposted first with a 1 ms delay, so the loop keeps running even when the timer is
            // idle.
            handler.postDelayed(tickRunnable, 1L);

            if (running) {
                long time_delta = System.currentTimeMillis() - startTimeMillis;
                // Time left in whole seconds. For example, 1500 ms after starting a 900000 ms
                // timer, (900000 - 1500) / 1000 = 898, which splits into 0 h, 14 min and 58 s and
                // shows as "00 : 14 : 58".
                long time_left = (durationMillis - time_delta) / 1000;
                int hr = (int) (time_left / 3600);
                int rem = (int) (time_left - hr * 3600);

                int min = rem / 60;
                int sec = rem % 60;
                // Once the time is used up, the values can go negative. The seconds are set to 0
                // for display, and clearing running makes the alarm play only once.
                if (hr <= 0 && min <= 0 && sec <= 0) {
                    sec = 0;
                    running = false;
                    playAlarm();
                }

                String timerValue = "";

                timerValue = hr < 10 ? timerValue + "0" + String.valueOf(hr) : timerValue + String.valueOf(hr);
                timerValue += " : ";
                timerValue = min < 10 ? timerValue + "0" + String.valueOf(min) : timerValue + String.valueOf(min);
                timerValue += " : ";
                timerValue = sec < 10 ? timerValue + "0" + String.valueOf(sec) : timerValue + String.valueOf(sec);
                timerText.setText(timerValue);
            }
        }
    };

    private void playAlarm() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ringtone keeps playing until reset, back or a new ringtone.stop call.
                ringtone.play();
            }
        });
    }

    View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.btnReset) {
            resetTimer();
        } else if (id == R.id.btnStart) {
            startTimer();
        }
    };
}
