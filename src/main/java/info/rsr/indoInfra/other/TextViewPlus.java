/*
 * A TextView that reads a font path from its customFont XML attribute and loads that file from the
 * app's assets as its typeface. Only the constructors that receive an AttributeSet apply the
 * attribute. loadTypeface can also be called later; it returns false and logs when loading fails.
 */
package info.rsr.indoInfra.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import info.rsr.indoInfra.R;

public class TextViewPlus extends TextView
{
	public TextViewPlus(Context context)
	{
		super(context);
	}

	public TextViewPlus(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public TextViewPlus(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs)
	{
		// The TypedArray is recycled once the font name is read, as Android requires for obtained
		// styled attributes.
		TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);

		String typefaceName = values.getString(R.styleable.TextViewPlus_customFont);
		loadTypeface(context, typefaceName);

		values.recycle();
	}

	public boolean loadTypeface(Context context, String typefaceName)
	{
		Typeface typeface;
		try
		{
			// Any exception, such as one from a missing asset file, is caught, so a bad font name
			// leaves the current typeface in place instead of crashing the layout.
			typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
		}
		catch (Exception e)
		{
			Log.e("TextView", "Could not get typeface: " + e.getMessage());
			return false;
		}

		setTypeface(typeface);
		return true;
	}
}
