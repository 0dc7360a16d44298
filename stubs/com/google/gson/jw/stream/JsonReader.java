// Stand-in for the copy of Gson relocated to com.google.gson.jw (only fragments of it are in the
// tree): hands on to Gson's JsonReader.
package com.google.gson.jw.stream;

import java.io.Reader;

public class JsonReader extends com.google.gson.stream.JsonReader {
    public JsonReader(Reader in) {
        super(in);
    }
}
