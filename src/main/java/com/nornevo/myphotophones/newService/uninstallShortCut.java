/*
 * Reacts to its broadcast by showing a short "uninstall" toast and recording in BackgroundStore
 * that the shortcut is disabled.
 */
package com.nornevo.myphotophones.newService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import unnamed.BackgroundStore;

public class uninstallShortCut extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Toast.makeText(context, "uninstall", Toast.LENGTH_SHORT).show();
        BackgroundStore backgroundStore = new BackgroundStore(context);
        backgroundStore.setShortcutEnabled(false);
    }
}
