/*
 * Puts a two-row MaterialCenterAdapter into a RecyclerView on a Robolectric activity, lays the
 * list out at a fixed 480 by 800 size, taps the second row's view and checks that the item click
 * listener saw position 1 and nothing else.
 */
package app.course.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.net.entity.SelectData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A row tap in a BaseRecyclerViewAdapterHelper list reaches the screen's listener with the row's position. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCenterAdapterTest {

    @Test
    public void tappingARowReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<SelectData> data = new ArrayList<>();
        data.add(new SelectData(null, "1", "监理规范", 1, null, 1, 1, 0));
        data.add(new SelectData(null, "2", "安全手册", 1, null, 1, 1, 1));
        MaterialCenterAdapter adapter = new MaterialCenterAdapter(data);
        List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> tapped.add(position));
        list.setAdapter(adapter);
        // The explicit measure and layout make the list bind its rows now, so getChildAt(1) is the
        // second row's view when the test clicks it.
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);

        list.getChildAt(1).performClick();
        // Comparing the whole list with List.of(1) also proves the tap fired once and did not
        // report row 0.
        assertEquals(List.of(1), tapped);
    }
}
