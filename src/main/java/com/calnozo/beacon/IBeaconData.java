package com.calnozo.beacon;

import java.util.UUID;

/**
 * One iBeacon advertisement: proximity UUID, major, minor and the RSSI measured at one metre,
 * plus the address of the device that sent it.
 */
public class IBeaconData {

	public UUID beaconUuid;
	public int major;
	public int minor;
	public int oneMeterRssi;
	public String macAddress;

	/**
	 * Reads the manufacturer-specific structure 4C 00 02 15 (Apple, iBeacon, 21 bytes) of a scan
	 * record: 16-byte UUID, big-endian major and minor, signed tx power. Null when the record holds
	 * none.
	 */
	public static IBeaconData generateiBeacon(byte[] scanRecord) {
		int i = 0;
		while (i < scanRecord.length) {
			int length = scanRecord[i] & 0xff;
			// A zero length ends the record. A structure that would run past the end stops the
			// scan instead of reading beyond it.
			if (length == 0 || i + length >= scanRecord.length)
				break;
			int p = i + 2;
			// 0xFF is the manufacturer-specific type. 26 = type 1 + company 2 + subtype 2 + UUID
			// 16 + major 2 + minor 2 + power 1.
			if ((scanRecord[i + 1] & 0xff) == 0xff && length >= 26 && scanRecord[p] == 0x4c && scanRecord[p + 1] == 0x00
					&& scanRecord[p + 2] == 0x02 && scanRecord[p + 3] == 0x15) {
				p += 4;
				long high = 0, low = 0;
				for (int k = 0; k < 8; k++) {
					// Big-endian: the first eight bytes form the UUID's high half, the next eight
					// its low half.
					high = (high << 8) | (scanRecord[p + k] & 0xff);
					low = (low << 8) | (scanRecord[p + 8 + k] & 0xff);
				}
				IBeaconData data = new IBeaconData();
				data.beaconUuid = new UUID(high, low);
				// An unsigned 16-bit value from 0 to 65535; bytes 01 02 give 258.
				data.major = ((scanRecord[p + 16] & 0xff) << 8) | (scanRecord[p + 17] & 0xff);
				data.minor = ((scanRecord[p + 18] & 0xff) << 8) | (scanRecord[p + 19] & 0xff);
				// Kept signed, so byte C5 reads as -59.
				data.oneMeterRssi = scanRecord[p + 20];
				return data;
			}
			// The length byte does not count itself, hence the +1.
			i += length + 1;
		}
		return null;
	}

	/**
	 * Distance in metres estimated from the one-metre RSSI and the RSSI measured; -1 when no RSSI
	 * was measured (0).
	 */
	public double calculateAccuracy(int txPower, double rssi) {
		if (rssi == 0)
			return -1.0;
		// Both RSSI values are negative, so the ratio is positive; for example, -70 / -59 ≈ 1.19,
		// giving about 3.5 m.
		double ratio = rssi / txPower;
		// A ratio below 1 is a signal stronger than at one metre; -50 / -59 ≈ 0.85 gives about
		// 0.19 m.
		if (ratio < 1.0)
			return Math.pow(ratio, 10);
		return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
	}
}
