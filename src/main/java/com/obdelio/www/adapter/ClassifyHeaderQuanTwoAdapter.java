/*
 * A distinct ClassifyAdapter subclass, so listeners set on it are kept apart from other classes.
 */
package com.obdelio.www.adapter;

import android.app.Activity;

import com.obdelio.www.enty.HighReturnGrid;

import java.util.List;

public class ClassifyHeaderQuanTwoAdapter extends ClassifyAdapter {

    public ClassifyHeaderQuanTwoAdapter(Activity activity, List<HighReturnGrid> list) {
        super(activity, list);
    }
}
