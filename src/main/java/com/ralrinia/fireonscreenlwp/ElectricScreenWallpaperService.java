/*
 * Live wallpaper that loads ten full-screen images and five 200x200 images at creation, then
 * cycles the full-screen set every `time` ms and, while a finger is down, stamps a small image at
 * the touch point every `eleTouchTime` ms. onCreate must finish before any engine exists, because
 * the engine constructor calls updateUI, which reads imagesFull. Two self-re-arming Handlers drive
 * the drawing: RefreshHandler calls updateUI, and ElectricTouchHandler calls drawSmallImage. Each
 * handler re-queues its own next message. Both draw paths share the bitmap, imageRect and canvas
 * fields and paint the same surface, so a touch frame shows the current full image underneath.
 */
package com.ralrinia.fireonscreenlwp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;

public class ElectricScreenWallpaperService extends WallpaperService {
	/**
	 * Delay in milliseconds between full-screen frames, used whenever RefreshHandler is re-armed.
	 */
	static int time = 250;
	/**
	 * Delay in milliseconds between small-image redraws while a touch is held.
	 */
	static int eleTouchTime = 1000;
	/**
	 * Static, so every engine of this service advances the same counter.
	 */
	static int smallImageIndex = 0;
	/**
	 * Display size, read once in onCreate; both imagesFull and imageRect are derived from it.
	 */
	private int height, width;
	private Vibrator vibrator;
	private Bitmap currentBitmap;
	/**
	 * Destination rectangle for the full image, inset 5 px on the left, right and bottom and 15 px
	 * at the top; the bitmap is stretched to fill it.
	 */
	private final RectF imageRect = new RectF();
	/**
	 * Position in imagesFull of the image shown; it is a service field, so all engines share it.
	 */
	int imageIndex = 0;
	/**
	 * Coordinates of the last ACTION_DOWN, read by drawSmallImage on every tick.
	 */
	MyPoint positionPoint;
	private ArrayList<Bitmap> imagesFull;
	private ArrayList<Bitmap> imagesSmall;
	/**
	 * Decodes and prescales every bitmap up front, so the draw paths only blit. currentBitmap
	 * serves as a temporary and ends holding the last small image.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);

		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Example: on a 1080x1920 display the rect spans (5,15) to (1075,1915).
		imageRect.set(5, 15, width - 5, height - 5);

		imagesFull = new ArrayList<Bitmap>();
		// Each drawable is scaled with filtering to exactly width x height. The add order, k1 to
		// k10, fixes the cycle order.
		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k1);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k2);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k3);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k4);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k5);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k6);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k7);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k8);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k9);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k10);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, width, height,
				true);
		imagesFull.add(currentBitmap);

		imagesSmall = new ArrayList<Bitmap>();

		// The small set reuses the first five drawables at 200x200. drawSmallImage offsets by 100,
		// half of 200, to centre each one on the touch point.
		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k1);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, 200, 200, true);
		imagesSmall.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k2);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, 200, 200, true);
		imagesSmall.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k3);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, 200, 200, true);
		imagesSmall.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k4);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, 200, 200, true);
		imagesSmall.add(currentBitmap);

		currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.k5);
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, 200, 200, true);
		imagesSmall.add(currentBitmap);
	}

	/**
	 * Every call returns a new engine; its constructor relies on imagesFull already being filled.
	 */
	@Override
	public Engine onCreateEngine() {
		return new MyWallpaperEngine();
	}

	private class MyWallpaperEngine extends Engine {
		/**
		 * Drives the periodic full-image cycle through updateUI.
		 */
		private RefreshHandler refreshHandler = new RefreshHandler();
		/**
		 * A fresh instance is made on each ACTION_DOWN and set to null on release.
		 */
		private ElectricTouchHandler eleTouchHandler;
		/**
		 * Full image chosen by selectImage; draw paints only the black background while it is
		 * null.
		 */
		private Bitmap bitmap = null;
		
		/**
		 * Shared by draw and drawSmallImage; it holds the locked canvas until that canvas is
		 * posted.
		 */
		Canvas canvas = null;
		/**
		 * Used only for one-off drawRunner posts, so removeCallbacks(drawRunner) cancels them
		 * without touching RefreshHandler's messages.
		 */
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {

			public void run() {

				draw();
			}
		};

		public MyWallpaperEngine() {
			// Touch events reach onTouchEvent only after this is enabled.
			setTouchEventsEnabled(true);

			handler.post(drawRunner);
			// imageIndex is incremented before it is used, so from 0 the first image shown is
			// index 1. draw copes with a surface that is not yet ready.
			updateUI();
		}

