package com.belravel.common.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

/**
 * Class for convenience getters/setters and other utilities dealing with Carriers
 * 
 *
 */
public class CarrierData {
	
	/**
	 * These stay null until init or the setters run.
	 */
	private static String MCC, MNC;
	private static String CARRIER_STRING = "";
	/**
	 * Stays U until setCarrier is called.
	 */
	private static WirelessCarrier carrier = WirelessCarrier.U;

	public enum WirelessCarrier {
		VZW,
		ATT,
		U,
		NC;

		// Converts string to Carrier
		public static WirelessCarrier fromString(String carrier) {
			// Matching is exact and case-sensitive. Any other string gives NC, and a null argument
			// throws NullPointerException.
			if (carrier.equals("VZW"))
				return VZW;
			else if (carrier.equals("ATT"))
				return ATT;
			else if(carrier.equals("U"))
				return U;
			else return NC;
		}
		
		/**
		 * Convenience function to translate 3-letter carrier constant to its full name
		 * @return the full name, or an empty string for other carriers
		 */
		public static String fullCarrierName(WirelessCarrier wirelessCarrier) {
			String carrier ="";
			switch(wirelessCarrier){
			case VZW:
				carrier = "Verizon Wireless";
				break;
			case ATT:
				carrier = "AT&T";
				break;
			// U and NC return the empty string.
			default:
				break;
			}
			return carrier;
		}
	}
	
	
	/**
	 * This function initializes member variables for class which must be called early on in app execution
	 * @param context
	 */
	public static void init(Context context) {
		try {
			
			Configuration conf = context.getResources().getConfiguration();
			
			MNC = String.valueOf(conf.mnc);
			MCC = String.valueOf(conf.mcc);

			TelephonyManager carrierProvider = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(carrierProvider != null){
				CARRIER_STRING = carrierProvider.getNetworkOperatorName();
			}
			else{
				CARRIER_STRING = "";
			}
		}
		catch (Exception e) {
			// On failure MCC and MNC become empty. CARRIER_STRING keeps whatever value it had
			// before.
			DLog.v("Error retrieving MNC or MCC: " + e.getMessage());
			MCC = "";
			MNC = "";
		}

	}

	public static void setCarrier(WirelessCarrier carrier) {
		CarrierData.carrier = carrier;
	}

	public static WirelessCarrier getCarrier() {
		return carrier;
	}

	public static void setMNC(String mNC) {
		MNC = mNC;
	}

	public static String getMNC() {
		return MNC;
	}

	public static void setMCC(String mCC) {
		MCC = mCC;
	}

	public static String getMCC() {
		return MCC;
	}

	public static void setCarrierString(String carrierString) {
		CARRIER_STRING = carrierString;
	}

	public static String getCarrierString() {
		return CARRIER_STRING;
	}

}
