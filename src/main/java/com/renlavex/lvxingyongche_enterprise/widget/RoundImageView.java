/*
 * ImageView that draws its drawable centre-cropped, either as a circle or as a rounded rectangle.
 * onDraw turns the drawable into a bitmap, scales and centres it through the matrix inside a
 * BitmapShader, and fills the shape with that shader. The type and radius come from XML attributes
 * or from the setters.
 */
package com.renlavex.lvxingyongche_enterprise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.renlavex.lvxingyongche_enterprise.R;

/**
 * 圆形（type 0）或圆角（type 1）图片
 */
public class RoundImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	/**
	 * Any value other than TYPE_CIRCLE draws the rounded rectangle.
	 */
	private int type;
	/** 圆角半径，px */
	private int borderRadius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, dp(10));
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	/**
	 * @param borderRadius 圆角半径，dp
	 */
	public void setBorderRadius(int borderRadius) {
		// Takes dp while the field holds pixels, so 8 at density 2 stores 16.
		this.borderRadius = dp(borderRadius);
		invalidate();
	}

	private int dp(int value) {
		// The float result is truncated, so 5 dp at density 1.5 gives 7, not 7.5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		int width = getWidth();
		int height = getHeight();
		// Without a bitmap or before layout nothing is drawn. Since super.onDraw is never called,
		// the usual ImageView drawing is skipped as well.
		if (bitmap == null || width == 0 || height == 0) {
			return;
		}
		// 居中裁剪
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		// Taking the larger ratio makes the image cover both sides: a 200x100 bitmap in a 100x100
		// view gets scale 1 and shifts left by 50, so its middle shows.
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		if (type == TYPE_CIRCLE) {
			// The radius is half the shorter side, so a non-square view shows a centred circle.
			canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		} else {
			canvas.drawRoundRect(new RectF(0, 0, width, height), borderRadius, borderRadius, paint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without a positive intrinsic size yields null and leaves the view empty.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This permanently sets the drawable's bounds to its intrinsic size for the off-screen
		// draw.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
