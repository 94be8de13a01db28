/*
 * Dialog button handler that re-enables config updates through MlsConfigService and then kills the
 * app's own process.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

import com.ralrafen.android.rightswatch.configservice.MlsConfigService;

final class ExitAppClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MlsConfigService.setUpdatesEnabled(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
