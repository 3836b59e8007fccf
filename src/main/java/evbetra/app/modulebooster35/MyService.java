/*
 * Runs a foreground service that applies a bass boost, an equalizer and a loudness gain to the
 * global output mix (audio session 0), using settings read from MyShared. onCreate builds the
 * effects and reads the device's band count and lowest band level. It then applies all three
 * settings. A local broadcast with MSERVICEBROADCASTRECEIVERACTION makes the service re-read
 * preferences and apply them again. ShutdownReceiver handles a system shutdown, and onDestroy
 * releases the effects, unregisters both receivers, clears the notification and stores the off
 * state.
 */
package evbetra.app.modulebooster35;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class MyService extends Service {

    static final int SERVICE_ID = 1616161;
    public static String MSERVICEBROADCASTRECEIVERACTION = "evbetra.app.modulebooster25_463678853";
    static Context context;
    Equalizer mEqualizer = null;
    private LoudnessEnhancer loudnessEnhancer = null;
    BassBoost bassBoost = null;
    /**
     * Both fields are filled in onCreate from the device's Equalizer before setMyEqualizer first
     * runs, and the band loop and the conversion to absolute levels depend on them.
     */
    short numberOfBands = 0;
    short lowerEqualizerBandLevel = 0;
    MyShared myShared;
    NotificationUtils notificationUtils;
    ShutdownReceiver shutdownReceiver;
    /**
     * This is 750 millibels, the highest gain setLoudnessEnhancer asks for, reached when
     * boostValue is 100.
     */
    public static final int LOUDNESS_RANGE = (4000 - 2500) / 2;
    public static final int NOMINAL_RANGE_HIGH = (4000 - 2500);
    /**
     * Holds the speaker boost last read from preferences, or 0 when volume boost is switched off;
     * setLoudnessEnhancer scales it.
     */
    int boostValue;
    private static final int PRIORITY = 87654325;

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        notificationUtils = NotificationUtils.getInstance(getApplicationContext());
        // The service is promoted to the foreground with the notification from NotificationUtils
        // before any effect is created.
        startForeground(SERVICE_ID, notificationUtils.createInfoNotification(context.getString(R.string.booster_is_on)));
        myShared = new MyShared(getApplicationContext());
        LocalBroadcastManager.getInstance(this).registerReceiver(mServiceBroadcastReceiver, new IntentFilter(MSERVICEBROADCASTRECEIVERACTION));

        // This must run before the next lines, which dereference mEqualizer and bassBoost; if
        // either constructor throws, the exception propagates out of onCreate.
        initializeUtils();
        mEqualizer.setEnabled(true);
        numberOfBands = mEqualizer.getNumberOfBands();
        lowerEqualizerBandLevel = mEqualizer.getBandLevelRange()[0];
        bassBoost.setEnabled(true);

        // A failed LoudnessEnhancer leaves the field null; setLoudnessEnhancer and onDestroy then
        // skip it, so the service runs without speaker boost.
        try {
            loudnessEnhancer =
                    new LoudnessEnhancer(0);
        } catch (Exception e) {
            loudnessEnhancer = null;
        }

        shutdownReceiver = new ShutdownReceiver();
        IntentFilter shutdownFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        registerReceiver(shutdownReceiver, shutdownFilter);

        // The settings are applied last, once every effect exists and the band data has been read.
        setSpeakerBoost();
        setBassBoost();
        setMyEqualizer();
    }

    @TargetApi(16)
    public void initializeUtils() {
        // Session 0 attaches each effect to the global output mix, and PRIORITY is the priority
        // passed to the effect framework with the request.
        mEqualizer = new Equalizer(PRIORITY, 0);
        bassBoost = new BassBoost(PRIORITY, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All setup happens in onCreate, and the intent is not inspected; START_STICKY asks the
        // system to recreate the service if it kills it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the rest of the app reaches the service only through the
        // local broadcast.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loudnessEnhancer != null)
            loudnessEnhancer.release();

        if (mEqualizer != null) {
            mEqualizer.release();
        }

        if (bassBoost != null) {
            bassBoost.release();
        }

        unregisterReceiver(shutdownReceiver);
        notificationUtils.clearNotification();
        LocalBroadcastManager.getInstance(MyService.this).unregisterReceiver(mServiceBroadcastReceiver);
        // Storing the off state lets anything that reads getIsOn see that the booster has stopped.
        myShared.setIsOn(false);
    }

    public void setSpeakerBoost() {
        if (myShared.getIsVolumeBoostActive()) {
            boostValue = myShared.getSpeakerBoost();
        } else boostValue = 0;
        setLoudnessEnhancer();
  }

    private void setBassBoost() {
        if (myShared.getIsBassBoostActive()) {
            // The stored int is cast to short before it is passed as the strength, so it must fit
            // that range.
            bassBoost.setStrength((short) myShared.getBassBoost());
        } else {
            bassBoost.setStrength((short) 0);
        }
    }

    @SuppressLint("NewApi")
    public void setLoudnessEnhancer() {
        if (loudnessEnhancer != null) {

            // The stored value is scaled as a percentage of LOUDNESS_RANGE; for example,
            // boostValue 40 gives 750 * 40 / 100 = 300, and integer division truncates any
            // remainder.
            int value = (LOUDNESS_RANGE * boostValue
                  / 100);
            Log.v("SpeakerBoost", "setting loudness boost to "
                    + value
                    + " in state "
                    + loudnessEnhancer.getEnabled()
                    + " " + loudnessEnhancer.hasControl());
            try {
                // The enabled flag is changed only when it differs from whether the gain is
                // positive, so a value of 0 switches the enhancer off; any exception here is only
                // logged.
                if (loudnessEnhancer.getEnabled() != value > 0)
                    loudnessEnhancer.setEnabled(value > 0);
                loudnessEnhancer.setTargetGain(value);
            } catch (Exception e) {
                Log.e("SpeakerBoost", "le " + e);
            }
        }
    }

    @SuppressLint("NewApi")
    private void setMyEqualizer() {
        if (myShared.getIsEqualizerActive()) {
            mEqualizer.setEnabled(true);
            // For example, a stored offset of 1500 with a lowest level of -1500 sets the band to 0
            // millibels.
            for (int i = 0; i < numberOfBands; i++){
                // Stored values are offsets from the lowest level, so adding
                // lowerEqualizerBandLevel turns them into absolute millibels; the result is cast to
                // short.
                mEqualizer.setBandLevel((short) i,  (short) (myShared.getBandLevel(i) + lowerEqualizerBandLevel));
            }

        } else {
            mEqualizer.setEnabled(false);
        }
    }

    /**
     * Any local broadcast with the service's action, whatever its extras, re-reads all three
     * settings and applies them.
     */
    private BroadcastReceiver mServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setSpeakerBoost();
            setBassBoost();
            setMyEqualizer();
        }
    };
}
