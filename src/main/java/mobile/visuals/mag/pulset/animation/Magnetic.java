/*
 * Draws an animated line-art visual onto an Android Canvas as two curves that take turns, each
 * built every frame from up to 100 short quadratic strokes shaped by one of sixteen formulas
 * chosen through visual or visual2. doDraw drives every frame: on its first call it sizes the
 * portrait transforms from the canvas and calls init, then it decides whether strokes are colored
 * from music (FFT data fed to a ColorVisualizer2D) or from a fixed palette, optionally clears to
 * black, advances both frame counters and calls paint1 then paint2. Each counter runs a cycle that
 * fades its curve in, holds it, fades it out, hides it, then picks a new shape and random theme.
 * The second counter starts 700 frames behind the first, so the curves alternate with a short
 * overlap. Both curves share one Path, one stroke Paint, the color direction flag, the color step
 * and the random theme.
 */
package mobile.visuals.mag.pulset.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;

import java.util.Random;

import mobile.visuals.mag.pulset.contexts.MainMenuActivity;
import mobile.visuals.mag.pulset.musicvisualization.ColorVisualizer2D;
import mobile.visuals.mag.pulset.musicvisualization.FFTData;
import mobile.visuals.mag.pulset.musicvisualization.VisualizerHandler;

/**
 * Instance fields hold per-frame drawing state, but visual and visual2 are static, so every
 * instance shares the current shape choices.
 */
public class Magnetic {
	/**
	 * Number of shape formulas; (int)(16 * Math.random()) yields 0 to 15, matching the sixteen
	 * switch cases in paint1 and paint2.
	 */
	static int NumberOfVisuals=16;
	/**
	 * Shape index for the first curve, read by paint1's switch; changed only through nextShape
	 * here.
	 */
	static int visual;
	/**
	 * Shape index for the second curve, read by paint2's switch.
	 */
	static int visual2;

	Context context;
	Random rand;
	/**
	 * Rotates a path 90 degrees about the canvas centre; set on the first doDraw and applied first
	 * in several portrait chains.
	 */
	Matrix matrixRotation;
	Matrix matrixTranslate;
	Matrix matrixTranslate2;
	Matrix matrixTranslate_1;
	Matrix matrixScale2;

	Matrix matrixScale;
	Matrix matrixTranslate3;

	Matrix matrixScale_1;
	Matrix matrixTranslate_5;

	Matrix matrixTranslate_8;

	Matrix matrixTranslate_2;

	/**
	 * The single stroke paint used for every stroke of both curves; each stroke recolors it just
	 * before drawing, so a stroke without a recolor keeps the previous color.
	 */
	private Paint mLinePaint;
	/**
	 * One reusable Path; every stroke is built into it, drawn, then reset.
	 */
	Path q8;
	/**
	 * Fill paint used only for the full-screen background rectangle.
	 */
	private Paint mLinePaint2;
	/**
	 * Source of music-driven colors; paint1 and paint2 read its red, green and blue fractions and
	 * its equalizerSteps.
	 */
	ColorVisualizer2D colorVisualizer;
	AudioManager audiomanager;

	private int width;
	private int height;

	/**
	 * Ping-pong color counter for the first curve, moved by colorIncr each drawn frame and used by
	 * the count-based palettes.
	 */
	private int countC1;
	private int countC2;

	/**
	 * Allocates every Matrix and the Path once so frames reuse them; the matrices stay identity
	 * until the first doDraw sets them. The Random is seeded from the clock, so theme sequences
	 * differ between runs.
	 */
	public Magnetic(Context context) {
		this.context = context;
		rand = new Random(System.currentTimeMillis());

		matrixRotation =  new Matrix();
		matrixTranslate =  new Matrix();
		matrixTranslate2 =  new Matrix();
		matrixTranslate_1 =  new Matrix();
		matrixScale2 =  new Matrix();
		matrixScale =  new Matrix();
		matrixTranslate3 =  new Matrix();

		matrixScale_1 =  new Matrix();
		matrixTranslate_5 =  new Matrix();

		matrixTranslate_8  =  new Matrix();

		matrixTranslate_2  =  new Matrix();

		mLinePaint = new Paint();
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setARGB(255, 0, 255, 0);

		q8 = new Path();


		mLinePaint2 = new Paint();
		mLinePaint2.setAntiAlias(true);
		mLinePaint2.setARGB(255, 255, 0, 0);
		mLinePaint2.setStyle(Paint.Style.FILL);

		// The visualizer exists only for musicdetail 4 or 20; the paired arguments give 4 × 25 and
		// 20 × 5, both 100, the most strokes a frame draws.
		if(SettingsHandlerSW.musicdetail == 4){
			colorVisualizer = new ColorVisualizer2D(rand, 25);
		}else if(SettingsHandlerSW.musicdetail == 20){
			colorVisualizer = new ColorVisualizer2D(rand, 5);
		}

		audiomanager = (AudioManager) context
		.getSystemService(Context.AUDIO_SERVICE);


		// Passing -1, which nextInt(12) never returns, lets the first pick accept any theme; the
		// two picks are independent and may be equal.
		randomTheme = getRandomTheme(-1);
		oldrandomTheme = getRandomTheme(-1);

		
	}
	
	public void onCreate() {

	}
	
	/**
	 * Records the new surface size and recomputes centres, start points, lineAdjuster and
	 * orientation through setCenter. The portrait matrices are not rebuilt here; they keep the
	 * values doDraw set on its first frame.
	 */
	public void onSurfaceChanged(int w, int h) {
		width=w;
		height=h;
		setCenter();

	}
	
	/**
	 * True until the first doDraw has sized the matrices from the canvas and called init.
	 */
	boolean firstTime=true;
	int centerX;
	int centerY;
	/**
	 * Palette mode (0 to 13) used by the first curve when colorScheme is 0; colorMode2_2 is the
	 * second curve's.
	 */
	int colorMode2;

	int colorMode2_2;

