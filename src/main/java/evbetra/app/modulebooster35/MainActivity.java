/*
 * Main screen that lets the user toggle a background audio service and adjust volume boost, bass
 * boost, system music volume and a multi-band equalizer. onCreate loads the equalizer range, band
 * center frequencies and preset band levels, probing the platform Equalizer once and then caching
 * them in MyShared. setUI then builds every control from those fields and saved settings. Each
 * control writes its value to MyShared and, only while the master switch is on, forwards it to
 * MyService through a local broadcast keyed "1" (volume boost), "2" (bass boost) or "3"
 * (equalizer).
 */
package evbetra.app.modulebooster35;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import org.codechimp.apprater.AppRater;

public class MainActivity extends AppCompatActivity {
    MyShared myShared;
    Context context;


    /**
     * Scale used by toSlider and fromSlider; with range 0..SLIDER_MAX both conversions return any
     * non-negative input unchanged.
     */
    int SLIDER_MAX = 10000;

    /**
     * Volume boost ceiling chosen for radio position 4 in getVolumeBoostMaxValue.
     */
    final int VOLUME_BOOST_MAX_VALUE = 10000;

    SwitchButton switchButton;
    SeekBar volumeBoostSeekBar;
    SwitchButton switchVolumeBoost;
    SeekBar bassBoostSeekBar;
    SwitchButton switchBassBoost;
    SwitchButton switchEqualizer;

    AudioManager am;
    SeekBar volumeController;

    int displayWidth = 0;
    int displayHeight = 0;
    /**
     * Filled by setEqualizerVariables; each band bar's max is upper minus lower.
     */
    short lowerEqualizerBandLevel=0, upperEqualizerBandLevel=0, numberFrequencyBands=0, numberOfPresets=0;

    ArrayList<String> equalizerCenterFrequencies = new ArrayList<>();
    /**
     * Flat band levels for all presets: preset p, band b is at index p * numberFrequencyBands + b.
     */
    ArrayList<Integer> presetsList = new ArrayList<>();
    /**
     * Names in preset order; the spinner shows them after a leading custom entry, so spinner
     * position k means preset k - 1.
     */
    ArrayList<String> presetsNames = new ArrayList<>();

    LinearLayout equalizerContainer;
    Spinner spinnerPresets;


