/*
 * Declares an application class that adds nothing to the platform's default Application.
 */
package com.cs.csgamesdk.application;

import android.app.Application;

public class CSApplication extends Application{

}
