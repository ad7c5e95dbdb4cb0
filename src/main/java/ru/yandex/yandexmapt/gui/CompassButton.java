/*
 * An ImageButton that listens for map camera events and draws a compass icon over its own image,
 * turned against the camera azimuth. It hides itself when the azimuth is exactly 0 or a non-zero
 * rotate mode is reported. While that mode lasts, it ignores azimuth updates.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import ru.yandex.yandexmapkit.MapEvent;
import ru.yandex.yandexmapkit.OnMapListener;
import ru.yandex.yandexmapt.R;

public class CompassButton extends ImageButton implements OnMapListener
	{
		private float azimuth;
		private Drawable icon;
		private boolean rotationLocked = false, cameraCentered = false;
		
		public CompassButton(Context context)
			{
				super(context);
				
				loadIcon();
			}

		public CompassButton(Context context, AttributeSet attrs)
			{
				super(context, attrs);
				
				loadIcon();
			}

		public CompassButton(Context context, AttributeSet attrs, int defStyle)
			{
				super(context, attrs, defStyle);
				
				loadIcon();
			}
		
		private void loadIcon()
			{
				this.icon = this.getResources().getDrawable(R.drawable.compass);
			}

		@Override
		public void onMapActionEvent(MapEvent event)
			{
			}

		@Override
		public void onCameraCenterStateChanged(boolean state)
			{
				this.cameraCentered = state;
			}

		@Override
		public void onCameraRotateModeChanged(int mode)
			{
				// A non-zero mode hides the button and freezes it. Mode 0 unlocks it but leaves it
				// hidden until the next azimuth change.
				if(mode != 0)
					{
						this.setVisibility(View.GONE);
						this.rotationLocked = true;
					}
				else
					{
						this.rotationLocked = false;
					}
			}

		@Override
		public void onCameraAzimuthChanged(float azimuth)
			{
				if(!this.rotationLocked)
					{
						this.azimuth = azimuth;
						
						// Only an exact 0 hides the button; any non-zero azimuth, however small,
						// shows it.
						if(this.azimuth == 0f)
							{
								this.setVisibility(View.GONE);
							}
						else this.setVisibility(View.VISIBLE);
						
						this.invalidate();
					}
			}
		
		@Override
		public void draw(Canvas canvas)
			{
				super.draw(canvas);
				
				canvas.save();
				
				// Rotates by minus the azimuth around the centre of the button's image, so at
				// azimuth 90 the icon turns 90 degrees counterclockwise. The icon copies the
				// image's bounds, so the button needs an image set.
				canvas.rotate(-this.azimuth, this.getDrawable().getBounds().centerX(), this.getDrawable().getBounds().centerY());
				this.icon.setBounds(this.getDrawable().getBounds());
				this.icon.draw(canvas);
				
				canvas.restore();
			}
	}