	/**
	 * Step for countC1 and countC2, re-rolled to 1, 2 or 3 each time a counter reaches its upper
	 * bound.
	 */
	int colorIncr=3;
	/**
	 * Frame counters for the two curves; each drawn frame adds one, and they are reset to 10000
	 * once past countChangeLimit.
	 */
	int count1;
	int count2;
	/**
	 * Upper bound of the stroke index i; doDraw sets 200 with music (step 2) or 100 without (step
	 * 1), so both give 100 strokes.
	 */
	int toLoop;
	/**
	 * Phase of the first curve; grows every frame the curve is drawn and keeps accumulating across
	 * cycles, so the shapes that scale with it widen over time.
	 */
	float xpos;
	/**
	 * Fade window. Below 10100 the curve fades in; 10100 to 10650 it is fully shown; 10651 to
	 * 10750 it fades out; above 10750 it is hidden; past 11400 the counter wraps to 10000.
	 * Example: count1 10050 gives fader 0.5, count1 10700 gives fader 1 - 50 × 0.01 = 0.5.
	 */
	int countFadeLowerLimit=10100;
	int countFadeUpperLimitFade=10650;
	int countFadeUpperLimit=10750;
	int countChangeLimit=11400;
	/**
	 * Canvas width and height as doubles for the shape formulas; copied in setCenter and init.
	 */
	float Originalappletwidth;
	float Originalappletheight;
	boolean ready;
	/**
	 * True when width is at least height; only false (portrait) applies the matrix chains. It
	 * starts false and is set only in setCenter, so until onSurfaceChanged runs the portrait
	 * transforms are applied.
	 */
	boolean land=false;
	/**
	 * Recomputed every frame in doDraw; chooses music colors, the faster phase speed and the
	 * 200-step loop.
	 */
	boolean visualizeMusic=false;
	/**
	 * Direction of the color counters, shared by both curves, so whichever counter reaches a bound
	 * first reverses the direction for both.
	 */
	boolean colInc=true;
	boolean drawCurve1=true;

	boolean drawCurve2=false;
	/**
	 * Anchor of every stroke: one third across and half way down the canvas. Example 1080 × 1920
	 * gives (360, 960).
	 */
	double startposx8;
	double startposy8;

	float xpos2;

	/**
	 * Fade amount for the first curve: 0 is fully visible, 1 fully transparent, used as (1 -
	 * fader) in every alpha.
	 */
	float fader;
	float fader2;
	
	// In random mode each wrap picks a new shape, the way setVisual does; any other mode keeps it.
	protected void nextShape() {
		if (SettingsHandlerSW.visualMode == 20) {
			visual = (int) (NumberOfVisuals * Math.random());
		}
	}
	
	/**
	 * Counterpart for the second curve, called once from init and whenever count2 wraps.
	 */
	protected void nextShape2() {
		if (SettingsHandlerSW.visualMode == 20) {
			visual2 = (int) (NumberOfVisuals * Math.random());
		}
	}
	
	/**
	 * Theme index 0 to 11 used when musiccolor is 1; both curves overwrite it on their wraps, so
	 * they share it.
	 */
	int randomTheme;
	int oldrandomTheme;
	/**
	 * Step of the stroke loop (1 or 2); a float so it can be added to i and cast back.
	 */
	float iIncr=1;
	
	/**
	 * Draws 0 to 11 and retries until the result differs from old; each retry repeats with
	 * probability 1/12, so the recursion is almost always shallow.
	 */
	private int getRandomTheme(int old) {
		int theme=rand.nextInt(12);
		if(theme==old) return getRandomTheme(old);
		else return theme;
	}
	
	/**
	 * Derives all size-dependent values from width and height; called from onSurfaceChanged.
	 */
	public void setCenter() {
		centerX = width / 2;
		centerY = height / 2;
		Originalappletwidth = width;
		Originalappletheight = height;
		startposx8 = Originalappletwidth / 3;
		startposy8 = Originalappletheight / 2;
		// 0.0020833333 × 30 is about 0.0625, so lineAdjuster is width / 16. Example width 720
		// gives 45.
		lineAdjuster =  0.0020833333*width*30;
		// A square surface counts as landscape, so no portrait transforms apply to it.
		if(height>width)land=false;else land=true;
	}
	
