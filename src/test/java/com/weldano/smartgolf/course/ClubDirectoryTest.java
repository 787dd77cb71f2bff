/*
 * Loads the bundled club list resource through JsonResourceReader into a ClubDirectory built for
 * one country code. It checks that club keys are the country code followed by the club name, and
 * that an unknown code yields null rather than an empty collection.
 */
package com.weldano.smartgolf.course;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weldano.smartgolf.R;
import com.weldano.smartgolf.c.JsonResourceReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClubDirectoryTest {

    @Test
    public void loadsTheShippedClubListThroughTheAppResources() {
        ClubDirectory directory = new ClubDirectory("KR", 1);
        directory.load(new JsonResourceReader(RuntimeEnvironment.getApplication().getResources(), R.raw.skt_b40_list).toJsonObject());

        assertTrue(directory.getClubKeys("KR").contains("KRGyeonggi Hills Golf Club"));
        assertNull(directory.getClubKeys("XX"));
    }
}
