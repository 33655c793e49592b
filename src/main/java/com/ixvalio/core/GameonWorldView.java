/*
 * Shows the game world through OpenGL ES and turns touches into clicks the app handles. The inner
 * renderer sets the viewport and frustum when the surface changes and loads textures and item
 * models when it is created. Each frame it draws the world under the chosen camera, then the HUD
 * under a fixed camera. Camera eye positions are both applied with gluLookAt and saved into
 * GameonCS, so a touch-down can be mapped back to world and HUD coordinates. Frames draw nothing
 * until the app's mLayoutInit flag is set.
 */
package com.ixvalio.core;

import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameonWorldView extends GLSurfaceView {

	/**
	 * Surface size in pixels, written by the renderer's onSurfaceChanged.
	 */
	float mWidth, mHeight;
	GameonWorld				mWorld;
	GameonApp				mContext;
	/**
	 * Set by stop(); start() makes the view visible only once this is true.
	 */
	public boolean 		mSetRenderer=false;
	private GameonRenderer	mRenderer;
	long					mFps1;
	TextItem				mFps;
	String					mFpsStr = new String();
	private Paint			mLabelPaint;
	/**
	 * Camera applied at every frame through setCameraMode(mode, gl); starts as the side view.
	 */
	int						mCameraMode = CAMERAMODE_SIDE;
	
	public static final int	CAMERAMODE_TOP=0;
	public static final int	CAMERAMODE_SIDE=1;
	public static final int	CAMERAMODE_SIDE2=2;
	
	public GameonWorldView(GameonWorld world, GameonApp context) {
		super(context.context());
		mWorld = world;
		mContext = context;

		mRenderer = new GameonRenderer(world, context);
		// From here the renderer callbacks run on the GLSurfaceView's own GL thread, not on the UI
		// thread.
		setRenderer(mRenderer);

		mLabelPaint = new Paint();
		mLabelPaint.setTextSize(32);
		mLabelPaint.setAntiAlias(true);
		mLabelPaint.setARGB(0xff, 0xff, 0xff, 0xff);

		setKeepScreenOn(true);
	}

	/**
	 * Only ACTION_DOWN produces a click. Returning true for every action keeps the rest of the
	 * gesture coming to this view.
	 */
	public boolean onTouchEvent(final MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
	          case MotionEvent.ACTION_DOWN: {
	        	  performClick(x,y);
	              break;
	          }
	          default:
	        	  	break;
		}

		return true;
	}

	/**
	 * Converts the same screen point twice, once with the world camera and once with the HUD
	 * camera, so the app gets both positions. Both conversions depend on the viewport, projection
	 * and look-at values already saved in GameonCS.
	 */
	private void performClick(float x, float y) {
		
		float[] spacecoords = new float[2];
		float[] spacecoordsHud = new float[2];

		GameonCS.screen2space(x, y, spacecoords);
		GameonCS.screen2spaceHud(x, y, spacecoordsHud);
		
		mContext.onClick(spacecoords[0], spacecoords[1], spacecoordsHud[0], spacecoordsHud[1]);
		
	}

	private class GameonRenderer implements GLSurfaceView.Renderer {
		private GameonWorld mGWorld;
		private GameonApp	mContext;

		public GameonRenderer(GameonWorld world, GameonApp context) {
			mGWorld = world;
			mContext = context;
		}

		public void onDrawFrame(GL10 gl) {
			
			// Until layout is initialised, not even the clear runs.
			if (mContext.mLayoutInit)
			{
				// Models are added, then animations and effects advance, before anything is drawn
				// this frame.
				mGWorld.addModels();
				
				AnimFactory.process();
				EffectsFactory.process();
				
				// Here we do our drawing

				gl.glClearColor(0.0f, 0.0f, 0.0f, 0);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
				// The world camera transform is pushed so it can be popped before the HUD camera
				// is set up.
				gl.glPushMatrix();

				// Applies the current mode and also re-saves its look-at values for click
				// conversion.
				setCameraMode(mCameraMode, gl);
													
				mGWorld.mInDraw = true;
				
				mGWorld.draw(gl);
				
				EffectsFactory.render(GameonWorld.Location.WORLD, gl);

				// Clear depth so the HUD is drawn over the world
				gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);

		        gl.glPopMatrix();

				// The HUD camera is fixed: eye at z=25 in orientation 0, otherwise z=20. These
				// match the values saveLookAtHud stores in setCameraMode.
				gl.glLoadIdentity();
				gl.glPushMatrix();
				if (GameonCS.orientation() == 0)
					GLU.gluLookAt(gl, 0.0f, 0.0f, 25.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
				else
					GLU.gluLookAt(gl, 0.0f, 0.0f, 20.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

				mGWorld.drawHud(gl);
				
				EffectsFactory.render(GameonWorld.Location.HUD, gl);

				gl.glPopMatrix();
				
				mGWorld.mInDraw = false;
			}
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			mWidth=width;
			mHeight=height;
			
			mWorld.prepare(gl);

			gl.glViewport(0, 0, width, height);
			GameonCS.saveViewport(width, height);

            // Example: 1280x720 gives a ratio of about 1.78, so the frustum spans x from -1.78 to
            // 1.78 and y from -1 to 1, with near 2 and far 55. The same numbers are saved so
            // screen2space can undo the projection.
            float ratio = (float) width / height;
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glFrustumf(-ratio, ratio, -1, 1, 2, 55);
			GameonCS.saveProjection(-ratio, ratio, -1, 1, 2, 55);

			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

			// This white clear colour is replaced by black at the start of every drawn frame.
			gl.glClearColor(1f, 1f, 1f, 1f);

			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glDisable(GL10.GL_DITHER);
		}

		/**
		 * TextureFactory must be initialised before ItemFactory.init, because the item models
		 * fetch their textures from it. Script events start only after both are ready.
		 */
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

			TextureFactory.init(gl, mContext.context());
			ItemFactory.init(mWorld);
			mContext.mScriptParse.startScriptEvents();
			
		}
	}

	/**
	 * Only stores look-at values in GameonCS and makes no GL calls. With an unknown mode, the HUD
	 * look-at and mCameraMode are still stored, but the previous world look-at is kept.
	 */
	public void setCameraMode(int modeX) {
		
		// Store Camera Look At for conversion from
		// screen to world coordinates
		
		if (GameonCS.orientation() == 0)
		{
			float[] eyeh = { 0.0f, 0.0f, 25.0f };
			float[] centerh = { 0.0f, 0.0f, 0.0f };
			float[] upH = { 0.0f, 1.0f, 0.0f };
			GameonCS.saveLookAtHud(eyeh, centerh, upH);
		}
		else
		{
			float[] eyeh = { 0.0f, 0.0f, 20.0f };
			float[] centerh = { 0.0f, 0.0f, 0.0f };
			float[] upH = { 0.0f, 1.0f, 0.0f };
			GameonCS.saveLookAtHud(eyeh, centerh, upH);
		}
		
		mCameraMode = modeX;
		
		if (GameonCS.orientation() == 0)
		{
			if (modeX == CAMERAMODE_TOP)
			{
				float[] eye = { 0.0f, 0.0f, 32.0f };
				float[] center = { 0.0f, 0.0f, 0.0f };
				float[] up = { 0.0f, 1.0f, 0.0f };
				GameonCS.saveLookAt(eye, center, up);
			}
			else if (modeX == CAMERAMODE_SIDE)
			{
				float[] eye = { 0.0f, -5.0f, 30.0f };
				float[] center = { 0.0f, 0.0f, 0.0f };
				float[] up = { 0.0f, 1.0f, 0.0f };
				GameonCS.saveLookAt(eye, center, up);
			}
			else if (modeX == CAMERAMODE_SIDE2)
			{
				float[] eye = { 0.0f, -10.0f, 32.0f };
				float[] center = { 0.0f, 0.0f, 0.0f };
				float[] up = { 0.0f, 1.0f, 0.0f };
				GameonCS.saveLookAt(eye, center, up);
			}
		}
		else
		{
			if (modeX == CAMERAMODE_TOP)
			{
				float[] eye = { 0.0f, 0.0f, 22.0f };
				float[] center = { 0.0f, 0.0f, 0.0f };
				float[] up = { 0.0f, 1.0f, 0.0f };
				GameonCS.saveLookAt(eye, center, up);
			}
			else if (modeX == CAMERAMODE_SIDE)
			{
				float[] eye = { 0.0f, -5.0f, 20.0f };
				float[] center = { 0.0f, 0.0f, 0.0f };
				float[] up = { 0.0f, 1.0f, 0.0f };
				GameonCS.saveLookAt(eye, center, up);
			}
			else if (modeX == CAMERAMODE_SIDE2)
			{
				float[] eye = { 0.0f, -8.0f, 20.0f };
				float[] center = { 0.0f, 0.0f, 0.0f };
				float[] up = { 0.0f, 1.0f, 0.0f };
				GameonCS.saveLookAt(eye, center, up);
			}
		}
	}

	/**
	 * Repeats the eye table of setCameraMode(int). The two must stay in step, or touches will map
	 * to points other than those drawn.
	 */
	public void setCameraMode(int modeX, GL10 gl) {
		
		setCameraMode(modeX);
			
		if (GameonCS.orientation() == 0)
		{
			if (modeX == CAMERAMODE_TOP)
			{
				GLU.gluLookAt(gl, 0.0f, 0.0f, 32.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
			}
			else if (modeX == CAMERAMODE_SIDE)
			{
				GLU.gluLookAt(gl, 0.0f, -5.0f, 30.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
			}
			else if (modeX == CAMERAMODE_SIDE2)
			{
				GLU.gluLookAt(gl, 0.0f, -10.0f, 32.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
			}
		}
		else
		{
			if (modeX == CAMERAMODE_TOP)
			{
				GLU.gluLookAt(gl, 0.0f, 0.0f, 22.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
			}
			else if (modeX == CAMERAMODE_SIDE)
			{
				GLU.gluLookAt(gl, 0.0f, -5.0f, 20.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
			}
			else if (modeX == CAMERAMODE_SIDE2)
			{
				GLU.gluLookAt(gl, 0.0f, -8.0f, 20.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
			}
		}
	}
	

	/**
	 * Has an effect only after stop() has been called at least once.
	 */
	public void start() {
		if (mSetRenderer)
		{
			setVisibility(View.VISIBLE);
		}
	}

	public void stop() {
		mSetRenderer = true;
	}

}
