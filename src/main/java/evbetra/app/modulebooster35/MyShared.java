/*
 * Stores the booster's settings in one private SharedPreferences file: on/off flags, effect
 * strengths, per-band equalizer levels, the device's band limits and count, preset names and
 * levels, and UI choices. Each setter writes through one shared editor and commits synchronously,
 * so the value is written before the call returns. Each getter reads directly and returns a fixed
 * default. Per-band and per-preset values use keys formed by appending a number to a base key.
 * MyService reads the flags, strengths and band levels from here, and both MyService and
 * ShutdownReceiver write the off state.
 */
package evbetra.app.modulebooster35;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

public class MyShared {

    SharedPreferences sharedPreferences;
    /**
     * One editor is created per instance and reused by every setter; each setter commits at once,
     * so the only pending change a commit writes is that setter's own.
     */
    SharedPreferences.Editor editor;
    static final String my_data = "My_Data_293879920";
    static final String is_on_string = "is_on";
    static final String bass_boost_string = "bass_boost";
    static final String speaker_boost_string = "speaker_boost";
    static final String equalizer_string = "equalizer";
    static final String is_equalizer_settings_saved = "is_equalizer_settings_saved";
    static final String lower_equalizer_band_level = "lower_equalizer_band_level";
    static final String upper_equalizer_band_level = "upper_equalizer_band_level";
    static final String number_frequency_bands = "number_frequency_bands";
    static final String number_of_presets_count = "number_of_presets_presets_count";
    static final String frequency_center = "frequency_center";
    static final String preset_name = "preset_name";
    static final String preset_frequency = "preset_frequency";
    static final String max_volume_radio_button_position = "max_volume_radio_button_position";
    static final String chosen_theme_color = "chosen_theme_color";
    static final String is_volume_boost_active = "is_volume_boost_active";
    static final String is_equalizer_active = "is_equalizer_active";
    static final String is_bass_boost_active = "is_bass_boost_active";
    static final String number_of_preset = "number_of_preset";

