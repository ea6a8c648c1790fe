package org.egret.launcher.qimitv;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lordalia.host.App;
import com.lordalia.ysdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash image: the default one first, the platform's one (kept in the cache folder) from the next start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void defaultImageFirstThenThePlatformsImageFromTheCache() {
        // Clears earlier requests so the /splash check sees this start's request.
        App.server.clearRequests();
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, first.getRequestedOrientation());
        ImageView view = (ImageView) first.findViewById(R.id.iv_splash_view);
        // No image is cached on the first start, so the bundled xiaoy_bg is shown.
        assertEquals(R.drawable.xiaoy_bg, shadowOf(view.getDrawable()).getCreatedFromResId());
        final File cache = new File(first.getSpViewExtPath(first), "splash.png");
        // The platform's image is fetched in the background and written to splash.png in the cache
        // folder.
        assertTrue(App.waitFor(cache::isFile));
        assertTrue(App.server.requests().toString().contains("/splash?appId=1039&channel=guan"));

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView cached = (ImageView) next.findViewById(R.id.iv_splash_view);
        // A 64-pixel-wide bitmap shows that the cached file, not the bundled resource, was used.
        assertEquals(64, ((BitmapDrawable) cached.getDrawable()).getBitmap().getWidth());
    }
}
