/*
 * Binds clients through a Messenger; a message with what equal to 1 triggers a form-fill request
 * when person-data mode is on. The handler reads the caller's package name from the message data
 * and builds a command with SkillCmdBuilder that carries it as "from". It then runs the
 * synchronous skill call on an IO thread through ThreadUtils.executeIO2, so the handler thread is
 * not held while the call waits.
 */
package com.vivo.favorite.persondata.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.AppContext;

import com.vivo.ai.skillkit.client.ISkillClient;
import com.vivo.ai.skillkit.client.SkillCmdBuilder;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;

public class FillFormService extends Service {
    /**
     * The handler binds to the looper of the thread that creates the service, the main thread, so
     * messages are handled there.
     */
    private final Messenger messenger = new Messenger(new MessageHandler());

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
    /**
     * Being static, the handler holds no reference to the service instance.
     */
    private static class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (!SettingsUtils2.isPersonDataMode()) {
                        LogUtils.logInfo("FillFormService", "handleMessage isShowPersonData is false");
                        return;
                    }
                    String packageName = message.getData().getString("package_name");
                    LogUtils.logInfo("FillFormService", "handleMessage packageName:" + packageName);

                    String cmd = new SkillCmdBuilder()
                            .setServiceId("com.vivo.favorite")
                            .setOperationId("requestFillForm")
                            .putString("from",packageName != null ? packageName : "")
                            .build();
                    Bundle bundle = new Bundle();
                    ThreadUtils.executeIO2(()->{
                        ISkillClient.Companion.getInstance(AppContext.getContext()).syncCall(cmd, bundle, true);
                    });
                    break;
                default:
                    // Other message codes go to the default Handler handling.
                    super.handleMessage(message);
                    break;
            }
        }
    }

}
