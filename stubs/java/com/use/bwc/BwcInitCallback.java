// Stand-in for the bwc module's init callback (the module is not to be had here).
package com.use.bwc;

public interface BwcInitCallback {
    void initOperator(String type);
}
