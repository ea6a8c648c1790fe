package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.windows.UcSimpleWindow;

/**
 * Auto dungeon hang-up entry: checks the Y game hall app that runs the hang-up.
 */
// TODO(in-game)
public class YGameHallCheckDialog extends UcSimpleWindow {

    public YGameHallCheckDialog(@NonNull Context context) {
        super(context, "副本挂机");
    }
}
