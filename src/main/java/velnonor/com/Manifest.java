/*
 * Holds one custom permission name as a constant string.
 */
package velnonor.com;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.chaogaofan.vivoyaya.shnaglala.permission.JPUSH_MESSAGE";
  }
}
