package com.renvinia;

public class VersionNumber
{
	private int mMajorVersion = 0;
	private int mMinorVersion = 0;
	private int mBuildNumber = 0;
	
	private VersionNumber()
	{
		
	}
	
	public VersionNumber(String version)
	{
		// Non-digit, non-dot characters are stripped first, so "v2.1-beta" parses as 2.1; an empty
		// or dotless result still yields a one-element array.
		String[] array = onlyDecimals(version).split("\\.");
		if (array.length >= 1)
		{
			try
			{
				// A failed parse, such as an empty segment from "..", leaves the field at 0.
				mMajorVersion = Integer.parseInt(array[0]);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		if (array.length >= 2)
		{
			try
			{
				mMinorVersion = Integer.parseInt(array[1]);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		// Segments past the third are ignored.
		if (array.length >= 3)
		{
			try
			{
				mBuildNumber = Integer.parseInt(array[2]);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
	}

	private static String onlyDecimals(String str)
	{
		final StringBuilder out = new StringBuilder(str.length());
		for(int i = 0; i < str.length(); ++i)
		{
		    final char c = str.charAt(i);
		    if((c >= '0' && c <= '9') || c == '.')
		    {
		        out.append(c);
		    }
		}
		return out.toString();
	}

}
