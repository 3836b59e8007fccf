/*
 * Drives MainActivity under Robolectric through its switches, seek bars, volume keys, buttons and
 * preset spinner, then checks two things: the values in MyShared, and the effects on a MyService
 * built from the intent the activity started. Tests write MyShared before launch() to shape the
 * first screen, since the activity reads the same preferences. A changed control is only seen by
 * the service after idle() drains the main looper, so toggle() always idles. powerOn() must come
 * before any check on the service, because it is the only path that creates one.
 */
package evbetra.app.modulebooster35;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application application;
    MyShared myShared;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        myShared = new MyShared(application);
    }

    MainActivity launch() {
        // setup() runs the activity through create, start, resume and visible, so views and
        // listeners exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void toggle(MainActivity activity, int switchId) {
        ((SwitchButton) activity.findViewById(switchId)).toggle();
        // Without draining the looper here, the broadcast to the service has not arrived and its
        // effect cannot be checked yet.
        idle();
    }

    /** Delivers what the main looper holds: taps and the local broadcasts to the service. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the power switch on and creates the service from the intent the activity started. */
    MyService powerOn(MainActivity activity) {
        toggle(activity, R.id.switch_button);
        // Takes the start intent off Robolectric's queue, so each call consumes one recorded
        // start.
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the service is created by hand and given start id
        // 1 with no flags.
        return Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void launchShowsSavedStateAndProbesEqualizer() {
        myShared.setIsOn(true);
        myShared.setIsVolumeBoostActive(true);
        MainActivity activity = launch();

        assertTrue(activity.switchButton.isChecked());
        assertTrue(activity.switchVolumeBoost.isChecked());
        assertEquals(View.VISIBLE, activity.volumeBoostSeekBar.getVisibility());
        assertFalse(activity.switchBassBoost.isChecked());
        assertEquals(View.GONE, activity.bassBoostSeekBar.getVisibility());
        assertEquals(View.GONE, activity.equalizerContainer.getVisibility());
        // Even with the equalizer switched off, launching probes the device and saves five bands,
        // and the hidden container is already filled with one row per band.
        assertTrue(myShared.getIsEqualizerSettingsSaved());
        assertEquals(5, myShared.getNumberFrequencyBands());
        assertEquals(5, activity.equalizerContainer.getChildCount());
    }

    @Test
    public void powerSwitchStartsServiceInForegroundAndStopsIt() {
        myShared.setIsBassBoostActive(true);
        myShared.setBassBoost(400);
        MainActivity activity = launch();
        MyService service = powerOn(activity);

        assertTrue(myShared.getIsOn());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Booster is on", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // The saved strength of 400 is applied when the service is created because bass boost was
        // already marked active.
        assertEquals(400, service.bassBoost.getRoundedStrength());

        toggle(activity, R.id.switch_button);
        assertEquals(MyService.class.getName(),
                shadowOf(application).getNextStoppedService().getComponent().getClassName());
        // Stopping is only recorded, so onDestroy is called directly before the on flag is
        // checked.
        service.onDestroy();
        assertFalse(myShared.getIsOn());
    }

    @Test
    public void volumeBoostReachesRunningService() {
        MainActivity activity = launch();
        MyService service = powerOn(activity);
        toggle(activity, R.id.switch_volume_boost);
        assertTrue(myShared.getIsVolumeBoostActive());
        assertEquals(View.VISIBLE, activity.volumeBoostSeekBar.getVisibility());

        // The service scales progress by LOUDNESS_RANGE / 100, so progress 2000 gives a target
        // gain of 20 × LOUDNESS_RANGE.
        activity.volumeBoostSeekBar.setProgress(2000);
        idle();
        assertEquals(2000, myShared.getSpeakerBoost());
        LoudnessEnhancer enhancer = ReflectionHelpers.getField(service, "loudnessEnhancer");
        assertEquals(MyService.LOUDNESS_RANGE * 2000 / 100, enhancer.getTargetGain(), 0);

        toggle(activity, R.id.switch_volume_boost);
        assertEquals(View.GONE, activity.volumeBoostSeekBar.getVisibility());
        // Switching volume boost off sets the same enhancer's gain to 0.
        assertEquals(0, enhancer.getTargetGain(), 0);
    }

    @Test
    public void bassBoostReachesRunningService() {
        MainActivity activity = launch();
        MyService service = powerOn(activity);
        toggle(activity, R.id.switch_bass_boost);
        assertTrue(myShared.getIsBassBoostActive());
        assertEquals(View.VISIBLE, activity.bassBoostSeekBar.getVisibility());

        activity.bassBoostSeekBar.setProgress(700);
        idle();
        assertEquals(700, myShared.getBassBoost());
        // Bass strength is passed on unscaled: progress 700 gives strength 700.
        assertEquals(700, service.bassBoost.getRoundedStrength());

        toggle(activity, R.id.switch_bass_boost);
        assertEquals(View.GONE, activity.bassBoostSeekBar.getVisibility());
        assertEquals(0, service.bassBoost.getRoundedStrength());
    }

    @Test
    public void changeWhilePowerIsOffIsStoredButNotSent() {
        MainActivity activity = launch();
        MyService service = powerOn(activity);
        toggle(activity, R.id.switch_bass_boost);
        // The shutdown broadcast clears the on flag while the service still runs.
        application.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();
        assertFalse(myShared.getIsOn());

        activity.bassBoostSeekBar.setProgress(300);
        idle();
        assertEquals(300, myShared.getBassBoost());
        // The value 300 is stored, but with the on flag cleared it never reaches the service,
        // whose strength stays at its earlier 0.
        assertEquals(0, service.bassBoost.getRoundedStrength());
    }

    @Test
    public void volumeSliderAndKeysSetMusicVolume() {
        MainActivity activity = launch();
        AudioManager audioManager = (AudioManager) application.getSystemService(android.content.Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The slider spans 0..10000, so 10000 maps to the stream maximum.
        activity.volumeController.setProgress(10000);
        assertEquals(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max - 1, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Progress is the volume rounded onto 0..10000: with a maximum of 15, one step down gives
        // (14 × 10000 + 7) / 15 = 9333.
        assertEquals(((max - 1) * 10000 + max / 2) / max, activity.volumeController.getProgress());
    }

    @Test
    public void exitButtonFinishes() {
        MainActivity activity = launch();
        click(activity, "Exit");
        assertTrue(activity.isFinishing());
    }

    void click(MainActivity activity, String buttonText) {
        // getTouchables() returns only touchable views, and every Button whose text matches is
        // clicked.
        for (View view : activity.findViewById(android.R.id.content).getTouchables()) {
            if (view instanceof Button && buttonText.contentEquals(((Button) view).getText())) view.performClick();
        }
    }

    @Test
    public void settingsChangeBoostMaximumAndThemeColour() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), "Settings");
        Intent settingsIntent = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused and stopped first, so the later restart and resume run its onResume and
        // apply the new settings.
        main.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        // With nothing saved, position 1 is checked.
        assertTrue(((RadioButton) settings.maxVolumeRadioGroup.getChildAt(1)).isChecked());
        settings.maxVolumeRadioGroup.getChildAt(4).performClick();
        settings.themeColorRadioGroup.getChildAt(1).performClick();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        main.restart().resume();
        // Boost position 4 maps to a seek bar maximum of 10000.
        assertEquals(10000, main.get().volumeBoostSeekBar.getMax());
        assertEquals(new PorterDuffColorFilter(Constants.CONTROLLER_THEME_COLOR, PorterDuff.Mode.SRC_IN),
                main.get().bassBoostSeekBar.getThumb().getCurrent().getColorFilter());

        // Built without an intent, it shows that both choices were kept in MyShared.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) again.maxVolumeRadioGroup.getChildAt(4)).isChecked());
        assertTrue(((RadioButton) again.themeColorRadioGroup.getChildAt(1)).isChecked());
    }

    /** A device with a -1500..1500 mB range, five bands and two presets, as the app saved it on its first run. */
    void saveEqualizerWithPresets() {
        myShared.setEqualizerLowerBandLevel(-1500);
        myShared.setEqualizerUpperBandLevel(1500);
        myShared.setNumberFrequencyBands(5);
        String[] centres = {"60 Hz", "230 Hz", "910 Hz", "3600 Hz", "14000 Hz"};
        for (int i = 0; i < centres.length; i++) myShared.setFrequencyCenter(centres[i], i);
        myShared.setNumberOfPresetsCount(2);
        myShared.setPresetName("Normal", 0);
        myShared.setPresetName("Rock", 1);
        // Preset-major, five bands each: Normal is 300, 0, 0, 0, 300 and Rock is 500, 300, -100,
        // 300, 500.
        int[] levels = {300, 0, 0, 0, 300, 500, 300, -100, 300, 500};
        for (int i = 0; i < levels.length; i++) myShared.setPresetBandLevel(levels[i], i);
        myShared.setIsEqualizerSettingsSaved(true);
    }

    SeekBar band(MainActivity activity, int band) {
        // Band seek bars use their band index as view id.
        return (SeekBar) activity.findViewById(band);
    }

    @Test
    public void equalizerSwitchAndBandsReachRunningService() {
        saveEqualizerWithPresets();
        MainActivity activity = launch();
        MyService service = powerOn(activity);
        toggle(activity, R.id.switch_equalizer);
        assertTrue(myShared.getIsEqualizerActive());
        assertEquals(View.VISIBLE, activity.equalizerContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.spinnerPresets.getVisibility());
        assertTrue(service.mEqualizer.getEnabled());
        // Each container child is one band's row, and its second child is the frequency label.
        TextView label = (TextView) ((ViewGroup) activity.equalizerContainer.getChildAt(1)).getChildAt(1);
        assertEquals("230 Hz", label.getText().toString());

        band(activity, 1).setProgress(2000);
        idle();
        assertEquals(2000, myShared.getBandLevel(1));
        // The stored level is an offset from the bottom of the range, and the service adds its own
        // lower level before setting the band.
        assertEquals(2000 + service.lowerEqualizerBandLevel, service.mEqualizer.getBandLevel((short) 1));

        toggle(activity, R.id.switch_equalizer);
        assertEquals(View.GONE, activity.equalizerContainer.getVisibility());
        assertEquals(View.GONE, activity.spinnerPresets.getVisibility());
        assertFalse(service.mEqualizer.getEnabled());
    }

    @Test
    public void presetMovesBarsStoresOffsetsAndIsKept() {
        saveEqualizerWithPresets();
        myShared.setIsEqualizerActive(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MyService service = powerOn(controller.get());
        Spinner spinner = controller.get().spinnerPresets;
        // "Custom" is inserted at position 0, so preset n sits at position n + 1 and Rock is at 2.
        assertEquals(3, spinner.getCount());
        assertEquals("Custom", spinner.getItemAtPosition(0));
        assertEquals("Rock", spinner.getItemAtPosition(2));

        spinner.setSelection(2);
        idle();
        // Rock's first band is +500 mB, offset 2000 from -1500; its third is -100 mB, offset 1400.
        assertEquals(2000, band(controller.get(), 0).getProgress());
        assertEquals(2000, myShared.getBandLevel(0));
        assertEquals(1400, myShared.getBandLevel(2));
        assertEquals(1400 + service.lowerEqualizerBandLevel, service.mEqualizer.getBandLevel((short) 2));

        // The activity is fully destroyed, so the relaunch shows only what was stored.
        controller.pause().stop().destroy();
        MainActivity restarted = launch();
        assertEquals(2, restarted.spinnerPresets.getSelectedItemPosition());
        assertEquals(1400, band(restarted, 2).getProgress());

        SeekBar touched = band(restarted, 4);
        // A down touch on any band switches the spinner back to "Custom" and stores preset number
        // 0.
        touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                touched.getWidth() / 2f, touched.getHeight() / 2f, 0));
        idle();
        assertEquals(0, restarted.spinnerPresets.getSelectedItemPosition());
        assertEquals(0, myShared.getNumberOfPreset());
    }
}
