// Stand-in for the outside SDK class android.content.pm.AppCtx (not part of Android): the
// context holder that the analytics SDKs are handed; the stand-ins read nothing from it.
package android.content.pm;

import android.content.Context;

public class AppCtx {

    public static AppCtx newInstance(Context context, String source) {
        return new AppCtx();
    }
}
