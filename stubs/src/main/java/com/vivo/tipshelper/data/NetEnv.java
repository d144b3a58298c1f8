// Stand-in for the tips SDK's server environment (com.vivo.tipshelper.data.NetEnv): user (production), test and
// pre-release.
package com.vivo.tipshelper.data;

public enum NetEnv {
    ENV_USER,
    ENV_TEST,
    ENV_PRE
}
