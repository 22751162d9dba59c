/*
 * Checks two parts of the junk whitelist code under Robolectric. One is JunkWhitelistManager,
 * which changes its ignored-package set in response to EventBus events and stores it so a fresh
 * manager reads it back. The other is JunkCleaner, which deletes the paths of junk posted to it
 * inside a JunkHolder. setUp resets shared statics and the cleaner flag before each test, so state
 * that one test sets does not reach the next.
 */
package com.apps.speed.phone.boost.inside.junk.whitelist;

import com.apps.speed.phone.boost.TestSupport;
import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.model.NamedCounter;
import com.apps.speed.phone.boost.common.model.TextHolder;
import com.apps.speed.phone.boost.inside.junk.model.BaseJunk;
import com.apps.speed.phone.boost.inside.junk.model.JunkCollection;
import com.apps.speed.phone.boost.inside.junk.model.JunkEntry;
import com.apps.speed.phone.boost.inside.junk.model.JunkHolder;
import com.apps.speed.phone.boost.inside.junk.model.SimpleJunk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.apps.speed.phone.boost.inside.junk.PbJunkCleanActivityTest.await;
import static com.apps.speed.phone.boost.inside.junk.PbJunkCleanActivityTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        // The cleaning test turns this static flag on, so it is put back to false before every
        // test.
        JunkCleaner.canRemove = false;
    }

    @Test
    public void ignoringAndUnignoringPackagesIsKeptInTheDatabase() throws Exception {
        final JunkWhitelistManager manager = JunkWhitelistManager.getInstance(RuntimeEnvironment.getApplication());
        manager.register();
        // com.facebook.katana starts out ignored before any event is posted.
        assertTrue(manager.getIgnoredPackages().contains("com.facebook.katana"));

        // A TextHolder adds a package to the ignored set and a NamedCounter removes one. The
        // result is polled with await rather than checked straight after the posts.
        EventBus.getDefault().post(new TextHolder("com.example.a"));
        EventBus.getDefault().post(new NamedCounter("com.facebook.katana"));
        await(() -> manager.getIgnoredPackages().contains("com.example.a")
                && !manager.getIgnoredPackages().contains("com.facebook.katana"));
        EventBus.getDefault().post(new NamedCounter("com.example.a"));
        await(() -> !manager.getIgnoredPackages().contains("com.example.a"));

        // a new manager reads the same state back, one row per package
        manager.unregister();
        JunkWhitelistManager reread = JunkWhitelistManager.getInstance(RuntimeEnvironment.getApplication());
        List<String> notIgnored = reread.getNotIgnoredList();
        // Sorting makes the comparison independent of the order the rows come back in. Both
        // un-ignored packages are listed, including the one that was ignored from the start.
        Collections.sort(notIgnored);
        assertEquals(Arrays.asList("com.example.a", "com.facebook.katana"), notIgnored);
        assertTrue(reread.getUserIgnoredList().isEmpty());
        assertFalse(reread.getIgnoredPackages().contains("com.facebook.katana"));
    }

    @Test
    public void cleaningDeletesEveryListedTreeAndTheShellOnlyTheQuotedPath() throws Exception {
        JunkCleaner.getInstance(Robolectric.buildService(PbCleanerLocalService.class).get());
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Three getParentFile calls climb from c.bin through b and a to tree, so a whole nested
        // tree is listed, not just one file.
        File tree = file(dir, "tree/a/b/c.bin", 10).getParentFile().getParentFile().getParentFile();
        File single = file(dir, "single.bin", 10);
        // The directory name holds a space, and sibling x/keep.bin sits under the part of the name
        // before that space.
        File quoted = file(dir, "x y/q.bin", 10).getParentFile();
        File sibling = file(dir, "x/keep.bin", 10);

        JunkCollection residual = new JunkCollection();
        residual.setData(new JunkEntry(5, null, 0, "gone", 0, false, "", "gone", "", null));
        residual.getItems().addAll(Arrays.asList(tree.getPath(), single.getPath()));
        // The assertion follows the post at once, so the deletion is expected to be finished by
        // the time post returns.
        clean(residual);
        assertFalse(tree.exists() || single.exists());

        JunkCleaner.canRemove = true;
        SimpleJunk ads = new SimpleJunk();
        ads.setData(new JunkEntry(8, null, 0, null, 0, false, "", "", "", null));
        ((JunkEntry) ads.getData()).folderPath = quoted.getPath();
        clean(ads);
        assertFalse(quoted.exists());
        // keep.bin survives only if the path reaches the shell as one quoted argument. Split at
        // the space, the command would receive .../x and remove it too.
        assertTrue(sibling.exists());
    }

    private static void clean(BaseJunk junk) {
        // Both cleanings use holder type 1. The cleaner created by getInstance above is what
        // receives this post.
        JunkHolder holder = new JunkHolder();
        holder.setType(1);
        holder.setJunk(junk);
        EventBus.getDefault().post(holder);
    }
}