		/**
		 * Advances the image, re-arms RefreshHandler and redraws, so each call schedules the next
		 * one every `time` ms. With 10 images the index cycles 1, 2 … 9, 0.
		 */
		public void updateUI() {

			imageIndex++;
			imageIndex = imageIndex % imagesFull.size();
			selectImage(imageIndex);

			refreshHandler.sleep(time);
			draw();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {

				// Redraws straight away so the surface is not blank on return, and restarts the cycle.
				handler.post(drawRunner);
				refreshHandler.sleep(time);

			} else {
				// While hidden, both the pending redraw post and the queued cycle message are
				// dropped, so nothing redraws until visible again.
				handler.removeCallbacks(drawRunner);
				refreshHandler.removeMessages(0);

			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Only the one-off redraw is cancelled here. A later draw skips painting when
			// lockCanvas returns null.
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int sizeW, int sizeH) {
			super.onSurfaceChanged(holder, format, sizeW, sizeH);
		}

		/*
		 * Draw one frame: a black background with the currently selected
		 * image on top.
		 */

		private void draw() {
			
			SurfaceHolder holder = getSurfaceHolder();

			// lockCanvas can return null when the surface is not ready; then nothing is drawn and
			// nothing is unlocked.
			canvas = holder.lockCanvas();

			try {
				if (canvas != null) {
					canvas.drawColor(Color.BLACK);

					if (bitmap != null) {

						canvas.drawBitmap(bitmap, null, imageRect, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					// Unlocking in finally releases the surface even if drawing throws; without it
					// the surface would stay locked.
					holder.unlockCanvasAndPost(canvas);
					
				}
			}
		}

		/**
		 * Touch handling only runs when touch mode is on. ACTION_DOWN starts a 1-second redraw
		 * loop at the touch point, and ACTION_UP or ACTION_CANCEL stops it by clearing every pending message.
		 */
		public void onTouchEvent(MotionEvent event) {
			// Touch mode defaults to on when it has never been set.
			if (Preferences.getTouchMode(getApplicationContext())) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					float x = event.getX();
					float y = event.getY();
					positionPoint = new MyPoint(x, y);
					if (Preferences.getVibrate(getApplicationContext())) {

						// A 500 ms buzz on each press, only when the vibrate flag is on (it
						// defaults to off).
						vibrator.vibrate(500);
					}
					eleTouchHandler = new ElectricTouchHandler();
					// A delay of 0 queues the first drawSmallImage at once.
					eleTouchHandler.sleep(0);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Passing null clears every message and callback on this handler, which ends
					// the repeating loop.
					eleTouchHandler.removeCallbacksAndMessages(null);
					eleTouchHandler = null;
				}
			}
			super.onTouchEvent(event);
		}

		/**
		 * Runs on ElectricTouchHandler and re-arms itself at the end, so it repeats until
		 * ACTION_UP or ACTION_CANCEL removes the messages. With 5 small images the index cycles 1 … 4, 0.
		 */
		private void drawSmallImage() {
			Log.i("ElectricWallpaper", "Called drawSmallImage ");
			SurfaceHolder holder = getSurfaceHolder();

			try {
				// The counter is incremented before drawing, so from 0 the first touch shows small
				// image 1.
				smallImageIndex++;
				smallImageIndex = smallImageIndex
						% imagesSmall.size();
				canvas = holder.lockCanvas();
				if (canvas != null) {
					// Repainting the background and the full image erases the previous small image
					// on each tick.
					canvas.drawColor(Color.BLACK);

					if (bitmap != null) {

						canvas.drawBitmap(bitmap, null, imageRect, null);
					}

					// Small image centred on the touch point
					canvas.drawBitmap(imagesSmall.get(smallImageIndex),
							positionPoint.x - 100, positionPoint.y - 100, null);

				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Re-arming at the end gives ticks at 0, 1000, 2000 ms and so on for as long as the
			// press lasts.
			eleTouchHandler.sleep(eleTouchTime);
		}

		/**
		 * An index out of range is caught and printed, and the previous bitmap is kept. updateUI
		 * always passes a value already reduced modulo the list size.
		 */
		public void selectImage(int index) {
			try {

				bitmap = imagesFull.get(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Each message with `what` 0 runs one drawSmallImage.
		 */
		class ElectricTouchHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {

				drawSmallImage();
			}

			public void sleep(long delayMillis) {
				// Removing pending `what`-0 messages first keeps at most one tick queued, so
				// repeated calls reschedule instead of stacking.
				this.removeMessages(0);
				sendMessageDelayed(obtainMessage(0), delayMillis);
				Log.i("ElectricWallpaper", "Refresh Touch Handler Sleep ");
			}
		};

		/**
		 * Same single-pending-message pattern, driving updateUI.
		 */
		class RefreshHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {

				updateUI();
			}

			public void sleep(long delayMillis) {
				this.removeMessages(0);
				sendMessageDelayed(obtainMessage(0), delayMillis);
			}
		};
	}
}
