/*
 * Holds the package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package alrivex.taixiu.xocdia.nohu;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE = "alrivex.taixiu.xocdia.nohu.permission.C2D_MESSAGE";
    }
}