    /**
     * MyShared must exist before setEqualizerVariables and setUI, which both read it; onResume
     * runs setUI again, so on first launch the screen is built twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppRater.app_launched(this);
        context = MainActivity.this;
        setShared();
        Log.d("MyLog", "Inside OnCreate!!!!!!!!!!!!!!!!!!!11");
        setEqualizerVariables();
        setUI();
    }

    /**
     * Volume keys are consumed to change the music stream directly (flag 0 requests no system
     * volume panel) and to move the on-screen slider; other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        boolean keyHandled = false;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {

            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            updateVolumeDisplay();

            keyHandled = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {

            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            updateVolumeDisplay();

            keyHandled = true;
        } else {
            keyHandled = super.onKeyDown(keyCode, event);
        }
        return keyHandled;

    }


    public void setShared() {
        myShared=new MyShared(context);
    }

    public void setEqualizerVariables() {

        // Clearing first keeps a repeated call from appending duplicate entries.
        equalizerCenterFrequencies.clear();
        presetsNames.clear();
        presetsList.clear();


        // On first run, probes an Equalizer on session 0 (the output mix) and caches every value
        // in MyShared; later runs read only the cache and create no Equalizer.
        if (!myShared.getIsEqualizerSettingsSaved()) {
            Equalizer mEqualizer = new Equalizer(0, 0);
            lowerEqualizerBandLevel = (mEqualizer.getBandLevelRange())[0];
            myShared.setEqualizerLowerBandLevel(lowerEqualizerBandLevel);
            upperEqualizerBandLevel = (mEqualizer.getBandLevelRange())[1];
            myShared.setEqualizerUpperBandLevel(upperEqualizerBandLevel);

            numberFrequencyBands = mEqualizer.getNumberOfBands();
            myShared.setNumberFrequencyBands(numberFrequencyBands);

            for (short i = 0; i < numberFrequencyBands; i++) {
                // getCenterFreq returns milliHertz, so 60000 becomes "60 Hz".
                equalizerCenterFrequencies.add((mEqualizer.getCenterFreq(i)) / 1000 + " Hz");
                myShared.setFrequencyCenter(equalizerCenterFrequencies.get(i), i);
            }

            numberOfPresets = mEqualizer.getNumberOfPresets();
            myShared.setNumberOfPresetsCount(numberOfPresets);

            for (short i = 0; i < numberOfPresets; i++) {
                presetsNames.add(mEqualizer.getPresetName(i));
                myShared.setPresetName(presetsNames.get(i), i);
                // Applying each preset on the probe instance is how its band levels are read; they
                // are stored in the same flat layout as presetsList.
                mEqualizer.usePreset(i);

                for (short j = 0; j < numberFrequencyBands; j++) {
                    presetsList.add((int) (mEqualizer.getBandLevel(j)));
                    int presetsListIndex = presetsList.size() - 1;
                    myShared.setPresetBandLevel(presetsList.get(presetsListIndex), presetsListIndex);
                }
            }

            if (mEqualizer != null) {
                mEqualizer.release();
            }

            // The cache is marked complete only after every value has been written.
            myShared.setIsEqualizerSettingsSaved(true);
        } else {
            lowerEqualizerBandLevel = (short) myShared.getEqualizerLowerBandLevel();
            upperEqualizerBandLevel = (short) myShared.getEqualizerUpperBandLevel();
            numberFrequencyBands = (short) myShared.getNumberFrequencyBands();
            for (int i = 0; i < numberFrequencyBands; i++) {
                equalizerCenterFrequencies.add(myShared.getFrequencyCenter(i));
            }
            numberOfPresets = (short) myShared.getNumberOfPresetsCount();


            // presetsListIndex runs across all presets, so preset p band b is read from flat index
            // p * numberFrequencyBands + b, the same layout written in the first-run branch above.
            for (int i = 0, presetsListIndex = 0; i < numberOfPresets; i++) {
                presetsNames.add(myShared.getPresetName(i));
                for (int j = 0; j < numberFrequencyBands; j++) {

                    presetsList.add(myShared.getPresetBandLevel(presetsListIndex));
                    presetsListIndex++;

                    Log.d("MyLog", String.valueOf(presetsList.get(i)));

                }
            }
        }
    }



    /**
     * Order matters: seek bars exist before their switches show or hide them, the volume slider
     * before updateVolumeDisplay sets it, and the equalizer bars before the spinner, whose
     * selection finds them by id.
     */
    @SuppressLint("NewApi")
    public void setUI() {
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        setDisplayResolutions();

        setSwitchButtonOnOff();

        setVolumeBoostController();
        setSwitchVolumeBoost();

        setBassBoostController();
        setSwitchBassBoost();

        setVolumeController();
        updateVolumeDisplay();

        setEqualizer();
        setSpinnerPresets();
        setSwitchEqualizer();



    }



