/*
 * Checks that the NEWS page URL, built from the app's resources, has the locale segment between
 * host and endpoint and ends with the app=true query.
 */
package com.telravik.wcs.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebUtilTest {
    @Test
    public void urlPutsLocaleSuffixBetweenHostAndEndpoint() {
        assertEquals("https://tournament.example/en/news?app=true", WebUtil.getUrlForPage(
                RuntimeEnvironment.getApplication().getResources(), WebUtil.Page.NEWS));
    }
}
