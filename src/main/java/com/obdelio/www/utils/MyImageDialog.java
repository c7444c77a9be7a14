/*
 * A dialog that shows one bitmap as its only content. Its window is moved by the given x and y
 * offsets, and tapping the image dismisses the dialog.
 */
package com.obdelio.www.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

//大图查看，点击关闭
public class MyImageDialog extends Dialog {

    public MyImageDialog(Context context, int theme, int x, int y, Bitmap bitmap) {
        super(context, theme);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image fills the dialog, so tapping the picture closes it.
                dismiss();
            }
        });
        setContentView(imageView);
        // LayoutParams x and y are offsets measured relative to the window's gravity. They take
        // effect only once written back with setAttributes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        getWindow().setAttributes(lp);
    }
}
