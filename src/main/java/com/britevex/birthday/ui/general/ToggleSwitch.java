package com.britevex.birthday.ui.general;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Makes a whole section row act on its switch: a click on the row toggles the button.
 */
public class ToggleSwitch {
    public static void addTo(View section, final CompoundButton button) {
        section.setClickable(true);
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                button.toggle();
            }
        });
    }
}
