/*
 * Builds one full-size banner page. createView creates an ImageView scaled with FIT_XY and keeps
 * it in a field. UpdateUI then loads the image address into that same view, so createView must run
 * first.
 */
package com.obdelio.www.enty;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.obdelio.www.utils.ImageUtils;

/**
 * 轮播图的一页：一张铺满的图片
 */
public class LocalImageHolderView implements Holder<String> {
    /**
     * Set only by createView; UpdateUI writes into whichever view was created last.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageUtils.setImage(context, data, imageView);
    }
}
