package com.yc.pedometer.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.yc.gloryfit.R;

/**
 * Guides the user to pair the band's calling Bluetooth in the phone's Bluetooth settings.
 */
public class BtConnectGuideDialogFragment extends DialogFragment {
    /** True from show() until the dialog is dismissed. */
    public static boolean isDialogShowing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bt_connect_guide, container, false);
        view.findViewById(R.id.bt_guide_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        isDialogShowing = true;
        if (manager.isStateSaved()) {
            // The app is in the background: the dialog is added all the same and shows when the activity starts again.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isDialogShowing = true;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        isDialogShowing = false;
    }
}
