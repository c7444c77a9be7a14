package com.obdelio.www;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdelio.www.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): MainActivity against the API stand-in; prints the texts on the screen and writes
 * target/screenshot.png, then swipes to the goods (target/screenshot-goods.png). Not part of the test run (its name doesn't end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume; settle then lets the server replies fill the
        // screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        show(activity, "target/screenshot.png");
        // a swipe up of one screen brings the goods under the pinned categories and sort bar
        RecyclerView feed = (RecyclerView) activity.findViewById(R.id.recycler);
        // One list height of scroll; settle lets the scroll finish and any loads arrive before the
        // second shot.
        feed.smoothScrollBy(0, feed.getHeight());
        settle();
        show(activity, "target/screenshot-goods.png");
    }

    private static void show(MainActivity activity, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        System.out.println("== Texts on the screen:");
        for (String text : texts) {
            System.out.println(text);
        }
        // Drawn at the decor view's laid-out size. The hdpi w360dp-h640dp qualifiers give a 540 ×
        // 960 px screen (1.5 px per dp).
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + png);
    }
}
