/*
 * Computes positions over time for one scroll axis in three phases. A spline fling follows a
 * precomputed decelerating curve, an edge phase keeps decelerating past a bound at constant
 * acceleration, and a spring back eases to a target along a cubic. fling, flingBounded,
 * startScroll and springBack set up motion. updatePosition reads the animation clock, sets
 * currPosition and returns false once the phase's duration has passed. advanceEdge then turns a
 * spline cut at a bound into the edge phase, and the edge phase into spring back. Two static
 * tables, filled once, hold the fling curve and its inverse.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

class EdgeFlingScroller {

	private static final int MODE_SPLINE = 0;

	private static final int MODE_SPRING_BACK = 1;

	private static final int MODE_EDGE = 2;

	/**
	 * Pixels per second squared for the edge and spring phases; signedDeceleration gives it the
	 * sign opposite to the motion, and +2000 for zero.
	 */
	private static final float DECELERATION = 2000;

	private static final float INFLEXION = 0.35f;

	private static final float HALF = 0.5f;

	private static final float ONE = 1.0f;

	private static final int SPLINE_SAMPLES = 100;

	private static final float SPLINE_P1 = 0.175f;

	private static final float SPLINE_P2 = 0.35000002f;

	/**
	 * SPLINE_POSITION[i] is the distance fraction reached at time fraction i/100.
	 * SPLINE_VELOCITY[i], despite its name, is the inverse: the time fraction at which distance
	 * fraction i/100 is reached.
	 */
	private static final float[] SPLINE_POSITION = new float[SPLINE_SAMPLES + 1];

	private static final float[] SPLINE_VELOCITY = new float[SPLINE_SAMPLES + 1];

	/**
	 * About 2.358; distance uses the exponent E/(E-1), about 1.74, and duration uses 1/(E-1),
	 * about 0.74.
	 */
	private static float SPLINE_EXPONENT = (float) (Math.log(0.78) / Math
			.log(0.9));

	static {
		{
			// The lower bounds of both bisections carry over from one sample
			// to the next
			float minPosition = 0;
			float minTime = 0;
			int i = 0;
			while (true) {
				// For each t = i/100, the first bisection finds the curve parameter whose time
				// coordinate (control points P1, P2) equals t and stores its distance coordinate
				// (control points 0.5, 1). The second bisection swaps the coordinates to fill the
				// inverse table.
				if (i < SPLINE_SAMPLES) {
					final float t = (float) i / SPLINE_SAMPLES;
					float max = ONE;
					while (true) {
						final float guess = (max - minPosition) / 2.0f + minPosition;
						final float coef = 3.0f * guess * (ONE - guess);
						final float estimate = ((ONE - guess) * SPLINE_P1 + SPLINE_P2
								* guess)
								* coef + guess * guess * guess;
						if (Math.abs(estimate - t) < 0.00001) {
							SPLINE_POSITION[i] = guess * (guess * guess) + coef
									* ((ONE - guess) * HALF + guess);
							break;
						}
						if (estimate > t) {
							max = guess;
						} else {
							minPosition = guess;
						}
					}
					max = ONE;
					while (true) {
						final float guess2 = (max - minTime) / 2.0f + minTime;
						final float coef2 = 3.0f * guess2 * (ONE - guess2);
						final float estimate2 = ((ONE - guess2) * HALF + guess2)
								* coef2 + guess2 * guess2 * guess2;
						if (Math.abs(estimate2 - t) < 0.00001) {
							SPLINE_VELOCITY[i] = guess2 * (guess2 * guess2)
									+ ((ONE - guess2) * SPLINE_P1 + SPLINE_P2
											* guess2) * coef2;
							break;
						}
						if (estimate2 > t) {
							max = guess2;
						} else {
							minTime = guess2;
						}
					}
				} else {
					break;
				}
				i++;
			}
			// Index 100 is fixed at exactly 1, so interpolation at the last interval reaches the
			// full distance and time.
			SPLINE_VELOCITY[SPLINE_SAMPLES] = SPLINE_POSITION[SPLINE_SAMPLES] = 1.0f;
		}
	}

	private int velocity;

	private float acceleration;

	/**
	 * Keeps the uncut fling length; adjustSplineDuration shortens only duration, and advanceEdge
	 * reads duration < splineDuration as a fling stopped at a bound.
	 */
	private int splineDuration;

	private int splineDistance;

	private float physicalCoefficient;

	private float friction = ViewConfiguration.getScrollFriction();

	/**
	 * Positions are pixels; startTime and duration are milliseconds of the animation clock, with
	 * duration counted from startTime.
	 */
	int startPosition;
	int currPosition;
	int finalPosition;
	int duration;
	long startTime;

	int mode = MODE_SPLINE;

	/**
	 * Pixels per second in the spline and edge phases; it seeds the edge phase when a spline is
	 * cut.
	 */
	float currVelocity;

	/**
	 * Caps how far the edge phase may overshoot; afterwards it holds the actual overshoot or
	 * spring-back distance.
	 */
	private int maxDistance;
	boolean finished = true;
	
	EdgeFlingScroller(Context context) {
		final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
		// With density 2, ppi is 320 and the coefficient is about 320 × 386.09 × 0.84 ≈ 103,780;
		// together with friction it scales spline distance and duration.
		physicalCoefficient = ppi
				* 386.0878f // g in inches per second squared
				* 0.84f;
	}

	void setFriction(float friction) {
		this.friction = friction;
	}

	void interpolate(float progress) {

		// Example: start 100, final 300, progress 0.25 gives 150; finished is not touched.
		currPosition = startPosition
				+ Math.round((finalPosition - startPosition) * progress);
	}

	private static float signedDeceleration(int velocity) {
		return velocity > 0 ? -DECELERATION : DECELERATION;
	}

	// Shortens the duration when a spline fling is cut off at newFinal
	private void adjustSplineDuration(int start, int end, int newFinal) {
		// The cut point's share of the full distance is looked up in the inverse table, which
		// gives the time fraction at which it is reached. Example: start 500, end 1300, newFinal
		// 1000 gives 0.625 and index 62, and duration is scaled by the value between entries 62
		// and 63. A share of 1 or more leaves duration unchanged.
		float oldDistance = end - start;
		float distanceCoef = Math
				.abs(((float) (newFinal - start) / oldDistance));
		int index = (int) (SPLINE_SAMPLES * distanceCoef);
		if (index < SPLINE_SAMPLES) {
			float tInf = (float) index / SPLINE_SAMPLES;
			float tSup = (float) (index + 1) / SPLINE_SAMPLES;
			float dInf = SPLINE_VELOCITY[index];
			float dSup = SPLINE_VELOCITY[index + 1];
			float velocityCoef = dInf + (distanceCoef - tInf) / (tSup - tInf)
					* (dSup - dInf);
			duration *= velocityCoef;
		}
	}

	/**
	 * Records start, target, clock and duration without changing mode; velocity and acceleration
	 * are zeroed.
	 */
	void startScroll(int start, int distance, int duration) {

		finished = false;

		startPosition = start;
		finalPosition = start + distance;
		startTime = AnimationUtils.currentAnimationTimeMillis();

		this.duration = duration;

		acceleration = 0.0f;
		velocity = 0;
	}

	void finish() {
		currPosition = finalPosition;
		finished = true;

	}

	void setFinalPosition(int position) {
		finalPosition = position;
		finished = false;
	}

	void extendDuration(int extend) {
		final int passedDuration = (int) (AnimationUtils
				.currentAnimationTimeMillis() - startTime);
		// Example: started 300 ms ago with extend 200, duration becomes 500, so the motion ends
		// 200 ms from now.
		duration = passedDuration + extend;
		finished = false;
	}

	/*
	 * Returns true if a fling or spring should be started
	 */
	boolean springBack(int start, int minY, int maxY) {

		// finished starts true, so a start inside [minY, maxY] runs nothing and returns false;
		// only startSpringBack clears it.
		finished = true;

		finalPosition = start;
		startPosition = start;
		velocity = 0;

		startTime = AnimationUtils.currentAnimationTimeMillis();
		duration = 0;

		if (start < minY) {
			startSpringBack(start, minY, 0);

		} else if (start > maxY) {
			startSpringBack(start, maxY, 0);
		}

		return !finished;
	}

	private void startSpringBack(int currentPosition, int finalPosition,int velocity) {
		finished = false;
		mode = MODE_SPRING_BACK;

		startPosition = currentPosition;
		this.finalPosition = finalPosition;

		// Velocity holds -delta, a signed distance whose sign updatePosition uses for direction.
		// Example: current 1200, final 1000 gives delta 200, acceleration -2000, maxDistance 200
		// and duration 1000 × sqrt(0.2) ≈ 447 ms.
		final int delta = currentPosition - finalPosition;
		acceleration = signedDeceleration(delta);

		this.velocity = -delta;

		maxDistance = Math.abs(delta);

		// duration in seconds times 1000 = milliseconds
		duration = (int) (1000.0 * Math.sqrt(-2.0 * delta / acceleration));

		this.finalPosition = finalPosition;
	}

	/*
	 * Fling scroll
	 */
	void fling(final int position, final int finalPosition,
			final int maxDistance, final int duration, final int velocity) {

		this.maxDistance = maxDistance;
		finished = false;

		this.splineDuration = this.duration = duration;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startPosition = position;
		this.currPosition = position;
		mode = MODE_SPLINE;

		// Integer division gives pixels per millisecond, raised to the passed velocity if that is
		// larger; duration must be non-zero or this throws ArithmeticException. Example: 600 px
		// over 300 ms gives 2.
		int newVelocity = finalPosition - position;
		newVelocity = newVelocity / duration;
		if (newVelocity < velocity) {
			newVelocity = velocity;
		}
		this.velocity = newVelocity;
		currVelocity = newVelocity;

		splineFlingDistance(newVelocity);

		// The spline then covers exactly finalPosition - position over the given duration,
		// whatever velocity was computed.
		splineDistance = finalPosition - position;
		this.finalPosition = finalPosition;
	}

	/*
	 * Fling scroll with bounds
	 */
	void flingBounded(final int position, final int velocity, final int minY,
			final int maxY, final int maxDistance) {

		this.maxDistance = maxDistance; 
		finished = false;
		
		this.velocity = velocity;
		currVelocity = velocity;
		splineDuration = duration = 0;
		
		startTime = AnimationUtils.currentAnimationTimeMillis();
		startPosition = position;
		currPosition = position;
		
		//Check if we are at or outside of the edge when this starts
		if (position > maxY || position < minY) {
			startAfterEdge(position, minY, maxY, velocity);
			return;
		}
		else {
			mode = MODE_SPLINE;
		}
		
		final double totalDistance;
		// Zero velocity skips the spline math, whose logarithm has no value at 0, leaving duration
		// 0 and finalPosition at position.
		if (velocity != 0) {
			duration =splineDuration = (int) splineFlingDuration(velocity);
			totalDistance = splineFlingDistance(velocity);			
		} else {
			totalDistance = 0;
		}
		
		splineDistance = (int) (totalDistance * Math.signum(velocity));
		// Example: position 500, bounds 0..1000, spline distance 800 gives 1300, which is pulled
		// back to 1000 with duration shortened by adjustSplineDuration.
		finalPosition = splineDistance + position;
		
		//If we are outside the range after the calculations above, adjust duration
		//taking into account the deceleration.
		if (finalPosition < minY) {
			adjustSplineDuration(startPosition, finalPosition, minY);
			finalPosition = minY;
		} if (finalPosition > maxY) {
			adjustSplineDuration(startPosition, finalPosition, maxY);
			finalPosition = maxY;
		}
	}
	
	
    private double splineLog(int velocity) {
        // l = ln(0.35·|v| / (friction·physicalCoefficient)); the two callers below exponentiate
        // it, so distance and duration both grow with speed.
        final double l = Math.log(INFLEXION *
                Math.abs(velocity) / (friction * physicalCoefficient));
        return l;
    }
 
    private double splineFlingDistance(int velocity) {
        final double l = splineLog(velocity);
        final double decelMinusOne = SPLINE_EXPONENT - 1.0;
        return friction * physicalCoefficient * Math.exp(SPLINE_EXPONENT / decelMinusOne * l);
    }
 
    private int splineFlingDuration(int velocity) {
        final double l = splineLog(velocity);
        return (int) (1000.0 * Math.exp(l / (SPLINE_EXPONENT - 1.0)));
    }
    
	private void adjustToEdge(final int position, final int edge,
			int velocity) {

		final float edgeToPositionDelta;
		final float timeToEdge;

		// Rewinds the motion so it seems to start at the edge. The remaining stopping distance
		// v²/2|a| plus the overshoot so far gives a total, and its stopping time t =
		// sqrt(2·total/|a|) gives an edge velocity of |a|·t. Example: position 1050, edge 1000,
		// velocity 400, acceleration -2000 gives overshoot 50, remaining 40, total 90 and t 0.3 s.
		// With 0.2 s left to stop, startTime moves back 100 ms and velocity becomes 600.
		edgeToPositionDelta =  Math.abs(edge - position);
		timeToEdge = -velocity / acceleration;
			
			final float peakVelocity = velocity * velocity / 2.0f / Math.abs(acceleration);
			final float totalDelta = edgeToPositionDelta + peakVelocity;
			final float totalTime = (float) Math.sqrt(totalDelta * 2.0 / Math.abs(acceleration));
			
			final float timeFromPeak = totalTime - timeToEdge;
			startTime -= (int) (1000 * timeFromPeak);
			startPosition = edge;
			this.velocity = (int) (-acceleration * totalTime);
		}

	private void startEdgeFling(int position, int edge,
			int velocity) {

		// With no velocity the sign comes from position - edge, so the deceleration points back
		// toward the edge.
		acceleration = signedDeceleration(velocity == 0 ? position - edge : velocity);
			
		adjustToEdge(position, edge, velocity);
		prepareEdgeDeceleration();
	}

	private void startAfterEdge(int position , int minY , int maxY, int velocity) {
		
		if (position > minY && position < maxY) {
			Log.e("OverScroller", "startAfterEdge called from a valid position");
			finished = true;
			return;
		}
		
		// Positions strictly inside were rejected above; the edge is maxY when above it, otherwise
		// minY. Zero or outward velocity starts the edge phase.
		final boolean positive  = position > maxY;
		final int edge = positive? maxY : minY;
		final int overDistance = position - edge;
		boolean keepIncreasing = overDistance * velocity >= 0;
		
		if (keepIncreasing) {
			startEdgeFling(position, edge, velocity);
		} else {
			double totalDistance = splineFlingDistance(velocity);
			
			// Inward motion that would cover the overshoot becomes a bounded fling; otherwise it
			// springs back to the edge.
			if (totalDistance > Math.abs(overDistance)) {
				// The current position becomes one bound, so flingBounded never finds it outside
				// and never calls back here.
				flingBounded(position, velocity, positive? minY : position, positive? position : maxY,
						maxDistance);
			} else {
				startSpringBack(position, edge, velocity);
			}
		}
		
	}
	
	void updateEdgeStart(int position, int edge ,int maxDistance) {
		// Both bounds equal edge, so any position counts as at or past it, and the fling is
		// redirected using the current spline velocity; outside spline mode nothing happens.
		if (mode == MODE_SPLINE) {
			this.maxDistance = maxDistance;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			startAfterEdge(position, edge, edge, (int) currVelocity);
		}
	}

	private void prepareEdgeDeceleration() {
		 
		// Stopping distance v²/2|a| is capped at maxDistance by raising the deceleration. Example:
		// v 600, a -2000 gives 90 px and 300 ms; with maxDistance 60, a becomes -3000, giving 60
		// px and 200 ms. finalPosition is the overshoot's peak.
		float absDeceleration = Math.abs(acceleration);
		float peakVelocity = velocity * velocity / ( 2 * absDeceleration);
		float peakVelocitySign = Math.signum(velocity);
		
		if (peakVelocity > maxDistance) {
			peakVelocity = maxDistance;
			acceleration = - peakVelocitySign * velocity * velocity / ( 2 * maxDistance);
		}
		
		maxDistance = (int) peakVelocity;
		 
		mode = MODE_EDGE;
		finalPosition = startPosition + (int) (velocity > 0 ? peakVelocity : - peakVelocity);
		duration = -(int) (1000.0f * velocity / acceleration);

		Log.d("Overscroller", "onEdgeReached: " + finalPosition + " " + 
				maxDistance + " " + duration);
	}


	 boolean advanceEdge() {

		// A spline cut at a bound continues from finalPosition (the bound) with currVelocity, its
		// startTime advanced by the spline's shortened duration; an uncut spline returns false.
		// The edge phase springs back from its peak to the edge at startPosition. Spring back is
		// last and returns false. After any transition, updatePosition refreshes currPosition.
		switch (mode) {
		case MODE_SPLINE: {
			if (duration < splineDuration) {

				startPosition = finalPosition;
				int velocity = (int) currVelocity;
				this.velocity = velocity;
				acceleration = signedDeceleration(velocity);
				this.startTime += duration;

				prepareEdgeDeceleration();

			} else {
				return false;
			}

		}

			break;

		case MODE_SPRING_BACK:
			return false;

		case MODE_EDGE: {
			startTime += duration;

			startSpringBack(finalPosition, startPosition, 0);

		}
			break;

		default:
			break;
		}

		updatePosition();
		
		return true;
	}

	/**
	 * Updates the current position; returns false once the duration has
	 * elapsed.
	 */
	boolean updatePosition() {
		final long time = AnimationUtils.currentAnimationTimeMillis();
		final long currentTime = time - startTime;

		boolean notFinished = true;
		double distanceCoef = 0.0;

		// Past the duration currPosition is left unchanged and false is returned; finish sets it
		// to finalPosition.
		if (currentTime > duration) {
			notFinished = false;
		} else {
			switch (mode) {
			case MODE_EDGE: {
				// Seconds; example v 600, a -2000, t 0.15 gives velocity 300 and distance 67.5,
				// rounded to 68.
				float t = currentTime / 1000.0f;
				currVelocity = velocity + acceleration * t;

				distanceCoef = velocity * t + acceleration * t * t / 2;
			}
				break;
			case MODE_SPLINE: {
				// Progress is measured against splineDuration, not duration, so a cut fling
				// follows the uncut curve until its shorter duration ends; at t >= 1, position is
				// the full distance and velocity 0.
				float t = (float) currentTime / splineDuration;
                int index = (int) (SPLINE_SAMPLES * t);
                float velocityCoef = 0.0f;
                float positionCoef = 1.0f;
                if (index < SPLINE_SAMPLES) {
                    final float tInf = (float) index / SPLINE_SAMPLES;
                    final float tSup = (float) (index + 1) / SPLINE_SAMPLES;
                    final float dInf = SPLINE_POSITION[index];
                    final float dSup = SPLINE_POSITION[index + 1];
                    velocityCoef = (dSup - dInf) / (tSup - tInf);
                    positionCoef = dInf + (t - tInf) * velocityCoef ;
                }
                distanceCoef = positionCoef * splineDistance;

                // Curve slope times distance per millisecond, times 1000 for pixels per second.
                currVelocity = velocityCoef * splineDistance / splineDuration * 1000.0f;
			}
				break;
			case MODE_SPRING_BACK: {
				final float t = (float) currentTime / duration;
				final float timeSq = t * t;
				float delta = Math.signum(velocity);
				delta *= maxDistance;
				// Smoothstep 3t²-2t³ over maxDistance in velocity's direction; example start 1200,
				// final 1000 at t 0.5 gives coefficient 0.5, so 1100.
				distanceCoef = delta * (3 * timeSq - 2 * timeSq * t);
				float velocityCoef = timeSq - t;
				currVelocity = velocityCoef * (delta * 6);
			}
				break;
			default:
				break;
			}

			currPosition = startPosition + (int) Math.round(distanceCoef);
		}

		return notFinished;
	}
}
