// Stands for the host program's content-provider API that the content-catcher plug-in is written
// against: a plain ContentProvider that the manifest declares.
package com.vivo.contentcatcher.common;

import android.content.ContentProvider;

public abstract class ProviderProxy extends ContentProvider {
}
