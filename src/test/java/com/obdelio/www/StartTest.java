/*
 * Starts MainActivity under Robolectric and checks that startup stores two settings as "0" in
 * preferences, then fills the home recycler with the first category's goods.
 */
package com.obdelio.www;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdelio.www.ui.MainActivity;
import com.obdelio.www.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void mainActivityStoresSettingsAndListsGoods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // More than two items means goods have arrived, since header and footer alone count two.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 2);
        settle();
        assertEquals("0", SPUtils.getPrefString(activity, "app_goods_fenxiang_type", null));
        assertEquals("0", SPUtils.getPrefString(activity, "hhr_openCheck", null));
        // header + 20 goods of 女装 (the first category) + footer
        assertEquals(22, recycler.getAdapter().getItemCount());
        // findViewByPosition only finds laid-out rows, so position 1 is scrolled to and settled
        // first.
        recycler.scrollToPosition(1);
        settle();
        TextView title = (TextView) recycler.getLayoutManager().findViewByPosition(1).findViewById(R.id.title);
        assertTrue(title.getText().toString().contains("夏季新款雪纺连衣裙"));
    }
}
