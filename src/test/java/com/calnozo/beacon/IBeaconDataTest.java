/*
 * Checks IBeaconData.generateiBeacon on a hand-built scan record and on the same record with one
 * byte changed.
 */
package com.calnozo.beacon;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scan record: the iBeacon structure is found after the others and read; a record without one gives null. */
@RunWith(RobolectricTestRunner.class)
public class IBeaconDataTest {

    /**
     * Builds the record from ints so the table stays readable; the cast turns values above 0x7f
     * into negative bytes. Only the company byte varies between calls.
     */
    private static byte[] record(int company) {
        int[] r = { 0x02, 0x01, 0x06, // flags
                0x1a, 0xff, company, 0x00, 0x02, 0x15,
                0xe2, 0xc5, 0x6d, 0xb5, 0xdf, 0xfb, 0x48, 0xd2, 0xb0, 0x60, 0xd0, 0xf5, 0xa7, 0x10, 0x96, 0xe0,
                0x01, 0x02, 0x00, 0x2a, 0xc5, // major 258, minor 42, tx -59
                0x00, 0x00 };
        byte[] b = new byte[r.length];
        for (int i = 0; i < r.length; i++)
            b[i] = (byte) r[i];
        return b;
    }

    @Test
    public void readsUuidMajorMinorAndTxPower() {
        IBeaconData beacon = IBeaconData.generateiBeacon(record(0x4c));

        assertEquals("e2c56db5-dffb-48d2-b060-d0f5a71096e0", beacon.beaconUuid.toString());
        assertEquals(258, beacon.major);
        assertEquals(42, beacon.minor);
        assertEquals(-59, beacon.oneMeterRssi);
        // Changing only that byte is enough for a null result.
        assertNull("not Apple's", IBeaconData.generateiBeacon(record(0x59)));
    }
}
