// Stand-in for the device's native GL binding: nothing native is loaded.
package com.google.android.gles_jni;

public class GLImpl {
}
