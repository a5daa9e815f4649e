// Stand-in for the cloud service's empty result, which a delete emits.
package com.tapsdk.lc.types;

public class LCNull {
    @Override
    public String toString() {
        return "null";
    }
}
