/*
 * Inherits all behaviour from ClassifyAdapter; its class alone gives it a separate listener slot.
 */
package com.obdelio.www.adapter;

import android.app.Activity;

import com.obdelio.www.enty.HighReturnGrid;

import java.util.List;

public class ClassifyQuanAdapter extends ClassifyAdapter {

    public ClassifyQuanAdapter(Activity activity, List<HighReturnGrid> list) {
        super(activity, list);
    }
}
