// Stand-in for the outside ad SDK's load callback: told when an ad load is over.
package com.zifs.erdss.internal.ad.load.callback;

public interface AdLoadCallback {

    void onFinish();
}
