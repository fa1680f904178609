package l4;

/** Stand-in for the Facebook SDK's InstrumentData.Type (obfuscated name). */
public enum a_2 {
  CrashReport, CrashShield, ThreadCheck, Analysis, AnrReport, Unknown
}
