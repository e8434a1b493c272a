// Plain stand-in for the deep-link SDK's React Native module: a session starts with the link
// that opened the activity (null when it was opened without one).
package io.branch.rnbranch;

import android.app.Activity;
import android.net.Uri;

public class RNBranchModule {
    private static Uri sessionLink;

    public static void initSession(Uri link, Activity activity) {
        sessionLink = link;
    }

    public static Uri getSessionLink() {
        return sessionLink;
    }
}
