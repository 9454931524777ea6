package com.renvinia;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation below exists only in source code, not at run time.
 */
public class CloudConstants {

	/** The code of a cloud server response (the server's &lt;code&gt; tag; -1 when none was read). */
	@Retention(RetentionPolicy.SOURCE)
	public @interface CloudResultErrorCode {
	}
}
