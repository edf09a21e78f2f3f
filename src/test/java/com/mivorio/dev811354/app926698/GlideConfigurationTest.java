/*
 * Checks that Glide, built for the test application, uses the decode format set by the app's
 * registered module, ARGB_8888, not Glide's default.
 */
package com.mivorio.dev811354.app926698;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideAppliesTheModuleThatTheManifestRegisters() throws Exception {
        // Glide.get builds the singleton on its first call and applies the modules declared in the
        // manifest.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());

        // Glide 3 keeps the decode format package-private; its own default is PREFER_RGB_565.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }
}
