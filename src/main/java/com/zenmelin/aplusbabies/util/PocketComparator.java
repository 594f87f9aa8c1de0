/*
 * Orders pockets so that items whose list type is 0 come after all others, with each group sorted
 * by ascending id.
 */
package com.zenmelin.aplusbabies.util;

import com.zenmelin.aplusbabies.Vo.UserExpectantPocketListVo;

import java.util.Comparator;

public class PocketComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return compareItems((UserExpectantPocketListVo.UserExpectantPocket) object1, (UserExpectantPocketListVo.UserExpectantPocket) object2);
    }

    public int compareItems(UserExpectantPocketListVo.UserExpectantPocket pocket1, UserExpectantPocketListVo.UserExpectantPocket pocket2) {
        // Worked cases: type 0 against type 2 returns 1, which places the type-0 item later, and
        // two items of the same group compare by id, so ids 5 and 3 give 2.
        return pocket1.listItem.type == 0 ? (pocket2.listItem.type == 0 ? pocket1.id - pocket2.id : 1) : (pocket2.listItem.type == 0 ? -1 :pocket1.id - pocket2.id);
    }
}
