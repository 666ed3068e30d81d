/*
 * Reuses SwitchCityDialog and its Builder, changing only create so that the built dialog hides its
 * title view.
 */
package com.yc.pedometer.customview;

import android.content.Context;
import android.view.View;

import com.yc.gloryfit.R;

/**
 * SwitchCityDialog without its title: a message and two buttons.
 */
public class NoTitleDoubleDialog extends SwitchCityDialog {

    public NoTitleDoubleDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends SwitchCityDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SwitchCityDialog create() {
            SwitchCityDialog dialog = super.create();
            // The title is hidden on the dialog that super.create has built. GONE, unlike
            // INVISIBLE, also gives up the title's space in the layout.
            dialog.findViewById(R.id.title).setVisibility(View.GONE);
            return dialog;
        }
    }
}
