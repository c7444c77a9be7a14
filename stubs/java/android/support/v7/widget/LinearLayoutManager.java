// Stand-in for the support library's LinearLayoutManager (not served by any registry here):
// a thin subclass of the platform's own com.android.internal.widget.LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

/**
 * Only the one-argument constructor exists here. Support's class also takes orientation and
 * reverse flags.
 */
public class LinearLayoutManager extends com.android.internal.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
