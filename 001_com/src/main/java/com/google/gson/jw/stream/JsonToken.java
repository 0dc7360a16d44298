/*
 * Enumerates the kinds of token a JSON stream can present, ending with END_DOCUMENT.
 */
package com.google.gson.jw.stream;

public enum JsonToken {

	BEGIN_ARRAY,
	END_ARRAY,
	BEGIN_OBJECT,
	END_OBJECT,
	NAME,
	STRING,
	NUMBER,
	BOOLEAN,
	NULL,
	END_DOCUMENT,
}
