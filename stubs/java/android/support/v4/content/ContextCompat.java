// Stand-in for support-v4's ContextCompat.getColor, which the support-v4 r7 jar on Maven Central lacks.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // This always calls Context.getColor (API 23+), while support-v4 falls back on older APIs.
        return context.getColor(id);
    }
}
