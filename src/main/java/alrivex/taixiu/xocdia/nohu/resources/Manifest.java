package alrivex.taixiu.xocdia.nohu.resources;

public final class Manifest {
	/**
	 * The package prefix keeps this permission name unique to the app.
	 */
	public static final class permission {
		/** Permission name for receiving C2D messages in this package. */
		public static final String C2D_MESSAGE = 
				        "alrivex.taixiu.xocdia.nohu.permission.C2D_MESSAGE";
	}
}
