/*
 * Builds a MergingJunkGroup from hand-made junk and checks which additions become new children and
 * which merge into an existing child. It also checks that only sizes not seen before reach the
 * group's JunkStats total. Every addition goes through add or addGroup, which fill a JunkEntry and
 * hand the junk to the group field; JUnit creates that field anew for each test.
 */
package com.apps.speed.phone.boost.inside.junk.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MergingJunkGroupTest {

    private final MergingJunkGroup group = new MergingJunkGroup();

    /**
     * Fills one JunkEntry from the arguments, using path for both path slots, and marks the junk
     * checked. For a collection it also seeds the item list with the junk's own path before the
     * group sees it.
     */
    private BaseJunk add(BaseJunk junk, int type, String packageName, String name, String path, long size) {
        junk.setData(new JunkEntry(type, null, size, packageName, 0, false, path, name, path, null));
        junk.setChecked(true);
        if (junk instanceof JunkCollection) {
            ((JunkCollection) junk).getItems().add(path);
        }
        group.addChild(junk);
        return junk;
    }

    @Test
    public void childrenMergeByPathNameOrPackageAndOnlyNewOnesAddToTheTotal() {
        // Totals build up in this stats object, so it is set before any child is added.
        group.setData(new JunkStats());
        add(new SimpleJunk(), 1, "a", "a", "/data/a/cache", 100);
        add(new SimpleJunk(), 1, "a", "a", "/data/a/cache", 100);
        JunkCollection residual = (JunkCollection) add(new JunkCollection(), 5, "gone", "gone", "/data/gone", 200);
        add(new JunkCollection(), 5, "gone", "gone", "/obb/gone", 50);
        add(new JunkCollection(), 5, "gone", "gone", "/obb/gone", 50);
        add(new SimpleJunk(), 3, "b", "b1.apk", "/b1.apk", 300);
        add(new SimpleJunk(), 3, "b", "b2.apk", "/b2.apk", 400);
        BaseJunk ads = add(new SimpleJunk(), 8, null, "/sd/.ads", "/sd/.ads", 30);
        add(new SimpleJunk(), 8, null, "/sd/.ads", "/sd/.ads", 30);
        add(new SimpleJunk(), 8, null, "/ext/.ads", "/ext/.ads", 40);

        // Five children are expected: the cache child, the residual collection, one child for
        // package b, and the two ad folders. Traced total: 100 + (200 + 50) + 300 + 30 + 40 = 720.
        // The repeated cache, the second /obb/gone, b2.apk's 400 and the repeated /sd/.ads add
        // nothing.
        assertEquals(5, group.getAllChildren().size());
        assertEquals(Arrays.asList("/data/gone", "/obb/gone"), residual.getItems());
        assertEquals(250, ((JunkEntry) residual.getData()).size);
        assertEquals(720, ((JunkStats) group.getData()).totalSize);
        assertEquals(720, group.getTotalSize());
        ads.setChecked(false);
        // Unchecking the 30-byte ad child takes it out of the checked size: 720 - 30 = 690.
        assertEquals(690, group.getCheckedSize());
    }

    private void addGroup(String packageName, String path, long size) {
        JunkChildGroup junk = new JunkChildGroup();
        junk.setData(new JunkEntry(1, null, size, packageName, 0, false, path, packageName, path, null));
        ((JunkEntry) junk.getData()).kind = 2;
        group.addGroup(junk);
    }

    @Test
    public void entriesOfAPackageShareOneGroupEachPathOnceAndAllAddToTheTotal() {
        group.setData(new JunkStats());
        addGroup("a", "/a/1", 100);
        addGroup("a", "/a/2", 50);
        addGroup("a", "/a/1", 100);

        // /a/1 and /a/2 share one group for package a, with size 100 + 50 = 150; the repeated /a/1
        // adds nothing to the group or the stats.
        assertEquals(1, group.getAllChildren().size());
        JunkChildGroup a = (JunkChildGroup) group.getAllChildren().get(0);
        assertEquals(2, a.getItems().size());
        assertEquals(150, ((JunkEntry) a.getData()).size);
        assertEquals(150, ((JunkStats) group.getData()).totalSize);
    }
}
