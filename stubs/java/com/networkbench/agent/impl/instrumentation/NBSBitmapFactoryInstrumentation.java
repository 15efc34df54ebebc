// Stand-in for the Tingyun APM agent (com.networkbench), a closed outside SDK that cannot be had here.
// It records nothing; the methods only return what their callers need.
package com.networkbench.agent.impl.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class NBSBitmapFactoryInstrumentation {
    public static Bitmap decodeStream(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }
}
