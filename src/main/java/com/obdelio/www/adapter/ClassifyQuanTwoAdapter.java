/*
 * Unchanged ClassifyAdapter behaviour under its own class, so it has its own listener slot.
 */
package com.obdelio.www.adapter;

import android.app.Activity;

import com.obdelio.www.enty.HighReturnGrid;

import java.util.List;

public class ClassifyQuanTwoAdapter extends ClassifyAdapter {

    public ClassifyQuanTwoAdapter(Activity activity, List<HighReturnGrid> list) {
        super(activity, list);
    }
}
