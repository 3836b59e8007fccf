/*
 * Builds two radio groups from the values saved in MyShared and writes each new choice straight
 * back to MyShared from the group's change listener, with no separate save step. The boost group's
 * buttons come from the layout, and the stored value is the checked child's index. The colour
 * group is built at run time, one button per entry of the theme_colors array, and the stored value
 * is the colour itself rather than its index. In both groups the saved choice is checked before
 * the listener is attached, so restoring it never causes a write.
 */
package evbetra.app.modulebooster35;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Settings screen: the volume boost maximum (radio positions 0..4) and the theme colour, both
 * stored in MyShared and applied by MainActivity in onResume.
 */
public class SettingsActivity extends AppCompatActivity {
    MyShared myShared;
    RadioGroup maxVolumeRadioGroup;
    RadioGroup themeColorRadioGroup;
    /**
     * Holds the resolved colours in the order their buttons were added, so a child index in the
     * colour group maps straight to its colour.
     */
    int[] themeColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        myShared = new MyShared(SettingsActivity.this);
        setMaxVolumeRadioGroup();
        setThemeColorRadioGroup();
    }

    private void setMaxVolumeRadioGroup() {
        maxVolumeRadioGroup = (RadioGroup) findViewById(R.id.max_volume_radio_group);
        // Child index is the stored position, read back by MainActivity.getVolumeBoostMaxValue.
        ((RadioButton) maxVolumeRadioGroup.getChildAt(myShared.getMaxVolumeRadioButtonPosition())).setChecked(true);
        maxVolumeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id back into a child position, which only matches the stored
                // range if every child of the group is a RadioButton in order.
                myShared.setMaxVolumeRadioButtonPosition(group.indexOfChild(findViewById(checkedId)));
            }
        });
    }

    private void setThemeColorRadioGroup() {
        themeColorRadioGroup = (RadioGroup) findViewById(R.id.theme_color_radio_group);
        // A TypedArray has to be recycled once read, which happens after the loop below.
        TypedArray colors = getResources().obtainTypedArray(R.array.theme_colors);
        themeColors = new int[colors.length()];
        for (int i = 0; i < themeColors.length; i++) {
            // An entry that is not a colour reads as 0 here.
            themeColors[i] = colors.getColor(i, 0);
            RadioButton colorButton = new RadioButton(SettingsActivity.this);
            colorButton.setBackgroundColor(themeColors[i]);
            // Width 0 with weight 1 splits the row equally among all colour buttons.
            themeColorRadioGroup.addView(colorButton, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
            // Only a button whose colour equals the stored one is checked; if no entry matches,
            // the group starts with nothing checked.
            colorButton.setChecked(themeColors[i] == myShared.getChosenThemeColor());
        }
        colors.recycle();
        themeColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Storing the colour rather than the index keeps the choice even if the array is
                // reordered, as long as the colour is still listed.
                myShared.setChosenThemeColor(themeColors[group.indexOfChild(findViewById(checkedId))]);
            }
        });
    }
}