	/**
	 * Chooses which ColorVisualizer2D palette method runs for equalizer step i, by the musiccolor
	 * setting; paint1 and paint2 read colorVisualizer.red, green and blue right after this call.
	 * Values of musiccolor with no case call nothing, leaving the previous color.
	 */
	private void chooseThemes(int i){
		switch(SettingsHandlerSW.musiccolor){
		case 102:
			colorVisualizer.complementaryConstrasts(i);
			break;
		case 64:
			colorVisualizer.lots2(i);
			break;
		case 1:
			// Random mode: randomTheme is 0 to 11 and every value has a case; 6 and 11 both map to
			// greenToPurple, 9 and 10 both to lots2.
			switch(randomTheme){
			case 1:
				colorVisualizer.mystikal(i);
				break;
			case 2:
				colorVisualizer.complementaryConstrastsG(i);
				break;
			case 3:
				colorVisualizer.greenToRed(i);
				break;
			case 4:
				colorVisualizer.redToBlue(i);
				break;
			case 5:
				colorVisualizer.yellowToBlue(i);
				break;
			case 6:	
			case 11:
				colorVisualizer.greenToPurple(i);
				break;
			case 7:	
				colorVisualizer.lots(i);
				break;
			case 8:
				colorVisualizer.yellowToRed(i);
				break;
			case 0:
				colorVisualizer.complementaryConstrasts(i);
				break;
			case 9:
			case 10:	
				colorVisualizer.lots2(i);
				break;
			}
			break;
		case 105:
			colorVisualizer.complementaryConstrastsG( i);
			break;
		case 104:
			colorVisualizer.mystikal( i);
			break;
		case 63:
			colorVisualizer.greenToRed( i);
			break;
		case 98:
			colorVisualizer.orangeBlueAndCyan( i);
			break;
		case 61:
			colorVisualizer.redToBlue( i);
			break;
		case 55:
			colorVisualizer.yellowToBlue( i);
			break;
		case 56:
			colorVisualizer.greenToPurple( i);
			break;
		case 57:
			colorVisualizer.lots( i);
			break;
		case 58:
			colorVisualizer.yellowToRed( i);
			break;
		case 103:
			colorVisualizer.niceAndSmooth( i);
			break;
		case 93:
			colorVisualizer.slowlyBlueYellowAndGreen( i);
			break;
		case 94:
			colorVisualizer.slowlyGreenAndRed( i);
			break;
		case 95:
			colorVisualizer.slowlyLightGreenAndRed( i);
			break;
		case 107:
			colorVisualizer.complementaryConstrastsGreenR( i);
			break;
		case 97:
			colorVisualizer.purpleAndGreen( i);
			break;
		}
		
	}
	/**
	 * Seven fixed red-to-violet colors picked by stroke index. The alpha is 255 with fill on or 65
	 * with fill off, times (1 - fader) and the alpha setting as a percentage. Example: fill off,
	 * fader 0, alpha 100 gives (int)(65 × 1 × 1) = 65.
	 */
	private void setColorsBR(int i, float fader) {
		int a3 = 255;
		if (SettingsHandlerSW.fillBool == false) {
			a3 = 65;
		}
		// i % 7 cycles the seven colors along the curve, so strokes 0, 7 and 14 share a color.
		int code = i % 7;
		if (code == 0)mLinePaint.setARGB((int)(a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 255, 14, 15);
		else if (code == 1)mLinePaint.setARGB((int)(a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 230, 14, 60);
		else if (code == 2)mLinePaint.setARGB((int)(a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 205, 14, 110);
		else if (code == 3)mLinePaint.setARGB((int)(a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 180, 14, 165);
		else if (code == 4)mLinePaint.setARGB((int)(a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 160, 14, 215);
		else if (code == 5)mLinePaint.setARGB((int)(a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 140, 14, 237);
		else if (code == 6)mLinePaint.setARGB((int)(a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 120, 14, 255);

	}

	/**
	 * Warm gradient along the curve. code3 runs 0 to 99 and code4 0 to 29, giving red 225 to 254,
	 * green 255 down to 206 and blue 0 to 247. Example i = 40: code3 40, code4 24, color (249,
	 * 235, 100).
	 */
	private void setColorsYellow(int i, float fader) {
		int code3 = i % 100;
		
		// (i % 50) × 6 / 10 tops out at 49 × 6 / 10 = 29, keeping red at or below 254.
		int code4 = ((i % 50) * 6) / 10;

		
		mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
				* 0.01f), 225 + code4, 255 - code3 / 2, ((code3) * 5) / 2);


	}

	

	/**
	 * Red ramps from 0 to 148 (99 × 3 / 2) along the curve over full blue.
	 */
	private void setColorsBlue(int i, float fader) {
		int code3 = i % 100;
		mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
				* 0.01f), (code3 * 3) / 2, 0, 255);
	}

	/**
	 * Green ramps from 0 to 247 (99 × 5 / 2) along the curve over full blue.
	 */
	private void setColorsBlueToCyan(int i, float fader) {

		int code3 = i % 100;
		mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
				* 0.01f), 0, (code3 * 5) / 2, 255);
	}


	/**
	 * Red falls from 255 to 8 while green rises 0 to 99, over full blue.
	 */
	private void setColorsBlue3(int i, float fader) {

		int code3 = i % 100;
		mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
				* 0.01f), 255 - (code3 * 5) / 2, (code3 * 2) / 2, 255);
	}

	/**
	 * Blue ramps from 0 to 148 over full red.
	 */
	private void setColorsRedtoSomeBlue(int i, float fader) {

		int code3 = i % 100;
		mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
				* 0.01f), 255, 0, (code3 * 3) / 2);
	}

	/**
	 * Green ramps from 0 to 148 over full red.
	 */
	private void setColorsRedtoSomeGreen(int i, float fader) {

		int code3 = i % 100;
		mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
				* 0.01f), 255, (code3 * 3) / 2, 0);
	}

	/**
	 * Seven fixed colors from red through yellow picked by i % 7, with the same 255 or 65 base
	 * alpha rule as setColorsBR.
	 */
	private void setColorsYtR(int i, float fader) {
		int a3 = 255;
		if (SettingsHandlerSW.fillBool == false) {
			a3 = 65;
		}

		int code = i % 7;
		if (code == 0)
			mLinePaint.setARGB(	(int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),	255, 13, 57);
		else if (code == 1)
			mLinePaint.setARGB(	(int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),	201, 49, 57);
		else if (code == 2)
			mLinePaint.setARGB(	(int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 201, 109, 57);
		else if (code == 3)
			mLinePaint.setARGB(	(int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 201, 174, 57);
		else if (code == 4)
			mLinePaint.setARGB(	(int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 201, 203, 57);
		else if (code == 5)
			mLinePaint.setARGB(	(int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 201, 251, 57);
		else if (code == 6)
			mLinePaint.setARGB(	(int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 255, 255, 0);

	}

	/**
	 * Seven fixed blue and violet colors picked by i % 7, with the same base alpha rule.
	 */
	private void setColorsBV(int i, float fader) {
		int a3 = 255;
		if (SettingsHandlerSW.fillBool == false) {
			a3 = 65;
		}
		int code = i % 7;
		if (code == 0)
			mLinePaint.setARGB((int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),	164, 10, 244);
		else if (code == 1)
			mLinePaint.setARGB((int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),142, 10, 244);
		else if (code == 2)
			mLinePaint.setARGB((int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f), 114, 10, 244);
		else if (code == 3)
			mLinePaint.setARGB((int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),	93, 54, 244);
		else if (code == 4)
			mLinePaint.setARGB((int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),	31, 54, 244);
		else if (code == 5)
			mLinePaint.setARGB((int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),	0, 0, 255);
		else if (code == 6)
			mLinePaint.setARGB((int) (a3 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),	31, 143, 244);

	}

	/**
	 * Dispatches a palette mode from colorMode2 or colorMode2_2. Modes 6 to 9 use count, not i, so
	 * every stroke of a frame gets one color that drifts between frames; the other modes vary
	 * along the curve by stroke index.
	 */
	private void setColorsMixed(int i, int mode,
			float fader, int count) {
		if (mode == 0) {
			setColorsRedtoSomeBlue(i, fader);
		} else if (mode == 1) {

			setColorsBV(i, fader);

		} else if (mode == 2) {

			setColorsBlue(i, fader);

		} 
		else if (mode == 3) {

			setColorsBlueToCyan(i, fader);

		} else if (mode == 4) {

			setColorsBR(i, fader);

		} else if (mode == 5) {

			setColorsRedtoSomeGreen(i, fader);

		} else if (mode == 6) {

			// count near 0 gives blue, near 254 gives red. Example count 200: (200, 0, 55).
			mLinePaint
			.setARGB(
					(int) (255 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),
					count, 0, 255 - count);

		} else if (mode == 7) {

			// Example count 200: (55, 200, 55), greenish; count 50: (205, 50, 205), magenta-like.
			mLinePaint
			.setARGB(
					(int) (255 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),
					255 - count, count, 255 - count);
		} else if (mode == 8) {

			// Example count 200: (55, 55, 200); count 50: (205, 205, 50).
			mLinePaint
			.setARGB(
					(int) (255 * (1 - fader) * SettingsHandlerSW.alpha * 0.01f),
					255 - count, 255 - count, count);

		} else if (mode == 9) {

			changingColors(fader, count);

		} else if (mode == 10) {

			setColorsYellow(i,  fader);

		} else if (mode == 18) {

			setColorsYtR(i, fader);
		
		} else if (mode == 11) {

			setMagandBlue(i, fader);
		} else if (mode == 12) {

			setPurpandBlue(i, fader);
		} else if (mode == 13) {

			setPurpandRed(i, fader);
		}

	}

	/**
	 * fa lo sfacciamento continuo tra due colori, in questo caso il rosso e il
	 * blu
	 * 
	 * @param fader
	 *            livello di dissolvenza
	 * @param count
	 *            quantità di rosso (il blu è 255 - count)
	 */
	private void changingColors(float fader, int count) {

		// count comes from countC1 or countC2, which stay roughly 1 to 254, so both channels stay
		// in 0 to 255. Example count 200 gives red 200, blue 55.
		mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
				* 0.01f), count, 0, 255 - count);
	}

	/**
	 * Alternates magenta and blue stroke by stroke by the parity of i.
	 */
	private void setMagandBlue(int i, float fader) {
		if (i % 2 == 0) {
			mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
					* 0.01f), 241, 14, 212);
		} else {
			mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
					* 0.01f), 0, 0, 255);
		}
	}

	/**
	 * Alternates purple and blue by the parity of i.
	 */
	private void setPurpandBlue(int i, float fader) {
		if (i % 2 == 0) {
			mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
					* 0.01f), 101, 0, 242);
		} else {
			mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
					* 0.01f), 0, 0, 255);

		}
	}

	/**
	 * Alternates purple and red by the parity of i.
	 */
	private void setPurpandRed(int i, float fader) {
		if (i % 2 == 0) {
			mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
					* 0.01f), 101, 0, 242);
		} else {
			mLinePaint.setARGB((int) (255 * (1 - fader) * SettingsHandlerSW.alpha
					* 0.01f), 255, 0, 0);

		}
	}

	/**
	 * Draws the first curve for one frame: updates its fade and visibility from count1, wraps the
	 * cycle, advances the phase and color counter, then builds and draws each stroke with its
	 * color and shape.
	 */
	private void paint1(Canvas c) {
		// Fade-in: at count1 10001 fader is 0.99; it reaches 0 at 10100. Fade-out: 10651 gives
		// 0.01, 10750 gives 1.0.
		if (count1 < countFadeLowerLimit) {
			fader = (countFadeLowerLimit - count1) * 0.01f;
		} else if (count1 > countFadeUpperLimitFade) {
			fader = 1 - (countFadeUpperLimit - count1) * 0.01f;
		} else {
			fader = 0;
		}

		// Hidden after 10750; at that point fader exceeds 1, but it is not used because nothing is
		// drawn.
		if (count1 > countFadeUpperLimit) {
			drawCurve1 = false;
			
		} else {
			drawCurve1 = true;
		}

		// The wrap frame itself draws nothing, since drawCurve1 was already set false from the
		// pre-wrap count; the next frame starts at 10001 with fader 0.99. One cycle is therefore
		// 1401 frames.
		if (count1 > countChangeLimit) {
			count1 =  10000;
			nextShape();
			oldrandomTheme=randomTheme;
			randomTheme = getRandomTheme(oldrandomTheme);
		}

		// The phase and color counter advance only while the curve is visible, so they freeze
		// during the hidden stretch.
		if (drawCurve1) {

			// Music mode doubles the phase speed to keep up with its step of 2 over 200 indices.
			if(visualizeMusic){
				xpos = (float) (xpos + 0.54 * SettingsHandlerSW.runningTime);
			}else{
				xpos = (float) (xpos + 0.27 * SettingsHandlerSW.runningTime);
			}

			// Ping-pong countC1: decrease to at most 3, or increase to at least 252, then reverse.
			// Example: at 251 with step 3 it rises to 254, and the next frame flips direction and
			// re-rolls the step.
			if (colInc == false) {

				if (countC1 > 3) {
					countC1 = countC1 - colorIncr;
				} else {

					colInc = true;
				}

			} else {

				if (countC1 < 252) {
					countC1 = countC1 + colorIncr;
				} else {

					colInc = false;
					colorIncr = (int) (3 * Math.random()) + 1;
				}

			}

			// Counts strokes drawn this frame; every musicdetail strokes it advances the equalizer
			// step i2.
			int count_i = 0;

			float cycle_xpos = 0;			

			// i2 is the equalizer step index; i steps by iIncr, giving 0..99 without music or 0,
			// 2, ..., 198 with it.
			for (int i = 0,i2=0; i < toLoop; i=(int)(i+iIncr)){
				// Wrapping at the width bounds the angle input; each +1 in i turns the angle by 1
				// / 2.5 = 0.4 rad, so about 15.7 strokes make a full turn.
				cycle_xpos = (xpos + i) % Originalappletwidth;

				if(visualizeMusic){
					// Only the first stroke of each group of musicdetail strokes picks a new
					// color; the rest reuse it, since mLinePaint is not touched in between.
					if(count_i%SettingsHandlerSW.musicdetail==0){

						if(i2 < 90){
							// Palettes are asked only for steps 0 to 89; at higher steps the
							// visualizer's last color is used again.
							chooseThemes(i2);
						}

						// Music colors use 0.007 instead of 0.01, capping alpha at 70% of the
						// setting. red, green and blue are scaled from fractions by 255.
						mLinePaint.setARGB((int) (255*(1-fader)*SettingsHandlerSW.alpha*0.007f), (int)(255*colorVisualizer.red), (int)(255*colorVisualizer.green), (int)(255*colorVisualizer.blue));
					}
				}else{
					// Fixed palettes by colorScheme; schemes with no branch (such as 7 or 10)
					// leave the paint's previous color in place.
					if (SettingsHandlerSW.colorScheme == 0) {

						setColorsMixed(i, colorMode2, fader, countC1);

					} else if (SettingsHandlerSW.colorScheme == 1) {

						setColorsRedtoSomeBlue(i, fader); // red to magenta

					} else if (SettingsHandlerSW.colorScheme == 2) {

						setColorsBlue(i, fader);

					} else if (SettingsHandlerSW.colorScheme == 3) {

						setColorsRedtoSomeGreen(i, fader);

					}else if (SettingsHandlerSW.colorScheme == 4) {

						setColorsBR(i, fader);

					}else if (SettingsHandlerSW.colorScheme == 5) {

						setColorsYellow(i, fader);

					}
					else if (SettingsHandlerSW.colorScheme == 6) {

						setColorsYtR(i, fader);

					}else if (SettingsHandlerSW.colorScheme == 8) {

						setColorsBV(i, fader);

					}else if (SettingsHandlerSW.colorScheme == 9) {

						setColorsBlueToCyan(i, fader);
					}else if (SettingsHandlerSW.colorScheme == 11) {

						setColorsBlue3(i, fader);
					} else if (SettingsHandlerSW.colorScheme == 12) {

						setMagandBlue(i, fader);
					}

					else if (SettingsHandlerSW.colorScheme == 13) {

						setPurpandBlue(i, fader);
					} else if (SettingsHandlerSW.colorScheme == 14) {

						setPurpandRed(i, fader);
					} else if (SettingsHandlerSW.colorScheme == 15) {

						changingColors(fader, countC1);
					}
				}

				
				// Each case builds one stroke: moveTo a point on a circle or ellipse around
				// (startposx8, startposy8) at angle cycle_xpos / 2.5, then quadTo through a
				// control point and an end point. Radii scale with width / 4, lineAdjuster × xpos
				// / 4 or 10 × xpos / 4, so many shapes grow as xpos grows. Cases 0, 3, 6, 9 and 12
				// draw the same in either orientation.
				switch (visual) {
				// Start radius is lineAdjuster × (xpos + 250) / 4; the end point is fixed at
				// (startposx8 + W/2, startposy8 + H/3), so every stroke converges there.
				case 0:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo(
							(float) (startposx8 + lineAdjuster
									* (xpos + 250) / 4
									* Math.cos((cycle_xpos) / 2.5)),
									(float) (startposy8 + lineAdjuster
											* (xpos + 250) / 4
											* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8 + Originalappletheight / 3));
					break;
				case 1:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + lineAdjuster
							* xpos / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8
											+ Originalappletheight / 3 + Originalappletwidth
											/ 4 * Math.cos((cycle_xpos) / 2.5)));
					// Portrait chain: each Path.transform applies in place, so order matters. The
					// path rotates 90 degrees about the centre, shifts left by 0.17 × width, then
					// scales by (1.9, 1.5) about the origin.
					if(land==false){
						q8.transform(matrixRotation);
						q8.transform(matrixTranslate_1);
						q8.transform(matrixScale_1);
					}
					break;

				case 2:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + lineAdjuster
											* (xpos + 235) / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 + Originalappletwidth
													/ 4 * Math.cos((cycle_xpos) / 2.5)));
					// Rotate about the centre, shift right 0.15 × width, stretch x by 1.2 about
					// the origin, then shift left 0.215 × width.
					if(land==false){
						q8.transform(matrixRotation);
						q8.transform(matrixTranslate_2);
						q8.transform(matrixScale2);
						q8.transform(matrixTranslate3);
					}
					break;
				case 3:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + lineAdjuster
											* xpos / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8
													+ Originalappletheight / 3 + lineAdjuster
													* xpos / 4
													* Math.cos((cycle_xpos) / 2.5)));
					break;
				case 4:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + lineAdjuster
							* (xpos * 0.65f) / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + lineAdjuster
											* (xpos * 0.65f) / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8
													+ Originalappletheight / 3 + Originalappletwidth
													/ 4 * Math.cos((cycle_xpos) / 2.5)));
					// Same chain as case 2 but with the first shift set to width / 4.
					if(land==false){
						q8.transform(matrixRotation);
						q8.transform(matrixTranslate);
						q8.transform(matrixScale2);
						q8.transform(matrixTranslate3);
					}
					break;
				case 5:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4 + lineAdjuster
									* xpos / 4
									* Math.cos((cycle_xpos) / 2.5)),
									(float) (startposy8 + lineAdjuster
											* xpos / 4
											* Math.cos((cycle_xpos) / 2.5)),

											(float) (startposx8 + Originalappletwidth / 2),
											(float) (startposy8
													+ Originalappletheight / 3 + lineAdjuster
													* xpos / 4
													* Math.cos((cycle_xpos) / 2.5)));
					// Only a rightward shift of 0.18 × width is applied in portrait.
					if(land==false){
						q8.transform(matrixTranslate_5);
					}
					break;
				case 6:

					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + 10.0f * xpos / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + 10.0f * xpos / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 + 10.0f
													* xpos / 4 * Math.cos((cycle_xpos) / 2.5)));

					break;

				case 7:
					/***********************************************************
					 * 8 autodef
					 */
					q8.moveTo((float) (startposx8 + 10.0f * xpos / 4
							* Math.cos((cycle_xpos) / 2.5)), (float) (startposy8
									+ 10.0f * xpos / 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8 + Originalappletheight / 3 + 10.0f
											* xpos / 4 * Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixTranslate_5);
					}
					break;

				case 8:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo(
							(float) (startposx8 + 1.25f * xpos * 5.0f
									/ 4 * Math.cos((cycle_xpos) / 2.5)),
									(float) (startposy8 + 1.25f * xpos * 5.0f
											/ 4 * Math.sin((cycle_xpos) / 2.5)));
					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + 1.25f * xpos * 5.0f
											/ 4 * Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3));
					// Shifts the stroke down by 0.12 × height in portrait.
					if(land==false){
						q8.transform(matrixTranslate_8);
					}
					break;

				case 9:

					/***********************************************************
					 * 8 autodef
					 */
					q8.moveTo((float) (startposx8 + 10.0f * xpos / 4
							* Math.cos((cycle_xpos) / 2.5)), (float) (startposy8
									+ 10.0f * xpos / 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + 10.0f * xpos / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 + 10.0f
													* xpos / 4 * Math.cos((cycle_xpos) / 2.5)));

					break;

				case 10:
					/***********************************************************
					 * 8 autodef
					 */

					q8
					.moveTo((float) (startposx8 + Originalappletwidth
							/ 4 * Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth
									/ 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8
											+ Originalappletheight / 3 - lineAdjuster
											* xpos / 4
											* Math.cos((cycle_xpos) / 2.5)));
					// Stretches x by 1.4 about the origin, then shifts left 0.11 × width.
					if(land==false){
						q8.transform(matrixScale);
						q8.transform(matrixTranslate2);
					}
					break;

				case 11:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo(
							(float) (startposx8 + Originalappletwidth / 4
									* Math.cos((cycle_xpos) / 2.5)),
									(float) (startposy8 - lineAdjuster
											* (xpos * 0.13f) / 4
											* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8
											+ Originalappletheight / 3 - lineAdjuster
											* (xpos * 0.13f) / 4
											* Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixScale);
						q8.transform(matrixTranslate2);
					}
					break;

				case 12:
					/***********************************************************
					 * 8 autodef
					 */

					q8
					.moveTo((float) (startposx8 + Originalappletwidth
							/ 4 * Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 - 10.0f * xpos / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 - 10.0f * xpos / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 - 10.0f
													* xpos / 4 * Math.cos((cycle_xpos) / 2.5)));

					break;

				case 13:
					/***********************************************************
					 * 8 autodef
					 */
					q8.moveTo((float) (startposx8 + 10.0f * xpos / 4
							* Math.cos((cycle_xpos) / 2.5)), (float) (startposy8
									+ Originalappletwidth / 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + 10.0f * xpos / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 + 10.0f
													* xpos / 4 * Math.cos((cycle_xpos) / 2.5)));

					// Rotation about the centre followed by a width / 4 shift, with no scaling.
					if(land==false){
						q8.transform(matrixRotation);
						q8.transform(matrixTranslate);

					}
					break;

				case 14:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8
											+ Originalappletheight / 3 - lineAdjuster
											* (xpos + 235) / 4
											* Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixScale);
						q8.transform(matrixTranslate2);
					}
					break;

				case 15:
					/***********************************************************
					 * 8 autodef
					 */
					q8.moveTo((float) (startposx8 - 10.0f * xpos / 4
							* Math.cos((cycle_xpos) / 2.5)), (float) (startposy8
									- 10.0f * xpos / 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8 + Originalappletheight / 3 - 10.0f
											* xpos / 4 * Math.cos((cycle_xpos) / 2.5)));

					if(land==false){
						q8.transform(matrixTranslate_5);
					}
					break;

				}
				// Drawn with the paint as set for this stroke; the reset is required, otherwise
				// the Path would keep every earlier stroke and each draw would repeat them.
				c.drawPath(q8, mLinePaint);
				q8.reset();
				
				// This runs in both color modes, so the loop can end early once i2 reaches
				// colorVisualizer.equalizerSteps.
				count_i++;
				if(	count_i%SettingsHandlerSW.musicdetail==0){
					i2++;
				}
				
				if(i2==colorVisualizer.equalizerSteps)break;
			}

		}
	}

	/**
	 * Second-curve twin of paint1 using count2, xpos2, countC2, colorMode2_2, visual2 and fader2.
	 * It differs in the visibility test, which also requires count2 ≥ 10000.
	 */
	private void paint2(Canvas c) {
		if (count2 < countFadeLowerLimit) {
			// count2 starts at 9300, so fader2 is well above 1 early on (9300 gives 8); the
			// visibility window below keeps those frames undrawn.
			fader2 = (countFadeLowerLimit - count2) * 0.01f;
		} else if (count2 > countFadeUpperLimitFade) {
			fader2 = 1 - (countFadeUpperLimit - count2) * 0.01f;
		} else {
			fader2 = 0;
		}

		// The lower bound holds the second curve back for its first 700 frames. After that it
		// fades in while the first curve is fading out. Example: at frame 700 count1 is 10700
		// (fader 0.5) and count2 is 10000 (fader2 1.0), overlapping until frame 750.
		if (count2 >= 10000 &&  count2 <= countFadeUpperLimit) {

			drawCurve2 = true;
		} else {
			drawCurve2 = false;
	
		}

		// Wrapping also re-rolls the shared randomTheme, so the first curve's colors change at
		// this point as well.
		if (count2 > countChangeLimit) {
			count2 = 10000;
			
			nextShape2();
			oldrandomTheme=randomTheme;
			randomTheme = getRandomTheme(oldrandomTheme);

		}

		if (drawCurve2) {

			if(visualizeMusic){
				xpos2 = (float) (xpos2 + 0.54 * SettingsHandlerSW.runningTime);
			}else{
				xpos2 = (float) (xpos2 + 0.27 * SettingsHandlerSW.runningTime);
			}


			// Uses the same colInc and colorIncr as the first curve; a reversal triggered by
			// either counter affects both.
			if (colInc == false) {

				if (countC2 > 3) {
					countC2 = countC2 - colorIncr;
				} else {

					colInc = true;
				}

			} else {

				if (countC2 < 252) {
					countC2 = countC2 + colorIncr;
				} else {

					colInc = false;
					colorIncr = (int) (3 * Math.random()) + 1;
				}

			}

			int count_i = 0;

			float cycle_xpos = 0;
			// Same stroke loop as paint1, with the second curve's phase xpos2.
			for (int i = 0,i2=0; i < toLoop; i=(int)(i+iIncr)) {
				cycle_xpos = (xpos2 + i) % Originalappletwidth;

				if(visualizeMusic){
					if(count_i%SettingsHandlerSW.musicdetail==0){

						if(i2 < 90){
							chooseThemes(i2);
						}

						mLinePaint.setARGB((int) (255*(1-fader2)*SettingsHandlerSW.alpha*0.007f), (int)(255*colorVisualizer.red), (int)(255*colorVisualizer.green), (int)(255*colorVisualizer.blue));
					}
				}else{

					if (SettingsHandlerSW.colorScheme == 0) {

						// Uses the second curve's own palette mode, so the curves can differ under
						// scheme 0.
						setColorsMixed(i, colorMode2_2, fader2, countC2);

					} else if (SettingsHandlerSW.colorScheme == 1) {

						setColorsRedtoSomeBlue(i, fader2); // red to magenta

					} else if (SettingsHandlerSW.colorScheme == 2) {

						setColorsBlue(i, fader2);

					} else if (SettingsHandlerSW.colorScheme == 3) {

						setColorsRedtoSomeGreen(i, fader2);

					}else if (SettingsHandlerSW.colorScheme == 4) {

						setColorsBR(i, fader2);

					}else if (SettingsHandlerSW.colorScheme == 5) {

						setColorsYellow(i, fader2);

					}
					else if (SettingsHandlerSW.colorScheme == 6) {

						setColorsYtR(i, fader2);

					}else if (SettingsHandlerSW.colorScheme == 8) {

						setColorsBV(i, fader2);

					}else if (SettingsHandlerSW.colorScheme == 9) {

						setColorsBlueToCyan(i, fader2);
					} else if (SettingsHandlerSW.colorScheme == 11) {

						setColorsBlue3(i, fader2);
					} else if (SettingsHandlerSW.colorScheme == 12) {

						setMagandBlue(i, fader2);
					}

					else if (SettingsHandlerSW.colorScheme == 13) {

						setPurpandBlue(i, fader2);
					} else if (SettingsHandlerSW.colorScheme == 14) {

						setPurpandRed(i, fader2);
					} else if (SettingsHandlerSW.colorScheme == 15) {

						changingColors(fader2, countC2);
					}
				}


				// Same sixteen formulas as paint1's switch, driven by xpos2.
				switch (visual2) {
				case 0:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo(
							(float) (startposx8 + lineAdjuster
									* (xpos2 + 250) / 4
									* Math.cos((cycle_xpos) / 2.5)),
									(float) (startposy8 + lineAdjuster
											* (xpos2 + 250) / 4
											* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),

									(float) (startposy8 + Originalappletheight / 3));
					break;
				case 1:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + lineAdjuster
							* xpos2 / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8
											+ Originalappletheight / 3 + Originalappletwidth
											/ 4 * Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixRotation);
						q8.transform(matrixTranslate_1);
						q8.transform(matrixScale_1);
					}
					break;

				case 2:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + lineAdjuster
											* (xpos2 + 235) / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 + Originalappletwidth
													/ 4 * Math.cos((cycle_xpos) / 2.5)));
					// This portrait chain uses matrixTranslate_2 like paint1's case 2, so both
					// curves place the same shape alike.
					if(land==false){
						q8.transform(matrixRotation);
						q8.transform(matrixTranslate_2);
						q8.transform(matrixScale2);
						q8.transform(matrixTranslate3);

					}
					break;
				case 3:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + lineAdjuster
											* xpos2 / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8
													+ Originalappletheight / 3 + lineAdjuster
													* xpos2 / 4
													* Math.cos((cycle_xpos) / 2.5)));
					break;
				case 4:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + lineAdjuster
							* (xpos2 * 0.65f) / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + lineAdjuster
											* (xpos2 * 0.65f) / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8
													+ Originalappletheight / 3 + Originalappletwidth
													/ 4 * Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixRotation);
						q8.transform(matrixTranslate);
						q8.transform(matrixScale2);
						q8.transform(matrixTranslate3);
					}
					break;
				case 5:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4 + lineAdjuster
									* xpos2 / 4
									* Math.cos((cycle_xpos) / 2.5)),
									(float) (startposy8 + lineAdjuster
											* xpos2 / 4
											* Math.cos((cycle_xpos) / 2.5)),

											(float) (startposx8 + Originalappletwidth / 2),
											(float) (startposy8
													+ Originalappletheight / 3 + lineAdjuster
													* xpos2 / 4
													* Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixTranslate_5);
					}
					break;
				case 6:

					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + 10.0f * xpos2 / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + 10.0f * xpos2 / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 + 10.0f
													* xpos2 / 4 * Math.cos((cycle_xpos) / 2.5)));

					break;

				case 7:
					/***********************************************************
					 * 8 autodef
					 */
					q8.moveTo((float) (startposx8 + 10.0f * xpos2 / 4
							* Math.cos((cycle_xpos) / 2.5)), (float) (startposy8
									+ 10.0f * xpos2 / 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8 + Originalappletheight / 3 + 10.0f
											* xpos2 / 4 * Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixTranslate_5);
					}
					break;

				case 8:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo(
							(float) (startposx8 + 1.25f * xpos2 * 5.0f
									/ 4 * Math.cos((cycle_xpos) / 2.5)),
									(float) (startposy8 + 1.25f * xpos2 * 5.0f
											/ 4 * Math.sin((cycle_xpos) / 2.5)));
					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + 1.25f * xpos2 * 5.0f
											/ 4 * Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3));
					if(land==false){
						q8.transform(matrixTranslate_8);
					}
					break;

				case 9:

					/***********************************************************
					 * 8 autodef
					 */
					q8.moveTo((float) (startposx8 + 10.0f * xpos2 / 4
							* Math.cos((cycle_xpos) / 2.5)), (float) (startposy8
									+ 10.0f * xpos2 / 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + 10.0f * xpos2 / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 + 10.0f
													* xpos2 / 4 * Math.cos((cycle_xpos) / 2.5)));

					break;

				case 10:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth
							/ 4 * Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth
									/ 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8 + Originalappletheight / 3 - lineAdjuster
											* xpos2 / 4
											* Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixScale);
						q8.transform(matrixTranslate2);
					}
					break;

				case 11:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo(
							(float) (startposx8 + Originalappletwidth / 4
									* Math.cos((cycle_xpos) / 2.5)),
									(float) (startposy8 - lineAdjuster
											* (xpos2 * 0.13f) / 4
											* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8
											+ Originalappletheight / 3 - lineAdjuster
											* (xpos2 * 0.13f) / 4
											* Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixScale);
						q8.transform(matrixTranslate2);
					}
					break;

				case 12:
					/***********************************************************
					 * 8 autodef
					 */

					q8
					.moveTo((float) (startposx8 + Originalappletwidth
							/ 4 * Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 - 10.0f * xpos2 / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 - 10.0f * xpos2 / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 - 10.0f
													* xpos2 / 4 * Math.cos((cycle_xpos) / 2.5)));

					break;

				case 13:
					/***********************************************************
					 * 8 autodef
					 */
					q8.moveTo((float) (startposx8 + 10.0f * xpos2 / 4
							* Math.cos((cycle_xpos) / 2.5)), (float) (startposy8
									+ Originalappletwidth / 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2 + 10.0f * xpos2 / 4
											* Math.cos((cycle_xpos) / 2.5)),
											(float) (startposy8 + Originalappletheight / 3 + 10.0f
													* xpos2 / 4 * Math.cos((cycle_xpos) / 2.5)));

					if(land==false){
						q8.transform(matrixRotation);
						q8.transform(matrixTranslate);
					}

					break;

				case 14:
					/***********************************************************
					 * 8 autodef
					 */
					q8
					.moveTo((float) (startposx8 + Originalappletwidth / 4
							* Math.cos((cycle_xpos) / 2.5)),
							(float) (startposy8 + Originalappletwidth / 4
									* Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8
											+ Originalappletheight / 3 - lineAdjuster
											* (xpos2 + 235) / 4
											* Math.cos((cycle_xpos) / 2.5)));
					if(land==false){
						q8.transform(matrixScale);
						q8.transform(matrixTranslate2);
					}
					break;

				case 15:
					/***********************************************************
					 * 8 autodef
					 */
					q8.moveTo((float) (startposx8 - 10.0f * xpos2 / 4
							* Math.cos((cycle_xpos) / 2.5)), (float) (startposy8
									- 10.0f * xpos2 / 4 * Math.sin((cycle_xpos) / 2.5)));

					q8
					.quadTo(

							(float) (startposx8 + Originalappletwidth / 4),
							(float) (startposy8 + Originalappletheight / 4
									* Math.cos((cycle_xpos) / 2.5)),

									(float) (startposx8 + Originalappletwidth / 2),
									(float) (startposy8 + Originalappletheight / 3 - 10.0f
											* xpos2 / 4 * Math.cos((cycle_xpos) / 2.5)));

					if(land==false){
						q8.transform(matrixTranslate_5);
					}
					break;

				}
				// Reset after each draw so the next stroke starts from an empty path.
				c.drawPath(q8, mLinePaint);
				q8.reset();
				count_i++;
				if(	count_i%SettingsHandlerSW.musicdetail==0){
					i2++;
				}
				if(i2==colorVisualizer.equalizerSteps)break;
			}

		}
	}
	
	
	/**
	 * Stroke scale equal to width / 16; set on the first doDraw and by setCenter.
	 */
	double lineAdjuster;

	/**
	 * Starts the animation cycle. The first curve begins at the start of its fade-in and the
	 * second 700 frames earlier in its count, giving the turn-taking offset. Both palette modes
	 * and, in random mode, both shapes are picked here.
	 */
	public void init() {
		ready = true;
		count1 = 10000;
		// 9300 is 700 below the 10000 reset value, about half of the 1401-frame cycle.
		count2 = 9300;
		Originalappletwidth = width;
		Originalappletheight = height;
		startposx8 = Originalappletwidth / 3;
		startposy8 = Originalappletheight / 2;
		// 140 × random / 10 is below 14, so the cast gives 0 to 13.
		colorMode2 = (int) (140 * Math.random() / 10);
		
		colorMode2_2 = (int) (140 * Math.random() / 10);
		nextShape();
		nextShape2();
	}


	/**
	 * Per-frame entry point: one-time setup, color source choice, optional background clear,
	 * counter advance, then both curves.
	 */
	public void doDraw(Canvas canvas) {
		if(firstTime){
			
			// Size comes from the canvas on the first frame, so the matrices below match the first
			// surface drawn.
			width = canvas.getWidth();
			height = canvas.getHeight();
			centerX=width/2;
			centerY=height/2;

			// setRotate with a pivot turns paths about the canvas centre rather than the origin.
			matrixRotation.setRotate(90f, centerX, centerY);

			matrixTranslate.setTranslate(width/4, 0);

			// setScale without a pivot scales about (0, 0); portrait chains combine it with
			// translations to re-centre.
			matrixScale.setScale(1.4f, 1);

			matrixTranslate2.setTranslate(-width*0.11f, 0);


			matrixTranslate3.setTranslate(-width*0.215f, 0);

			matrixTranslate_1.setTranslate(-width*0.17f, 0);

			matrixScale2.setScale(1.2f, 1);

			matrixScale_1.setScale(1.9f, 1.5f);

			matrixTranslate_5.setTranslate(width*0.18f, 0);

			matrixTranslate_8.setTranslate(0, height*0.12f);

			matrixTranslate_2.setTranslate(width*0.15f, 0);
			
			

			// Same formula as setCenter; it is repeated here because this path may run before any
			// surface change.
			lineAdjuster =  0.0020833333*width*30;
			
			// init runs after width and height are known, since it copies them into the start
			// point fields.
			init();
			
			firstTime=false;
		}

		// Music coloring needs audio playing, the music setting allowed, and MainMenuActivity.type
		// equal to 1; otherwise fixed palettes are used this frame.
		if(audiomanager.isMusicActive() && SettingsHandlerSW.musicAllowed && MainMenuActivity.type==1){
			visualizeMusic=true;
		}else visualizeMusic=false;

		if(visualizeMusic){

			// Builds FFT data from VisualizerHandler's current bytes and hands it to the
			// visualizer, whose colors the strokes then read this frame.
			FFTData data=new FFTData(VisualizerHandler.mFFTBytes);

			colorVisualizer.renderBaseMidTreble(data);
			// 200 indices stepped by 2 keep the stroke count at 100, and the wider stroke (0.3 ×
			// linewidth against 0.1) makes music mode heavier.
			toLoop=200;

			iIncr=2;
			mLinePaint.setStrokeWidth(SettingsHandlerSW.linewidth*0.3f);
		}else{
			toLoop=100;
			iIncr=1;
			mLinePaint.setStrokeWidth(SettingsHandlerSW.linewidth*0.1f);
		}

		// The fill paint is forced to opaque black each frame, replacing the red it was created
		// with.
		mLinePaint2.setARGB(255, 0, 0, 0);
		if (SettingsHandlerSW.fillBool & canvas != null) {

			// Clears to black with a rectangle three times the canvas size before any strokes are
			// drawn.
			canvas.drawRect(0, 0, 3 * width, 3 * height, mLinePaint2);
		}

		// Counters advance before drawing, so the first frame shows count1 10001 and count2 9301.
		count1++;
		count2++;

		// paint2 runs last, so the second curve draws on top where the two overlap.
		paint1(canvas);
		paint2(canvas);

	}

}
