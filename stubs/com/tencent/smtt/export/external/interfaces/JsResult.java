// Stand-in for Tencent X5 (its browser core is not rebuilt here): the answer to a JS dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
