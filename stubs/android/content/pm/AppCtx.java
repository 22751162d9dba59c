// Stand-in for the outside SDK class android.content.pm.AppCtx (not part of Android): a holder
// for the application context and its source string that the analytics SDKs are handed.
package android.content.pm;

import android.content.Context;

public class AppCtx {

    final Context context;
    final String source;

    private AppCtx(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public static AppCtx newInstance(Context context, String source) {
        return new AppCtx(context, source);
    }
}
