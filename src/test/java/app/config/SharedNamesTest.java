/*
 * Checks that state is shared across names: the AppConfig subclasses share the base class's static
 * flags, two intent-key classes give the same extra key, and two UnReadAndLoadedMsg singletons
 * report the same count. Robolectric supplies a working Intent.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** State and keys that one screen writes under one name and another reads under another. */
@RunWith(RobolectricTestRunner.class)
public class SharedNamesTest {

    @Test
    public void serverFlagsSetAtLoginShowUnderTheShellsName() {
        // The flags are static fields inherited from the shared base class, so this write is read
        // back through the other subclass.
        lib.shared.core.common.config.settings.AppConfig.mapOpen = true;
        lib.shared.core.common.config.settings.AppConfig.liveOpen = false;
        try {
            assertTrue(lib.shared.base.core.common.config.AppConfig.mapOpen);
            assertFalse(lib.shared.base.core.common.config.AppConfig.liveOpen);
            shared.app.common.base.business.config.AppConfig.mapOpen = false;
            assertFalse(lib.shared.base.core.common.config.AppConfig.mapOpen);
        } finally {
            // Static flags outlive the test, so mapOpen is set back to false even when an
            // assertion fails.
            shared.app.common.base.business.config.AppConfig.mapOpen = false;
        }
    }

    @Test
    public void extrasWrittenUnderOneNameAreReadUnderTheOther() {
        Intent registered = new Intent().putExtra(
                lib.shared.base.module.login.constant.ResultKeys.resultAccount, "user01");
        assertEquals("user01", registered.getStringExtra(
                hikan.app.core.module.common.constant.IntentKeys.extraAccountName));

        Intent modify = new Intent().putExtra(
                common.base.lib.core.util.keys.ModifyIntentKeys.MODIFY_TYPE, 1);
        // The unqualified IntentKeys is app.config.IntentKeys, from the test's own package; a
        // missing extra would read as the default 0 and fail the check.
        assertEquals(1, modify.getIntExtra(IntentKeys.modifyPasswordFrom, 0));
    }

    @Test
    public void unreadCountsOfTheMessageTabReachTheBadge() {
        hik.business.ga.hikan.common.bean.message.UnReadAndLoadedMsg.getInstance().setUnReadNum(7);
        try {
            assertEquals(7, com.hikvision.mobile.bean.UnReadAndLoadedMsg.getInstance().getUnReadNum());
        } finally {
            // The singleton outlives the test, so its count is cleared even when the assertion
            // fails.
            com.hikvision.mobile.bean.UnReadAndLoadedMsg.getInstance().clearData();
        }
    }
}
