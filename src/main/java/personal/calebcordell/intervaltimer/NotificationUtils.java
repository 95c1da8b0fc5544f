/*
 * Holds the app's notification plumbing and its alert output. The constructor builds one set of
 * sonification audio attributes and, on Android O and later, registers a single notification
 * channel that makes no sound and does not vibrate. sendNotification and cancelNotifications post
 * or remove notifications by ID through the system NotificationManager. Sound and vibration come
 * from sendAlert instead, which decides on the calling thread whether the ringer allows vibration
 * and then vibrates and plays a raw audio resource on a new background thread, each gated by a
 * PreferencesRepository setting.
 */
package personal.calebcordell.intervaltimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;

class NotificationUtils {
    /**
     * Package-visible; the channel registered in createChannels uses this ID, so a notification
     * must carry the same string to land in that channel.
     */
    static final String INTERVAL_TIMER_CHANNEL_ID = "org.example.intervaltimer.INTERVAL_TIMER";
    private static final String INTERVAL_TIMER_CHANNEL_NAME = "INTERVAL TIMER CHANNEL";

    private Context mContext;
    private AudioAttributes mAudioAttributes;

    NotificationUtils(Context context) {
        this.mContext = context;

        // Built once per instance and reused by every ringtone that sendAlert plays.
        mAudioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .build();

        // Registration runs in the constructor, so constructing the object is enough to make the
        // channel exist on O and later.
        createChannels();
    }

    /**
     * Implement notification channels
     */
    private void createChannels() {
        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationChannel intervalTimerChannel
                    = new NotificationChannel(INTERVAL_TIMER_CHANNEL_ID,
                    INTERVAL_TIMER_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // An empty sound URI with no audio attributes, plus vibration turned off, means
            // posting to this channel adds no sound or vibration of its own.
            intervalTimerChannel.setSound(Uri.EMPTY, null);
            intervalTimerChannel.enableVibration(false);
            intervalTimerChannel.setLockscreenVisibility(
                    Notification.VISIBILITY_PUBLIC);

            // Get system notification manager
            NotificationManager notificationManager = (NotificationManager)
                    mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager the channel is silently not registered.
            if (notificationManager != null) {
                // Register channel with system
                notificationManager.createNotificationChannel(intervalTimerChannel);
            }
        }
    }

    /**
     * Send notification
     *
     * @param notificationId The notification intent identifier
     * @param notification   Notification to eventually be sent to notification manager
     */
    void sendNotification(int notificationId, @NonNull Notification notification) {
        // Get notification manager from system...
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // If the service is unavailable, the notification is dropped without error.
        if (notificationManager != null) {
            // ...and send notification
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Cancel the notification with the given identifier
     *
     * @param notificationId The notification intent identifier
     */
    void cancelNotifications(int notificationId) {
        // Get notification manager from system...
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Only the notification with this exact ID is removed.
        if (notificationManager != null) {
            // ...and cancel notification
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Send vibration/sound via background thread to prevent delaying UI
     */
    void sendAlert(final Context context, final int audioFileId, final long[] vibratePattern) {
        final PreferencesRepository preferencesRepository = new PreferencesRepository(context);
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Read on the calling thread before the worker starts. Only RINGER_MODE_SILENT blocks
        // vibration; normal and vibrate modes allow it. Sound is not gated by ringer mode, only by
        // the sound preference.
        final boolean vibrateEnabled = audioManager != null
                && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Vibration needs both the user preference and a non-silent ringer.
                if (preferencesRepository.getVibrateEnabled() && vibrateEnabled) {
                    Vibrator vibrator =
                            (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // A repeat index of -1 plays the pattern once. API 26 and later take a
                        // VibrationEffect waveform, and older releases take the raw pattern
                        // through the older overload.
                        if (Build.VERSION.SDK_INT >= 26) {
                            vibrator.vibrate(VibrationEffect
                                    .createWaveform(vibratePattern, -1));
                        } else {
                            vibrator.vibrate(vibratePattern, -1);
                        }
                    }
                }

                if (preferencesRepository.getSoundEnabled()) {
                    Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(
                            "android.resource://" + context.getPackageName() + "/" + audioFileId));
                    // Applies the shared sonification attributes before playback starts.
                    ringtone.setAudioAttributes(mAudioAttributes);
                    ringtone.play();
                }
            }
        }).start();
    }
}
