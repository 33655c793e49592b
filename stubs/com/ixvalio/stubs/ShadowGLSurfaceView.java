package com.ixvalio.stubs;

import android.opengl.GLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the GL surface and GL10 under Robolectric, where no GL surface is ever made. It
 * calls the renderer as a device would: the first onResume creates the surface (800x480) and
 * every onResume or requestRender draws a frame; queued events run at once. Its GL10 draws
 * nothing: every call answers zero or nothing, and glGenTextures hands out texture names.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	GLSurfaceView.Renderer mRenderer;
	boolean mCreated = false;
	int mTextureNames = 0;

	public final GL10 mGL = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("glGenTextures")) {
						int[] names = (int[])args[1];
						for (int i = 0; i < (Integer)args[0]; i++) {
							names[(Integer)args[2] + i] = ++mTextureNames;
						}
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) {
						return false;
					}
					if (type == int.class) {
						return 0;
					}
					return null;
				}
			});

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		mRenderer = renderer;
	}

	@Implementation
	protected void onResume() {
		if (!mCreated) {
			mCreated = true;
			mRenderer.onSurfaceCreated(mGL, null);
			mRenderer.onSurfaceChanged(mGL, 800, 480);
		}
		mRenderer.onDrawFrame(mGL);
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void requestRender() {
		mRenderer.onDrawFrame(mGL);
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		r.run();
	}
}
