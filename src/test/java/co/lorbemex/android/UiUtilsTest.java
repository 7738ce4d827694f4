/*
 * Checks under Robolectric that UiUtils.getThemeColor resolves a theme attribute to its packed
 * color through the given context's theme.
 */
package co.lorbemex.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.mitavik.parkcolumbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiUtilsTest {

    @Test
    public void themeColorIsReadFromTheAppTheme() {
        // The wrapper supplies AppTheme's attributes to the lookup, whatever theme the plain
        // Application carries.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

        assertEquals(0xFF6200EE, UiUtils.getThemeColor(context, R.attr.colorPrimary));
    }
}
