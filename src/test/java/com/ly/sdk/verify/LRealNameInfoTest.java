/*
 * Checks how LRealNameInfo maps an age to an age type and how it parses the server's JSON into a
 * record.
 */
package com.ly.sdk.verify;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The real-name record from an age and from the server's JSON. */
@RunWith(RobolectricTestRunner.class)
public class LRealNameInfoTest {

    /**
     * Joins the real-name flag, age type and age so that one string comparison checks all three.
     */
    private static String of(LRealNameInfo r) {
        return r.isRealname() + " " + r.getRealNameAgeType() + " " + r.getAge();
    }

    @Test
    public void ageBoundsGiveTypesAndJsonGivesRecord() {
        // Each boundary age is paired with its expected type. -1 gives 0; 0 and 7 give 1; 8 and 15
        // give 2; 16 and 17 give 3; 18 gives 5.
        int[] ages = {-1, 0, 7, 8, 15, 16, 17, 18};
        int[] types = {0, 1, 1, 2, 2, 3, 3, 5};
        for (int i = 0; i < ages.length; i++) {
            assertEquals("age " + ages[i], types[i], new LRealNameInfo(true, ages[i]).getRealNameAgeType());
        }
        assertEquals("true 3 17", of(LRealNameInfo.parseFromJson("{\"realNameType\":3,\"age\":17}")));
        // An empty object still counts as real-named, with type 0 and age 0. Text that is not JSON
        // yields not real-named with age -1.
        assertEquals("true 0 0", of(LRealNameInfo.parseFromJson("{}")));
        assertEquals("false 0 -1", of(LRealNameInfo.parseFromJson("not json")));
    }
}
