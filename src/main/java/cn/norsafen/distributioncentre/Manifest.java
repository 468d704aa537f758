/*
 * Holds the app's custom Android permission names as string constants, so code can refer to them
 * without repeating the full dotted strings.
 */
package cn.norsafen.distributioncentre;

public final class Manifest {
  /**
   * Groups the permission names; each value is a complete permission string starting with the
   * app's package name.
   */
  public static final class permission {
    public static final java.lang.String MESSAGE = "cn.norsafen.distributioncentre.push.permission.MESSAGE";

    public static final java.lang.String MIPUSH_RECEIVE = "cn.norsafen.distributioncentre.permission.MIPUSH_RECEIVE";

    public static final java.lang.String PUSH_WRITE_PROVIDER = "cn.norsafen.distributioncentre.permission.PUSH_WRITE_PROVIDER";

    public static final java.lang.String PROCESS_PUSH_MSG = "cn.norsafen.distributioncentre.permission.PROCESS_PUSH_MSG";

    public static final java.lang.String PUSH_PROVIDER = "cn.norsafen.distributioncentre.permission.PUSH_PROVIDER";

    public static final java.lang.String C2D_MESSAGE = "cn.norsafen.distributioncentre.permission.C2D_MESSAGE";
  }
}
