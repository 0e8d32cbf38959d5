/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package alrivex.taixiu.xocdia.nohu;

import android.app.Application;

public class App extends Application
{	
	@Override 
	public void onCreate() 
	{ 
		super.onCreate(); 
	}
}