    public MyShared(Context context) {
        // Every instance opens the same file by name, so values written through one instance are
        // seen by the others.
        sharedPreferences = context.getSharedPreferences(my_data, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setIsOn(boolean isOn){
        editor.putBoolean(is_on_string, isOn);
        // commit blocks until the write completes, on whichever thread calls the setter.
        editor.commit();
    }

    public boolean getIsOn() {
        // This reads false until setIsOn has been called, so a fresh install reads as off.
        return sharedPreferences.getBoolean(is_on_string, false);
    }

    public void setBassBoost(int bassBoostValue){
        editor.putInt(bass_boost_string, bassBoostValue);
        editor.commit();
    }
    public int getBassBoost() {
        // 0 means that no strength has been stored; MyService casts this value to short for
        // BassBoost.
        return sharedPreferences.getInt(bass_boost_string, 0);
    }

    public void setSpeakerBoost(int speakerBoostValue) {
        editor.putInt(speaker_boost_string, speakerBoostValue);
        editor.commit();
    }
    public int getSpeakerBoost() {
        // MyService divides this value by 100 against its loudness range, so 0 means no boost.
        return sharedPreferences.getInt(speaker_boost_string, 0);
    }

    public void setBandLevel(int bandNum, int level) {
        // The key is the base key plus the band number, so band 2 is stored under "equalizer2";
        // MyService adds the device's lowest level to the value, which makes it an offset rather
        // than an absolute level.
        editor.putInt(equalizer_string + bandNum, level);
        editor.commit();
        Log.d("MyLogs", level + " Hz // set");
    }
    public int getBandLevel(int bandNum) {
        // An unset band defaults to half the stored range, which is the middle as an offset: with
        // lower -1500 and upper 1500 stored it returns 1500, and MyService turns that into 0
        // millibels.
        int level = sharedPreferences.getInt(equalizer_string + bandNum, (getEqualizerUpperBandLevel() - getEqualizerLowerBandLevel())/2);
        Log.d("MyLogs", level + " Hz // get");
        return  level;
    }

    //Количество пресетов
    public void setNumberOfPreset(int i) {
        editor.putInt(number_of_preset, i);
        editor.commit();
    }
    public int getNumberOfPreset() {
        // This returns 0 when nothing has been stored.
        return sharedPreferences.getInt(number_of_preset, 0);
    }

    //Мои установки эквалайзера сохранены в пресет?
    public void setIsEqualizerSettingsSaved(boolean isSaved) {
        editor.putBoolean(is_equalizer_settings_saved, isSaved);
        editor.commit();
    }
    public boolean getIsEqualizerSettingsSaved() {
        return sharedPreferences.getBoolean(is_equalizer_settings_saved, false);
    }

    //Минимальный уровень эквалайзера
    public void setEqualizerLowerBandLevel(int level) {
        editor.putInt(lower_equalizer_band_level, level);
        editor.commit();
    }
    public int getEqualizerLowerBandLevel() {
        // Defaults to 0 when never stored, which also affects the default in getBandLevel.
        return sharedPreferences.getInt(lower_equalizer_band_level, 0);
    }

    //Максимальный уровень эквалайзера
    public void setEqualizerUpperBandLevel(int level) {
        editor.putInt(upper_equalizer_band_level, level);
        editor.commit();
    }
    public int getEqualizerUpperBandLevel() {
        // The upper level is paired with the lower level to compute the default band offset in
        // getBandLevel.
        return sharedPreferences.getInt(upper_equalizer_band_level, 0);
    }

    //Количество полос эквалайзера
    public void setNumberFrequencyBands(int number) {
        editor.putInt(number_frequency_bands, number);
        editor.commit();
    }
    public int getNumberFrequencyBands() {
        // This returns 0 until the band count has been stored.
        return sharedPreferences.getInt(number_frequency_bands, 0);
    }

    //Задаём количество пресетов
    public void setNumberOfPresetsCount(int number) {
        editor.putInt(number_of_presets_count, number);
        editor.commit();
    }
    public int getNumberOfPresetsCount() {
        return sharedPreferences.getInt(number_of_presets_count, 0);
    }

    //Устанавливаем частоты полос
    public void setFrequencyCenter(String string, int num) {
        // Band centre frequencies are stored as text under the base key plus the band number, and
        // an unset band reads back as an empty string.
        editor.putString(frequency_center + num, string);
        editor.commit();
    }
    public String getFrequencyCenter(int num){
        return sharedPreferences.getString(frequency_center + num, "");
    }

    //Устанавливаем имя пресета
    public void setPresetName(String name, int pos) {
        // Names are keyed by position, and getPresetName returns an empty string for a position
        // that was never written.
        editor.putString(preset_name + pos, name);
        editor.commit();
    }
    public String getPresetName(int pos) {
        return sharedPreferences.getString(preset_name + pos, "");
    }

    //Устанавливаем значения полосы для каждого пресета
    public void setPresetBandLevel(int value, int index) {
        // Each value has its own numbered key, and getPresetBandLevel returns 0 for an index that
        // was never written.
        editor.putInt(preset_frequency + index, value);
        Log.d("MyLOg", index + " : " + value + " SET");
        editor.commit();
    }
    public int getPresetBandLevel(int index) {
        int presetBandLevel = sharedPreferences.getInt(preset_frequency + index, 0);
        Log.d("MyLog", index + " : " + presetBandLevel + " GET");
        return presetBandLevel;
    }

    //Максимал громкости
    public void setMaxVolumeRadioButtonPosition(int pos) {
        editor.putInt(max_volume_radio_button_position, pos);
        editor.commit();
    }
    public int getMaxVolumeRadioButtonPosition() {
        // Unlike the other integers, this defaults to position 1 rather than 0.
        return sharedPreferences.getInt(max_volume_radio_button_position, 1);
    }

    //Цвет темы
    public void setChosenThemeColor(int color) {
        editor.putInt(chosen_theme_color, color);
        editor.commit();
    }
    public int getChosenThemeColor() {
        // When no theme has been chosen, this falls back to a fixed colour parsed from its hex
        // string.
        return sharedPreferences.getInt(chosen_theme_color, Color.parseColor("#2d8be3"));
    }

    //Включена увелечение громкости?
    public void setIsVolumeBoostActive(boolean isVolumeBoostActive) {
        editor.putBoolean(is_volume_boost_active, isVolumeBoostActive);
        editor.commit();
    }
    public boolean getIsVolumeBoostActive() {
        // MyService checks this flag before it uses getSpeakerBoost; when the flag is false it
        // applies no boost, whatever strength is stored.
        return sharedPreferences.getBoolean(is_volume_boost_active, false);
    }

    //Включен эквалайзер?
    public void setIsEqualizerActive(boolean isEqualizerActive) {
        editor.putBoolean(is_equalizer_active, isEqualizerActive);
        editor.commit();
    }
    public boolean getIsEqualizerActive() {
        // When this is false, MyService disables its Equalizer instead of writing band levels.
        return sharedPreferences.getBoolean(is_equalizer_active, false);
    }

    //Включено усиление баса?
    public void setIsBassBoostActive(boolean isBassBoostActive) {
        editor.putBoolean(is_bass_boost_active, isBassBoostActive);
        editor.commit();
    }
    public boolean getIsBassBoostActive() {
        // When this is false, MyService sets the bass boost strength to 0 instead of the stored
        // strength.
        return sharedPreferences.getBoolean(is_bass_boost_active, false);
    }

}
