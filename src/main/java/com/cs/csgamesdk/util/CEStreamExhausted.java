/*
 * IOException subtype with no message, told apart from other I/O errors only by its type.
 */
package com.cs.csgamesdk.util;

import java.io.IOException;

public class CEStreamExhausted extends IOException {

}
