// Stand-in for Huawei's com.huawei.agconnect.apms.instrument.Instrumented (not served by any
// registry): marks a class the APMS build plugin instrumented.
package com.huawei.agconnect.apms.instrument;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
