/*
 * Turns an encoded byte array into plain bytes, unsigned values 0..255 and ASCII text. All three
 * are computed once in the constructor and exposed as public fields, and the course classes read
 * the string form.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import java.io.UnsupportedEncodingException;

// Decodes an obfuscated byte sequence with a repeating key, alternating right and left bit rotations
public class ClassDeCode1
{
	public String getDeCodeForString;	
	public byte[] getDeCodeForByte;
	public int[] getDeCodeForInt;
	
	public ClassDeCode1(byte[] Code, byte[] Key)
	{
		getDeCodeForByte = new byte[Code.length];
		getDeCodeForInt = new int[Code.length];
		
		Boolean boIsTurnRight = true;
		int keycount = 0;
		for(int ii = 0; ii < Code.length; ii++)
		{
			// The key index wraps to 0, so a three-byte key is applied in the order 0, 1, 2, 0, 1
			// and so on.
			if(keycount >= Key.length)
				keycount = 0;
			
			int DeCodeForInt1 = ((int)((byte) (Code[ii] ^ 0x63)) ^ Key[keycount]) & 0xff;
			byte DeCodeForByte1;
			
			if(boIsTurnRight){
				boIsTurnRight = false;
				// The rotation amount is the key byte modulo 8. The direction flips on every byte,
				// independent of the key position.
				DeCodeForByte1 = (byte) ((DeCodeForInt1 >> (Key[keycount] % 8))+ (DeCodeForInt1 << (8 - (Key[keycount] % 8))));
			}
			else{
				boIsTurnRight = true;
				DeCodeForByte1 = (byte) ((DeCodeForInt1 << (Key[keycount] % 8)) + (DeCodeForInt1 >> (8 - (Key[keycount] % 8))));
			}
			
			getDeCodeForByte[ii] = (byte) ((byte)(DeCodeForByte1 ^ Key[keycount]) ^ 0x4d);
			getDeCodeForInt[ii] = getDeCodeForByte[ii] & 0xff;
			
			keycount++;
		}
		
		try {
			// If the ASCII charset is rejected, getDeCodeForString stays null.
			getDeCodeForString = new String(getDeCodeForByte, "ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
