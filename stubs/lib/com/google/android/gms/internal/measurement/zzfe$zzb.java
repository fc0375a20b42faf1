// Stand-in for a protocol buffer message of Google Play services measurement (com.google.android.gms.internal.measurement.zzfe$zzb)
// whose nested enum zzb ProtoEnumVerifier checks numbers against. The enum's values are not known here, so it has none: every
// number is unknown to it.
package com.google.android.gms.internal.measurement;

public final class zzfe$zzb {
	public enum zzb {
		;

		private final int number;

		zzb(int number) {
			this.number = number;
		}

		/** The value with this number, or null. */
		public static zzb forNumber(int number) {
			for (zzb value : values()) {
				if (value.number == number) {
					return value;
				}
			}
			return null;
		}
	}
}
