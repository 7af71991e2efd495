/*
 * Draws a solid colour over the whole view with a transparent circle cut out of its centre.
 * onSizeChanged allocates an off-screen mask bitmap matching the view size. onDraw fills that mask
 * with the colour, erases a centred circle with a paint whose CLEAR mode wipes pixels to
 * transparent, and copies the mask onto the view canvas. The view background is transparent, so
 * the hole shows whatever lies beneath.
 */
package com.nornelin.card.games.callbreak.views.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

public class InnerCircle extends LinearLayout {
	Context context;
	private Paint eraser;
	Bitmap bitmap;
	Canvas pcanvas;
	int x=0, y=0, r=0, color;

	/**
	 * color is a colour resource id, resolved through ContextCompat.getColor on each draw, not a
	 * packed ARGB value.
	 */
	public InnerCircle(Context context,int color) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		try {
			  this.color = color;
			  this.context = context;
			  init();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
	
		
			try {
				int w=this.getWidth();
				int h=this.getHeight();
				// Radius of the cleared circle: a fifth of the shorter side on xlarge screens, a quarter otherwise
				int innerRadius;
				// For an 800 by 600 view the shorter side is 600, giving a radius of 150, or 120
				// on an xlarge screen.
				if (isXlarge()) {
					if (w > h) {
						innerRadius = (h / 5);
					} else {
						innerRadius = (w / 5);
					}

				} else {
					if (w > h) {
						innerRadius = (h / 4);
					} else {
						innerRadius = (w / 4);
					}
				}
				
				// Resetting to transparent first stops a translucent fill from building up over
				// earlier frames; the fill must come before the circle, or it would paint over the
				// cleared hole.
				this.maskBitmap.eraseColor(Color.TRANSPARENT);
				maskCanvas.drawColor(ContextCompat.getColor(context,color));
				maskCanvas.drawCircle(w / 2, h / 2, innerRadius, eraser);
				if (maskBitmap != null) {
					canvas.drawBitmap(maskBitmap, 0, 0, null);
				}
			} catch (Exception ex) {
				ex.printStackTrace();

			} catch (Error ex) {
				ex.printStackTrace();

			}
		
		

		try {
			super.onDraw(canvas);
		} catch (Exception ex) {

		}
	}

	private void init() {

		try {
			 setLayerType(View.LAYER_TYPE_HARDWARE, eraser);
		} catch (Exception ex) {
		}

		  eraser = new Paint();
		  // CLEAR sets the covered pixels to fully transparent whatever the paint colour, which is
		  // what opens the hole.
		  eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		  eraser.setAntiAlias(true);
	}
	
	 private Canvas maskCanvas;
     private Bitmap maskBitmap;
	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		 // The mask is rebuilt only when the size actually changes, and the old bitmap is recycled
		 // before the new one is allocated.
		 if (w != oldW || h != oldH) {
              try {
                  // Release the old bitmap first so we don't run into memory
                  // issues.
                  if (maskBitmap != null) {
                      maskBitmap.recycle();
                      maskBitmap = null;
                  }
                  maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                  maskCanvas = new Canvas(maskBitmap);
              } catch (Exception ex) {

                  ex.printStackTrace();
              } catch (Error error) {

              }

          }
		    super.onSizeChanged(w, h, oldW, oldH);
		
	}
	
	
    public boolean isXlarge() {
		if (context == null) {
			return false;

		}
		// Takes the size bits of screenLayout and compares them with the xlarge size class;
		// returns false when there is no context.
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}

    private void canvasLogs(String logs)
    {
    }
}
