/*
 * Checks the pocket picker adapter's rows: a helper builds pocket values, the adapter gets them
 * with a selected id, and each row's check mark and label are read from the views it returns. Rows
 * are then passed back in as convertView after the selection changes, so reused views are covered
 * too.
 */
package com.zenmelin.aplusbabies.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenmelin.aplusbabies.R;
import com.zenmelin.aplusbabies.Vo.PocketVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PocketListAdapter2Test {

    /**
     * Builds a bare PocketVo with only the id, title and privacy flag that a row reads.
     */
    private static PocketVo pocket(int id, String title, boolean isPrivate) {
        PocketVo pocket = new PocketVo();
        pocket.id = id;
        pocket.title = title;
        pocket.isPrivate = isPrivate;
        return pocket;
    }

    @Test
    public void checkMarkFollowsTheSelectedPocketAndPrivatePocketsAreMarked() {
        // The third argument is the selected pocket's id, 7, so the second row ("Sleep") should
        // carry the check and the first should not.
        PocketListAdapter2 adapter = new PocketListAdapter2(RuntimeEnvironment.getApplication(),
                Arrays.asList(pocket(3, "Bath", false), pocket(7, "Sleep", true)), 7);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_check_item_right).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_check_item_right).getVisibility());
        assertEquals("Bath", ((TextView) first.findViewById(R.id.tv_check_item_left)).getText().toString());
        // A private pocket's label is its title with the private suffix appended.
        assertEquals("Sleep(隐私)", ((TextView) second.findViewById(R.id.tv_check_item_left)).getText().toString());

        // A recycled row follows a new selection.
        adapter.setSelectedId(3);
        // Each row is given the other row's old view, so the check's visibility has to be set on
        // every bind for these to pass, not only when a row is inflated.
        assertEquals(View.VISIBLE, adapter.getView(0, second, parent).findViewById(R.id.iv_check_item_right).getVisibility());
        assertEquals(View.INVISIBLE, adapter.getView(1, first, parent).findViewById(R.id.iv_check_item_right).getVisibility());
    }
}