    /**
     * The master switch starts or stops MyService, and its saved state gates every
     * sendMyDataToService call.
     */
    private void setSwitchButtonOnOff() {
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        switchButton.setChecked(myShared.getIsOn());
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                myShared.setIsOn(isChecked);
                if (isChecked) {
                    startService(new Intent(context,MyService.class));
                }
                else {
                    stopService(new Intent(context,MyService.class));
                }

            }
        });
    }

    /**
     * The bar's max comes from the chosen radio position; the saved boost passes through toSlider
     * over 0..SLIDER_MAX, which returns it unchanged, e.g. (1500*10000 + 5000) / 10000 = 1500.
     */
    public void setVolumeBoostController() {
        volumeBoostSeekBar = (SeekBar) findViewById(R.id.volume_boost_seek_bar);
        setSeekBarColor(volumeBoostSeekBar);
        volumeBoostSeekBar.setMax(getVolumeBoostMaxValue());
        int currentVolumeBoostValue = toSlider(myShared.getSpeakerBoost(),0,SLIDER_MAX);
        volumeBoostSeekBar.setProgress(currentVolumeBoostValue);
        volumeBoostSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromSlider over 0..SLIDER_MAX returns progress unchanged, so the stored boost
                // equals the raw progress sent to the service.
                myShared.setSpeakerBoost(fromSlider(progress,0,SLIDER_MAX));
                sendMyDataToService("1",""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });
    }

    /**
     * Hides the boost slider while the feature is off; the toggle is forwarded under key "1" as
     * text such as "true music_boost".
     */
    public void setSwitchVolumeBoost() {
        switchVolumeBoost = (SwitchButton) findViewById(R.id.switch_volume_boost);
        switchVolumeBoost.setChecked(myShared.getIsVolumeBoostActive());
        if (myShared.getIsVolumeBoostActive()) {
            volumeBoostSeekBar.setVisibility(View.VISIBLE);
        } else {
            volumeBoostSeekBar.setVisibility(View.GONE);
        }

        switchVolumeBoost.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                myShared.setIsVolumeBoostActive(isChecked);

                sendMyDataToService("1",""+isChecked+" music_boost");

                if (isChecked) {
                    volumeBoostSeekBar.setVisibility(View.VISIBLE);
                }
                else {
                    volumeBoostSeekBar.setVisibility(View.GONE);
                }
            }

        });
    }

    public void setBassBoostController() {
        bassBoostSeekBar = (SeekBar) findViewById(R.id.bass_boost_seek_bar);
        setSeekBarColor(bassBoostSeekBar);
        // Bass progress is saved and sent as is, with no slider conversion.
        bassBoostSeekBar.setProgress(myShared.getBassBoost());

        bassBoostSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                myShared.setBassBoost(progress);
                sendMyDataToService("2",""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }


        });
    }

    public void setSwitchBassBoost() {
        switchBassBoost = (SwitchButton) findViewById(R.id.switch_bass_boost);
        switchBassBoost.setChecked(myShared.getIsBassBoostActive());
        if (myShared.getIsBassBoostActive()) {
            bassBoostSeekBar.setVisibility(View.VISIBLE);
        } else {
            bassBoostSeekBar.setVisibility(View.GONE);
        }

        switchBassBoost.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                myShared.setIsBassBoostActive(isChecked);
                sendMyDataToService("2",""+isChecked+" bass_boost");

                if (isChecked) {
                    bassBoostSeekBar.setVisibility(View.VISIBLE);
                }
                else {
                    bassBoostSeekBar.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Maps radio positions 0..4 to 2000, 4000, 6000, 8000 and VOLUME_BOOST_MAX_VALUE; any other
     * position falls back to 4000.
     */
    public int getVolumeBoostMaxValue() {
        int maxValue;
        switch(myShared.getMaxVolumeRadioButtonPosition()) {
            case 0:
                maxValue=2000;
                break;
            case 1:
                maxValue=4000;
                break;
            case 2:
                maxValue=6000;
                break;
            case 3:
                maxValue=8000;
                break;
            case 4:
                maxValue=VOLUME_BOOST_MAX_VALUE;
                break;
            default:
                maxValue=4000;
                break;
        }
        return maxValue;
    }

    private void setVolumeController() {
        final int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeController = (SeekBar) findViewById(R.id.volume_controller);
        setSeekBarColor(volumeController);

        volumeController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Converts slider progress back to a stream index, e.g. with max 15, progress 4667
                // gives (15*4667 + 5000) / 10000 = 7.
                am.setStreamVolume(AudioManager.STREAM_MUSIC,
                        fromSlider(progress,0,maxVolume), 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Rounds the stream index onto the 0..SLIDER_MAX scale, e.g. index 7 of 15 gives (70000 + 7) /
     * 15 = 4667.
     */
    private void updateVolumeDisplay() {
        //Set the current progress to Position X On the Scroll
        int p = toSlider(am.getStreamVolume(AudioManager.STREAM_MUSIC),
                0, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeController.setProgress(p);
    }


    /**
     * Builds one vertical bar plus a frequency label per band inside the container.
     */
    @SuppressLint("NewApi")
    private void setEqualizer() {
        equalizerContainer = (LinearLayout) findViewById(R.id.equalizer_container);
        // Removing old children keeps each repeated setUI call from stacking duplicate bars.
        equalizerContainer.removeAllViews();
        // The container gets a quarter of the screen height; each bar takes layoutHeight / 1.2 and
        // its label the rest, e.g. 1920 px gives 480, 400 and 80.
        final int layoutHeight = displayHeight / 4;
        ViewGroup.LayoutParams equalizerContainerLayoutParams = equalizerContainer.getLayoutParams();
        equalizerContainerLayoutParams.height = layoutHeight;
        equalizerContainer.setLayoutParams(equalizerContainerLayoutParams);

        for (short i = 0; i < numberFrequencyBands; i++) {
            final short equalizerBandIndex = i;

            VerticalSeekBarWrapper verticalSeekBarWrapper = new VerticalSeekBarWrapper(context);

            final int verticalSeekBarHeight = (int) (layoutHeight / 1.2);
            final int textHeaderHeight = (layoutHeight - verticalSeekBarHeight);

            verticalSeekBarWrapper.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, verticalSeekBarHeight, 1));

            VerticalSeekBar verticalSeekBar = new VerticalSeekBar(context);
            verticalSeekBar.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            // The id equals the band index; setSpinnerPresets and updateUI find bars with
            // findViewById(band).
            verticalSeekBar.setId(i);
            verticalSeekBar.setRotationAngle(VerticalSeekBar.ROTATION_ANGLE_CW_270);
            // Progress is an offset from the lower band level, e.g. a range of -1500..1500 gives
            // max 3000, and level 300 shows as 1800.
            verticalSeekBar.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);


            // The saved band value is already an offset, so it is applied directly.
            int currentProgress = myShared.getBandLevel(i);
            verticalSeekBar.setProgress(currentProgress);

            setSeekBarColor(verticalSeekBar);

            verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Keeps the latest progress so onStopTrackingTouch can save and send it again when
                // the drag ends.
                int currentProgress = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    this.currentProgress = progress;
                    myShared.setBandLevel(equalizerBandIndex,this.currentProgress);
                    sendMyDataToService("3",""+this.currentProgress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Touching any band switches the spinner to the custom entry at position 0,
                    // which only records the preset number and leaves the bands as they are.
                    spinnerPresets.setSelection(0);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    myShared.setBandLevel(equalizerBandIndex, this.currentProgress);
                    sendMyDataToService("3",""+this.currentProgress);
                }
            });

            //adding verticalseekbar to verticalseekbarwrapper
            verticalSeekBarWrapper.addView(verticalSeekBar);

            //creating textview to display the band's center frequency
            TextView frequencyHeaderTextView = new TextView(context);
            frequencyHeaderTextView.setTextColor(Constants.TEXT_COLOR);
            frequencyHeaderTextView.setLayoutParams(new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textHeaderHeight, 1));
            frequencyHeaderTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            frequencyHeaderTextView.setText(equalizerCenterFrequencies.get(i));

            //creating layout
            LinearLayout seekBarContainer = new LinearLayout(context);
            seekBarContainer.setOrientation(LinearLayout.VERTICAL);
            TableLayout.LayoutParams seekBarContainerLayoutParams = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            seekBarContainer.setLayoutParams(seekBarContainerLayoutParams);
            seekBarContainer.addView(verticalSeekBarWrapper);
            seekBarContainer.addView(frequencyHeaderTextView);


            equalizerContainer.addView(seekBarContainer);
        }


    }

    @SuppressLint("NewApi")
    private void setSpinnerPresets() {
        spinnerPresets = (Spinner) findViewById(R.id.spinner_presets);

        ArrayList<String> listOfPresets = new ArrayList<>();
        // The custom entry comes first, so preset names start at position 1.
        listOfPresets.add(context.getString(R.string.custom));
        for (int i = 0; i < presetsNames.size(); i++) {
            listOfPresets.add(presetsNames.get(i));
        }

        ArrayAdapter<String> presetsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listOfPresets);
        presetsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPresets.setAdapter(presetsAdapter);
        spinnerPresets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                myShared.setNumberOfPreset(position);

                // Position k > 0 selects preset k - 1, whose levels sit at flat indices
                // (k-1)*bands up to k*bands; with 5 bands, position 2 reads indices 5..9 and
                // drives bars 0..4.
                if (position > 0) {
                    Log.d("MyLog", position - 1 + "selected");
                    int startFromPresetsList = (position - 1) * numberFrequencyBands;
                    int endFromPresetsList = position * numberFrequencyBands;
                    for (int i = startFromPresetsList, currentSeekBarId = 0; i < endFromPresetsList; i++) {

                        ((VerticalSeekBar) findViewById(currentSeekBarId)).setProgress(presetsList.get(i) - lowerEqualizerBandLevel);
                        // Stored as the offset from lower, the same value the slider callbacks store.
                        myShared.setBandLevel(currentSeekBarId, presetsList.get(i) - lowerEqualizerBandLevel);
                        sendMyDataToService("3",""+ presetsList.get(i));

                        currentSeekBarId++;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Restores the saved choice after the listener is attached, so a resulting selection event
        // applies that preset's levels.
        spinnerPresets.setSelection(myShared.getNumberOfPreset());
    }

    /**
     * The equalizer switch shows or hides both the preset spinner and the bars, and forwards its
     * state under key "3".
     */
    public void setSwitchEqualizer() {
        switchEqualizer = (SwitchButton) findViewById(R.id.switch_equalizer);
        switchEqualizer.setChecked(myShared.getIsEqualizerActive());
        if (myShared.getIsEqualizerActive()) {
            spinnerPresets.setVisibility(View.VISIBLE);
            equalizerContainer.setVisibility(View.VISIBLE);
        } else {
            spinnerPresets.setVisibility(View.GONE);
            equalizerContainer.setVisibility(View.GONE);
        }

        switchEqualizer.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                myShared.setIsEqualizerActive(isChecked);
                sendMyDataToService("3",""+isChecked+" bass_boost");


                if (isChecked) {
                    spinnerPresets.setVisibility(View.VISIBLE);
                    equalizerContainer.setVisibility(View.VISIBLE);
                }
                else {
                    spinnerPresets.setVisibility(View.GONE);
                    equalizerContainer.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Re-applies saved state after setUI: the master switch, each band bar found by id, and the
     * preset selection.
     */
    public void updateUI() {
        switchButton.setChecked(myShared.getIsOn());

        for (int i=0; i<numberFrequencyBands; i++){
            ((VerticalSeekBar) this.findViewById(i)).setProgress(myShared.getBandLevel(i));
        }

        spinnerPresets.setSelection(myShared.getNumberOfPreset());

    }

    /**
     * Sends one extra whose key tells the service which control changed; LocalBroadcastManager
     * keeps the broadcast inside this app's process.
     */
    public void sendDataToService(String key, String msg) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(MyService.MSERVICEBROADCASTRECEIVERACTION);
        intent.putExtra(key, msg);
        lbm.sendBroadcast(intent);
    }

    private void setDisplayResolutions() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;
    }

    /**
     * Rebuilds the whole screen on each resume so every control re-reads MyShared, including the
     * theme color and the boost maximum.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUI();
        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drops the message while the master switch is off.
     */
    public void sendMyDataToService(String key, String message) {
        if (myShared.getIsOn()) {
            sendDataToService(key, message);
        }
    }

    /**
     * Linear map from 0..SLIDER_MAX to min..max, rounded by adding half of SLIDER_MAX before the
     * division.
     */
    private int fromSlider(int value, int min, int max) {
        return ((SLIDER_MAX - value) * min + (max * value) + (SLIDER_MAX / 2)) / SLIDER_MAX;
    }

    /**
     * Inverse map from min..max to 0..SLIDER_MAX, rounded by adding half the range before
     * dividing; it requires max greater than min.
     */
    private int toSlider(int value, int min, int max) {
        return ((value - min) * SLIDER_MAX + ((max - min) / 2)) / (max - min);
    }

    /**
     * Tints both track and thumb with the saved theme color; SRC_IN keeps each drawable's shape
     * and replaces its colors.
     */
    private void setSeekBarColor(SeekBar currentSeekBar) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        currentSeekBar.getProgressDrawable().setColorFilter(myShared.getChosenThemeColor(), mode);
        currentSeekBar.getThumb().setColorFilter(myShared.getChosenThemeColor(), mode);
    }

    public void exitApp(View view) {
        finish();
    }

    public void startSettingsActivity(View view) {
        Intent settingsActivity = new Intent(this, SettingsActivity.class);
        startActivity(settingsActivity);
    }
}
