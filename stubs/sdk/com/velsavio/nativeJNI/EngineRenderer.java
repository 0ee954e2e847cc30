// Stand-in for the native engine's GL renderer, which lives in the engine and is not rebuilt.
// It draws nothing; it only gives cocojava's GLSurfaceView the GL thread that queueEvent runs on.
package com.velsavio.nativeJNI;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EngineRenderer implements GLSurfaceView.Renderer {
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	public void onDrawFrame(GL10 gl) {
	}
}
