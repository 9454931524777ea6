/*
 * A date entry widget with three numeric fields for day, month and year, plus a button that
 * reports presses to a listener passed to initialize. After inflation, onFinishInflate looks up
 * the fields and attaches focus and text listeners. It then reorders the fields to match the
 * device's short date format. The date is read back by parsing each field to an int, where 0 means
 * absent. setDate writes the fields, with 0 clearing a field, and enteredDateIsValid checks the
 * allowed combinations of filled fields.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinia.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditDateView extends LinearLayout
{
	/**
	 * Callback for the pick-date button; the button does nothing until initialize supplies a
	 * listener.
	 */
	public interface EditDateViewListener
	{
		public void pickDateButtonPushed();
	}

	private ViewGroup mFieldContainer;

	private ViewGroup mDayLayout;
	private ViewGroup mMonthLayout;
	private ViewGroup mYearLayout;

	private EditText mDayEditText;
	private EditText mMonthEditText;
	private EditText mYearEditText;

	private ImageButton mPickDateButton;
	private EditDateViewListener mEditDateViewListener;
	
	/**
	 * Keeps a field's gravity in step with its text after every edit: left-aligned when empty,
	 * centered once it holds text.
	 */
	public static class CenterGravityTextWatcher implements TextWatcher
	{
		private EditText mEditText;
		
		public CenterGravityTextWatcher(EditText editText)
		{
			mEditText = editText;
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			updateGravity(mEditText);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	};
	
	/**
	 * On gaining focus, selects the whole field so the next keystroke replaces the old value.
	 * Focus loss and non-EditText views are ignored.
	 */
	private OnFocusChangeListener mSelectAllOnFocusChangeListener = new OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View view, boolean hasFocus)
		{
			if (hasFocus == false)
			{
				return;
			}
			
			if (view instanceof EditText)
			{
				EditText editText = (EditText) view;
				if (editText.getText() == null)
				{
					return;
				}
				
				editText.setSelection(0, editText.getText().length());
			}
		}
	};
	
	public EditDateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateLayout();
	}
	
	public EditDateView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflateLayout();
	}
	
	/**
	 * Creating the view in code does not run the framework's inflation callback, so
	 * onFinishInflate is called here to look up the children and wire the listeners.
	 */
	public EditDateView(Context context)
	{
		super(context);
		inflateLayout();
		onFinishInflate();
	}

	/**
	 * Must run after the layout is inflated into this view, because every field below comes from
	 * findViewById on the inflated children.
	 */
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();

		mFieldContainer = (ViewGroup) findViewById(R.id.fieldcontainer);
		mDayLayout = (ViewGroup) findViewById(R.id.daylayout);
		mMonthLayout = (ViewGroup) findViewById(R.id.monthlayout);
		mYearLayout = (ViewGroup) findViewById(R.id.yearlayout);

		mDayEditText = (EditText) findViewById(R.id.dayEditText);
		mMonthEditText = (EditText) findViewById(R.id.monthEditText);
		mYearEditText = (EditText) findViewById(R.id.yearEditText);

		mPickDateButton = (ImageButton) findViewById(R.id.pickDateButton);
		mPickDateButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if (mEditDateViewListener != null)
				{
					mEditDateViewListener.pickDateButtonPushed();
				}
			}
		});

		mYearEditText.setOnFocusChangeListener(mSelectAllOnFocusChangeListener);
		mMonthEditText.setOnFocusChangeListener(mSelectAllOnFocusChangeListener);
		mDayEditText.setOnFocusChangeListener(mSelectAllOnFocusChangeListener);

		mYearEditText.addTextChangedListener(new CenterGravityTextWatcher(mYearEditText));
		mMonthEditText.addTextChangedListener(new CenterGravityTextWatcher(mMonthEditText));
		mDayEditText.addTextChangedListener(new CenterGravityTextWatcher(mDayEditText));

		// Runs after the lookups, since it moves the looked-up day, month and year layouts.
		layoutForCurrentLocale();
	}

	private void inflateLayout()
	{
		View.inflate(getContext(), R.layout.editdateview, this);
	}

	public void initialize(EditDateViewListener editDateViewListener)
	{
		mEditDateViewListener = editDateViewListener;
	}

	private void layoutForCurrentLocale()
	{
		// Format a known date in the locale's short format to learn the field order
		DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date date = null;
		try
		{
			// The probe gives each field a distinct digit that getLayoutForString can spot: 1 for
			// day, 2 for month, 3 for year. A parse failure leaves date null and the layout
			// unchanged.
			date = format.parse("1/2/3333");
		}
		catch (ParseException e)
		{
		}
		
		if (date == null)
		{
			return;
		}
		
		DateFormat validator = DateFormat.getDateInstance(DateFormat.SHORT);
		String checkDate = validator.format(date);
		
		// Example: a month-first short format such as 2/1/33 splits into 2, 1 and 33, which orders
		// the fields as month, day, year. A format that uses another separator does not give three
		// parts, so the default order is kept.
		String[] p = checkDate.split("/");
		if (p.length != 3)
		{
			return;
		}
		
		// The order is changed only when every part matches a field, so all three fields stay.
		for (String part : p)
		{
			if (getLayoutForString(part) == null)
			{
				return;
			}
		}
		
		// The container is cleared, then the layouts are added back in the order the parts appear.
		mFieldContainer.removeAllViews();
		
		for (int i = 0; i < p.length; i++)
		{
			ViewGroup layout = getLayoutForString(p[i]);
			if (layout != null)
			{
				mFieldContainer.addView(layout);
			}
		}
	}

	/**
	 * Checks for 1 first, then 2, then 3; the year part 3333 or 33 contains neither 1 nor 2, so it
	 * maps to the year layout.
	 */
	private ViewGroup getLayoutForString(String string)
	{
		if (string.contains("1"))
		{
			return mDayLayout;
		}

		if (string.contains("2"))
		{
			return mMonthLayout;
		}

		if (string.contains("3"))
		{
			return mYearLayout;
		}

		return null;
	}

	private boolean hasDay()
	{
		return (getDateDay() > 0);
	}

	private boolean hasMonth()
	{
		return (getDateMonth() > 0);
	}

	private boolean hasYear()
	{
		return (getDateYear() > 0);
	}

	public boolean enteredDateIsValid()
	{
		// With a day, month and year must both be present and form a real date under strict
		// parsing. Example: 31, 2, 2020 becomes 31/02/2020, which fails to parse, so the result is
		// false.
		if (hasDay() == true)
		{
			if (hasMonth() == true && hasYear() == true)
			{
				String day = String.format("%02d", getDateDay());
				String month = String.format("%02d", getDateMonth());
				String year = String.format("%04d", getDateYear());
				
				DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				format.setLenient(false);
				
				try
				{
					format.parse(day + "/" + month + "/" + year);
					
					return true;
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				
				return false;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// With no day, a month needs a year and must be at most 12. With neither day nor
			// month, the result is true whether or not a year is entered.
			if (hasMonth() == true)
			{
				if (hasYear() == true)
				{
					if (getDateMonth() <= 12)
					{
						return true;
					}
					
					return false;
				}
				else
				{
					return false;
				}
			}
			else
			{
				if (hasYear() == true)
				{
					return true;
				}
				else
				{
					return true;
				}
			}
		}
	}
	
	public void clear()
	{
		setDate(0, 0, 0);
	}

	public void setDate(int year, int month, int day)
	{
		setDateYear(year);
		setDateMonth(month);
		setDateDay(day);
	}
	
	public boolean hasContent()
	{
		if (getDateYear() > 0 || getDateMonth() > 0 || getDateDay() > 0)
		{
			return true;
		}
		
		return false;
	}

	public void setDateYear(int year)
	{
		TextView yearEditText = mYearEditText;
		// Zero is written as no text, so clear() leaves all three fields empty rather than showing
		// 0.
		if (year != 0)
		{
			yearEditText.setText(year + "");
		}
		else
		{
			yearEditText.setText(null);
		}
	}

	private static void updateGravity(EditText editText)
	{
		if (TextUtils.isEmpty(editText.getText().toString()) == true)
		{
			editText.setGravity(Gravity.LEFT);
		}
		else
		{
			editText.setGravity(Gravity.CENTER);
		}
	}

	public void setDateMonth(int month)
	{
		TextView monthEditText = mMonthEditText;
		if (month != 0)
		{
			monthEditText.setText(month + "");
		}
		else
		{
			monthEditText.setText(null);
		}
	}

	public void setDateDay(int day)
	{
		TextView dayEditText = mDayEditText;
		if (day != 0)
		{
			dayEditText.setText(day + "");
		}
		else
		{
			dayEditText.setText(null);
		}
	}

	/**
	 * Empty or non-numeric text gives 0, the same value as an absent field. Negative text such as
	 * -5 parses as -5, which the has* checks also treat as absent because they require a value
	 * above 0.
	 */
	private static int getInt(EditText editText)
	{
		String s = editText.getText().toString();

		int value;
		try
		{
			value = Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
			value = 0;
		}

		return value;
	}

	public int getDateYear()
	{
		return getInt(mYearEditText);
	}

	public int getDateMonth()
	{
		return getInt(mMonthEditText);
	}

	public int getDateDay()
	{
		return getInt(mDayEditText);
	}
}
