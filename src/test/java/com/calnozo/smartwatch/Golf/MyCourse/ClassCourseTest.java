/*
 * Tests how ClassCourse reads a course file and how ClassPolygon reports its parse. A course may
 * be missing holes, so its hole list must keep one slot per hole number. Each polygon is parsed on
 * its own and is polled until its handle type reaches 2.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A downloaded course file: holes keep their numbers as list places, objects go to their hole by type. */
@RunWith(RobolectricTestRunner.class)
public class ClassCourseTest {

    /**
     * An outer JSON object carries the data set as a string holding single-quoted JSON. The course
     * name is percent-encoded. Hole 2 has no entry, and one object names hole 9, which the course
     * does not have.
     */
    private static final String COURSE = "{\"NewDataSet\":\"{"
            + "'Course':{'Courseid':'C00123','CourseName':'East%20Nine','HoleCount':'3'},"
            + "'Hole':[{'H':'1','P':'4'},{'H':'3','P':'5'}],"
            + "'Object':[{'H':'3','T':'29'},{'H':'3','T':'31'},{'H':'1','T':'12'},{'H':'9','T':'29'}]}\"}";

    @Test
    public void holesKeepTheirNumbersAndObjectsFindTheirHole() throws Exception {
        ClassCourse course = new ClassCourse(COURSE);

        // The percent-encoded name comes back with a plain space.
        assertEquals("East Nine", course.getCosName());
        assertEquals(3, course.getHoleCount());
        assertEquals(3, course.getListCosHole().size());
        // The list is sized by HoleCount and indexed by hole number minus one, so the missing hole
        // 2 leaves a null at index 1.
        assertNull("hole 2 is missing from the file", course.getListCosHole().get(1));
        ClassCourseHole hole3 = course.getListCosHole().get(2);
        assertEquals(5, hole3.getPar());
        // On hole 3 the objects typed 29 and 31 go to the tee and to getCosGF, so neither falls
        // into the other-objects list.
        assertEquals(29, hole3.getCosTee().getType());
        assertEquals(31, hole3.getCosGF().getType());
        assertEquals(1, course.getListCosHole().get(0).getListOtherCosObj().size());
    }

    @Test
    public void aPolygonIsReportedParsedOnceEveryHoleIsAlsoWithNoHoles() throws Exception {
        ClassPolygon polygon = new ClassPolygon();
        // Nine holes, each given the same two-point green string.
        for (int h = 0; h < 9; h++) {
            ClassOneHoleForPolygon hole = new ClassOneHoleForPolygon();
            hole.addListGreenCoordinates("121.5,25.0 121.6,25.1");
            polygon.addOneHole(hole);
        }
        for (ClassPolygon p : new ClassPolygon[] { polygon, new ClassPolygon() }) {
            p.StartHandlePolygon();
            // Parsing finishes asynchronously: this polls every 20 ms for up to about 2 seconds
            // until the handle type reaches 2.
            for (int i = 0; i < 100 && p.getHandleType() != 2; i++)
                Thread.sleep(20);
            // A polygon with no holes must also report done, and not stay unfinished for lack of
            // work.
            assertEquals(2, p.getHandleType());
            for (ClassOneHoleForPolygon hole : p.getArrayHole())
                assertEquals(1, hole.getListGreenLon().size());
        }
    }
}
