/*
 * Answers which features a device supports by testing whether its id starts with any prefix in a
 * per-feature list, all through the shared bSupport loop. getDeviceVersion instead reads a stored
 * firmware string for the current device's address and slices the version out of it.
 */
package com.evvivo.ibraceletplus.himove.utils;

import com.evvivo.ibraceletplus.himove.BleDeviceItem;
import com.evvivo.ibraceletplus.himove.IBraceletplusSQLiteHelper;

public class Constants {
	public static final String BROADCAST_ACTION_DISCONNECTION_DEVICE = "walknot.disconnection";
	public static final String BROADCAST_ACTION_OTA_UPDATE = "walknote.service.ota.updateiii";
	public static final String SHARE_FILE_NAME = "walknote";
	/**
	 * Returns true on the first prefix the id starts with, and false for an empty list; matching
	 * is by prefix only, so "W6S" also accepts "W6SB01" and "W11A" accepts "W11A123".
	 */
	private static boolean bSupport(String id,String str[])
	{
		for (int i=0;i<str.length;i++)
		{
			if (id.startsWith(str[i]))
			{
				return true;
			}
		}
		return false;
		
	}
	public static String getDeviceVersion(IBraceletplusSQLiteHelper dbHelper)
	{
		BleDeviceItem item = IBraceletplusSQLiteHelper.getBleDeviceInfo(dbHelper);
		// The key is "device_fw_" plus the address with colons removed ("AA:BB" gives
		// "device_fw_AABB"); a stored value shorter than 8 characters gives an unknown version, "".
		String fw = IBraceletplusSQLiteHelper.getRunningData(dbHelper, "device_fw_" + (item.getBleDeviceAddress()!=null?item.getBleDeviceAddress().replaceAll(":", ""):""), "");
		// Keeps characters 4 to 7, so a stored "ABCD1234" yields "1234".
		return fw.length() >= 8 ? fw.substring(4, 8) : "";	
	}
	/**
	 * "W7__" needs literal underscores, so "W7B_X" matches "W7B_" but not "W7__".
	 */
	public static boolean bGps(String id)
	{
		 String str[] ={
				 		"W7__","W7B_","W7C_","W7D_","W7E_","W7F_","W7G_","W7H_","W7I_","W7J_","W7S","GSB5",
				 		"W9__","W9A_","W9B_",
				 		"W10_","W10A","W10B","W10C","W10D",
				 		"W11_","W11A","W11B",
				 		"W12_","W12A","W12B","W12C",
				 		"W13_",
				 		"W15_",
				 		"W16_","W16S",
				 		"W17_","W18_","W19_","W20_"
				 		};
		 return bSupport(id, str);
	}
	/**
	 * Same prefix list as bGps; a change to one is not reflected in the other.
	 */
	public static boolean bSync(String id)
	{
		String str[] ={
		 		"W7__","W7B_","W7C_","W7D_","W7E_","W7F_","W7G_","W7H_","W7I_","W7J_","W7S","GSB5",
		 		"W9__","W9A_","W9B_",
		 		"W10_","W10A","W10B","W10C","W10D",
		 		"W11_","W11A","W11B",
		 		"W12_","W12A","W12B","W12C",
		 		"W13_",
		 		"W15_",
		 		"W16_","W16S",
		 		"W17_","W18_","W19_","W20_"
		 		};
		 return bSupport(id, str);
	}
	/**
	 * Unlike the neighbouring lists, this one accepts W6 and W8 ids and omits "W7S" and "W16S".
	 */
	public static boolean bNormal(String id)
	{
		String str[] ={"W6_","W7__","W7B_","W7C_","W7D_","W7E_","W7F_","W7G_","W7H_","W7I_","W7J_","GSB5","W8__","W8A_","W8B_","W8C_","W9__","W9A_","W9B_","W10_","W10A","W10B","W10C","W10D","W11_","W11A","W11B","W12_","W12A","W12B","W12C","W13_","W15_","W16_","W17_","W18_","W19_","W20_"};
		 return bSupport(id, str);
	}
	
	public static boolean bExercise(String id)
	{
		String str[] ={
				"W7S",
				"W7__","W7B_","W7C_","W7D_","W7E_","W7F_","W7G_","W7H_","W7I_","W7J_","GSB5",
				"W9__","W9A_","W9B_",
				"W10_","W10A","W10B","W10C","W10D",
				"W11_","W11A","W11B",
				"W12_","W12A","W12B","W12C",
				"W13_",
				"W15_",
				"W16_","W16S",
				"W17_","W18_","W19_","W20_"
				};
		 return bSupport(id, str);
	}
	
	public static boolean bBlood(String id)
	{
		String str[] ={"W6S","W7S","W8S_","W8SA","W16S"};
		 return bSupport(id, str);
	}
	
	public static boolean bOxygen(String id)
	{
		String str[] ={"W6SB","W7S","W8S_","W16S"};
		 return bSupport(id, str);
	}
	
	public static boolean bBloodRecord(String id)
	{
		// Same as bBlood except that "W8S_" is absent, so "W8S_01" passes bBlood but fails here.
		String str[] ={"W6S","W7S","W8SA","W16S"};
		 return bSupport(id, str);
	}
	
	public static boolean bOxygenRecord(String id)
	{
		// Identical to bOxygen's list.
		String str[] ={"W6SB","W7S","W8S_","W16S"};
		 return bSupport(id, str);
	}
	
	public static boolean bSwim(String id)
	{
		String str[] ={"W11_","W11A","W11B"};
		 return bSupport(id, str);
	}
	
	/**
	 * Public, mutable and false by default; any code can switch it at runtime.
	 */
	public static boolean bDebug = false;
}
