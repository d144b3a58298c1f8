// Stands for the host program's broadcast-receiver API that the content-catcher plug-in is
// written against: a plain BroadcastReceiver that the manifest or the host registers.
package com.vivo.contentcatcher.common;

import android.content.BroadcastReceiver;

public abstract class BroadcastProxy extends BroadcastReceiver {
}
