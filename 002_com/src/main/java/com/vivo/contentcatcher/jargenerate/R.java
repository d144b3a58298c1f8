package com.vivo.contentcatcher.jargenerate;

public final class R {

}
