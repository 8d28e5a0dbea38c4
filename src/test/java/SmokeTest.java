import static org.junit.Assert.assertNotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() { assertNotNull(RuntimeEnvironment.getApplication().getString(com.hikvision.security.mobile.R.string.app_name)); }
}
