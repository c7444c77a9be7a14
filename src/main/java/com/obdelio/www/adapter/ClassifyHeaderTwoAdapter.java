/*
 * Adds nothing to ClassifyAdapter; being a separate class, it keeps its own listener slot.
 */
package com.obdelio.www.adapter;

import android.app.Activity;

import com.obdelio.www.enty.HighReturnGrid;

import java.util.List;

public class ClassifyHeaderTwoAdapter extends ClassifyAdapter {

    public ClassifyHeaderTwoAdapter(Activity activity, List<HighReturnGrid> list) {
        super(activity, list);
    }
}
