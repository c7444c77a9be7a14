/*
 * Adds nothing to ClassifyAdapter; as its own class it gets its own listener slot.
 */
package com.obdelio.www.adapter;

import android.app.Activity;

import com.obdelio.www.enty.HighReturnGrid;

import java.util.List;

public class ClassifyHeaderAdapter extends ClassifyAdapter {

    public ClassifyHeaderAdapter(Activity activity, List<HighReturnGrid> list) {
        super(activity, list);
    }
}
