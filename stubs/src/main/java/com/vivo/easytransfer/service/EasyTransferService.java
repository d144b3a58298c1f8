// Stand-in for the device-transfer SDK's EasyTransferService, the service a transfer app binds
// to. The SDK's transfer engine is not part of this build, so a bind is answered with no binder
// (the transfer app sees the module as unavailable).
package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EasyTransferService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
