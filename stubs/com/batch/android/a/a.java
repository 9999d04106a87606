// Stand-in for the Batch SDK (push and ads service): the annotation that its AdActivity carries; a marker only.
package com.batch.android.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target( ElementType.TYPE )
public @interface a
{
}
