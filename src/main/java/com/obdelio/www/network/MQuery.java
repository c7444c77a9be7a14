/*
 * Wraps an Activity or a root View and keeps one current view. id() picks that view, and each
 * setter after it acts on it and returns the same MQuery, so calls chain. A setter skips silently
 * when the current view is null or is not of the type it needs, so a missing id never throws.
 * request() hands out a fresh NetAccess built on the same context, so settings never carry over
 * from one request to the next.
 */
package com.obdelio.www.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdelio.www.utils.ImageUtils;

//链式查找、设置视图；找不到的视图跳过
public class MQuery {

    private final Context context;
    private final Activity activity;
    private final View root;
    /**
     * Current target: replaced by every id() call and read by all setters and by getText.
     */
    private View view;

    public MQuery(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.root = null;
    }

    public MQuery(View root) {
        this.context = root.getContext();
        this.activity = null;
        this.root = root;
    }

    public MQuery id(int id) {
        // The constructor used sets either root or activity, so view-based queries search inside
        // root and activity-based ones search the whole window.
        view = root != null ? root.findViewById(id) : activity.findViewById(id);
        return this;
    }

    public MQuery id(View view) {
        this.view = view;
        return this;
    }

    public MQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public String getText() {
        // EditText extends TextView, so input fields are read here too; no view, or a non-text
        // view, gives an empty string rather than null.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    public MQuery textColor(int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    public MQuery visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public MQuery image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public MQuery image(String url) {
        if (view instanceof ImageView) {
            ImageUtils.setImage(context, url, (ImageView) view);
        }
        return this;
    }

    public MQuery background(int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public NetAccess request() {
        return new NetAccess(context);
    }
}
