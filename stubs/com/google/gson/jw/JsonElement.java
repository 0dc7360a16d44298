// Stand-in for the copy of Gson relocated to com.google.gson.jw (only fragments of it are in the
// tree): a type its interfaces name; nothing here uses them.
package com.google.gson.jw;

public abstract class JsonElement {
}
